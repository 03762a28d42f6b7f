/*
 * A six-seat land vehicle entity with no weapons, driven by the synced POWER and DELTA_ROT values
 * it inherits. travel() turns the forward, back, left, right and up input flags into changes of
 * those two values, spends energy, then turns the wheels, rudder and yaw, and pushes motion along
 * m_20252_(1). m_6075_ keeps the previous turret, rudder and wheel values, runs the parent update,
 * then damps motion with friction that depends on heading. getDamageModifier scales incoming
 * damage by type, and destroy() sets off a server-side explosion before the parent teardown.
 * GeckoLib drives the model through one "movement" controller that always loops the same idle
 * clip.
 */
package tech.eltenix.mcsp.entity;

import com.atsuishio.superbwarfare.Mod;
import com.atsuishio.superbwarfare.config.server.ExplosionConfig;
import com.atsuishio.superbwarfare.config.server.VehicleConfig;
import com.atsuishio.superbwarfare.entity.vehicle.base.ContainerMobileVehicleEntity;
import com.atsuishio.superbwarfare.entity.vehicle.base.LandArmorEntity;
import com.atsuishio.superbwarfare.entity.vehicle.base.ThirdPersonCameraPosition;
import com.atsuishio.superbwarfare.entity.vehicle.damage.DamageModifier;
import com.atsuishio.superbwarfare.init.ModDamageTypes;
import com.atsuishio.superbwarfare.init.ModSounds;
import com.atsuishio.superbwarfare.init.ModTags;
import com.atsuishio.superbwarfare.tools.CustomExplosion;
import com.atsuishio.superbwarfare.tools.ParticleTool;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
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

