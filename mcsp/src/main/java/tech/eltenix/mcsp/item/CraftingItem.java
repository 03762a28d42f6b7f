/*
 * Gives crafting-material items the same tooltip description scheme as ammo. A des.-prefixed
 * translation key is derived from the description id. When that key translates to non-empty text,
 * Shift shows the whole text in gray. Without Shift, a shortened gray preview plus a dark-gray
 * hold-shift hint line is added.
 */
package tech.eltenix.mcsp.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * 合成素材物品类
 */
public class CraftingItem extends Item {

    public CraftingItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        super.appendHoverText(stack, context, tooltipComponents, isAdvanced);
        // 获取物品的注册名
        String descriptionId = stack.getItem().getDescriptionId();
        
        // 构建翻译键: 去掉 item. 前缀后加上 des.
        String translationKey;
        // Dropping the five-character "item." prefix keeps the rest of the id. For example,
        // item.mcsp.x becomes des.mcsp.x; an id without that prefix simply gains "des." in front.
        if (descriptionId.startsWith("item.")) {
             translationKey = "des." + descriptionId.substring(5);
        } else {
             translationKey = "des." + descriptionId;
        }

        // 尝试获取翻译
        Component tooltip = Component.translatable(translationKey);
        
        // 只有当翻译存在时才添加
        if (!tooltip.getString().equals(translationKey) && !tooltip.getString().isEmpty()) {
            // Reached only when the translated string differs from the key and is not empty. A
            // missing translation resolves to the key itself, so nothing is added then.
            String fullText = tooltip.getString();

            // 检查是否按住 SHIFT
            if (Screen.hasShiftDown()) {
                // 显示完整介绍
                tooltipComponents.add(Component.literal(fullText).withStyle(ChatFormatting.GRAY));
            } else {
                // 显示简短预览
                String preview = fullText.length() > 15 ? fullText.substring(0, 15) + "..." : fullText;
                // Example: a 30-character description becomes its first 15 characters followed by
                // "...", 18 characters in all.
                tooltipComponents.add(Component.literal(preview).withStyle(ChatFormatting.GRAY));
                // 添加提示
                tooltipComponents.add(Component.translatable("tooltip.mcsp.hold_shift").withStyle(ChatFormatting.DARK_GRAY));
            }
        }
    }
}
