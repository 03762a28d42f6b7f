/*
 * Declares the entity types registered here under the "mcsp" namespace, all held in one
 * DeferredRegister whose entries become real only when NeoForge fires the entity-type registry
 * event. Vehicle types go through the private register helper, which pairs a builder configured at
 * field initialization with a supplier that builds it under the same name. Projectile types call
 * REGISTRY.register directly with an inline builder. Each field is a DeferredHolder that other
 * code reads once registration has run, and REGISTRY has to be attached to the mod event bus
 * before that event or none of these types exist.
 */
package tech.eltenix.mcsp.init;

import com.atsuishio.superbwarfare.entity.projectile.Agm65Entity;
import com.atsuishio.superbwarfare.entity.projectile.CannonShellEntity;
import com.atsuishio.superbwarfare.entity.projectile.Mk82Entity;
import com.atsuishio.superbwarfare.entity.projectile.ProjectileEntity;
import com.atsuishio.superbwarfare.entity.projectile.SmallCannonShellEntity;
import com.atsuishio.superbwarfare.entity.projectile.SwarmDroneEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tech.eltenix.mcsp.entity.Bmd4CamoEntity;
import tech.eltenix.mcsp.entity.Bmd4Entity;
import tech.eltenix.mcsp.entity.HumveeCarcEntity;
import tech.eltenix.mcsp.entity.HumveeMk19Entity;
import tech.eltenix.mcsp.entity.HumveeSandEntity;
import tech.eltenix.mcsp.entity.HumveeStandartCamoEntity;
import tech.eltenix.mcsp.entity.M1A2Entity;
import tech.eltenix.mcsp.entity.M1A2SandEntity;
import tech.eltenix.mcsp.entity.M1A2SepEntity;
import tech.eltenix.mcsp.entity.M1A2SepSandEntity;
import tech.eltenix.mcsp.entity.M3A3BuskIIEntity;
import tech.eltenix.mcsp.entity.M3A3BuskIIIEntity;
import tech.eltenix.mcsp.entity.M3A3BuskIIISandEntity;
import tech.eltenix.mcsp.entity.M3A3BuskIISandEntity;
import tech.eltenix.mcsp.entity.M3A3Entity;
import tech.eltenix.mcsp.entity.M3A3SandEntity;
import tech.eltenix.mcsp.entity.SprutCamoEntity;
import tech.eltenix.mcsp.entity.SprutEntity;
import tech.eltenix.mcsp.entity.T80bvCamoEntity;
import tech.eltenix.mcsp.entity.T80bvGreenEntity;
import tech.eltenix.mcsp.entity.T80bvKantemirEntity;
import tech.eltenix.mcsp.entity.T80bvPixelEntity;
import tech.eltenix.mcsp.entity.T80uCamoEntity;
import tech.eltenix.mcsp.entity.T80uGreenEntity;
import tech.eltenix.mcsp.entity.T80uKantemirEntity;
import tech.eltenix.mcsp.entity.T80uPixelEntity;
import tech.eltenix.mcsp.entity.T90aGreenEntity;
import tech.eltenix.mcsp.entity.T90aTricolorEntity;
import tech.eltenix.mcsp.entity.Tos1aGreenEntity;
import tech.eltenix.mcsp.entity.Tos1aTricolorEntity;
import tech.eltenix.mcsp.entity.Typhoon30Entity;
import tech.eltenix.mcsp.entity.TyphoonTricolor30Entity;
import tech.eltenix.mcsp.entity.UralGreenEntity;
import tech.eltenix.mcsp.entity.UralTricolorEntity;
import tech.eltenix.mcsp.entity.Zbd04aGreenEntity;
import tech.eltenix.mcsp.entity.Zbd04aSandEntity;
import tech.eltenix.mcsp.entity.Ztz99aSandEntity;

/**
 * The holders are the only handle other code needs: calling get on one returns the built
 * EntityType after registration has run, and reading one earlier fails.
 */
