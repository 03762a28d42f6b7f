/*
 * Defines a GeckoLib chestplate made of the AIRFRAME armor material. Each instance keeps its own
 * animation cache and registers no controllers. On the client it hands only a VestCPCRenderer
 * constructor reference to GeoArmorClientExtensions.registerArmorRenderer, with no model location,
 * unlike the two other vests.
 */
package tech.eltenix.mcsp.item.armor;

import java.util.function.Consumer;

import net.minecraft.world.item.ArmorItem;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

import tech.eltenix.mcsp.client.GeoArmorClientExtensions;
import tech.eltenix.mcsp.client.renderer.armor.VestCPCRenderer;
import tech.eltenix.mcsp.init.ModArmorMaterials;

public class VestCPCItem extends ArmorItem implements GeoItem {
    /**
     * One cache per item instance with this item as owner; getAnimatableInstanceCache returns it
     * every time.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public VestCPCItem(Properties properties) {
        // The AIRFRAME material and the chestplate slot are fixed here; Properties come from the
        // caller.
        super(ModArmorMaterials.AIRFRAME, ArmorItem.Type.CHESTPLATE, properties);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No animations for chest
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The two-argument form is used here, so only the renderer factory is supplied.
        GeoArmorClientExtensions.registerArmorRenderer(consumer, VestCPCRenderer::new);
    }
}
