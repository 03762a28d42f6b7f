/*
 * Two armor-material holders that reuse vanilla values, AIRFRAME pointing at leather and OPSCORE2
 * at netherite, in a class whose private constructor blocks instantiation.
 */
package tech.eltenix.mcsp.init;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;

public final class ModArmorMaterials {
    public static final Holder<ArmorMaterial> AIRFRAME =
        ArmorMaterials.LEATHER;
    public static final Holder<ArmorMaterial> OPSCORE2 =
        ArmorMaterials.NETHERITE;

    private ModArmorMaterials() {
    }
}
