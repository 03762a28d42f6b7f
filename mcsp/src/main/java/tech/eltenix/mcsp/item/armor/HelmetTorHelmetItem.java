/*
 * Defines a GeckoLib helmet that uses the OPSCORE2 armor material. The item keeps its own
 * animation cache and declares no animation controllers. For client rendering it passes a
 * HelmetTorHelmetRenderer constructor reference to GeoArmorClientExtensions.registerArmorRenderer.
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
import tech.eltenix.mcsp.client.renderer.armor.HelmetTorHelmetRenderer;
import tech.eltenix.mcsp.init.ModArmorMaterials;

public class HelmetTorHelmetItem extends ArmorItem implements GeoItem {
    /**
     * Created with this item as its animatable owner and returned unchanged by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Only the Properties come from the caller; the OPSCORE2 material and the helmet slot are
     * fixed.
     */
    public HelmetTorHelmetItem(Properties properties) {
        super(ModArmorMaterials.OPSCORE2, ArmorItem.Type.HELMET, properties);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No animations for helmet
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // A constructor reference is handed over, so the helper creates the renderer itself
        // instead of receiving a ready instance.
        GeoArmorClientExtensions.registerArmorRenderer(consumer, HelmetTorHelmetRenderer::new);
    }
}
