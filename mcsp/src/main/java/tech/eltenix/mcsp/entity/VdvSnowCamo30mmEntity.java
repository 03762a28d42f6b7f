/*
 * An armed, six-seat wheeled vehicle with a single 30 mm cannon, smoke decoys and a GeckoLib
 * animation controller. Each m_6075_ call stores the previous turret, rudder and wheel angles,
 * calls the superclass, counts down the synced timers, damps motion and then runs the terrain,
 * decoy and turret helpers. travel turns the held input flags into the synced POWER and DELTA_ROT
 * values, which drive speed, steering, wheel spin and engine sound. The muzzle point and the
 * camera come from a chain of transforms (vehicle, then turret, then barrel). vehicleShoot uses
 * the cannon built in initWeapons and draws ammunition from the player before the vehicle's own
 * inventory.
 */
package tech.eltenix.mcsp.entity;

import com.atsuishio.superbwarfare.Mod;
import com.atsuishio.superbwarfare.config.server.ExplosionConfig;
import com.atsuishio.superbwarfare.config.server.VehicleConfig;
import com.atsuishio.superbwarfare.entity.projectile.SmallCannonShellEntity;
import com.atsuishio.superbwarfare.entity.vehicle.base.ArmedVehicleEntity;
import com.atsuishio.superbwarfare.entity.vehicle.base.ContainerMobileVehicleEntity;
import com.atsuishio.superbwarfare.entity.vehicle.base.LandArmorEntity;
import com.atsuishio.superbwarfare.entity.vehicle.base.ThirdPersonCameraPosition;
import com.atsuishio.superbwarfare.entity.vehicle.base.WeaponVehicleEntity;
import com.atsuishio.superbwarfare.entity.vehicle.damage.DamageModifier;
import com.atsuishio.superbwarfare.entity.vehicle.weapon.SmallCannonShellWeapon;
import com.atsuishio.superbwarfare.entity.vehicle.weapon.VehicleWeapon;
import com.atsuishio.superbwarfare.init.ModDamageTypes;
import com.atsuishio.superbwarfare.init.ModSounds;
import com.atsuishio.superbwarfare.init.ModTags;
import com.atsuishio.superbwarfare.network.message.receive.ShakeClientMessage;
import com.atsuishio.superbwarfare.tools.CustomExplosion;
import com.atsuishio.superbwarfare.tools.ParticleTool;
import com.mojang.math.Axis;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector4f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

import tech.eltenix.mcsp.config.VehicleConfigMCSP;
import tech.eltenix.mcsp.init.ModItems;

