/*
 * Adds a description to an ammo item's hover tooltip. The text comes from a translation key built
 * from the item's description id. If a translation exists, holding Shift shows the full text in
 * gray. Otherwise a 15-character gray preview appears, followed by a dark-gray hold-shift hint.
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
 * 弹药物品类
 */
public class AmmoItem extends Item {

    public AmmoItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        // The superclass lines go in first, so the description lines are appended after them.
        super.appendHoverText(stack, context, tooltipComponents, isAdvanced);
        // 获取物品的注册名 (例如 item.mcsp.ammo_m4_556_ap)
        String descriptionId = stack.getItem().getDescriptionId();
        // 去掉 item. 前缀并转换为 des.xxx 格式以匹配翻译键
        String key;
        if (descriptionId.startsWith("item.")) {
            key = "des." + descriptionId.substring(5);
        } else {
            key = "des." + descriptionId;
        }

        // Minecraft resolves a missing translation to the key itself. The check below compares
        // against the key and rejects empty text, so an item without a description gets no extra
        // lines.
        Component tooltip = Component.translatable(key);
        
        // 只有当翻译存在时才添加
        if (!tooltip.getString().equals(key) && !tooltip.getString().isEmpty()) {
            String fullText = tooltip.getString();
            
            // 检查是否按住 SHIFT
            if (Screen.hasShiftDown()) {
                // 显示完整介绍
                tooltipComponents.add(Component.literal(fullText).withStyle(ChatFormatting.GRAY));
            } else {
                // 显示简短预览（使用截取方式，因为没有专门的 des_short 键）
                String preview = fullText.length() > 15 ? fullText.substring(0, 15) + "..." : fullText;
                // For a 20-character text the preview is its first 15 characters plus "...". A
                // text of 15 characters or fewer is added unchanged, with no ellipsis.
                tooltipComponents.add(Component.literal(preview).withStyle(ChatFormatting.GRAY));
                // 添加提示
                tooltipComponents.add(Component.translatable("tooltip.mcsp.hold_shift").withStyle(ChatFormatting.DARK_GRAY));
            }
        }
    }
}
