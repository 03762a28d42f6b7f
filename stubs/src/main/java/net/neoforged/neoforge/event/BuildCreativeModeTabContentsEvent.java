// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: lets mods add to any tab while it is built.
package net.neoforged.neoforge.event;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent, CreativeModeTab.Output {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final CreativeModeTab.Output output;

    /**
     * The tab argument is ignored here; NeoForge's event keeps it and returns it from getTab.
     */
    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, net.minecraft.resources.ResourceLocation id, CreativeModeTab.Output output) {
        this.tabKey = ResourceKey.create(Registries.CREATIVE_MODE_TAB, id);
        this.output = output;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    @Override
    public void accept(ItemStack stack) {
        output.accept(stack);
    }
}