public class ModEntities {
    /**
     * Declared first because static initializers run in source order; moving it below any holder
     * would leave it null when register or REGISTRY.register runs, failing class loading. Each
     * name given to it becomes the path of an mcsp id, such as mcsp:bmd_4, and a repeated name is
     * rejected when the field initializes.
     */
    public static final DeferredRegister<EntityType<?>> REGISTRY
        = DeferredRegister.create(Registries.ENTITY_TYPE, "mcsp");
    /**
     * Vehicle entries all share the same builder settings apart from size: MISC category, tracking
     * range 64, position updates every tick through setUpdateInterval(1), and fireImmune so fire
     * does not damage them. sized(3.4f, 3.0f) gives a box 3.4 blocks wide on both horizontal axes,
     * reaching 1.7 from the centre each way, and 3.0 tall.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<TyphoonTricolor30Entity>> TYPHOON_TRICOLOR_30
        = register("typhoon_tricolor_30",
            EntityType.Builder.of(TyphoonTricolor30Entity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.4f, 3.0f));
    /**
     * Same width as the tricolor variant but 0.8 taller (3.8 against 3.0), so the two do not share
     * a collision box.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Typhoon30Entity>> TYPHOON_30
        = register("typhoon_30",
            EntityType.Builder.of(Typhoon30Entity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.4f, 3.8f));
    /**
     * The four Humvee types, from this one through HUMVEE_MK19, use an identical 2.8 by 2.3 box;
     * each has its own builder, so changing one size leaves the others untouched.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HumveeStandartCamoEntity>> HUMVEE_STANDART_CAMO
        = register("humvee_standart_camo",
            EntityType.Builder.of(HumveeStandartCamoEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(2.8f, 2.3f));
    public static final DeferredHolder<EntityType<?>, EntityType<HumveeCarcEntity>> HUMVEE_CARC
        = register("humvee_carc",
            EntityType.Builder.of(HumveeCarcEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(2.8f, 2.3f));
    public static final DeferredHolder<EntityType<?>, EntityType<HumveeSandEntity>> HUMVEE_SAND
        = register("humvee_sand",
            EntityType.Builder.of(HumveeSandEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(2.8f, 2.3f));
    public static final DeferredHolder<EntityType<?>, EntityType<HumveeMk19Entity>> HUMVEE_MK19
        = register("humvee_mk19",
            EntityType.Builder.of(HumveeMk19Entity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(2.8f, 2.3f));
    /**
     * 3.875 and 2.8125 are exact sixteenths of a block (62/16 and 45/16); BMD_4_CAMO repeats the
     * same pair.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Bmd4Entity>> BMD_4
        = register("bmd_4",
            EntityType.Builder.of(Bmd4Entity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.875f, 2.8125f));
    public static final DeferredHolder<EntityType<?>, EntityType<Bmd4CamoEntity>> BMD_4_CAMO
        = register("bmd_4_camo",
            EntityType.Builder.of(Bmd4CamoEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.875f, 2.8125f));
    /**
     * SPRUT and SPRUT_CAMO use 3.75 by 3.125, which are 60/16 and 50/16 of a block.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SprutEntity>> SPRUT
        = register("sprut",
            EntityType.Builder.of(SprutEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.75f, 3.125f));
    public static final DeferredHolder<EntityType<?>, EntityType<SprutCamoEntity>> SPRUT_CAMO
        = register("sprut_camo",
            EntityType.Builder.of(SprutCamoEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.75f, 3.125f));
    /**
     * The six M3A3 types from here to M3A3_BRADLEY_BUSK_III share 4.1 by 3.2; field order only
     * sets the order of initializers, while each id comes from its name string.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<M3A3Entity>> M3A3_BRADLEY
        = register("m3a3_bradley",
            EntityType.Builder.of(M3A3Entity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(4.1f, 3.2f));
    public static final DeferredHolder<EntityType<?>, EntityType<M3A3BuskIIEntity>> M3A3_BRADLEY_BUSK_II
        = register("m3a3_bradley_busk_ii",
            EntityType.Builder.of(M3A3BuskIIEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(4.1f, 3.2f));
    public static final DeferredHolder<EntityType<?>, EntityType<M3A3SandEntity>> M3A3_BRADLEY_SAND
        = register("m3a3_bradley_sand",
            EntityType.Builder.of(M3A3SandEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(4.1f, 3.2f));
    public static final DeferredHolder<EntityType<?>, EntityType<M3A3BuskIISandEntity>> M3A3_BRADLEY_BUSK_II_SAND
        = register("m3a3_bradley_busk_ii_sand",
            EntityType.Builder.of(M3A3BuskIISandEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(4.1f, 3.2f));
    public static final DeferredHolder<EntityType<?>, EntityType<M3A3BuskIIISandEntity>> M3A3_BRADLEY_BUSK_III_SAND
        = register("m3a3_bradley_busk_iii_sand",
            EntityType.Builder.of(M3A3BuskIIISandEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(4.1f, 3.2f));
    public static final DeferredHolder<EntityType<?>, EntityType<M3A3BuskIIIEntity>> M3A3_BRADLEY_BUSK_III
        = register("m3a3_bradley_busk_iii",
            EntityType.Builder.of(M3A3BuskIIIEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(4.1f, 3.2f));
    /**
     * Widest box in this class, 4.125 (66/16) across with a height of 2.6875 (43/16), shared by
     * all four M1A2 types.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<M1A2Entity>> M1A2
        = register("m1a2",
            EntityType.Builder.of(M1A2Entity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(4.125f, 2.6875f));
    public static final DeferredHolder<EntityType<?>, EntityType<M1A2SepEntity>> M1A2_SEP
        = register("m1a2_sep",
            EntityType.Builder.of(M1A2SepEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(4.125f, 2.6875f));
    public static final DeferredHolder<EntityType<?>, EntityType<M1A2SandEntity>> M1A2_SAND
        = register("m1a2_sand",
            EntityType.Builder.of(M1A2SandEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(4.125f, 2.6875f));
    public static final DeferredHolder<EntityType<?>, EntityType<M1A2SepSandEntity>> M1A2_SEP_SAND
        = register("m1a2_sep_sand",
            EntityType.Builder.of(M1A2SepSandEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(4.125f, 2.6875f));
    /**
     * Both Ural types are 3.0 across and 3.5 high, taller than wide, as TYPHOON_30 also is.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<UralTricolorEntity>> URAL_TRICOLOR
        = register("ural_tricolor",
            EntityType.Builder.of(UralTricolorEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.0f, 3.5f));
    public static final DeferredHolder<EntityType<?>, EntityType<UralGreenEntity>> URAL_GREEN
        = register("ural_green",
            EntityType.Builder.of(UralGreenEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.0f, 3.5f));
    /**
     * Both TOS-1A types use 3.5 by 3.0, which is 0.2 taller than the 3.5 by 2.8 box used by every
     * type from T90A_GREEN through ZBD04A_GREEN.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Tos1aTricolorEntity>> TOS_1A_TRICOLOR
        = register("tos_1a_tricolor",
            EntityType.Builder.of(Tos1aTricolorEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.5f, 3.0f));
    public static final DeferredHolder<EntityType<?>, EntityType<Tos1aGreenEntity>> TOS_1A_GREEN
        = register("tos_1a_green",
            EntityType.Builder.of(Tos1aGreenEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.5f, 3.0f));
    /**
     * Thirteen types from here through ZBD04A_GREEN share the 3.5 by 2.8 box, so it spans 1.75
     * blocks on each side of the entity position.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<T90aGreenEntity>> T90A_GREEN
        = register("t90a_green",
            EntityType.Builder.of(T90aGreenEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.5f, 2.8f));
    public static final DeferredHolder<EntityType<?>, EntityType<T90aTricolorEntity>> T90A_TRICOLOR
        = register("t90a_tricolor",
            EntityType.Builder.of(T90aTricolorEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.5f, 2.8f));
    /**
     * ZTZ99A_SAND gets the same box as the T90A and T80 types, and its class only forwards its
     * constructor arguments to GeoVehicleEntity.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Ztz99aSandEntity>> ZTZ99A_SAND
        = register("ztz99a_sand",
            EntityType.Builder.of(Ztz99aSandEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.5f, 2.8f));
    public static final DeferredHolder<EntityType<?>, EntityType<T80uGreenEntity>> T80U_GREEN
        = register("t80u_green",
            EntityType.Builder.of(T80uGreenEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.5f, 2.8f));
    public static final DeferredHolder<EntityType<?>, EntityType<T80uCamoEntity>> T80U_CAMO
        = register("t80u_camo",
            EntityType.Builder.of(T80uCamoEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.5f, 2.8f));
    public static final DeferredHolder<EntityType<?>, EntityType<T80uPixelEntity>> T80U_PIXEL
        = register("t80u_pixel",
            EntityType.Builder.of(T80uPixelEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.5f, 2.8f));
    public static final DeferredHolder<EntityType<?>, EntityType<T80uKantemirEntity>> T80U_KANTEMIR
        = register("t80u_kantemir",
            EntityType.Builder.of(T80uKantemirEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.5f, 2.8f));
    public static final DeferredHolder<EntityType<?>, EntityType<T80bvGreenEntity>> T80BV_GREEN
        = register("t80bv_green",
            EntityType.Builder.of(T80bvGreenEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.5f, 2.8f));
    public static final DeferredHolder<EntityType<?>, EntityType<T80bvCamoEntity>> T80BV_CAMO
        = register("t80bv_camo",
            EntityType.Builder.of(T80bvCamoEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.5f, 2.8f));
    public static final DeferredHolder<EntityType<?>, EntityType<T80bvPixelEntity>> T80BV_PIXEL
        = register("t80bv_pixel",
            EntityType.Builder.of(T80bvPixelEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.5f, 2.8f));
    public static final DeferredHolder<EntityType<?>, EntityType<T80bvKantemirEntity>> T80BV_KANTEMIR
        = register("t80bv_kantemir",
            EntityType.Builder.of(T80bvKantemirEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.5f, 2.8f));
    /**
     * Both ZBD04A classes only pass type and level to GeoVehicleEntity, and their two builders are
     * identical, so in this class the entries differ only in id and class.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Zbd04aSandEntity>> ZBD04A_SAND
        = register("zbd04a_sand",
            EntityType.Builder.of(Zbd04aSandEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.5f, 2.8f));
    public static final DeferredHolder<EntityType<?>, EntityType<Zbd04aGreenEntity>> ZBD04A_GREEN
        = register("zbd04a_green",
            EntityType.Builder.of(Zbd04aGreenEntity::new, MobCategory.MISC).setTrackingRange(64)
                .setUpdateInterval(1).fireImmune().sized(3.5f, 2.8f));
    /**
     * Projectile types skip the helper and build inside their own supplier, so they keep the
     * builder's default tracking range and update interval, are not fire-immune, and all use a 0.5
     * by 0.5 box; the string passed to build matches the registry name on each line.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SmallCannonShellEntity>> SMALL_CANNON_SHELL
        = REGISTRY.register("small_cannon_shell", () -> EntityType.Builder.of(SmallCannonShellEntity::new, MobCategory.MISC).sized(0.5f, 0.5f).build("small_cannon_shell"));
    public static final DeferredHolder<EntityType<?>, EntityType<CannonShellEntity>> CANNON_SHELL
        = REGISTRY.register("cannon_shell", () -> EntityType.Builder.of(CannonShellEntity::new, MobCategory.MISC).sized(0.5f, 0.5f).build("cannon_shell"));
    public static final DeferredHolder<EntityType<?>, EntityType<ProjectileEntity>> PROJECTILE
        = REGISTRY.register("projectile", () -> EntityType.Builder.of(ProjectileEntity::new, MobCategory.MISC).sized(0.5f, 0.5f).build("projectile"));
    /**
     * MK82 and AGM65 reuse projectile classes from the superbwarfare library, but because they go
     * through this REGISTRY their ids are mcsp:mk82 and mcsp:agm65.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Mk82Entity>> MK82
        = REGISTRY.register("mk82", () -> EntityType.Builder.of(Mk82Entity::new, MobCategory.MISC).sized(0.5f, 0.5f).build("mk82"));
    public static final DeferredHolder<EntityType<?>, EntityType<Agm65Entity>> AGM65
        = REGISTRY.register("agm65", () -> EntityType.Builder.of(Agm65Entity::new, MobCategory.MISC).sized(0.5f, 0.5f).build("agm65"));
    /**
     * The holder caches what was registered, so repeated get calls return the one EntityType built
     * when the supplier ran, not a new type per call.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SwarmDroneEntity>> SWARM_DRONE
        = REGISTRY.register("swarm_drone", () -> EntityType.Builder.of(SwarmDroneEntity::new, MobCategory.MISC).sized(0.5f, 0.5f).build("swarm_drone"));

    /**
     * Takes a builder configured when the field initializes and wraps it in a supplier, so only
     * the build step waits for the registry event; the single name argument feeds both the
     * registry path and build, which keeps them equal, for example bmd_4 for BMD_4.
     */
    private static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>> register(
        String name, EntityType.Builder<T> entityTypeBuilder) {
        // The lambda holds on to the caller's builder, so any change made to it before the event
        // fires would show up in the built type; nothing here touches it after the field
        // initializes. build receives the bare path, bmd_4 rather than mcsp:bmd_4.
        return REGISTRY.register(name, () -> entityTypeBuilder.build(name));
    }
}
