/*
 * Defines a six-seat, energy-driven land vehicle with no weapons and a GeckoLib idle animation
 * that explodes when destroyed. Each tick, m_6075_ saves last tick's rotations, runs the
 * superclass tick, then applies ground friction or air drag. travel turns held inputs into the
 * synced POWER and DELTA_ROT values, and these set wheel and rudder rotation, yaw and push. POWER
 * is shared by travel, the tick, canCollideHardBlock, the engine volume and the animation
 * predicate. m_19956_ places riders by seat index, and destroy spawns a server-side explosion
 * before handing off to the superclass.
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

public class VdvStandartZCamoEntity extends ContainerMobileVehicleEntity implements GeoEntity, LandArmorEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Synced per-entity values registered for this class; m_8097_ gives each of the three a
     * starting value of zero.
     */
    public static final EntityDataAccessor<Integer> FIRE_TIME = SynchedEntityData.m_135353_(VdvStandartZCamoEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> GUN_ROTATE = SynchedEntityData.m_135353_(VdvStandartZCamoEntity.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Integer> ANIM_TIME = SynchedEntityData.m_135353_(VdvStandartZCamoEntity.class, EntityDataSerializers.f_135028_);

    public VdvStandartZCamoEntity(EntityType<? extends VdvStandartZCamoEntity> type, Level world) {
        super(type, world);
    }

    public static VdvStandartZCamoEntity clientSpawn(PlayMessages.SpawnEntity packet, Level world) {

        // Resolves the entity type from the packet's numeric id; when this yields null, the id is
        // logged and null is returned instead of an entity.
        EntityType<?> entityType = BuiltInRegistries.f_256780_.m_7942_(packet.getTypeId());
        if (entityType == null) {
            Mod.LOGGER.error("Failed to create entity from packet: Unknown entity type id: {}", packet.getTypeId());
            return null;
        }

        if (!(entityType instanceof EntityType)) {
            Mod.LOGGER.error("Retrieved EntityType is not an instance of EntityType<?> for id: {}", packet.getTypeId());
            return null;
        }

        @SuppressWarnings("unchecked")
        EntityType<VdvStandartZCamoEntity> castedEntityType = (EntityType<VdvStandartZCamoEntity>) entityType;

        return new VdvStandartZCamoEntity(castedEntityType, world);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // Registers a single controller named "movement" with a transition length of 0, whose
        // animation is chosen by idlePredicate.
        data.add(new AnimationController<>(this, "movement", 0, this::idlePredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public ResourceLocation getVehicleIcon() {
        return Mod.loc("textures/vehicle_icon/tigrcamo1_icon.png");
    }

    @Override
    public ThirdPersonCameraPosition getThirdPersonCameraPosition(int startIndex) {
        return new ThirdPersonCameraPosition(2.75, 1, 0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(FIRE_TIME, 0);
        this.f_19804_.m_135372_(GUN_ROTATE, 0f);
        this.f_19804_.m_135372_(ANIM_TIME, 0);
    }

    @Override
    public void m_7380_(@NotNull CompoundTag compound) {
        // Writes nothing beyond what the superclass stores, so the three synced values declared
        // above are not saved by this class.
        super.m_7380_(compound);
    }

    @Override
    public void m_7378_(@NotNull CompoundTag compound) {
        // Reads back only what the superclass reads, mirroring m_7380_.
        super.m_7378_(compound);
    }

    @Override
    protected void m_7355_(BlockPos pPos, BlockState pState) {
        // Volume is 0.3 times the current speed, so a speed of 1.0 gives 0.3; pitch is 1.05 plus
        // up to 0.15 of random spread.
        this.m_5496_(ModSounds.WHEEL_STEP.get(), (float) (this.m_20184_().m_82553_() * 0.3), this.f_19796_.m_188501_() * 0.15F + 1.05F);
    }

    @Override
    public DamageModifier getDamageModifier() {
        // Starts from the superclass modifier and adds a general factor of 0.2, separate factors
        // for the listed vanilla and mod damage types and tags, and a flat reduction of 7 through
        // reduce.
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

    @Override
    public double getSubmergedHeight(Entity entity) {
        // Checks every registered fluid type against the fluid at the given entity's block
        // position and returns that entity's height in the first match; with no match the result
        // is 0.
        for (var fluidType : ForgeRegistries.FLUID_TYPES.get().getValues()) {
            if (entity.m_9236_().m_6425_(entity.m_20183_()).getFluidType() == fluidType) {
                return entity.getFluidTypeHeight(fluidType);
            }
        }
        return 0;
    }

    @Override
    public void m_6075_() {

        // These copies must happen before super.m_6075_() runs, so the O fields still hold the
        // previous tick's values when the tick changes the current ones.
        this.turretYRotO = this.getTurretYRot();
        this.turretXRotO = this.getTurretXRot();
        this.rudderRotO = this.getRudderRot();
        this.leftWheelRotO = this.getLeftWheelRot();
        this.rightWheelRotO = this.getRightWheelRot();

        super.m_6075_();
        if (this.m_20096_()) {
            var angle = (float) calculateAngle(this.m_20184_(), this.m_20252_(1));
            // Friction depends on the angle, in degrees, between motion and facing. At angle 0 or
            // 180 it is 0.54 + 0.25 = 0.79; at angle 90 it is 0.54. Sideways sliding therefore
            // loses speed faster than rolling straight.
            var friction = 0.54f + 0.25f * Mth.m_14154_(90 - angle) / 90;

            // Adds a push along the normalized facing vector equal to 0.05 times the horizontal
            // speed, so a speed of 0.4 adds 0.02 in the facing direction before friction is
            // applied.
            this.m_20256_(this.m_20184_().m_82549_(this.m_20252_(1).m_82541_().m_82490_(0.05 * this.m_20184_().m_165924_())));
            // Horizontal motion is scaled by the angle-based friction and vertical motion by 0.85
            // each grounded tick.
            this.m_20256_(this.m_20184_().m_82542_(friction, 0.85, friction));
        } else {
            // Off the ground the vehicle only loses 1% of horizontal and 5% of vertical motion per
            // tick.
            this.m_20256_(this.m_20184_().m_82542_(0.99, 0.95, 0.99));
        }

        lowHealthWarning();

        terrainCompact(2.7F, 3.61F);
        inertiaRotate(1.25F);

        this.m_6210_();
    }

    @Override
    public boolean canCollideHardBlock() {
        // Counts as able to hit hard blocks when horizontal speed exceeds 0.09 or the magnitude of
        // POWER exceeds 0.15, so even a slow vehicle qualifies while accelerating hard.
        return this.m_20184_().m_165924_() > 0.09 || Mth.m_14154_(this.f_19804_.m_135370_(POWER)) > 0.15;
    }

    @Override
    public void travel() {
        var driver = this.m_146895_();

        // With no energy, travel returns before any decay, so POWER and DELTA_ROT keep their
        // values and no steering or push is applied.
        if (this.getEnergy() <= 0) {
            return;
        }

        // Without a driver, all four direction inputs and POWER are cleared, so the steps below
        // only apply decay.
        if (driver == null) {
            leftInputDown = false;
            rightInputDown = false;
            forwardInputDown = false;
            backInputDown = false;
            this.f_19804_.m_135381_(POWER, 0f);
        }

        if (forwardInputDown) {
            // Forward adds 0.014 while POWER is still negative, which brakes a reversing vehicle
            // quickly, and 0.0036 otherwise, capped at 0.18. With the 0.99 decay below, steady
            // forward driving settles at 0.18 × 0.99 = 0.1782.
            this.f_19804_.m_135381_(POWER, Math.min(this.f_19804_.m_135370_(POWER) + (this.f_19804_.m_135370_(POWER) < 0 ? 0.014f : 0.0036f), 0.18f));
        }

        if (backInputDown) {
            // Back mirrors forward: it brakes at 0.014 while POWER is positive, reverses at
            // 0.0036, and floors at -0.1.
            this.f_19804_.m_135381_(POWER, Math.max(this.f_19804_.m_135370_(POWER) - (this.f_19804_.m_135370_(POWER) > 0 ? 0.014f : 0.0036f), -0.1f));
        }

        // Right wins when both turn inputs are held; each tick shifts DELTA_ROT by 0.11.
        if (rightInputDown) {
            this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) + 0.11f);
        } else if (leftInputDown) {
            this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) - 0.11f);
        }

        if (forwardInputDown || backInputDown) {
            // Energy is charged only while forward or back is held, as the product of the two
            // config values truncated to an int.
            consumeEnergy((int) (VehicleConfigMCSP.TYPHOON_ENERGY_COST.get() * VehicleConfigMCSP.TYPHOON_ENERGY_MULTIPLIER.get()));
        }

        // POWER decays every tick: the up input halves it, turning keeps 97.7%, and otherwise 99%
        // remains.
        this.f_19804_.m_135381_(POWER, this.f_19804_.m_135370_(POWER) * (upInputDown ? 0.5f : (rightInputDown || leftInputDown ? 0.977f : 0.99f)));

        // DELTA_ROT damping weakens with speed: the factor is 0.76 − 0.1 × speed with a floor of
        // 0.3. A speed of 0.5 gives 0.71, and the floor is reached at a speed of 4.6.
        this.f_19804_.m_135381_(DELTA_ROT,
                this.f_19804_.m_135370_(DELTA_ROT) * (float) Math.max(0.76f - 0.1f * this.m_20184_().m_165924_(), 0.3));

        var angle = (float) calculateAngle(this.m_20184_(), this.m_20252_(1));
        // signedSpeed is the horizontal speed. It is positive when moving within 90 degrees of
        // facing and negative when rolling backwards.
        var signedSpeed = (Mth.m_14154_(angle) < 90) ? this.m_20184_().m_165924_() : -this.m_20184_().m_165924_();

        // Both wheels spin with signedSpeed. The turning term, clamped to ±5, is subtracted on the
        // left and added on the right, so the wheels differ while steering.
        setLeftWheelRot((float) (this.getLeftWheelRot() - (1.25 * signedSpeed) - this.m_20184_().m_165924_() * Mth.m_14036_(1.5f * this.f_19804_.m_135370_(DELTA_ROT), -5f, 5f)));
        setRightWheelRot((float) (this.getRightWheelRot() - (1.25 * signedSpeed) + this.m_20184_().m_165924_() * Mth.m_14036_(1.5f * this.f_19804_.m_135370_(DELTA_ROT), -5f, 5f)));

        // The rudder moves against DELTA_ROT, is clamped to ±0.8, then scaled by 0.75, so its
        // magnitude never exceeds 0.6.
        this.setRudderRot((Mth.m_14036_(getRudderRot() - this.f_19804_.m_135370_(DELTA_ROT), -0.8f, 0.8f) * 0.75f));

        // Yaw changes by 10 × speed × rudder, with the sign flipped unless POWER is positive, so
        // reversing steers the other way. At speed 0.3 with rudder 0.6 and forward power, yaw
        // drops by 1.8 per tick.
        this.m_146922_((float) (this.m_146908_() - Math.max(10 * this.m_20184_().m_165924_(), 0) * getRudderRot() * (this.f_19804_.m_135370_(POWER) > 0 ? 1 : -1)));

        if (this.m_20096_()) {
            // Drive force applies only on the ground: the facing vector scaled by POWER is added
            // to motion, about 0.178 per tick at full forward power.
            this.m_20256_(this.m_20184_().m_82549_(this.m_20252_(1).m_82490_(this.f_19804_.m_135370_(POWER))));
        }
    }

    @Override
    public SoundEvent getEngineSound() {
        return tech.eltenix.mcsp.init.ModSounds.TAIFUN_ENGINE.get();
    }

    @Override
    public float getEngineSoundVolume() {
        // Volume is twice the magnitude of POWER, so full forward power of 0.1782 gives about
        // 0.36.
        return Mth.m_14154_(this.f_19804_.m_135370_(POWER)) * 2f;
    }

    @Override
    public void m_19956_(@NotNull Entity passenger, @NotNull MoveFunction callback) {
        // Entities that fail the m_20363_ check are left where they are.
        if (!this.m_20363_(passenger))
            return;

        Matrix4f transform = getVehicleTransform(1.0F);
        int i = getSeatIndex(passenger);
        Vector4f transformedVector;

        // Offsets are x, y, z in vehicle space. Any index outside 0–5 falls back to a centre seat.
        switch (i) {
            case 0 -> {
                transform = getVehicleTransform(1);
                transformedVector = transformPosition(transform, 0.8F, 0.9F, 0.2F);
            }
            case 1 -> {
                transform = getVehicleTransform(1);
                transformedVector = transformPosition(transform, -0.8F, 0.9F, 0.4F);
            }
            case 2 -> {
                transform = getVehicleTransform(1);
                transformedVector = transformPosition(transform, -0.5F, 0.9F, -1.2F);
            }
            case 3 -> {
                transform = getVehicleTransform(1);
                transformedVector = transformPosition(transform, 0.7F, 0.9F, -1.2F);
            }
            case 4 -> {
                transform = getVehicleTransform(1f);
                transformedVector = transformPosition(transform, 0.59F, 0.9F, -2F);
            }
            case 5 -> {
                transform = getVehicleTransform(1f);
                transformedVector = transformPosition(transform, -0.72F, 0.9F, -2F);
            }
            default -> {
                transform = getVehicleTransform(1);
                transformedVector = transformPosition(transform, 0.0F, 1.0F, 0.0F);
            }
        }

        // The same transformed point is both set directly and passed to the callback.
        passenger.m_6034_(transformedVector.x, transformedVector.y, transformedVector.z);
        callback.m_20372_(passenger, transformedVector.x, transformedVector.y, transformedVector.z);
    }

    @Override
    public int getMaxPassengers() {
        // Six seats, matching cases 0 to 5 in m_19956_.
        return 6;
    }

    @Override
    public int getAmmoCount(Player player) {
        // Together with the methods below, this reports no ammo, fire rate, zoom or heat, and
        // neither allows nor performs shooting.
        return 0;
    }

    @Override
    public int mainGunRpm(Player player) {
        return 0;
    }

    @Override
    public int zoomFov() {
        return 0;
    }

    @Override
    public int getWeaponHeat(Player player) {
        return 0;
    }

    @Override
    public boolean hidePassenger(Entity entity) {
        return false;
    }

    @Override
    public void vehicleShoot(Player player, int ammoType) {
    }

    @Override
    public boolean canShoot(Player player) {
        return false;
    }

    @Override
    public boolean hasDecoy() {
        return false;
    }

    @Override
    public void destroy() {
        // The explosion only happens on a server level; whether it breaks blocks follows
        // ExplosionConfig.EXPLOSION_DESTROY, choosing DESTROY or KEEP.
        if (m_9236_() instanceof ServerLevel) {
            var explosion = (new CustomExplosion(this.m_9236_(), this, ModDamageTypes.causeCustomExplosionDamage(this.m_9236_().m_9598_(), this.getAttacker(), this.getAttacker()), 80f, this.m_20185_(), this.m_20186_(), this.m_20189_(), 5, ExplosionConfig.EXPLOSION_DESTROY.get() ? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.KEEP, true)).setDamageMultiplier(1f);
            // The explosion is started, the Forge explosion event is fired, and then the explosion
            // is finished with false and particles are spawned, in that order.
            explosion.m_46061_();
            ForgeEventFactory.onExplosionStart(this.m_9236_(), explosion);
            explosion.m_46075_(false);
            ParticleTool.spawnMediumExplosionParticles(this.m_9236_(), this.m_20182_());
        }
        // Passenger handling and the superclass destroy run on both client and server, after any
        // explosion.
        explodePassengers();
        super.destroy();
    }

    // Intentionally does nothing.
    public void m_7340_(Entity entity) {
    }

    private PlayState idlePredicate(AnimationState<VdvStandartZCamoEntity> event) {
        // Whatever the speed and POWER test gives, both branches loop the same idle animation and
        // keep playing.
        if (Mth.m_14154_((float) this.m_20184_().m_165925_()) > 0.001 || Mth.m_14154_(this.f_19804_.m_135370_(POWER)) > 0.05) {
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.lav.idle"));
        }
        return event.setAndContinue(RawAnimation.begin().thenLoop("animation.lav.idle"));
    }

    @Override
    public int getMaxEnergy() {
        // Maximum energy and health come from the superbwarfare VehicleConfig entries named here,
        // not from this mod's VehicleConfigMCSP.
        return VehicleConfig.LAV_150_MAX_ENERGY.get();
    }

    @Override
    public float getMaxHealth() {
        return VehicleConfig.LAV_150_HP.get();
    }

    @Override
    public float getStepHeight() {
        // Fixed step height, independent of speed or load.
        return 1.5f;
    }
}
