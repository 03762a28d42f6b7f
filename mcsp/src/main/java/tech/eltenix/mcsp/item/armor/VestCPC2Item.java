/*
 * Defines a GeckoLib chestplate made of the OPSCORE2 armor material. It owns one animation cache
 * per instance and declares no animation controllers. For the client it registers a
 * VestCPC2Renderer constructor reference together with a fixed model location through
 * GeoArmorClientExtensions.registerArmorRenderer.
 */
package tech.eltenix.mcsp.item.armor;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

import tech.eltenix.mcsp.client.GeoArmorClientExtensions;
import tech.eltenix.mcsp.client.renderer.armor.VestCPC2Renderer;
import tech.eltenix.mcsp.init.ModArmorMaterials;

public class VestCPC2Item extends ArmorItem implements GeoItem {
    /**
     * Resource location geo/vest_cpc2.geo.json in the mcsp namespace. It goes to
     * registerArmorRenderer together with the renderer factory, which the two-argument helmet
     * calls do not supply.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("mcsp", "geo/vest_cpc2.geo.json");
    /**
     * Built with this item as owner and returned unchanged from getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public VestCPC2Item(Properties properties) {
        // Chestplate slot on the OPSCORE2 material; only Properties come from the caller.
        super(ModArmorMaterials.OPSCORE2, Type.CHESTPLATE, properties);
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
        // Passes MODEL along with the factory, so the model path is tied to this renderer
        // registration.
        GeoArmorClientExtensions.registerArmorRenderer(consumer, VestCPC2Renderer::new , MODEL);

    }
}
