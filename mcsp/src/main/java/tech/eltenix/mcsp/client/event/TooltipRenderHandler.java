package tech.eltenix.mcsp.client.event;

import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tech.eltenix.mcsp.item.VehicleSpawnItem;
import tech.eltenix.mcsp.util.VehicleAmmoExtractor;

/**
 * Client-only: adds an ammo list to vehicle spawn item tooltips.
 */
@EventBusSubscriber(modid = "mcsp", value = Dist.CLIENT)
public class TooltipRenderHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(TooltipRenderHandler.class);

    @SubscribeEvent
    public static void onRenderTooltip(RenderTooltipEvent.GatherComponents event) {
        ItemStack stack = event.getItemStack();

        if (stack.getItem() instanceof VehicleSpawnItem<?> spawnItem) {
            String vehicleId = spawnItem.getVehicleId();

            // A spawn item with no vehicle id gets no ammo section.
            if (vehicleId == null || vehicleId.isEmpty()) {
                return;
            }
            // The list comes back already sorted, so tooltip rows keep that order.
            List<String> ammoIds = VehicleAmmoExtractor.getRequiredAmmoSorted(vehicleId);
            
            if (ammoIds.isEmpty()) {
                return;
            }
            List<ItemStack> ammoStacks = new ArrayList<>();
            for (String ammoIdStr : ammoIds) {
                // Ids that don't parse as a resource location throw here.
                ResourceLocation ammoLoc = ResourceLocation.parse(ammoIdStr);
                Item ammoItem = BuiltInRegistries.ITEM.getOptional(ammoLoc).orElse(null);
                // Ammo ids not in the item registry are dropped silently rather than shown as
                // blanks.
                if (ammoItem != null) {
                    ammoStacks.add(new ItemStack(ammoItem));
                }
            }

            // If no ammo resolved to an item, no empty component is added.
            if (!ammoStacks.isEmpty()) {
                event.getTooltipElements().add(Either.right(new AmmoTooltipComponent(ammoStacks)));
            }
        }
    }

    /**
     * Carries the ammo stacks to the client tooltip renderer; the list is kept as given.
     */
    public static class AmmoTooltipComponent implements TooltipComponent {
        private final List<ItemStack> ammoStacks;

        public AmmoTooltipComponent(List<ItemStack> ammoStacks) {
            this.ammoStacks = ammoStacks;
        }

        public List<ItemStack> getAmmoStacks() {
            return ammoStacks;
        }
    }
}
