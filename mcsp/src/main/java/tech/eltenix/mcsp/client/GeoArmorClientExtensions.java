/*
 * Registers a NeoForge client item extension that replaces the humanoid armor model with a
 * GeckoLib GeoArmorRenderer. Each registration owns one renderer, which the factory builds on
 * first use and which is reused afterwards. The vanilla model is returned instead when there is no
 * entity, or when the optional geo resource is absent from the client resource manager.
 */
package tech.eltenix.mcsp.client;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public final class GeoArmorClientExtensions {
    private GeoArmorClientExtensions() {
    }

    public static void registerArmorRenderer(
            Consumer<IClientItemExtensions> consumer,
            Supplier<? extends GeoArmorRenderer<?>> rendererFactory
    ) {
        // A null resource location skips the resource check.
        registerArmorRenderer(consumer, rendererFactory, null);
    }

    public static void registerArmorRenderer(
            Consumer<IClientItemExtensions> consumer,
            Supplier<? extends GeoArmorRenderer<?>> rendererFactory,
            @Nullable ResourceLocation requiredModelGeo
    ) {
        consumer.accept(new IClientItemExtensions() {
            // Stays null until the first call that passes both checks below.
            @Nullable
            private GeoArmorRenderer<?> renderer;

            @Override
            @Nullable
            public HumanoidModel<?> getHumanoidArmorModel(
                    LivingEntity livingEntity,
                    ItemStack itemStack,
                    EquipmentSlot equipmentSlot,
                    HumanoidModel<?> original
            ) {
                if (livingEntity == null) {
                    return original;
                }

                // Runs on every call and before the factory, so a missing geo file keeps the
                // vanilla model and no renderer is ever built.
                if (requiredModelGeo != null
                        && Minecraft.getInstance().getResourceManager().getResource(requiredModelGeo).isEmpty()) {
                    return original;
                }

                if (renderer == null) {
                    renderer = rendererFactory.get();
                }

                // Must run on every call, because the one renderer is shared by every entity this
                // extension draws.
                renderer.prepForRender(livingEntity, itemStack, equipmentSlot, original);
                return renderer;
            }
        });
    }
}
