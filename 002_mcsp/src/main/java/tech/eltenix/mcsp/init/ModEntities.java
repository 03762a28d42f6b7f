/*
 * Declares the mod's entity types in one deferred registry under the "mcsp" namespace: eight
 * vehicle types built through the private register helper, and seven projectile types whose
 * classes come from the superbwarfare library. Each field holds a RegistryObject handle. The
 * handle resolves only after REGISTRY has been attached to an event bus and the entity-type
 * registry event has fired. Other init classes read these handles through get(), among them the
 * spawn items and the client renderer registration, so their calls must come after registration.
 * The vehicle types share one builder chain and differ in entity class, name and the second
 * m_20699_ argument.
 */
package tech.eltenix.mcsp.init;

import com.atsuishio.superbwarfare.entity.projectile.Agm65Entity;
import com.atsuishio.superbwarfare.entity.projectile.CannonShellEntity;
import com.atsuishio.superbwarfare.entity.projectile.HeliRocketEntity;
import com.atsuishio.superbwarfare.entity.projectile.Mk82Entity;
import com.atsuishio.superbwarfare.entity.projectile.ProjectileEntity;
import com.atsuishio.superbwarfare.entity.projectile.SmallCannonShellEntity;
import com.atsuishio.superbwarfare.entity.projectile.SwarmDroneEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import tech.eltenix.mcsp.entity.VdvDesertCamo30mmEntity;
import tech.eltenix.mcsp.entity.VdvDesertCamoEntity;
import tech.eltenix.mcsp.entity.VdvSnowCamo30mmEntity;
import tech.eltenix.mcsp.entity.VdvSnowCamoEntity;
import tech.eltenix.mcsp.entity.VdvStandartCamo30mmEntity;
import tech.eltenix.mcsp.entity.VdvStandartCamoEntity;
import tech.eltenix.mcsp.entity.VdvStandartZCamo30mmEntity;
import tech.eltenix.mcsp.entity.VdvStandartZCamoEntity;

public class ModEntities {
    /**
     * Every entry below goes into this single register, so names must be unique within it;
     * registering the same name a second time is rejected.
     */
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(
            ForgeRegistries.ENTITY_TYPES, "mcsp");

    /**
     * All eight vehicle types use tracking range 64 and update interval 1. setCustomClientFactory
     * sends client-side creation through the entity's clientSpawn instead of the plain
     * constructor. This builder object is created at class load, while m_20712_ runs later inside
     * the helper's supplier.
     */
    public static final RegistryObject<EntityType<VdvStandartCamoEntity>> VDV_STANDART = 
            register("vdv_standart", EntityType.Builder.<VdvStandartCamoEntity>m_20704_(
                        VdvStandartCamoEntity::new, MobCategory.MISC)
                    .setTrackingRange(64)
                    .setUpdateInterval(1)
                    .setCustomClientFactory(VdvStandartCamoEntity::clientSpawn)
                    .m_20719_()
                    .m_20699_(3.4f, 3f));

    public static final RegistryObject<EntityType<VdvSnowCamoEntity>> VDV_SNOW =
            register("vdv_snow", EntityType.Builder.<VdvSnowCamoEntity>m_20704_(
                        VdvSnowCamoEntity::new, MobCategory.MISC)
                    .setTrackingRange(64)
                    .setUpdateInterval(1)
                    .setCustomClientFactory(VdvSnowCamoEntity::clientSpawn)
                    .m_20719_()
                    .m_20699_(3.4f, 3f));

    public static final RegistryObject<EntityType<VdvDesertCamoEntity>> VDV_DESERT =
            register("vdv_desert", EntityType.Builder.<VdvDesertCamoEntity>m_20704_(
                        VdvDesertCamoEntity::new, MobCategory.MISC)
                    .setTrackingRange(64)
                    .setUpdateInterval(1)
                    .setCustomClientFactory(VdvDesertCamoEntity::clientSpawn)
                    .m_20719_()
                    .m_20699_(3.4f, 3f));

    public static final RegistryObject<EntityType<VdvStandartZCamoEntity>> VDV_STANDART_Z =
            register("vdv_standart_z", EntityType.Builder.<VdvStandartZCamoEntity>m_20704_(
                        VdvStandartZCamoEntity::new, MobCategory.MISC)
                    .setTrackingRange(64)
                    .setUpdateInterval(1)
                    .setCustomClientFactory(VdvStandartZCamoEntity::clientSpawn)
                    .m_20719_()
                    .m_20699_(3.4f, 3f));

    public static final RegistryObject<EntityType<VdvDesertCamo30mmEntity>> VDV_DESERT_30MM = 
    register("vdv_desert_30mm", EntityType.Builder.<VdvDesertCamo30mmEntity>m_20704_(
                VdvDesertCamo30mmEntity::new, MobCategory.MISC)
            .setTrackingRange(64)
            .setUpdateInterval(1)
            .setCustomClientFactory(VdvDesertCamo30mmEntity::clientSpawn)
            .m_20719_()
            .m_20699_(3.4f, 3f));

