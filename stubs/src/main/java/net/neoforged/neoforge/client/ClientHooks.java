// Stand-in for NeoForge's ClientHooks: fires the tooltip gather event and turns its elements into client
// components through the factories mods registered.
package net.neoforged.neoforge.client;

import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTextTooltip;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientHooks {
    private static final Map<Class<?>, Function<TooltipComponent, ClientTooltipComponent>> TOOLTIP_FACTORIES = new HashMap<>();

    private ClientHooks() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends TooltipComponent> void registerTooltipFactory(Class<T> type, Function<? super T, ? extends ClientTooltipComponent> factory) {
        TOOLTIP_FACTORIES.put(type, c -> factory.apply((T) c));
    }

    public static List<ClientTooltipComponent> gatherTooltipComponents(ItemStack stack, List<? extends FormattedText> textElements,
            int mouseX, int screenWidth, int screenHeight, Font font) {
        List<Either<FormattedText, TooltipComponent>> elements = new ArrayList<>();
        textElements.forEach(t -> elements.add(Either.left(t)));
        // mouseX and font go unused and no text is wrapped to the screen width, unlike NeoForge,
        // which splits long lines with the font.
        RenderTooltipEvent.GatherComponents event = new RenderTooltipEvent.GatherComponents(stack, screenWidth, screenHeight, elements, -1);
        NeoForge.EVENT_BUS.post(event);
        List<ClientTooltipComponent> components = new ArrayList<>();
        for (Either<FormattedText, TooltipComponent> element : event.getTooltipElements()) {
            element.left().ifPresent(text -> components.add(new ClientTextTooltip(text)));
            element.right().ifPresent(data -> {
                Function<TooltipComponent, ClientTooltipComponent> factory = TOOLTIP_FACTORIES.get(data.getClass());
                if (factory == null) {
                    throw new IllegalArgumentException("Unknown TooltipComponent " + data.getClass().getName());
                }
                components.add(factory.apply(data));
            });
        }
        return components;
    }
}
