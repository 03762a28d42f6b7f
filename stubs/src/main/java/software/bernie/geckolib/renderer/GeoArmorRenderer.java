// Stand-in for GeckoLib's GeoArmorRenderer: a humanoid armour model drawn from a GeoModel; nothing is rasterised,
// it keeps what it was last prepared for.
package software.bernie.geckolib.renderer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.model.GeoModel;

public class GeoArmorRenderer<T extends Item & GeoItem> extends HumanoidModel<LivingEntity> {
    protected final GeoModel<T> model;
    protected Entity currentEntity;
    protected EquipmentSlot currentSlot;
    protected HumanoidModel<?> baseModel;

    public GeoArmorRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    /**
     * The stack argument is ignored in this stub, whereas GeckoLib's prepForRender also keeps the
     * stack and its item as the current animatable.
     */
    public void prepForRender(Entity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> baseModel) {
        this.currentEntity = entity;
        this.currentSlot = slot;
        this.baseModel = baseModel;
    }

    public Entity getCurrentEntity() {
        return currentEntity;
    }

    public EquipmentSlot getCurrentSlot() {
        return currentSlot;
    }
}
