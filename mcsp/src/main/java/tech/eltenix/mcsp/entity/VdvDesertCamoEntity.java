/*
 * Runs a six-seat wheeled armored vehicle with no weapon that moves on stored energy, plays one
 * looping GeckoLib animation and blows up when destroyed. In m_6075_ it saves the last turret
 * angles, runs the parent logic, then damps velocity in one of two ways depending on m_20096_.
 * travel turns the driver's key flags into the synced POWER and DELTA_ROT values, which then set
 * wheel spin, rudder, yaw and forward push. Turret angles and a decoy counter sit in synced entity
 * data registered in m_8097_, so server and client share them. Each seat index maps to a fixed
 * local offset that is passed through the vehicle transform.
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
import net.minecraft.world.phys.Vec3;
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

public class VdvDesertCamoEntity extends ContainerMobileVehicleEntity implements GeoEntity, LandArmorEntity {

    /**
     * GeckoLib animation state for this instance, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Public synced integer, given the default 0 in m_8097_.
     */
    public static final EntityDataAccessor<Integer> SMOKE_DECOY = SynchedEntityData.m_135353_(VdvDesertCamoEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Synced turret yaw and pitch, both float-serialized and started at 0; turretYRot and
     * turretXRot read them.
     */
    private static final EntityDataAccessor<Float> TURRET_Y_ROT = SynchedEntityData.m_135353_(VdvDesertCamoEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> TURRET_X_ROT = SynchedEntityData.m_135353_(VdvDesertCamoEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Turret angles as they stood before the current m_6075_ call, so callers can see both the
     * earlier and the current value.
     */
    public float turretYRotO;
    public float turretXRotO;

    public VdvDesertCamoEntity(EntityType<? extends VdvDesertCamoEntity> type, Level world) {
        super(type, world);

    }

    @SuppressWarnings("unchecked")
    public static VdvDesertCamoEntity clientSpawn(PlayMessages.SpawnEntity packet, Level world) {
        EntityType<?> entityTypeFromPacket = BuiltInRegistries.f_256780_.m_7942_(packet.getTypeId());
        if (entityTypeFromPacket == null) {
            Mod.LOGGER.error("Failed to create entity from packet: Unknown entity type id: " + packet.getTypeId());
            return null;
        }
        if (!(entityTypeFromPacket instanceof EntityType<?>)) {
            Mod.LOGGER.error("Retrieved EntityType is not an instance of EntityType<?> for id: " + packet.getTypeId());
            return null;
        }

        // The cast is unchecked, which is why the annotation sits on the method; it relies on the
        // id naming this vehicle's type.
        return new VdvDesertCamoEntity((EntityType<VdvDesertCamoEntity>) entityTypeFromPacket, world);
    }

    /**
     * One controller named movement with a transition length of 0, whose animation is chosen by
     * idlePredicate.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        data.add(new AnimationController<>(this, "movement", 0, this::idlePredicate));

    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public ResourceLocation getVehicleIcon() {
        return Mod.loc("textures/vehicle_icon/tigrcamo1_icon.png");
    }

    /**
     * Every seat index gets the same camera position, because index is never read.
     */
    public ThirdPersonCameraPosition getThirdPersonCameraPosition(int index) {
        return new ThirdPersonCameraPosition(2.75F, 1.0F, 0.0F);
    }

    @Override
    protected void m_8097_() {
        // The parent registers its synced values first, then this class adds its three with zero
        // defaults.
        super.m_8097_();
        this.f_19804_.m_135372_(SMOKE_DECOY, 0);
        this.f_19804_.m_135372_(TURRET_Y_ROT, 0.0F);
        this.f_19804_.m_135372_(TURRET_X_ROT, 0.0F);
    }

    @Override
    public void m_7380_(@NotNull CompoundTag compound) {
        super.m_7380_(compound);
    }

    @Override
    public void m_7378_(@NotNull CompoundTag compound) {
        super.m_7378_(compound);

    }

    /**
     * Volume is 0.3 times the velocity's m_82553_ value, so a value of 0.5 gives 0.15. Pitch is
     * 1.05 plus 0.15 times a random float.
     */
    protected void m_7355_(BlockPos pPos, BlockState pState) {
        this.m_5496_(ModSounds.WHEEL_STEP.get(), (float) (m_20184_().m_82553_() * 0.3), this.f_19796_.m_188501_() * 0.15F + 1.05F);
    }

    @Override
    public DamageModifier getDamageModifier() {
        // The chain runs in the order written: a general 0.2 factor, then per-type and per-tag
        // factors such as 10.0 for VEHICLE_STRIKE and 0.25 for the PROJECTILE tag, then reduce
        // with 7.0.
        return super.getDamageModifier().multiply(0.2F).multiply(1.5F, DamageTypes.f_268739_).multiply(1.5F, DamageTypes.f_268714_).multiply(2.5F, DamageTypes.f_268566_).multiply(2.0F, DamageTypes.f_268511_).multiply(1.5F, DamageTypes.f_268534_).multiply(12.5F, DamageTypes.f_268546_).multiply(6.0F, DamageTypes.f_268565_).multiply(6.0F, DamageTypes.f_268448_).multiply(2.4F, ModDamageTypes.CUSTOM_EXPLOSION).multiply(2.0F, ModDamageTypes.PROJECTILE_BOOM).multiply(0.75F, ModDamageTypes.MINE).multiply(1.5F, ModDamageTypes.CANNON_FIRE).multiply(0.25F, ModTags.DamageTypes.PROJECTILE).multiply(0.85F, ModTags.DamageTypes.PROJECTILE_ABSOLUTE).multiply(10.0F, ModDamageTypes.VEHICLE_STRIKE).reduce(7.0F);
    }

    /**
     * Goes through every registered fluid type and returns the entity's fluid height for the one
     * that matches the fluid state at its block position. Returns 0 when none matches. The state
     * lookup is repeated on every pass of the loop.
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
        // Copied before super runs, so these hold the values from before this call.
        this.turretYRotO = this.getTurretYRot();
        this.turretXRotO = this.getTurretXRot();
        super.m_6075_();
        if (this.m_20096_()) {
            // The friction factor comes from the angle between velocity and facing. An angle of 0
            // gives 0.54 + 0.25 × 90/90 = 0.79, an angle of 90 gives 0.54, and an angle of 180
            // gives 0.79 again.
            float friction = 0.54F + 0.25F * Mth.m_14154_(90.0F - (float)this.calculateAngle(this.m_20184_(), this.m_20252_(1.0F))) / 90.0F;
            // Adds to velocity along the normalized m_20252_ direction, sized at 0.05 times the
            // velocity's m_165924_ value.
            this.m_20256_(this.m_20184_().m_82549_(this.m_20252_(1.0F).m_82541_().m_82490_(0.05 * this.m_20184_().m_165924_())));
            // x and z are scaled by the angle-based friction and y by 0.85. The else branch uses
            // gentler fixed factors instead: 0.99, 0.95 and 0.99.
            this.m_20256_(this.m_20184_().m_82542_(friction, 0.85, friction));
        } else {
            this.m_20256_(this.m_20184_().m_82542_(0.99, 0.95, 0.99));
        }

        this.lowHealthWarning();
        this.terrainCompact(2.7F, 3.61F);
        this.inertiaRotate(1.25F);
        this.m_6210_();
    }

    public boolean canCollideHardBlock() {
        // True when the velocity's m_165924_ exceeds 0.09 or |POWER| exceeds 0.15. travel's
        // reverse floor of -0.1 alone therefore never passes the POWER test.
        return this.m_20184_().m_165924_() > 0.09 || Mth.m_14154_(this.f_19804_.m_135370_(POWER)) > 0.15;
    }

    public void travel() {
        Entity driver = this.m_146895_();
        // With no energy the method returns before reading input, so POWER and DELTA_ROT keep
        // their last values.
        if (this.getEnergy() <= 0) {
            return;
        }

        // Without a rider, every input flag is cleared and POWER is zeroed, so the flags below add
        // nothing.
        if (driver == null) {
            this.leftInputDown = false;
            this.rightInputDown = false;
            this.forwardInputDown = false;
            this.backInputDown = false;
            this.f_19804_.m_135381_(POWER, 0.0F);
        }

        if (this.forwardInputDown) {
            // While POWER is negative it rises by 0.014 per call, which brakes quickly out of
            // reverse. Otherwise it rises by 0.0036, capped at 0.18. Ignoring the decay further
            // down, reaching the cap from 0 takes 0.18 / 0.0036 = 50 calls.
            this.f_19804_.m_135381_(POWER, org.joml.Math.min(this.f_19804_.m_135370_(POWER) + (this.f_19804_.m_135370_(POWER) < 0.0F ? 0.014F : 0.0036F), 0.18F));
        }

        if (this.backInputDown) {
            // Mirror of the forward case: 0.014 per call while POWER is positive, 0.0036
            // otherwise, floored at -0.1.
            this.f_19804_.m_135381_(POWER, org.joml.Math.max(this.f_19804_.m_135370_(POWER) - (this.f_19804_.m_135370_(POWER) > 0.0F ? 0.014F : 0.0036F), -0.1F));
        }

        if (this.rightInputDown) {
            // When both keys are held, right wins because left is only checked in the else branch.
            this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) + 0.11F);
        } else if (this.leftInputDown) {
            this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) - 0.11F);
        }

        if (this.forwardInputDown || this.backInputDown) {
            // Energy is spent only while forward or back is held. The cost is the product of two
            // config values truncated to int, so 3 × 1.5 costs 4.
            this.consumeEnergy((int)(VehicleConfigMCSP.TYPHOON_ENERGY_COST.get() * VehicleConfigMCSP.TYPHOON_ENERGY_MULTIPLIER.get()));
        }

        // POWER decays on every call: it is halved when upInputDown is set, multiplied by 0.99
        // without steering and by 0.977 while steering. For example, 0.18 while steering drops to
        // about 0.1759.
        this.f_19804_.m_135381_(POWER, this.f_19804_.m_135370_(POWER) * (this.upInputDown ? 0.5F : (!this.rightInputDown && !this.leftInputDown ? 0.99F : 0.977F)));
        // The turn rate decays by 0.76 − 0.1 × m_165924_, floored at 0.3. A value of 0.5 gives
        // 0.71, and from 4.6 upward the factor stays at 0.3.
        this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) * (float)org.joml.Math.max(0.76F - 0.1F * m_20184_().m_165924_(), 0.3));
        float angle = (float)this.calculateAngle(this.m_20184_(), this.m_20252_(1.0F));
        double speed;
        // speed takes the velocity's m_165924_ value, positive when velocity lies within 90 of
        // facing and negative when it points against it.
        if (Mth.m_14154_(angle) < 90.0F) {
            speed = this.m_20184_().m_165924_();
        } else {
            speed = -this.m_20184_().m_165924_();
        }

        // Both wheels turn by -1.25 × speed. The DELTA_ROT term, scaled by 1.5 and clamped to ±5,
        // is subtracted on the left and added on the right, so the two sides spin at different
        // rates in a turn.
        this.setLeftWheelRot((float)(this.getLeftWheelRot() - 1.25F * speed - this.m_20184_().m_165924_() * Mth.m_14036_(1.5F * this.f_19804_.m_135370_(DELTA_ROT), -5.0F, 5.0F)));
        this.setRightWheelRot((float)(this.getRightWheelRot() - 1.25F * speed + this.m_20184_().m_165924_() * Mth.m_14036_(1.5F * this.f_19804_.m_135370_(DELTA_ROT), -5.0F, 5.0F)));
        // The rudder moves against DELTA_ROT, is clamped to ±0.8 and then scaled by 0.75. Its
        // stored range is therefore ±0.6, and it shrinks toward zero once DELTA_ROT is zero.
        this.setRudderRot(Mth.m_14036_(this.getRudderRot() - this.f_19804_.m_135370_(DELTA_ROT), -0.8F, 0.8F) * 0.75F);
        // Yaw changes by max(10 × m_165924_, 0) times the rudder. The sign flips when POWER is
        // zero or negative, so steering inverts when reversing.
        this.m_146922_((float)(this.m_146908_() - org.joml.Math.max(10.0F * this.m_20184_().m_165924_(), 0.0F) * this.getRudderRot() * (this.f_19804_.m_135370_(POWER) > 0.0F ? 1 : -1)));
        if (this.m_20096_()) {
            // Throttle only pushes the vehicle inside the m_20096_ branch.
            this.m_20256_(this.m_20184_().m_82549_(this.m_20252_(1.0F).m_82490_(this.f_19804_.m_135370_(POWER))));
        }

    }

    public SoundEvent getEngineSound() {
        return tech.eltenix.mcsp.init.ModSounds.TAIFUN_ENGINE.get();
    }

    public float getEngineSoundVolume() {
        // Volume is twice |POWER|: 0.36 at the 0.18 forward cap and 0.2 at the -0.1 reverse floor.
        return Mth.m_14154_(this.f_19804_.m_135370_(POWER)) * 2.0F;
    }

    public void m_19956_(@NotNull Entity passenger, @NotNull MoveFunction callback) {
        // Passengers that fail the m_20363_ check are left where they are.
        if (!this.m_20363_(passenger)) return;

        Matrix4f transform = this.getVehicleTransform(1.0F);
        int seatIndex = this.getSeatIndex(passenger);
        Vector4f worldPosition;

        // Seats 0 and 1 sit on opposite x sides at z 0.2 and 0.4, seats 2 and 3 at z -1.2, and
        // seats 4 and 5 at z -2.0. getMaxPassengers' limit of 6 matches these cases, and any other
        // index gets a point 1.0 up at the local origin.
        switch (seatIndex) {
            case 0: // Driver
                transform = this.getVehicleTransform(1.0F);
                worldPosition = transformPosition(transform, 0.8F, 0.9F, 0.2F);
                break;

            case 1:
                transform = this.getVehicleTransform(1.0F);
                worldPosition = transformPosition(transform, -0.8F, 0.9F, 0.4F);
                break;

            case 2:
                transform = this.getVehicleTransform(1.0F);
                worldPosition = transformPosition(transform, -0.5F, 0.9F, -1.2F);
                break;

            case 3:
                transform = this.getVehicleTransform(1.0F);
                worldPosition = transformPosition(transform, 0.7F, 0.9F, -1.2F);
                break;

            case 4:
                transform = this.getVehicleTransform(1.0F);
                worldPosition = transformPosition(transform, 0.59F, 0.9F, -2.0F);
                break;

            case 5:
                transform = this.getVehicleTransform(1.0F);
                worldPosition = transformPosition(transform, -0.72F, 0.9F, -2.0F);
                break;

            default: // Fallback
                transform = this.getVehicleTransform(1.0F);
                worldPosition = transformPosition(transform, 0.0F, 1.0F, 0.0F);
                break;
        }

        // Update the passenger's position
        passenger.m_6034_(worldPosition.x, worldPosition.y, worldPosition.z);
        // The callback receives the same world coordinates that were just set on the passenger.
        callback.m_20372_(passenger, worldPosition.x, worldPosition.y, worldPosition.z);
    }

    public int getMaxPassengers() {
        return 6;
    }

    @Override
    public void destroy() {
        // Only in a server level: a CustomExplosion is built at the vehicle's position with 80 and
        // 5 as arguments and credited to getAttacker. The config chooses between DESTROY and KEEP
        // block interaction. It then runs m_46061_, the Forge onExplosionStart event and
        // m_46075_(false), in that order, followed by medium explosion particles.
        if (this.m_9236_() instanceof ServerLevel) {
            CustomExplosion explosion = (new CustomExplosion(this.m_9236_(), this, ModDamageTypes.causeCustomExplosionDamage(this.m_9236_().m_9598_(), this.getAttacker(), this.getAttacker()), 80.0F, this.m_20185_(), this.m_20186_(), this.m_20189_(), 5.0F, ExplosionConfig.EXPLOSION_DESTROY.get() ? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.KEEP, true)).setDamageMultiplier(1.0F);
            explosion.m_46061_();
            ForgeEventFactory.onExplosionStart(this.m_9236_(), explosion);
            explosion.m_46075_(false);
            ParticleTool.spawnMediumExplosionParticles(this.m_9236_(), this.m_20182_());
        }

        // These two calls run on both sides, after any server-only blast.
        this.explodePassengers();
        super.destroy();
    }

    /**
     * Left empty, so this call has no effect for this vehicle.
     */
    public void m_7340_(Entity entity) {
    }

    private PlayState idlePredicate(AnimationState<VdvDesertCamoEntity> event) {
        // Either branch sets the looping animation.lav.idle clip and keeps playing.
        if (!(Mth.m_14154_((float)this.m_20184_().m_165925_()) > 0.001) && !(Mth.m_14154_(this.f_19804_.m_135370_(POWER)) > 0.05)) {
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.lav.idle"));
        } else {
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.lav.idle"));
        }
    }

    /**
     * Energy and health caps are read from config on every call.
     */
    public int getMaxEnergy() {
        return VehicleConfig.LAV_150_MAX_ENERGY.get();
    }

    public float getMaxHealth() {
        return VehicleConfig.LAV_150_HP.get();
    }

    public boolean hasDecoy() {
        return false;
    }

    /**
     * These accessors return the stored previous angles and the live synced current angles.
     */
    public float turretYRotO() {
        return this.turretYRotO;
    }

    public float turretYRot() {
        return this.f_19804_.m_135370_(TURRET_Y_ROT);
    }

    public float turretXRotO() {
        return this.turretXRotO;
    }

    public float turretXRot() {
        return this.f_19804_.m_135370_(TURRET_X_ROT);
    }

    @Override
    public Vec3 getBarrelVec(float ticks) {
        // Both aim vectors are the zero vector. Together with zero ammo, heat, RPM and zoom, a
        // false canShoot and an empty vehicleShoot, this leaves the vehicle with no usable weapon.
        return Vec3.f_82478_;
    }

    public Vec3 getGunVec(float ticks) {
        return Vec3.f_82478_;
    }

    public boolean hidePassenger(Entity passenger) {
        return false;
    }

    public int getWeaponHeat(Player player) {
        return 0;
    }

    public int zoomFov() {
        return 0;
    }

    public int getAmmoCount(Player player) {
        return 0;
    }

    public int mainGunRpm(Player player) {
        return 0;
    }

    public void vehicleShoot(Player player, int type) {
    }

    public boolean canShoot(Player player) {
        return false;
    }

    public float getStepHeight() {
        // The vehicle can step up ledges 1.5 high.
        return 1.5F;
    }
}