public class VdvSnowCamo30mmEntity extends ContainerMobileVehicleEntity implements GeoEntity, LandArmorEntity, ArmedVehicleEntity, WeaponVehicleEntity {
    /**
     * GeckoLib animation cache for this instance, handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * These synced accessors are registered against this class, and m_8097_ gives each one a
     * starting value. CANNON_FIRE_TIME, CANNON_RECOIL_TIME and FIRE_ANIM are countdowns that
     * m_6075_ lowers by one per call and never takes below zero.
     */
    public static final EntityDataAccessor<Integer> CANNON_FIRE_TIME = SynchedEntityData.m_135353_(VdvSnowCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> LOADED_MISSILE = SynchedEntityData.m_135353_(VdvSnowCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> MISSILE_COUNT = SynchedEntityData.m_135353_(VdvSnowCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> SMOKE_DECOY = SynchedEntityData.m_135353_(VdvSnowCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> CANNON_RECOIL_TIME = SynchedEntityData.m_135353_(VdvSnowCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Float accessor that vehicleShoot sets to the turret's Y rotation at the moment of each shot.
     */
    public static final EntityDataAccessor<Float> YAW = SynchedEntityData.m_135353_(VdvSnowCamo30mmEntity.class, EntityDataSerializers.f_135029_);
    /**
     * vehicleShoot raises this by 7 with each shot. It is kept apart from getWeaponHeat.
     */
    public static final EntityDataAccessor<Integer> HEAT = SynchedEntityData.m_135353_(VdvSnowCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> FIRE_ANIM = SynchedEntityData.m_135353_(VdvSnowCamo30mmEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Built during field initialisation, after the superclass constructor has returned. Slot 0
     * holds the cannon that vehicleShoot fetches with getWeapon(0).
     */
    private VehicleWeapon[][] weapons = this.initWeapons();
    private int reloadCoolDown;
    private int selectedSeat;

    public VdvSnowCamo30mmEntity(EntityType<? extends VdvSnowCamo30mmEntity> type, Level world) {
        super(type, world);
    }

    /**
     * Client-side factory. It looks up the packet's type id in the built-in entity type registry,
     * logs an error and returns null when the lookup gives null, and otherwise makes an unchecked
     * cast to this entity's type.
     */
    public static VdvSnowCamo30mmEntity clientSpawn(PlayMessages.SpawnEntity packet, Level world) {
        EntityType<?> entityTypeFromPacket = BuiltInRegistries.f_256780_.m_7942_(packet.getTypeId());
        if (entityTypeFromPacket == null) {
            Mod.LOGGER.error("Failed to create entity from packet: Unknown entity type id: " + packet.getTypeId());
            return null;
        }
        if (!(entityTypeFromPacket instanceof EntityType<?>)) {
            Mod.LOGGER.error("Retrieved EntityType is not an instance of EntityType<?> for id: " + packet.getTypeId());
            return null;
        }
        return new VdvSnowCamo30mmEntity((EntityType<VdvSnowCamo30mmEntity>) entityTypeFromPacket, world);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // Registers one controller named "movement" with a transition length of 0, driven by
        // idlePredicate.
        data.add(new AnimationController<>(this, "movement", 0, this::idlePredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public ResourceLocation getVehicleIcon() {
        return Mod.loc("textures/vehicle_icon/tigrcamo1_icon.png");
    }

    @Override
    public ThirdPersonCameraPosition getThirdPersonCameraPosition(int i) {
        // Gives the same camera offsets whatever seat index is passed in.
        return new ThirdPersonCameraPosition(2.75, 3, 0);
    }

    @Override
    protected void m_8097_() {
        // The superclass must run first so that its own accessors, such as POWER and DELTA_ROT,
        // are defined next to these eight.
        super.m_8097_();
        this.f_19804_.m_135372_(CANNON_FIRE_TIME, 0);
        this.f_19804_.m_135372_(LOADED_MISSILE, 0);
        this.f_19804_.m_135372_(MISSILE_COUNT, 0);
        this.f_19804_.m_135372_(SMOKE_DECOY, 0);
        this.f_19804_.m_135372_(CANNON_RECOIL_TIME, 0);
        this.f_19804_.m_135372_(YAW, 0.0F);
        this.f_19804_.m_135372_(HEAT, 0);
        this.f_19804_.m_135372_(FIRE_ANIM, 0);
    }

    @Override
    public void m_7380_(@NotNull CompoundTag compound) {
        // LOADED_MISSILE is the only accessor from this class that is written here. The
        // countdowns, HEAT and SMOKE_DECOY are not saved, so after a reload they keep the defaults
        // set in m_8097_.
        super.m_7380_(compound);
        compound.m_128405_("LoadedMissile", f_19804_.m_135370_(LOADED_MISSILE));
    }

    @Override
    public void m_7378_(@NotNull CompoundTag compound) {
        super.m_7378_(compound);
        // Restores LOADED_MISSILE under the same "LoadedMissile" key that m_7380_ writes.
        this.f_19804_.m_135381_(LOADED_MISSILE, compound.m_128451_("LoadedMissile"));
    }

    protected void m_7355_(BlockPos pPos, BlockState pState) {
        // The step-sound volume is 0.3 times m_20184_().m_82553_(), so a value of 0.5 there gives
        // a volume of 0.15. The pitch is 1.05 plus 0.15 times a random float.
        this.m_5496_(ModSounds.WHEEL_STEP.get(), (float) (0.3 * m_20184_().m_82553_()), f_19796_.m_188501_() * 0.15F + 1.05F);
    }

    @Override
    public DamageModifier getDamageModifier() {
        // Adds to the superclass modifier in this order: an untyped 0.2 factor, then factors keyed
        // on single damage types or tags, then reduce(7f). For example, MINE damage gets 0.75,
        // VEHICLE_STRIKE gets 10 and the PROJECTILE tag gets 0.25.
        return super.getDamageModifier()
            .multiply(0.2f)
            .multiply(1.5f, DamageTypes.f_268739_)
            .multiply(1.5f, DamageTypes.f_268714_)
            .multiply(2.5f, DamageTypes.f_268566_)
            .multiply(2f, DamageTypes.f_268511_)
            .multiply(1.5f, DamageTypes.f_268534_)
            .multiply(12.5f, DamageTypes.f_268546_)
            .multiply(6f, DamageTypes.f_268565_)
            .multiply(6f, DamageTypes.f_268448_)
            .multiply(2.4f, ModDamageTypes.CUSTOM_EXPLOSION)
            .multiply(2f, ModDamageTypes.PROJECTILE_BOOM)
            .multiply(0.75f, ModDamageTypes.MINE)
            .multiply(1.5f, ModDamageTypes.CANNON_FIRE)
            .multiply(0.25f, ModTags.DamageTypes.PROJECTILE)
            .multiply(0.85f, ModTags.DamageTypes.PROJECTILE_ABSOLUTE)
            .multiply(10f, ModDamageTypes.VEHICLE_STRIKE)
            .reduce(7f);
    }

    /**
     * Walks every registered fluid type and compares each one with the fluid type at the entity's
     * block position. It returns the entity's height in the first matching fluid, or 0 when no
     * type matches.
     */
    public double getSubmergedHeight(Entity entity) {
        for (FluidType fluidType : ForgeRegistries.FLUID_TYPES.get().getValues()) {
            if (entity.m_9236_().m_6425_(entity.m_20183_()).getFluidType() == fluidType) {
                return entity.getFluidTypeHeight(fluidType);
            }
        }
        return 0;
    }

    @Override
    public void m_6075_() {
        // The previous angles must be captured before super.m_6075_() changes the current ones.
        // Mth.m_14179_ later blends each old/new pair by partial ticks in the transform and camera
        // methods.
        turretYRotO = getTurretYRot();
        turretXRotO = getTurretXRot();
        rudderRotO = getRudderRot();
        leftWheelRotO = getLeftWheelRot();
        rightWheelRotO = getRightWheelRot();

        super.m_6075_();

        // Each countdown drops by one per call only while it is positive. A shot sets
        // CANNON_RECOIL_TIME to 40, so it reaches 0 after 40 calls, and FIRE_ANIM (set to 3)
        // reaches 0 after 3.
        if (f_19804_.m_135370_(CANNON_FIRE_TIME) > 0) {
            this.f_19804_.m_135381_(CANNON_FIRE_TIME, f_19804_.m_135370_(CANNON_FIRE_TIME) - 1);
        }
        if (f_19804_.m_135370_(CANNON_RECOIL_TIME) > 0) {
            this.f_19804_.m_135381_(CANNON_RECOIL_TIME, f_19804_.m_135370_(CANNON_RECOIL_TIME) - 1);
        }
        if (f_19804_.m_135370_(FIRE_ANIM) > 0) {
            this.f_19804_.m_135381_(FIRE_ANIM, f_19804_.m_135370_(FIRE_ANIM) - 1);
        }

        // On the ground, speedFactor is 0.54 + 0.25 × |90 − angle| / 90. An angle of 0 or 180
        // gives 0.79, while 90 gives 0.54, so motion at 90 to the view vector is damped hardest. A
        // push along the facing, scaled by 0.05 × horizontal speed, is added before the damping.
        // In the air, motion is simply scaled by 0.99, 0.95 and 0.99.
        if (this.m_20096_()) {
            float speedFactor = (0.54f + (0.25f * Mth.m_14154_(90 - (float) calculateAngle(this.m_20184_(), this.m_20252_(1))) / 90));
            this.m_20256_(m_20184_().m_82549_(m_20252_(1).m_82541_().m_82490_(0.05 * m_20184_().m_165924_())));
            this.m_20256_(m_20184_().m_82542_(speedFactor, 0.85, speedFactor));
        } else {
            this.m_20256_(m_20184_().m_82542_(0.99, 0.95, 0.99));
        }

        // The helpers run after the motion damping. releaseSmokeDecoy needs the position, and
        // turretAngle(25f, 25f) limits the turret's base yaw and pitch step per call to 25.
        lowHealthWarning();
        terrainCompact(2.7f, 3.61f);
        inertiaRotate(1.25f);

        releaseSmokeDecoy(m_20182_());

        this.m_6210_();

        this.turretAngle(25f, 25f);
    }

    @Override
    public boolean canCollideHardBlock() {
        // POWER ranges from -0.1 to 0.18, so reverse power alone never passes 0.15. When
        // reversing, only a horizontal speed above 0.09 makes this true.
        return this.m_20184_().m_165924_() > 0.09 || Mth.m_14154_(f_19804_.m_135370_(POWER)) > 0.15;
    }

    @Override
    public void travel() {
        Entity passenger = this.m_146895_();

        // With no energy, travel returns before anything else, so POWER and the input flags keep
        // their last values and none of the decay below is applied.
        if (getEnergy() <= 0) {
            return;
        }

        // With no driver, every movement flag is cleared and POWER is zeroed. This keeps stale
        // input from moving an empty vehicle.
        if (passenger == null) {
            leftInputDown = false;
            rightInputDown = false;
            forwardInputDown = false;
            backInputDown = false;
            this.f_19804_.m_135381_(POWER, 0.0f);
        }

        // Pressing forward while POWER is negative brakes at 0.014 per call; otherwise power
        // builds at 0.0036 per call, capped at 0.18. Even with the 0.99 decay below, the steady
        // state (about 0.356) lies above the cap, so the cap is reached.
        if (forwardInputDown) {
            this.f_19804_.m_135381_(POWER, org.joml.Math.min(f_19804_.m_135370_(POWER) + (this.f_19804_.m_135370_(POWER) < 0 ? 0.014f : 0.0036f), 0.18f));
        }
        // Mirror of forward: it subtracts 0.014 while POWER is positive and 0.0036 otherwise, with
        // a floor of -0.1.
        if (backInputDown) {
            this.f_19804_.m_135381_(POWER, org.joml.Math.max(f_19804_.m_135370_(POWER) - (this.f_19804_.m_135370_(POWER) > 0 ? 0.014f : 0.0036f), -0.1f));
        }

        // Right steering wins when both right and left are held. Each call moves DELTA_ROT by
        // 0.11.
        if (rightInputDown) {
            this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) + 0.11f);
        } else if (leftInputDown) {
            this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) - 0.11f);
        }

        // Energy is charged on every call while forward or back is held, using the
        // LAV_150_ENERGY_COST config value.
        if (forwardInputDown || backInputDown) {
            consumeEnergy(VehicleConfig.LAV_150_ENERGY_COST.get());
        }

        // Holding up halves POWER on each call. Steering keeps 0.977 of it, and no input keeps
        // 0.99. DELTA_ROT then decays by max(0.76 − 0.1 × speed, 0.3): 0.76 at rest, reaching the
        // 0.3 floor at a horizontal speed of 4.6.
        this.f_19804_.m_135381_(POWER, f_19804_.m_135370_(POWER) * (upInputDown ? 0.5f : (rightInputDown || leftInputDown) ? 0.977f : 0.99f));
        this.f_19804_.m_135381_(DELTA_ROT, f_19804_.m_135370_(DELTA_ROT) * (float) org.joml.Math.max(0.76f - 0.1f * this.m_20184_().m_165924_(), 0.3));

        // signedSpeed is negative once the angle between motion and the view vector is 90 or more,
        // so the wheels spin backwards when the vehicle reverses. DELTA_ROT, scaled by 1.5 and
        // clamped to ±5, turns one wheel faster and the other slower.
        float angle = (float) calculateAngle(this.m_20184_(), this.m_20252_(1));
        double signedSpeed = Mth.m_14154_(angle) < 90 ? this.m_20184_().m_165924_() : -this.m_20184_().m_165924_();
        this.setLeftWheelRot((float) (this.getLeftWheelRot() - 1.25 * signedSpeed - this.m_20184_().m_165924_() * Mth.m_14036_(1.5f * f_19804_.m_135370_(DELTA_ROT), -5, 5)));
        this.setRightWheelRot((float) (this.getRightWheelRot() - 1.25 * signedSpeed + this.m_20184_().m_165924_() * Mth.m_14036_(1.5f * f_19804_.m_135370_(DELTA_ROT), -5, 5)));
        // The rudder is clamped to ±0.8 and then scaled by 0.75, so its magnitude never exceeds
        // 0.6.
        this.setRudderRot(Mth.m_14036_(this.getRudderRot() - f_19804_.m_135370_(DELTA_ROT), -0.8f, 0.8f) * 0.75f);
        // The yaw change is 10 × horizontal speed × rudder. Its sign flips when POWER is not
        // positive (including exactly 0), so steering is reversed when backing up.
        this.m_146922_((float) (this.m_146908_() - org.joml.Math.max(10 * m_20184_().m_165924_(), 0) * this.getRudderRot() * (f_19804_.m_135370_(POWER) > 0 ? 1 : -1)));

        // Thrust along the view vector, scaled by POWER, is added only while on the ground. In the
        // air, the vehicle just coasts under the damping in m_6075_.
        if (this.m_20096_()) {
            this.m_20256_(this.m_20184_().m_82549_(m_20252_(1).m_82490_(f_19804_.m_135370_(POWER))));
        }
    }

    @Override
    public SoundEvent getEngineSound() {
        return tech.eltenix.mcsp.init.ModSounds.TAIFUN_ENGINE.get();
    }

    @Override
    public float getEngineSoundVolume() {
        // The volume is twice |POWER|, so it peaks at 0.36 at full forward power and 0.2 at full
        // reverse.
        return (Mth.m_14154_(f_19804_.m_135370_(POWER)) * 2f);
    }

    @Override
    public void m_19956_(@NotNull Entity passenger, @NotNull MoveFunction callback) {
        // Passengers for which m_20363_ fails are left where they are.
        if (!this.m_20363_(passenger)) {
            return;
        }

        // The seat follows the passenger's order. Seats 0 and 1 sit forward at z 0.2 and 0.4,
        // seats 2 and 3 at z -1.2, and seats 4 and 5 at z -2, all in vehicle space at height 0.9.
        // An index of -1 or 6 and above falls to the default point (0, 1, 0).
        int i = getOrderedPassengers().indexOf(passenger);

        Vector4f worldPosition = switch (i) {
            case 0 -> {
                Matrix4f transform = this.getVehicleTransform(1);
                yield transformPosition(transform, 0.8f, 0.9f, 0.2f);
            }
            case 1 -> {
                Matrix4f transform = this.getVehicleTransform(1);
                yield transformPosition(transform, -0.8f, 0.9f, 0.4f);
            }
            case 2 -> {
                Matrix4f transform = this.getVehicleTransform(1);
                yield transformPosition(transform, -0.5f, 0.9f, -1.2f);
            }
            case 3 -> {
                Matrix4f transform = this.getVehicleTransform(1);
                yield transformPosition(transform, 0.7f, 0.9f, -1.2f);
            }
            case 4 -> {
                Matrix4f transform = this.getVehicleTransform(1);
                yield transformPosition(transform, 0.59f, 0.9f, -2f);
            }
            case 5 -> {
                Matrix4f transform = this.getVehicleTransform(1);
                yield transformPosition(transform, -0.72f, 0.9f, -2f);
            }
            default -> {
                Matrix4f transform = this.getVehicleTransform(1);
                yield transformPosition(transform, 0.0f, 1.0f, 0.0f);
            }
        };

        // The passenger is placed at the transformed point, and the same coordinates go to the
        // callback.
        passenger.m_6034_(worldPosition.x, worldPosition.y, worldPosition.z);
        callback.m_20372_(passenger, worldPosition.x, worldPosition.y, worldPosition.z);
    }

    @Override
    public int getMaxPassengers() {
        // Six passengers, matching cases 0 to 5 in m_19956_.
        return 6;
    }

    @Override
    public void destroy() {
        // The blast happens only on a server level: 80 damage and radius 5, with blocks destroyed
        // or kept according to EXPLOSION_DESTROY. The explosion goes to m_46061_, is announced
        // through ForgeEventFactory.onExplosionStart, and then goes to m_46075_(false).
        // explodePassengers and super.destroy run on either side.
        if (m_9236_() instanceof ServerLevel) {
            CustomExplosion explosion = new CustomExplosion(m_9236_(), this, ModDamageTypes.causeCustomExplosionDamage(m_9236_().m_9598_(), this.getAttacker(), this.getAttacker()), 80f, m_20185_(), m_20186_(), m_20189_(), 5f, ExplosionConfig.EXPLOSION_DESTROY.get() ? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.KEEP, true).setDamageMultiplier(1.0f);
            explosion.m_46061_();
            ForgeEventFactory.onExplosionStart(m_9236_(), explosion);
            explosion.m_46075_(false);

            ParticleTool.spawnMediumExplosionParticles(m_9236_(), this.m_20182_());
        }
        explodePassengers();
        super.destroy();
    }

    @Override
    public void m_7340_(@NotNull Entity entity) {
        // Delegates to clampRotation, so a passenger's pitch stays inside the hull-adjusted
        // limits.
        this.clampRotation(entity);
    }

    private PlayState idlePredicate(AnimationState<VdvSnowCamo30mmEntity> event) {
        // Whatever the motion or POWER, both branches loop "animation.lav.idle".
        if (!(Mth.m_14154_((float) this.m_20184_().m_165925_()) > 0.001) && !(Mth.m_14154_(this.f_19804_.m_135370_(POWER)) > 0.05)) {
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.lav.idle"));
        } else {
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.lav.idle"));
        }
    }

    @Override
    public int getMaxEnergy() {
        // Maximum energy and health both come from the LAV_150 config entries.
        return VehicleConfig.LAV_150_MAX_ENERGY.get();
    }

    @Override
    public float getMaxHealth() {
        return VehicleConfig.LAV_150_HP.get();
    }

    @Override
    public int mainGunRpm(Player player) {
        // Fixed at 240 for every player.
        return 240;
    }

    @Override
    public boolean canShoot(Player player) {
        // Checks the same three conditions as vehicleShoot: the fire lock, an ammunition source
        // (the ability flag f_35937_, a shell in the player's inventory, or a shell in the
        // vehicle's container) and energy of at least TYPHOON_SHOOT_COST. Both places must be
        // changed together.
        return !cannotFire && (player.m_150110_().f_35937_ || player.m_150109_().m_36063_(new ItemStack(ModItems.SHELL_30MM.get())) || this.m_18947_(ModItems.SHELL_30MM.get()) > 0) && getEnergy() >= VehicleConfigMCSP.TYPHOON_SHOOT_COST.get();
    }

    @Override
    public int getAmmoCount(Player player) {
        // For m_7500_ players this reports a fixed 1000. Otherwise it sums both stocks, for
        // example 12 shells carried plus 30 in the vehicle gives 42.
        if (player.m_7500_()) {
            return 1000;
        }
        int playerAmmo = player.m_150109_().m_18947_(ModItems.SHELL_30MM.get());
        int vehicleAmmo = this.m_18947_(ModItems.SHELL_30MM.get());
        return playerAmmo + vehicleAmmo;
    }

    @Override
    public void vehicleShoot(Player player, int type) {
        // Checks run in the order fire lock, energy, then ammo. Each failure returns before any
        // ammo or energy is spent, and the red chat messages are sent only where f_46443_ is
        // false.
        if (cannotFire)
            return;
        if (getEnergy() < VehicleConfigMCSP.TYPHOON_SHOOT_COST.get()) {
            if (!player.m_9236_().f_46443_) {
                player.m_213846_(Component.m_237113_("Недостаточно энергии для стрельбы!").m_130940_(ChatFormatting.RED));
            }
            return;
        }
        boolean hasAmmo = player.m_150110_().f_35937_ || player.m_150109_().m_36063_(new ItemStack(ModItems.SHELL_30MM.get())) || this.m_18947_(ModItems.SHELL_30MM.get()) > 0;
        if (!hasAmmo) {
            if (!player.m_9236_().f_46443_) {
            player.m_213846_(Component.m_237113_("Нет 30мм снарядов!").m_130940_(ChatFormatting.RED));
            }
            return;
        }
        // Unless the player has the f_35937_ flag, one shell is taken from the player's inventory
        // slot that m_36030_ finds. The vehicle's container is used only when the player carries
        // none.
        if (!player.m_150110_().f_35937_) {
            if (player.m_150109_().m_36063_(new ItemStack(ModItems.SHELL_30MM.get()))) {
                player.m_150109_().m_7407_(player.m_150109_().m_36030_(new ItemStack(ModItems.SHELL_30MM.get())), 1);
            } else {
                this.consumeItem(ModItems.SHELL_30MM.get(), 1);
            }
        }

        // The muzzle point (-0.45, 0.4, 4.2) is in barrel space, so it follows turret yaw and
        // barrel pitch. The shell is then placed 1.1 times the vehicle's current x and z motion
        // back from that point.
        Matrix4f transform = this.getBarrelTransform(1);
        float x = -0.45f;
        float y = 0.4f;
        float z = 4.2f;
        Vector4f worldPosition = transformPosition(transform, x, y, z);
        SmallCannonShellEntity smallCannonShell = ((SmallCannonShellWeapon) this.getWeapon(0)).create(player);
        smallCannonShell.m_6034_(
                worldPosition.x - 1.1 * m_20184_().f_82479_,
                worldPosition.y,
                worldPosition.z - 1.1 * m_20184_().f_82481_
        );
        // Fired along the barrel vector, with 0.005 added to the vertical part, and 20 and 0.25 as
        // the last two arguments.
        smallCannonShell.m_6686_(
                getBarrelVector(1).f_82479_,
                getBarrelVector(1).f_82480_ + 0.005f,
                getBarrelVector(1).f_82481_,
                20,
                0.25f
        );
        m_9236_().m_7967_(smallCannonShell);
        // This cast requires the level to be a ServerLevel at this point.
        ParticleTool.sendParticle((ServerLevel) m_9236_(), ParticleTypes.f_123755_,
                worldPosition.x - 1.1 * m_20184_().f_82479_,
                worldPosition.y,
                worldPosition.z - 1.1 * m_20184_().f_82481_,
                1, 0.02, 0.02, 0.02, 0, false);
        if (!player.m_9236_().f_46443_) {
            this.playShootSound3p(player, 0, 4, 12, 24);
        }
        Level level = player.m_9236_();
        // Every entity within 4 blocks of the eye-height centre is collected and sorted nearest
        // first. Each ServerPlayer among them gets a ShakeClientMessage with parameters 6, 5 and
        // 9.
        Vec3 center = new Vec3(m_20185_(), m_20188_(), m_20189_());
        for (Entity target : level.m_6443_(Entity.class, new AABB(center, center).m_82400_(4), e -> true).stream().sorted((entity1, entity2) -> Double.compare(entity1.m_20238_(center), entity2.m_20238_(center))).toList()) {
            if (target instanceof ServerPlayer serverPlayer) {
                Mod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer),
                        new ShakeClientMessage(6, 5, 9, this.m_20185_(), this.m_20188_(), this.m_20189_()));
            }
        }

        // The post-shot state is set last: recoil 40, YAW set to the turret yaw, HEAT plus 7 and
        // FIRE_ANIM 3. Energy is charged after the ammunition has already been removed.
        f_19804_.m_135381_(CANNON_RECOIL_TIME, 40);
        f_19804_.m_135381_(YAW, getTurretYRot());
        f_19804_.m_135381_(HEAT, f_19804_.m_135370_(HEAT) + 7);
        f_19804_.m_135381_(FIRE_ANIM, 3);
        this.consumeEnergy(VehicleConfigMCSP.TYPHOON_SHOOT_COST.get());
    }

    @Override
    public int zoomFov() {
        return 10;
    }

    @Override
    public int getWeaponHeat(Player player) {
        // Returns 0 for every player, apart from the synced HEAT value.
        return 0;
    }

    @Override
    public boolean hidePassenger(Entity entity) {
        return false;
    }

    @Override
    public boolean hasDecoy() {
        return true;
    }

    @Override
    public void activateDecoy() {
        // Sets the countdown to 100, which releaseSmokeDecoy runs down one per call. Calling this
        // again while smoke is active restarts the count at 100.
        f_19804_.m_135381_(SMOKE_DECOY, 100);
    }

    public void releaseSmokeDecoy(Vec3 pos) {
        // The value is decremented before the modulo test, so a burst fires at 95, 90 and so on
        // down to 0: twenty bursts from one activation. With no driver, the count still runs down
        // but no smoke or sound appears.
        if (f_19804_.m_135370_(SMOKE_DECOY) > 0) {
            f_19804_.m_135381_(SMOKE_DECOY, f_19804_.m_135370_(SMOKE_DECOY) - 1);
            if (f_19804_.m_135370_(SMOKE_DECOY) % 5 == 0) {
                Entity driver = this.m_146895_();
                if (driver != null) {
                    Matrix4f transform = this.getTurretTransform(1);
                    Vector4f worldPosition = transformPosition(transform, 0f, 0.5f, 0f);
                    Vec3 lookVec = driver.m_20154_();
                    // The target is 2 blocks from a point 0.5 above the turret origin, along only
                    // the horizontal part of the driver's look vector. The height stays at that
                    // turret point.
                    double targetX = worldPosition.x + lookVec.f_82479_ * 2.0;
                    double targetY = worldPosition.y;
                    double targetZ = worldPosition.z + lookVec.f_82481_ * 2.0;
                    if (m_9236_() instanceof ServerLevel serverLevel) {
                        for (int i = 0; i < 3; i++) {
                            double offsetX = (f_19796_.m_188500_() - 0.5) * 0.5;   // -0.25 to 0.25
                            double offsetZ = (f_19796_.m_188500_() - 0.5) * 0.5;
                            ParticleTool.sendParticle(serverLevel, ParticleTypes.f_123755_, targetX + offsetX, targetY, targetZ + offsetZ, 1, 0.02, 0.02, 0.02, 0, false);
                        }
                    }
                    this.m_5496_(tech.eltenix.mcsp.init.ModSounds.SMOKE_FIRE.get(), 1.0F, 1.0F);
                }
            }
        }
    }

    @Override
    public double getSensitivity(double original, boolean zoom, int seatIndex, boolean isOnGround) {
        // Fixed sensitivities: 0.23 when zoomed and 0.3 otherwise, whatever the seat or ground
        // state.
        return zoom ? 0.23D : 0.3D;
    }

    @OnlyIn(Dist.CLIENT)
    @Nullable
    @Override
    public Vec2 getCameraRotation(float partialTicks, Player player, boolean zoom, boolean isFirstPerson) {
        // Unzoomed third person uses the superclass camera. Seat 0 then looks along the barrel
        // with both angles negated, and other seats use the player's interpolated head yaw and
        // pitch.
        if (!zoom && !isFirstPerson) {
            return super.getCameraRotation(partialTicks, player, false, false);
        }

        if (this.getSeatIndex(player) == 0) {
            return new Vec2(
                    -(float) getYRotFromVector(this.getBarrelVec(partialTicks)),
                    -(float) getXRotFromVector(this.getBarrelVec(partialTicks))
            );
        } else {
            return new Vec2(Mth.m_14179_(partialTicks, player.f_20886_, player.m_6080_()), Mth.m_14179_(partialTicks, player.f_19860_, player.m_146909_()));
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public Vec3 getCameraPosition(float partialTicks, Player player, boolean zoom, boolean isFirstPerson) {
        if (!zoom && !isFirstPerson) {
            return super.getCameraPosition(partialTicks, player, false, false);
        }
        if (this.getSeatIndex(player) == 0) {
            // The driver's zoomed camera takes x and z from driverZoomPos and height from the
            // player's interpolated eye height. Unzoomed first person sits at (0.3, 0.75, -0.5) in
            // barrel space.
            if (zoom) {
                return new Vec3(driverZoomPos(partialTicks).f_82479_, Mth.m_14139_(partialTicks, player.f_19855_ + player.m_20192_(), player.m_20188_()), driverZoomPos(partialTicks).f_82481_);
            }
            Matrix4f transform = this.getBarrelTransform(partialTicks);
            Vector4f worldPosition = transformPosition(transform, 0.3f, 0.75f, -0.5f);
            return new Vec3(worldPosition.x, worldPosition.y, worldPosition.z);
        } else {
            Vec3 playerPos = new Vec3(
                    Mth.m_14139_(partialTicks, player.f_19854_, player.m_20185_()),
                    Mth.m_14139_(partialTicks, player.f_19855_, player.m_20186_()),
                    Mth.m_14139_(partialTicks, player.f_19856_, player.m_20189_())
            );
            // Seats other than 0 view from 1.8 above the player's interpolated position.
            return playerPos.m_82520_(0, 1.8, 0);
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public boolean useFixedCameraPos(Entity entity) {
        // Returns true for every entity.
        return true;
    }

    @Override
    public VehicleWeapon[][] initWeapons() {
        // One group with one cannon. Its damage, explosion damage and radius come from the BMP_2
        // cannon config entries, and its icon and sound set are fixed here.
        return new VehicleWeapon[][]{
                {new SmallCannonShellWeapon()
                        .damage(VehicleConfig.BMP_2_CANNON_DAMAGE.get())
                        .explosionDamage(VehicleConfig.BMP_2_CANNON_EXPLOSION_DAMAGE.get())
                        .explosionRadius(VehicleConfig.BMP_2_CANNON_EXPLOSION_RADIUS.get().floatValue())
                        .sound(tech.eltenix.mcsp.init.ModSounds.VDV_CANNON_FIRE.get())
                        .icon(new ResourceLocation("superbwarfare", "textures/screens/vehicle_weapon/cannon_30mm.png"))
                        .sound1p(tech.eltenix.mcsp.init.ModSounds.VDV_CANNON_FIRE_1P.get())
                        .sound3p(tech.eltenix.mcsp.init.ModSounds.VDV_CANNON_FIRE_3P.get())
                        .sound3pFar(tech.eltenix.mcsp.init.ModSounds.VDV_CANNON_FIRE_FAR.get())
                        .sound3pVeryFar(tech.eltenix.mcsp.init.ModSounds.VDV_CANNON_FIRE_VERYFAR.get())}
        };
    }

    public Matrix4f getTurretTransform(float ticks) {
        // Running transformPosition on a fresh identity matrix returns the input point itself, so
        // the turret pivot is the vehicle transform moved by (0, 2.4003, 0). It is then turned
        // about Y by the interpolated turret yaw.
        Matrix4f transformV = this.getVehicleTransform(ticks); // Используем полный трансформ
        Matrix4f transform = new Matrix4f();
        Vector4f worldPosition = transformPosition(transform, 0.0f, 2.4003f, 0.0f); // Позиция башни (pt)
        transformV.translate(worldPosition.x, worldPosition.y, worldPosition.z);
        transformV.rotate(Axis.f_252436_.m_252977_(Mth.m_14179_(ticks, turretYRotO, getTurretYRot()))); // Вращение по Y
        return transformV;
    }

    @Override
    public void copyEntityData(Entity entity) {
        // Only the first passenger has its body yaw matched to the barrel yaw.
        if (entity == getNthEntity(0)) {
            entity.m_5618_(this.getBarrelYRot(1));
        }
    }

    @Override
    public Matrix4f getBarrelTransform(float ticks) {
        // The barrel offset (0.3625, 0.293125, 1.18095) is applied once before the elevation
        // rotation, which sets the pivot, and again after it along the rotated axes. Moving either
        // one shifts both the muzzle in vehicleShoot and the camera.
        Matrix4f transformT = this.getTurretTransform(ticks); // Трансформ башни
        Matrix4f transform = new Matrix4f();
        Vector4f worldPosition = transformPosition(transform, 0.3625f, 0.293125f, 1.18095f); // Позиция ствола (pg)
        transformT.translate(worldPosition.x, worldPosition.y, worldPosition.z); // Применяем к трансформу башни

        float turretYaw = this.getTurretYaw(ticks);
        // pitchWeight and rollWeight blend hull pitch and roll into the barrel's elevation
        // according to turret yaw. At yaw 0, pitchWeight = -1 and rollWeight = 0, so pitch is
        // subtracted and roll ignored. At yaw 90, pitchWeight = 0 and rollWeight = 1, so roll is
        // used fully. At yaw 180, pitchWeight = 1 and rollWeight = 0. At yaw -90, rollWeight = -1.
        // This formula must stay identical to the one in clampRotation, or the aimed pitch and the
        // drawn barrel will disagree.
        float pitchWeight = (Mth.m_14154_(turretYaw) - 90) / 90;
        float rollWeight = Mth.m_14154_(turretYaw) <= 90 ?
                turretYaw / 90 : turretYaw < 0 ? -(180 + turretYaw) / 90 : (180 - turretYaw) / 90;
        // Worked example: turret yaw 0 gives pitchWeight -1. With a turret pitch of 10 and a hull
        // pitch of 4, the rotation is 10 − 4 = 6.
        float turretPitch = Mth.m_14179_(ticks, this.turretXRotO, this.getTurretXRot());
        float hullPitch = Mth.m_14179_(ticks, this.f_19860_, this.m_146909_());
        float hullRoll = Mth.m_14179_(ticks, this.prevRoll, this.getRoll());
        transformT.rotate(Axis.f_252529_.m_252977_(turretPitch + pitchWeight * hullPitch + rollWeight * hullRoll)); // Вращение по X

        transformT.translate(0.3625f, 0.293125f, 1.18095f); // Смещение для ствола
        return transformT; // Возвращаем трансформ ствола
    }

    @Override
    public Vec3 getBarrelVector(float pPartialTicks) {
        // Built from the transformed origin and the point one unit along barrel-local z, so it
        // carries the turret yaw, elevation and hull tilt together.
        Matrix4f transform = this.getBarrelTransform(pPartialTicks);
        Vector4f rootPosition = transformPosition(transform, 0.0f, 0.0f, 0.0f);
        Vector4f targetPosition = transformPosition(transform, 0.0f, 0.0f, 1.0f);

        return new Vec3(rootPosition.x, rootPosition.y, rootPosition.z)
                .m_82505_(new Vec3(targetPosition.x, targetPosition.y, targetPosition.z));
    }

    @Override
    public void turretAngle(float ySpeed, float xSpeed) {
        Entity driver = this.m_146895_();
        if (driver != null) {
            // The target turret yaw is the negated, m_14177_-wrapped difference between the
            // driver's head yaw and the hull yaw. The yaw step window is ±ySpeed shifted by
            // DELTA_ROT times 6, or times 2.5 in water off the ground, so turret turning offsets
            // the hull turn. For example, ySpeed 25 and DELTA_ROT 0.5 give -22 to 28.
            float turretAngle = -Mth.m_14177_(driver.m_6080_() - this.m_146908_());
            float diffY = Mth.m_14177_(turretAngle - this.getTurretYRot());
            float diffX = Mth.m_14177_(driver.m_146909_() - this.getTurretXRot());
            turretTurnSound(diffX, diffY, 0.95f);
            float min = -ySpeed + (float) (this.m_20069_() && !this.m_20096_() ? 2.5 : 6) * this.f_19804_.m_135370_(DELTA_ROT);
            float max = ySpeed + (float) (this.m_20069_() && !this.m_20096_() ? 2.5 : 6) * this.f_19804_.m_135370_(DELTA_ROT);
            // The pitch step is 0.95 of the difference, clamped to ±xSpeed, and the result is held
            // within -15 to 25.
            float newTurretXRot = getTurretXRot() + Mth.m_14036_(0.95f * diffX, -xSpeed, xSpeed);
            setTurretXRot(Mth.m_14036_(newTurretXRot, -15, 25));
            setTurretYRot(getTurretYRot() + Mth.m_14036_(0.9f * diffY, min, max));
            // Records the yaw step just applied, and is reset to 0 when there is no driver.
            this.turretYRotLock = Mth.m_14036_(0.9f * diffY, min, max);
        } else {
            this.turretYRotLock = 0;
        }
    }

    @Override
    public void gunnerAngle(float ySpeed, float xSpeed) {
    }

    @Override
    protected void clampRotation(Entity entity) {
        // The base limits of -15 and 25 are moved opposite to the hull tilt that
        // getBarrelTransform adds. For example, turret yaw 0 and hull pitch 4 give -11 to 29.
        float turretYaw = this.getTurretYaw(1);
        // This is the same pitch/roll blend as in getBarrelTransform, so the pitch limits follow
        // the hull's tilt in the direction the turret faces.
        float pitchWeight = (Mth.m_14154_(turretYaw) - 90) / 90;
        float rollWeight = Mth.m_14154_(turretYaw) <= 90 ?
                turretYaw / 90 : turretYaw < 0 ? -(180 + turretYaw) / 90 : (180 - turretYaw) / 90;
        float min = -15 - pitchWeight * this.m_146909_() - rollWeight * this.getRoll();
        float max = 25 - pitchWeight * this.m_146909_() - rollWeight * this.getRoll();
        float pitch = Mth.m_14177_(entity.m_146909_());
        float clampedPitch = Mth.m_14036_(pitch, min, max);
        // 更新 Pitch
        entity.f_19860_ += clampedPitch - pitch;
        // The old and current pitch are shifted by the same amount so interpolation shows no jump.
        // The body yaw is then set to getBarrelYRot(1).
        entity.m_146926_(entity.m_146909_() + clampedPitch - pitch);
        entity.m_5618_(this.getBarrelYRot(1));
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public Vec3 gunnerCameraPos(float ticks) {
        // Always the origin vector.
        return new Vec3(0, 0, 0);
    }

    public float getStepHeight() {
        // Fixed step height of 1.5.
        return 1.5f;
    }
}
