/*
 * A six-seat wheeled land vehicle with no weapons. Each tick, m_6075_ saves the previous turret,
 * rudder and wheel rotations, runs the base tick, and then applies grounded or airborne damping.
 * travel turns the driver's inputs into the synced POWER and DELTA_ROT values, spends energy,
 * turns the wheels, rudder and yaw, and pushes the velocity along the facing direction. Seats are
 * placed through the vehicle transform. destroy sets off an explosion on the server before the
 * base teardown, and the weapon-related overrides report nothing to fire.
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

public class VdvSnowCamoEntity extends ContainerMobileVehicleEntity implements GeoEntity, LandArmorEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Synced integer; m_8097_ registers it with 0, and ANIM_TIME below gets the same treatment.
     */
    public static final EntityDataAccessor<Integer> FIRE_TIME = SynchedEntityData.m_135353_(VdvSnowCamoEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Synced float registered with 0.0F in m_8097_.
     */
    private static final EntityDataAccessor<Float> GUN_ROTATE = SynchedEntityData.m_135353_(VdvSnowCamoEntity.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Integer> ANIM_TIME = SynchedEntityData.m_135353_(VdvSnowCamoEntity.class, EntityDataSerializers.f_135028_);


    public VdvSnowCamoEntity(EntityType<? extends VdvSnowCamoEntity> tacticalAtgmTroopEntityEntityType, Level world) {
        // The typed argument is cast to a raw EntityType so it fits the base constructor's
        // parameter.
        super((EntityType) tacticalAtgmTroopEntityEntityType, world);
    }

    /**
     * Looks up the entity type by the packet's numeric id in the built-in registry. It logs and
     * returns null when the lookup yields null, and otherwise builds a new instance from the
     * unchecked cast.
     */
    public static VdvSnowCamoEntity clientSpawn(PlayMessages.SpawnEntity packet, Level world) {
        var entityTypeFromPacket = BuiltInRegistries.f_256780_.m_7942_(packet.getTypeId());
        if (entityTypeFromPacket == null) {
            Mod.LOGGER.error("Failed to create entity from packet: Unknown entity type id: " + packet.getTypeId());
            return null;
        }

        // проверка и приведение типа
        if (!(entityTypeFromPacket instanceof EntityType<?>)) {
            Mod.LOGGER.error("Retrieved EntityType is not an instance of EntityType<?> for id: " + packet.getTypeId());
            return null;
        }

        // приведение к конкретному типу вашей сущности (нужно уверенность, что тип соответствует)
        @SuppressWarnings("unchecked")
        EntityType<VdvSnowCamoEntity> castedEntityType = (EntityType<VdvSnowCamoEntity>) entityTypeFromPacket;

        return new VdvSnowCamoEntity(castedEntityType, world);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // One controller named "movement", with a transition time of 0, decides every frame
        // through idlePredicate.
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
        // The same camera offset is returned whatever the index.
        return new ThirdPersonCameraPosition(2.75, 1.0, 0.0);
    }

    @Override
    protected void m_8097_() {
        // The base registration runs first, so the inherited accessors such as POWER and DELTA_ROT
        // exist before these three defaults are added.
        super.m_8097_();
        this.f_19804_.m_135372_(FIRE_TIME, 0);
        this.f_19804_.m_135372_(GUN_ROTATE, 0.0F);
        this.f_19804_.m_135372_(ANIM_TIME, 0);
    }

    @Override
    public void m_7380_(@NotNull CompoundTag compound) {
        super.m_7380_(compound);
    }

    @Override
    public void m_7378_(@NotNull CompoundTag compound) {
        super.m_7378_(compound);
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // Step sound volume is the motion vector's m_82553_ value times 0.3, so it is silent at
        // rest; pitch is 1.05 plus 0.15 times a random float.
        this.m_5496_(ModSounds.WHEEL_STEP.get(), (float) (this.m_20184_().m_82553_() * 0.3), this.f_19796_.m_188501_() * 0.15F + 1.05F);
    }

    @Override
    public DamageModifier getDamageModifier() {
        // Starts from the base modifier, applies a general 0.2 factor, then per-damage-type and
        // per-tag factors, and ends with reduce(7).
        return super.getDamageModifier()
                .multiply(0.2F)
                .multiply(1.5F, DamageTypes.f_268739_)
                .multiply(1.5F, DamageTypes.f_268714_)
                .multiply(2.5F, DamageTypes.f_268566_)
                .multiply(2.0F, DamageTypes.f_268511_)
                .multiply(1.5F, DamageTypes.f_268534_)
                .multiply(12.5F, DamageTypes.f_268546_)
                .multiply(6, DamageTypes.f_268565_)
                .multiply(6, DamageTypes.f_268448_)
                .multiply(2.4F, ModDamageTypes.CUSTOM_EXPLOSION)
                .multiply(2f, ModDamageTypes.PROJECTILE_BOOM)
                .multiply(0.75f, ModDamageTypes.MINE)
                .multiply(1.5F, ModDamageTypes.CANNON_FIRE)
                .multiply(0.25F, ModTags.DamageTypes.PROJECTILE)
                .multiply(0.85F, ModTags.DamageTypes.PROJECTILE_ABSOLUTE)
                .multiply(10.0f, ModDamageTypes.VEHICLE_STRIKE)
                .reduce(7);
    }

    /**
     * Compares the fluid at the entity's block position against every registered fluid type and
     * returns getFluidTypeHeight for the one that matches; if none matches, the result is 0.0.
     */
    public double getSubmergedHeight(Entity entity) {
        // 遍历所有已注册的流体类型
        for (FluidType fluidType : ForgeRegistries.FLUID_TYPES.get().getValues()) {
            // 使用 level.getFluidState(pos) 获取 FluidState
            if (entity.m_9236_().m_6425_(entity.m_20183_()).getFluidType() == fluidType) {
                // 如果匹配，返回没过流体类型的高度
                return entity.getFluidTypeHeight(fluidType);
            }
        }
        // 如果没有找到匹配的流体类型，返回0
        return 0.0;
    }

    @Override
    public void m_6075_() {
        // These O fields hold the previous tick's values and must be copied before super.m_6075_
        // and travel change the current ones.
        turretYRotO = getTurretYRot();
        turretXRotO = getTurretXRot();
        rudderRotO = getRudderRot();
        leftWheelRotO = getLeftWheelRot();
        rightWheelRotO = getRightWheelRot();

        super.m_6075_();

        // 坡度影响最大速度以及加速度
        if (this.m_20096_()) {
            // Friction depends on the angle between motion and facing. Moving straight ahead (0°)
            // or straight back (180°) gives 0.54 + 0.25 × 90/90 = 0.79, while a pure sideways
            // slide (90°) gives 0.54, so skids lose speed fastest.
            float friction = 0.54f + 0.25f * Mth.m_14154_(90 - (float) calculateAngle(this.m_20184_(), this.m_20252_(1))) / 90;

            // Before damping, the motion gets a push along the normalised facing vector equal to
            // 0.05 times the current horizontal speed, bending a slide toward where the vehicle
            // points.
            this.m_20256_(this.m_20184_().m_82549_(this.m_20252_(1).m_82541_().m_82490_(0.05 * this.m_20184_().m_165924_())));
            // Vertical motion is damped by 0.85 while grounded; horizontal damping depends on
            // slide angle through friction.
            this.m_20256_(this.m_20184_().m_82542_(friction, 0.85, friction));
        } else {
            // Airborne: only 1% horizontal and 5% vertical loss per tick.
            this.m_20256_(this.m_20184_().m_82542_(0.99, 0.95, 0.99));
        }

        // These helpers run after the velocity has been damped, using the constants given here.
        lowHealthWarning();
        terrainCompact(2.7f, 3.61f);
        inertiaRotate(1.25f);
        this.m_6210_();
    }

    public boolean canCollideHardBlock() {
        // True once horizontal speed exceeds 0.09 or |POWER| exceeds 0.15, so a stationary vehicle
        // with low throttle does not count.
        return this.m_20184_().m_165924_() > 0.09 || Mth.m_14154_(this.f_19804_.m_135370_(POWER)) > 0.15;
    }

    /**
     * With zero or negative energy it returns before anything else, so POWER, DELTA_ROT, wheels
     * and yaw stay as they are. With no passenger, all inputs are cleared and POWER is zeroed, but
     * DELTA_ROT still decays below.
     */
    public void travel() {
        Entity passenger = this.m_146895_();
        if (this.getEnergy() <= 0) {
            return;
        }
        if (passenger == null) {
            this.leftInputDown = false;
            this.rightInputDown = false;
            this.forwardInputDown = false;
            this.backInputDown = false;
            this.f_19804_.m_135381_(POWER, 0.0F);
        }

        // 主要逻辑
        if (this.forwardInputDown) {
            // Forward adds 0.014 while POWER is negative, so braking out of reverse is quick, and
            // 0.0036 otherwise, capped at 0.18. After the later 0.99 decay, a held throttle
            // settles at 0.18 × 0.99 = 0.1782.
            this.f_19804_.m_135381_(POWER, Math.min(this.f_19804_.m_135370_(POWER) + (this.f_19804_.m_135370_(POWER) < 0 ? 0.014F : 0.0036F), 0.18F));
        }
        if (this.backInputDown) {
            // Mirror of forward: 0.014 while POWER is positive, 0.0036 otherwise, floored at -0.1.
            this.f_19804_.m_135381_(POWER, Math.max(this.f_19804_.m_135370_(POWER) - (this.f_19804_.m_135370_(POWER) > 0 ? 0.014F : 0.0036F), -0.1F));
        }
        if (this.rightInputDown) {
            // Right wins if both turn keys are held, because left sits in the else branch.
            this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) + 0.11F);
        } else if (this.leftInputDown) {
            this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) - 0.11F);
        }

        // 驾驶时耗能
        if (this.forwardInputDown || this.backInputDown) {
            // Energy is spent only while forward or back is held; the product of the two config
            // values is truncated to an int.
            this.consumeEnergy((int) (VehicleConfigMCSP.TYPHOON_ENERGY_COST.get() * VehicleConfigMCSP.TYPHOON_ENERGY_MULTIPLIER.get()));
        }

        // 惯性与转动
        this.f_19804_.m_135381_(POWER, this.f_19804_.m_135370_(POWER) * (this.upInputDown ? 0.5f : ((this.rightInputDown || this.leftInputDown) ? 0.977f : 0.99f)));
        // POWER has just decayed: halved while up is held, ×0.977 while turning, ×0.99 otherwise.
        // DELTA_ROT keeps 0.76 − 0.1 × speed, floored at 0.3; at speed 1 it keeps 0.66, and from
        // speed 4.6 the factor stays at 0.3.
        this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) * (float) Math.max(0.76f - 0.1f * this.m_20184_().m_165924_(), 0.3));

        float angle = (float) calculateAngle(this.m_20184_(), this.m_20252_(1));
        // An angle under 90° between motion and facing means driving forward, so the speed counts
        // positive; otherwise it is treated as reversing.
        double forwardSpeed = Mth.m_14154_(angle) < 90 ? this.m_20184_().m_165924_() : -this.m_20184_().m_165924_();

        // Both wheels roll by 1.25 × forwardSpeed. The turn term, speed × clamp(1.5 × DELTA_ROT,
        // −5, 5), is subtracted on the left and added on the right, so the sides spin differently
        // while steering.
        this.setLeftWheelRot((float) (this.getLeftWheelRot() - 1.25 * forwardSpeed - this.m_20184_().m_165924_() * Mth.m_14036_(1.5f * this.f_19804_.m_135370_(DELTA_ROT), -5, 5)));
        this.setRightWheelRot((float) (this.getRightWheelRot() - 1.25 * forwardSpeed + this.m_20184_().m_165924_() * Mth.m_14036_(1.5f * this.f_19804_.m_135370_(DELTA_ROT), -5, 5)));
        // The rudder moves opposite to DELTA_ROT, is clamped to ±0.8 and then scaled by 0.75, so
        // it never exceeds ±0.6. Example: from 0 with DELTA_ROT −0.11, it becomes 0.11 × 0.75 =
        // 0.0825.
        this.setRudderRot(Mth.m_14036_(this.getRudderRot() - this.f_19804_.m_135370_(DELTA_ROT), -0.8f, 0.8f) * 0.75f);

        // Yaw changes by 10 × speed × rudder. The sign flips when POWER is zero or negative, so
        // reversing steers the opposite way, and a stopped vehicle does not turn.
        this.m_146922_((float) (this.m_146908_() - Math.max(10 * this.m_20184_().m_165924_(), 0) * this.getRudderRot() * (this.f_19804_.m_135370_(POWER) > 0 ? 1 : -1)));

        if (this.m_20096_()) {
            // Thrust is added only on the ground, as the facing vector scaled by POWER.
            this.m_20256_(this.m_20184_().m_82549_(this.m_20252_(1).m_82490_(this.f_19804_.m_135370_(POWER))));
        }
    }

    @Override
    public SoundEvent getEngineSound() {
        return tech.eltenix.mcsp.init.ModSounds.TAIFUN_ENGINE.get();
    }

    @Override
    public float getEngineSoundVolume() {
        // Volume is 2 × |POWER|, so it peaks near 0.36 at the 0.18 throttle cap.
        return Mth.m_14154_(this.f_19804_.m_135370_(POWER)) * 2f;
    }

    @Override
    public void m_19956_(@NotNull Entity passenger, @NotNull MoveFunction callback) {
        // Entities that fail the m_20363_ check are left unpositioned.
        if (!this.m_20363_(passenger)) {
            return;
        }

        Vector4f position;
        Matrix4f transform = getVehicleTransform(1);
        int index = getSeatIndex(passenger);
        // Every seat uses transform 1; any index outside 0 to 5 sits at the centre, 1 block up.
        switch (index) {
            // Seats form three rows of two: the front at z 0.2 and 0.4, the middle at −1.2 and the
            // rear at −2.0. Positive x is one side and negative x the other.
            case 0:
                transform = getVehicleTransform(1);
                position = transformPosition(transform, 0.8f, 0.9f, 0.2f);
                break;
            case 1:
                transform = getVehicleTransform(1);
                position = transformPosition(transform, -0.8f, 0.9f, 0.4f);
                break;
            case 2:
                transform = getVehicleTransform(1);
                position = transformPosition(transform, -0.5f, 0.9f, -1.2f);
                break;
            case 3:
                transform = getVehicleTransform(1);
                position = transformPosition(transform, 0.7f, 0.9f, -1.2f);
                break;
            case 4:
                transform = getVehicleTransform(1);
                position = transformPosition(transform, 0.59f, 0.9f, -2.0f);
                break;
            case 5:
                transform = getVehicleTransform(1);
                position = transformPosition(transform, -0.72f, 0.9f, -2.0f);
                break;
            default:
                transform = getVehicleTransform(1);
                position = transformPosition(transform, 0f, 1f, 0f);
                break;
        }
        // The transformed point is applied directly and also passed to the callback.
        passenger.m_6034_(position.x, position.y, position.z);
        callback.m_20372_(passenger, position.x, position.y, position.z);
    }

    @Override
    public int getMaxPassengers() {
        // Six, matching seat cases 0 to 5.
        return 6;
    }

    @Override
    public void destroy() {
        // The explosion happens only on the server, with the attacker given as both damage
        // sources. Blocks are destroyed only when the EXPLOSION_DESTROY config is on; otherwise
        // KEEP is used.
        if (this.m_9236_() instanceof ServerLevel) {
            var explosion = new CustomExplosion(this.m_9236_(), this, ModDamageTypes.causeCustomExplosionDamage(this.m_9236_().m_9598_(), this.getAttacker(), this.getAttacker()),
                    80, this.m_20185_(), this.m_20186_(), this.m_20189_(), 5,
                    ExplosionConfig.EXPLOSION_DESTROY.get() ? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.KEEP, true)
                    .setDamageMultiplier(1f);
            // Order: m_46061_, then the Forge explosion-start event, then m_46075_(false), then
            // particles.
            explosion.m_46061_();
            ForgeEventFactory.onExplosionStart(this.m_9236_(), explosion);
            explosion.m_46075_(false);
            ParticleTool.spawnMediumExplosionParticles(this.m_9236_(), m_20182_());
        }
        // Passengers are handled and the base destroy runs on both sides, even where the explosion
        // branch was skipped.
        explodePassengers();
        super.destroy();
    }

    public float getStepHeight() {
        // Returns a fixed step height of 1.5.
        return 1.5f;
    }

    /**
     * Empty override, so the base behaviour for this callback does not run.
     */
    @Override
    public void m_7340_(Entity entity) {

    }

    private PlayState idlePredicate(AnimationState<VdvSnowCamoEntity> event) {
        // Loops animation.lav.idle; the test compares the motion's m_165925_ value against 0.001
        // and |POWER| against 0.05.
        if (Mth.m_14154_((float) this.m_20184_().m_165925_()) > 0.001
                || Mth.m_14154_(this.f_19804_.m_135370_(POWER)) > 0.05) {
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.lav.idle"));
        } else {
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.lav.idle"));
        }
    }

    @Override
    public int getMaxEnergy() {
        // Energy capacity and health both come from the LAV_150 config entries.
        return VehicleConfig.LAV_150_MAX_ENERGY.get();
    }

    @Override
    public float getMaxHealth() {
        return VehicleConfig.LAV_150_HP.get();
    }

    @Override
    public boolean hasDecoy() {
        // No decoys, and vehicleShoot below does nothing.
        return false;
    }


    @Override
    public void vehicleShoot(Player player, int weaponIndex) {

    }

    /*
    ============================
    Weapon Not Include
    ============================
     */


    @Override
    public boolean hidePassenger(Entity entity) {
        return false;
    }

    /**
     * With no weapon, shooting is refused, and the ammo, rate, heat and zoom queries all return 0.
     */
    @Override
    public boolean canShoot(Player player) {
        return false;
    }

    @Override
    public int getAmmoCount(Player player) {
        return 0;
    }

    @Override
    public int mainGunRpm(Player player) {
        return 0;
    }

    @Override
    public int getWeaponHeat(Player player) {
        return 0;
    }

    @Override
    public int zoomFov() {
        return 0;
    }

}