    /**
     * The second m_20699_ argument is 3.8f here and in the next two types, against 3f in the four
     * types above and in VDV_DESERT_30MM.
     */
    public static final RegistryObject<EntityType<VdvSnowCamo30mmEntity>> VDV_SNOW_30MM =
    register("vdv_snow_30mm", EntityType.Builder.<VdvSnowCamo30mmEntity>m_20704_(
                VdvSnowCamo30mmEntity::new, MobCategory.MISC)
            .setTrackingRange(64)
            .setUpdateInterval(1)
            .setCustomClientFactory(VdvSnowCamo30mmEntity::clientSpawn)
            .m_20719_()
            .m_20699_(3.4f, 3.8f));

    public static final RegistryObject<EntityType<VdvStandartCamo30mmEntity>> VDV_STANDART_30MM =
    register("vdv_standart_30mm", EntityType.Builder.<VdvStandartCamo30mmEntity>m_20704_(
                VdvStandartCamo30mmEntity::new, MobCategory.MISC)
            .setTrackingRange(64)
            .setUpdateInterval(1)
            .setCustomClientFactory(VdvStandartCamo30mmEntity::clientSpawn)
            .m_20719_()
            .m_20699_(3.4f, 3.8f));
    
    public static final RegistryObject<EntityType<VdvStandartZCamo30mmEntity>> VDV_STANDART_Z_30MM =
    register("vdv_standart_z_30mm", EntityType.Builder.<VdvStandartZCamo30mmEntity>m_20704_(
                VdvStandartZCamo30mmEntity::new, MobCategory.MISC)
            .setTrackingRange(64)
            .setUpdateInterval(1)
            .setCustomClientFactory(VdvStandartZCamo30mmEntity::clientSpawn)
            .m_20719_()
            .m_20699_(3.4f, 3.8f));

    /**
     * These projectile types are registered under this mod's namespace with library entity
     * classes. Unlike the vehicles, the whole builder is created inside the supplier, so nothing
     * is built until the registry event runs. The string given to m_20712_ repeats the registry
     * name and has to be kept equal to it by hand.
     */
    public static final RegistryObject<EntityType<SmallCannonShellEntity>> SMALL_CANNON_SHELL = REGISTRY
            .register("small_cannon_shell", () -> EntityType.Builder
                    .<SmallCannonShellEntity>m_20704_(SmallCannonShellEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20712_("small_cannon_shell"));
    public static final RegistryObject<EntityType<CannonShellEntity>> CANNON_SHELL = REGISTRY
            .register("cannon_shell", () -> EntityType.Builder
                    .<CannonShellEntity>m_20704_(CannonShellEntity::new, MobCategory.MISC).m_20699_(0.5f, 0.5f)
                    .m_20712_("cannon_shell"));
    public static final RegistryObject<EntityType<ProjectileEntity>> PROJECTILE = REGISTRY.register(
            "projectile", () -> EntityType.Builder.<ProjectileEntity>m_20704_(ProjectileEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f).m_20712_("projectile"));
    public static final RegistryObject<EntityType<HeliRocketEntity>> HELI_ROCKET =
            REGISTRY.register("heli_rocket",
                    () -> EntityType.Builder.<HeliRocketEntity>m_20704_(HeliRocketEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f).m_20712_("heli_rocket"));
    public static final RegistryObject<EntityType<Mk82Entity>> MK82 = REGISTRY.register("mk82",
            () -> EntityType.Builder.<Mk82Entity>m_20704_(Mk82Entity::new, MobCategory.MISC).m_20699_(0.5f, 0.5f)
                    .m_20712_("mk82"));
    public static final RegistryObject<EntityType<Agm65Entity>> AGM65 = REGISTRY.register("agm65",
            () -> EntityType.Builder.<Agm65Entity>m_20704_(Agm65Entity::new, MobCategory.MISC).m_20699_(0.5f, 0.5f)
                    .m_20712_("agm65"));
    public static final RegistryObject<EntityType<SwarmDroneEntity>> SWARM_DRONE = REGISTRY
            .register("swarm_drone", () -> EntityType.Builder
                    .<SwarmDroneEntity>m_20704_(SwarmDroneEntity::new, MobCategory.MISC).m_20699_(0.5f, 0.5f)
                    .m_20712_("swarm_drone"));

    /**
     * Wraps REGISTRY.register so the name is written once: the same string becomes both the
     * registry key and the argument to m_20712_. For example, register("vdv_snow", builder) yields
     * the id mcsp:vdv_snow. The builder arrives already configured and is captured by the
     * supplier, so each call needs its own builder instance.
     */
    private static <T extends Entity> RegistryObject<EntityType<T>> register(
            String name, EntityType.Builder<T> entityTypeBuilder) {
        // The registry event invokes this supplier, not this method, and only at that time is
        // m_20712_ called on the captured builder.
        return REGISTRY.register(name, () -> entityTypeBuilder.m_20712_(name));
    }
}