public class VdvStandartCamoEntity extends ContainerMobileVehicleEntity implements GeoEntity, LandArmorEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Two of these accessors are public so other classes can read them. All three are given the
     * value zero in m_8097_.
     */
    public static final EntityDataAccessor<Integer> FIRE_TIME = SynchedEntityData.m_135353_(VdvStandartCamoEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> GUN_ROTATE = SynchedEntityData.m_135353_(VdvStandartCamoEntity.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Integer> ANIM_TIME = SynchedEntityData.m_135353_(VdvStandartCamoEntity.class, EntityDataSerializers.f_135028_);

    public VdvStandartCamoEntity(EntityType<? extends VdvStandartCamoEntity> type, Level world) {
        super(type, world);
    }

    /**
     * Returns null, after logging, when the packet's type id is not found in
     * BuiltInRegistries.f_256780_. The cast below is unchecked, so the id must belong to a
     * VdvStandartCamoEntity type.
     */
    public static VdvStandartCamoEntity clientSpawn(PlayMessages.SpawnEntity packet, Level world) {
        EntityType<?> entityTypeFromPacket = BuiltInRegistries.f_256780_.m_7942_(packet.getTypeId());

        if (entityTypeFromPacket == null) {
            Mod.LOGGER.error("Failed to create entity from packet: Unknown entity type id: " + packet.getTypeId());
            return null;
        }

        if (!(entityTypeFromPacket instanceof EntityType)) {
            Mod.LOGGER.error("Retrieved EntityType is not an instance of EntityType<?> for id: " + packet.getTypeId());
            return null;
        }
        EntityType<VdvStandartCamoEntity> castedEntityType = (EntityType<VdvStandartCamoEntity>) entityTypeFromPacket;

        return new VdvStandartCamoEntity(castedEntityType, world);
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // The transition length is 0 and idlePredicate is queried for the clip to play.
        data.add(new AnimationController<>(this, "movement", 0, this::idlePredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public ResourceLocation getVehicleIcon() {
        return Mod.loc("textures/vehicle_icon/tigrcamo1_icon.png");
    }

    @Override
    public ThirdPersonCameraPosition getThirdPersonCameraPosition(int index) {
        return new ThirdPersonCameraPosition(2.75, 1, 0);
    }

    @Override
    protected void m_8097_() {
        // super.m_8097_() runs first so the parent's synced values, such as POWER and DELTA_ROT,
        // exist alongside these three.
        super.m_8097_();
        this.f_19804_.m_135372_(FIRE_TIME, 0);
        this.f_19804_.m_135372_(GUN_ROTATE, 0.0f);
        this.f_19804_.m_135372_(ANIM_TIME, 0);
    }

    /**
     * Both NBT methods only delegate, so the three synced values here are not written to or read
     * from the compound.
     */
    public void m_7380_(@NotNull CompoundTag compound) {
        super.m_7380_(compound);
    }

    public void m_7378_(@NotNull CompoundTag compound) {
        super.m_7378_(compound);
    }

    @Override
    protected void m_7355_(BlockPos pPos, BlockState pState) {
        // Volume is 0.3 times the length of the motion vector, so a stationary vehicle makes no
        // sound. Pitch is 1.05 plus up to 0.15, scaled by f_19796_.m_188501_().
        this.m_5496_(ModSounds.WHEEL_STEP.get(), (float) (this.m_20184_().m_82553_() * 0.3), this.f_19796_.m_188501_() * 0.15f + 1.05f);
    }

    @Override
    public DamageModifier getDamageModifier() {
        // The flat 0.2 factor comes first, then per-type factors that stack on it, then reduce(7f)
        // last. For example, MINE damage gets 0.2 × 0.75, and VEHICLE_STRIKE gets 0.2 × 10.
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
                .multiply(10.0f, ModDamageTypes.VEHICLE_STRIKE)
                .reduce(7f);
    }

    public double getSubmergedHeight(Entity entity) {
        // Walks every registered fluid type until one equals the fluid at the entity's block
        // position, then returns the entity's height for that type. It returns 0 only when nothing
        // matches.
        for (FluidType fluidType : ForgeRegistries.FLUID_TYPES.get().getValues()) {
            if (entity.m_9236_().m_6425_(entity.m_20183_()).getFluidType() == fluidType) {
                return entity.getFluidTypeHeight(fluidType);
            }
        }
        return 0;
    }

    @Override
    public void m_6075_() {

        // These copies must be taken before super.m_6075_() runs, so the ...O fields keep the
        // values from before this call's changes.
        turretYRotO = getTurretYRot();
        turretXRotO = getTurretXRot();
        rudderRotO = getRudderRot();
        leftWheelRotO = getLeftWheelRot();
        rightWheelRotO = getRightWheelRot();

        super.m_6075_();

        if (this.m_20096_()) {
            // Friction is highest when motion and heading line up or are opposite, and lowest when
            // they are perpendicular. An angle of 0 or 180 gives 0.54 + 0.25 = 0.79, and 90 gives
            // 0.54.
            float friction = 0.54f + 0.25f * Mth.m_14154_(90 - (float) calculateAngle(m_20184_(), m_20252_(1))) / 90;
            // A small push of 0.05 × horizontal speed along the normalized m_20252_(1) vector,
            // applied before the friction multiply.
            this.m_20256_(this.m_20184_().m_82549_(this.m_20252_(1).m_82541_().m_82490_(0.05 * this.m_20184_().m_165924_())));
            this.m_20256_(this.m_20184_().m_82542_(friction, 0.85, friction));
        } else {
            // When m_20096_() is false, only light damping of 0.99 horizontal and 0.95 vertical is
            // applied.
            this.m_20256_(this.m_20184_().m_82542_(0.99, 0.95, 0.99));
        }


        lowHealthWarning();
        terrainCompact(2.7f, 3.61f);
        inertiaRotate(1.25f);

        this.m_6210_();
    }


    @Override
    public boolean canCollideHardBlock() {
        // Either moving faster than 0.09 horizontally or holding more than 0.15 of POWER, in
        // either direction, lets the vehicle collide with hard blocks.
        return this.m_20184_().m_165924_() > 0.09 || Mth.m_14154_(this.f_19804_.m_135370_(POWER)) > 0.15;
    }

    @Override
    public void travel() {
        var entity = this.m_146895_();
        // With no energy the method returns before the inputs are cleared, so POWER and DELTA_ROT
        // keep their last values this tick.
        if (this.getEnergy() <= 0) return;

        // With no rider, every input is cleared and POWER is set to zero, so the steps below only
        // decay what is left.
        if (entity == null) {
            this.leftInputDown = false;
            this.rightInputDown = false;
            this.forwardInputDown = false;
            this.backInputDown = false;
            this.f_19804_.m_135381_(POWER, 0f);
        }

        if (forwardInputDown) {
            // Throttle rises faster while POWER is still negative (0.014 against 0.0036) and is
            // capped at 0.18. For example, -0.05 becomes -0.036, and 0.1 becomes 0.1036.
            this.f_19804_.m_135381_(POWER, org.joml.Math.min(this.f_19804_.m_135370_(POWER) + (this.f_19804_.m_135370_(POWER) < 0 ? 0.014f : 0.0036f), 0.18f));
        }
        if (backInputDown) {
            // The mirror of forward: braking from positive POWER uses 0.014 per tick, and reverse
            // builds at 0.0036 down to -0.1.
            this.f_19804_.m_135381_(POWER, org.joml.Math.max(this.f_19804_.m_135370_(POWER) - (this.f_19804_.m_135370_(POWER) > 0 ? 0.014f : 0.0036f), -0.1f));
        }
        if (rightInputDown) {
            this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) + 0.11f);
        } else if (leftInputDown) {
            this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) - 0.11f);
        }

        if (forwardInputDown || backInputDown) {
            // The product of the two config values is truncated to an int before it is passed to
            // consumeEnergy.
            consumeEnergy((int) (VehicleConfigMCSP.TYPHOON_ENERGY_COST.get() * VehicleConfigMCSP.TYPHOON_ENERGY_MULTIPLIER.get()));
        }

        // Decay applied every tick: upInputDown halves POWER, turning keeps 97.7%, and otherwise
        // 99% remains.
        this.f_19804_.m_135381_(POWER, this.f_19804_.m_135370_(POWER) * (upInputDown ? 0.5f : (rightInputDown || leftInputDown) ? 0.977f : 0.99f));
        // Turn decay gets stronger with speed, but never below 0.3. At horizontal speed 0.5 the
        // factor is 0.76 - 0.05 = 0.71.
        this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) * (float) org.joml.Math.max(0.76f - 0.1f * this.m_20184_().m_165924_(), 0.3));

        float angle = (float) calculateAngle(this.m_20184_(), m_20252_(1));

        double speedf;
        // speedf takes the sign of travel direction: positive when motion is within 90 degrees of
        // m_20252_(1), negative when it is going backwards.
        if (Mth.m_14154_(angle) < 90) {
            speedf = this.m_20184_().m_165924_();
        } else {
            speedf = -this.m_20184_().m_165924_();
        }

        // Both wheels roll by 1.25 × speedf. DELTA_ROT, clamped to ±5 after the 1.5 scale, adds an
        // opposite offset to each side so the wheels turn at different rates in a turn.
        this.setLeftWheelRot((float) (this.getLeftWheelRot() - 1.25 * speedf -
                this.m_20184_().m_165924_() * Mth.m_14036_(1.5f * this.f_19804_.m_135370_(DELTA_ROT), -5f, 5f)));
        this.setRightWheelRot((float) (this.getRightWheelRot() - 1.25 * speedf +
                this.m_20184_().m_165924_() * Mth.m_14036_(1.5f * this.f_19804_.m_135370_(DELTA_ROT), -5f, 5f)));

        // The rudder is clamped to ±0.8 before the 0.75 scale, so its magnitude stays at or below
        // 0.6.
        this.setRudderRot(Mth.m_14036_(this.getRudderRot() - this.f_19804_.m_135370_(DELTA_ROT), -0.8f, 0.8f) * 0.75f);

        // Yaw changes by 10 × horizontal speed × rudder. The sign flips unless POWER is positive,
        // so reversing, or a POWER of exactly zero, steers the other way.
        this.m_146922_((float) (this.m_146908_() - org.joml.Math.max(10 * this.m_20184_().m_165924_(), 0) * this.getRudderRot() * (float) (this.f_19804_.m_135370_(POWER) > 0 ? 1 : -1)));

        if (this.m_20096_()) {
            // Thrust is added only while m_20096_() is true, along m_20252_(1) scaled by POWER,
            // which ranges from -0.1 to 0.18.
            this.m_20256_(this.m_20184_().m_82549_(this.m_20252_(1).m_82490_(this.f_19804_.m_135370_(POWER))));
        }
    }

    public SoundEvent getEngineSound() {
        return tech.eltenix.mcsp.init.ModSounds.TAIFUN_ENGINE.get();
    }

    public float getEngineSoundVolume() {
        // At the 0.18 POWER cap the volume is 0.36, and it is the same in reverse because the
        // absolute value is used.
        return Mth.m_14154_(this.f_19804_.m_135370_(POWER)) * 2;
    }

    public void m_19956_(@NotNull Entity passenger, @NotNull Entity.MoveFunction callback) {
        if (this.m_20363_(passenger)) {
            Matrix4f transform = getVehicleTransform(1);
            Vector4f worldPosition;

            // Every seat uses getVehicleTransform(1). Any index beyond 5 sits at the centre, one block up.
            switch (getSeatIndex(passenger)) {
                case 0 -> {
                    transform = getVehicleTransform(1);
                    worldPosition = transformPosition(transform, 0.8f, 0.9f, 0.2f);
                }
                case 1 -> {
                    transform = getVehicleTransform(1);
                    worldPosition = transformPosition(transform, -0.8f, 0.9f, 0.4f);
                }
                case 2 -> {
                    transform = getVehicleTransform(1);
                    worldPosition = transformPosition(transform, -0.5f, 0.9f, -1.2f);
                }
                case 3 -> {
                    transform = getVehicleTransform(1);
                    worldPosition = transformPosition(transform, 0.7f, 0.9f, -1.2f);
                }
                case 4 -> {
                    transform = getVehicleTransform(1);
                    worldPosition = transformPosition(transform, 0.59f, 0.9f, -2f);
                }
                case 5 -> {
                    transform = getVehicleTransform(1);
                    worldPosition = transformPosition(transform, -0.72f, 0.9f, -2f);
                }
                default -> {
                    transform = getVehicleTransform(1);
                    worldPosition = transformPosition(transform, 0, 1f, 0);
                }
            }
            // The passenger is placed directly at the transformed seat point, and the same
            // coordinates are then handed to the callback.
            passenger.m_6034_(worldPosition.x, worldPosition.y, worldPosition.z);

            callback.m_20372_(passenger, worldPosition.x, worldPosition.y, worldPosition.z);
        }
    }

    @Override
    public int getMaxPassengers() {
        // Matches seat indices 0 to 5 in m_19956_.
        return 6;
    }

    @Override
    public void destroy() {
        // The explosion runs only on a ServerLevel, but explodePassengers and super.destroy run on
        // both sides. ExplosionConfig.EXPLOSION_DESTROY chooses between DESTROY and KEEP for
        // blocks.
        if (m_9236_() instanceof ServerLevel) {
            var explosion = new CustomExplosion(this.m_9236_(), this, ModDamageTypes.causeCustomExplosionDamage(this.m_9236_().m_9598_(), this.getAttacker(), this.getAttacker()), 80,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 5, ExplosionConfig.EXPLOSION_DESTROY.get() ? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.KEEP, true)
                    .setDamageMultiplier(1);
            // m_46061_ is called first, then the Forge explosion-start event fires, then
            // m_46075_(false), and particles follow.
            explosion.m_46061_();
            ForgeEventFactory.onExplosionStart(m_9236_(), explosion);
            explosion.m_46075_(false);
            ParticleTool.spawnMediumExplosionParticles(this.m_9236_(), this.m_20182_());
        }

        this.explodePassengers();
        super.destroy();
    }

    public void m_7340_(Entity entity) {
    }

    private PlayState idlePredicate(AnimationState<VdvStandartCamoEntity> event) {
        if (!(Mth.m_14154_((float) this.m_20184_().m_165925_()) > 0.001) &&
                !(Mth.m_14154_(this.f_19804_.m_135370_(POWER)) > 0.05)) {
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.lav.idle"));
        } else {
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.lav.idle"));
        }
    }

    @Override
    public int getMaxEnergy() {
        // Energy capacity and health (getMaxHealth below) both come from the LAV_150 entries in
        // VehicleConfig.
        return VehicleConfig.LAV_150_MAX_ENERGY.get();
    }
    @Override
    public int getAmmoCount(Player player) {return 0;}
    @Override
    public int mainGunRpm(Player player) {return 0;}
    @Override
    public float getStepHeight() {return 1.5f;}
    @Override
    public int getWeaponHeat(Player player) {return 0;}
    @Override
    public int zoomFov() {return 0;}
    @Override
    public boolean canShoot(Player player) {return false;}
    @Override
    public boolean hasDecoy() {return false;}
    @Override
    public boolean hidePassenger(Entity passenger) {return false;}
    @Override
    public void vehicleShoot(Player entity, int num) {}
    @Override
    public float getMaxHealth() {
        return VehicleConfig.LAV_150_HP.get();
    }
}
