/*
 * Defines a six-seat armed land vehicle with one turret-mounted 30 mm cannon, a smoke decoy and
 * energy-driven wheeled movement. Each server tick, m_6075_ stores the previous rotations, counts
 * down the synched timers, applies ground or air friction, then calls the helpers that handle
 * terrain, smoke and turret aiming. travel turns driver input into POWER and DELTA_ROT and then
 * into wheel, rudder and yaw changes. vehicleShoot checks energy and ammunition, spends one shell,
 * spawns it at the muzzle and updates the recoil, heat and animation counters. getTurretTransform
 * and getBarrelTransform build the matrices that shooting, the cameras and clampRotation all use.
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

import java.util.Comparator;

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

public class VdvStandartCamo30mmEntity extends ContainerMobileVehicleEntity implements GeoEntity, LandArmorEntity, ArmedVehicleEntity, WeaponVehicleEntity {
    /**
     * GeckoLib animation cache for this entity, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Synched integer and float keys shared by server and client. m_8097_ registers them all with
     * zero defaults. CANNON_FIRE_TIME, CANNON_RECOIL_TIME and FIRE_ANIM are countdowns that
     * m_6075_ lowers by one per tick while positive.
     */
    public static final EntityDataAccessor<Integer> CANNON_FIRE_TIME = SynchedEntityData.m_135353_(VdvStandartCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> LOADED_MISSILE = SynchedEntityData.m_135353_(VdvStandartCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> MISSILE_COUNT = SynchedEntityData.m_135353_(VdvStandartCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> SMOKE_DECOY = SynchedEntityData.m_135353_(VdvStandartCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> CANNON_RECOIL_TIME = SynchedEntityData.m_135353_(VdvStandartCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Float> YAW = SynchedEntityData.m_135353_(VdvStandartCamo30mmEntity.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Integer> HEAT = SynchedEntityData.m_135353_(VdvStandartCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> FIRE_ANIM = SynchedEntityData.m_135353_(VdvStandartCamo30mmEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Weapon table built once by initWeapons when the field is set. vehicleShoot reads slot 0 of
     * it through getWeapon(0).
     */
    private VehicleWeapon[][] weapons = this.initWeapons();
    private int reloadCoolDown;
    private int selectedSeat;

    public VdvStandartCamo30mmEntity(EntityType<? extends VdvStandartCamo30mmEntity> type, Level world) {
        super(type, world);
    }

    /**
     * Builds the entity on the client from a spawn packet. If the packet's type id is not in the
     * registry, it logs the id and returns null, so no entity is made.
     */
    public static VdvStandartCamo30mmEntity clientSpawn(PlayMessages.SpawnEntity packet, Level world) {
        EntityType<?> entityTypeFromPacket = BuiltInRegistries.f_256780_.m_7942_(packet.getTypeId());
        if (entityTypeFromPacket == null) {
            Mod.LOGGER.error("Failed to create entity from packet: Unknown entity type id: " + packet.getTypeId());
            return null;
        }
        
        if (!(entityTypeFromPacket instanceof EntityType<?>)) {
            Mod.LOGGER.error("Retrieved EntityType is not an instance of EntityType<?> for id: " + packet.getTypeId());
            return null;
        }
        
        @SuppressWarnings("unchecked")
        EntityType<VdvStandartCamo30mmEntity> castedEntityType = (EntityType<VdvStandartCamo30mmEntity>) entityTypeFromPacket;
        
        return new VdvStandartCamo30mmEntity(castedEntityType, world);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        data.add(new AnimationController<>(this, "movement", 0, this::idlePredicate));
    }

    /**
     * Both branches return the same looping idle animation, so the movement controller plays that
     * clip whether the vehicle is moving or not.
     */
    private PlayState idlePredicate(AnimationState<VdvStandartCamo30mmEntity> event) {
        if (!(Mth.m_14154_((float) this.m_20184_().m_165925_()) > 0.001) && !(Mth.m_14154_(this.f_19804_.m_135370_(POWER)) > 0.05)) {
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.lav.idle"));
        }
        return event.setAndContinue(RawAnimation.begin().thenLoop("animation.lav.idle"));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public ResourceLocation getVehicleIcon() {
        return Mod.loc("textures/vehicle_icon/tigrcamo1_icon.png");
    }

    public ThirdPersonCameraPosition getThirdPersonCameraPosition(int index) {
        return new ThirdPersonCameraPosition(2.75, 3, 0);
    }

    /**
     * Registers every key declared above with a starting value. A key that is missing here could
     * not be read or written through f_19804_.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(CANNON_FIRE_TIME, 0);
        this.f_19804_.m_135372_(LOADED_MISSILE, 0);
        this.f_19804_.m_135372_(MISSILE_COUNT, 0);
		this.f_19804_.m_135372_(SMOKE_DECOY, 0);
        this.f_19804_.m_135372_(CANNON_RECOIL_TIME, 0);
        this.f_19804_.m_135372_(YAW, 0.0f);
        this.f_19804_.m_135372_(HEAT, 0);
        this.f_19804_.m_135372_(FIRE_ANIM, 0);
    }

    @Override
    public int getMaxEnergy() {
        return VehicleConfig.LAV_150_MAX_ENERGY.get();
    }

    /**
     * Of this class's own synched values, only LOADED_MISSILE is written to NBT. Heat, the timers
     * and the decoy counter are not saved here.
     */
    @Override
    public void m_7380_(@NotNull CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("LoadedMissile", this.f_19804_.m_135370_(LOADED_MISSILE));
    }

    @Override
    public void m_7378_(@NotNull CompoundTag compound) {
        super.m_7378_(compound);
        this.f_19804_.m_135381_(LOADED_MISSILE, compound.m_128451_("LoadedMissile"));
    }

    /**
     * Step sound volume is 0.3 times the length of the m_20184_ vector. Pitch is 1.05 plus a
     * random float from [0, 1) times 0.15, so it falls between 1.05 and just under 1.2.
     */
    @Override
    protected void m_7355_(BlockPos p_38388_, BlockState p_38389_) {
        m_5496_(ModSounds.WHEEL_STEP.get(), (float) (this.m_20184_().m_82553_() * 0.3), 1.05f + this.f_19796_.m_188501_() * 0.15f);
    }

    /**
     * Chains damage factors onto the base modifier. The untyped multiply(0.2f) and reduce(7) carry
     * no damage type, and each typed call sets a factor for one damage type or tag. For example,
     * types in the PROJECTILE tag get 0.25 and VEHICLE_STRIKE gets 10.
     */
    @Override
    public DamageModifier getDamageModifier() {
        return super.getDamageModifier()
                .multiply(0.2f)
                .multiply(1.5f, DamageTypes.f_268739_)
                .multiply(1.5f, DamageTypes.f_268714_)
                .multiply(2.5f, DamageTypes.f_268566_)
                .multiply(2, DamageTypes.f_268511_)
                .multiply(1.5f, DamageTypes.f_268534_)
                .multiply(12.5f, DamageTypes.f_268546_)
                .multiply(6f, DamageTypes.f_268565_)
                .multiply(6f, DamageTypes.f_268448_)
                .multiply(2.4f, ModDamageTypes.CUSTOM_EXPLOSION)
                .multiply(2, ModDamageTypes.PROJECTILE_BOOM)
                .multiply(0.75f, ModDamageTypes.MINE)
                .multiply(1.5f, ModDamageTypes.CANNON_FIRE)
                .multiply(0.25f, ModTags.DamageTypes.PROJECTILE)
                .multiply(0.85f, ModTags.DamageTypes.PROJECTILE_ABSOLUTE)
                .multiply(10, ModDamageTypes.VEHICLE_STRIKE)
                .reduce(7);
    }

    /**
     * Goes through every registered Forge fluid type and returns the entity's height in the first
     * one that matches the fluid at its block position. Returns 0.0 when nothing matches.
     */
    public double getSubmergedHeight(Entity entity) {
        for (FluidType fluidType : ForgeRegistries.FLUID_TYPES.get().getValues()) {
            if (entity.m_9236_().m_6425_(entity.m_20183_()).getFluidType() == fluidType) {
                return entity.getFluidTypeHeight(fluidType);
            }
        }
        return 0.0;
    }

    @Override
    public void m_6075_() {
        // The previous turret, rudder and wheel rotations are copied before super.m_6075_() and
        // the setters below run. Interpolation with partial ticks therefore blends between last
        // tick's and this tick's values.
        this.turretYRotO = this.getTurretYRot();
        this.turretXRotO = this.getTurretXRot();
        this.rudderRotO = this.getRudderRot();
        this.leftWheelRotO = this.getLeftWheelRot();
        this.rightWheelRotO = this.getRightWheelRot();

        super.m_6075_();
        // Count each countdown down to zero and stop there. The shooting code sets
        // CANNON_RECOIL_TIME to 40 and FIRE_ANIM to 3, so they run out after that many ticks.
        if (this.f_19804_.m_135370_(CANNON_FIRE_TIME) > 0) {
            this.f_19804_.m_135381_(CANNON_FIRE_TIME, this.f_19804_.m_135370_(CANNON_FIRE_TIME) - 1);
        }
        if (this.f_19804_.m_135370_(CANNON_RECOIL_TIME) > 0) {
            this.f_19804_.m_135381_(CANNON_RECOIL_TIME, this.f_19804_.m_135370_(CANNON_RECOIL_TIME) - 1);
        }
        if (this.f_19804_.m_135370_(FIRE_ANIM) > 0) {
            this.f_19804_.m_135381_(FIRE_ANIM, this.f_19804_.m_135370_(FIRE_ANIM) - 1);
        }

        if (this.m_20096_()) {
            // Horizontal friction depends on the angle between movement and facing. At 0° it is
            // 0.54 + 0.25·90/90 = 0.79, and at 90° (sliding sideways) it is 0.54. Sideways motion
            // therefore dies out faster.
            float friction = 0.54f + 0.25f * Mth.m_14154_(90 - (float) calculateAngle(this.m_20184_(), this.m_20252_(1))) / 90f;
            // Adds the facing vector times 0.05 times the horizontal speed, which turns part of
            // the current motion toward where the hull points.
            this.m_20256_(this.m_20184_().m_82549_(this.m_20252_(1).m_82541_().m_82490_(0.05 * this.m_20184_().m_165924_())));
            this.m_20256_(this.m_20184_().m_82542_(friction, 0.85, friction));
        } else {
            // When off the ground, only a light drag is applied: 0.99 horizontally and 0.95
            // vertically.
            this.m_20256_(this.m_20184_().m_82542_(0.99, 0.95, 0.99));
        }

        this.lowHealthWarning();
        // turretAngle runs last, after the other helpers have updated the hull this tick.
        this.terrainCompact(2.7f, 3.61f);
        this.inertiaRotate(1.25f);
        this.releaseSmokeDecoy(this.m_20182_());
        this.m_6210_();
        this.turretAngle(25, 25);
    }

    @Override
    public boolean canCollideHardBlock() {
        return this.m_20184_().m_165924_() > 0.09 || Mth.m_14154_(this.f_19804_.m_135370_(POWER)) > 0.15;
    }

    public void travel() {
        var driver = this.m_146895_();

        // With no energy left, the method returns before any input is read, so POWER and DELTA_ROT
        // keep their old values and no thrust is added.
        if (this.getEnergy() <= 0) {
            return;
        }

        // Without a driver, every input flag is cleared and POWER drops to zero, so the hull
        // coasts to a stop under friction alone.
        if (driver == null) {
            this.leftInputDown = false;
            this.rightInputDown = false;
            this.forwardInputDown = false;
            this.backInputDown = false;
            this.f_19804_.m_135381_(POWER, 0f);
        }

        // Accelerating forward from a reverse POWER uses the bigger 0.014 step (braking);
        // otherwise the step is 0.0036. The result is capped at 0.18. From rest, one tick gives
        // 0.0036, and the decay below makes it 0.003564.
        if (this.forwardInputDown) {
            this.f_19804_.m_135381_(POWER, org.joml.Math.min(this.f_19804_.m_135370_(POWER) + (this.f_19804_.m_135370_(POWER) < 0 ? 0.014f : 0.0036f), 0.18f));
        }

        // Mirror of the forward rule. The step is 0.014 while POWER is still positive and 0.0036
        // once it is not, with a floor of -0.1.
        if (this.backInputDown) {
            this.f_19804_.m_135381_(POWER, org.joml.Math.max(this.f_19804_.m_135370_(POWER) - (this.f_19804_.m_135370_(POWER) > 0 ? 0.014f : 0.0036f), -0.1f));
        }

        if (this.rightInputDown) {
            this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) + 0.11f);
        } else if (this.leftInputDown) {
            this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) - 0.11f);
        }

        // Energy from the LAV_150_ENERGY_COST config is used on each tick that forward or back is
        // held. Turning alone costs nothing.
        if (this.forwardInputDown || this.backInputDown) {
            this.consumeEnergy(VehicleConfig.LAV_150_ENERGY_COST.get());
        }

        // POWER decays every tick: it is halved while upInputDown is set, multiplied by 0.977
        // while turning and by 0.99 otherwise. DELTA_ROT is multiplied by max(0.76 - 0.1·speed,
        // 0.3), so at horizontal speed 1 it keeps 66% per tick.
        this.f_19804_.m_135381_(POWER, this.f_19804_.m_135370_(POWER) * (this.upInputDown ? 0.5f : (this.rightInputDown || this.leftInputDown) ? 0.977f : 0.99f));
        this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) * (float) org.joml.Math.max(0.76f - 0.1f * this.m_20184_().m_165924_(), 0.3));

        // The sign of the speed follows whether the motion is within 90° of the facing vector.
        // Wheels therefore spin backward when reversing, and the left and right wheels differ by
        // the steering term.
        float angle = (float) calculateAngle(this.m_20184_(), this.m_20252_(1));
        double speed;
        if (Mth.m_14154_(angle) < 90) {
            speed = this.m_20184_().m_165924_();
        } else {
            speed = -this.m_20184_().m_165924_();
        }

        this.setLeftWheelRot((float) (this.getLeftWheelRot() - 1.25 * speed - this.m_20184_().m_165924_() * Mth.m_14036_(1.5f * this.f_19804_.m_135370_(DELTA_ROT), -5, 5)));
        this.setRightWheelRot((float) (this.getRightWheelRot() - 1.25 * speed + this.m_20184_().m_165924_() * Mth.m_14036_(1.5f * this.f_19804_.m_135370_(DELTA_ROT), -5, 5)));
        this.setRudderRot(Mth.m_14036_(this.getRudderRot() - this.f_19804_.m_135370_(DELTA_ROT), -0.8f, 0.8f) * 0.75f);

        // Yaw changes by max(10·horizontal speed, 0) times the rudder rotation. The sign flips
        // when POWER is not positive, so steering is reversed while backing up.
        this.m_146922_((float) (this.m_146908_() - org.joml.Math.max((10 * this.m_20184_().m_165924_()), 0) * this.getRudderRot() * (this.f_19804_.m_135370_(POWER) > 0 ? 1 : -1)));

        // Thrust along the facing vector, scaled by POWER, is added only on the ground.
        if (this.m_20096_()) {
            this.m_20256_(this.m_20184_().m_82549_(this.m_20252_(1).m_82490_(this.f_19804_.m_135370_(POWER))));
        }
    }

    public SoundEvent getEngineSound() {
        return tech.eltenix.mcsp.init.ModSounds.TAIFUN_ENGINE.get();
    }

    public float getEngineSoundVolume() {
        // Engine volume is twice |POWER|, so full forward power of 0.18 gives 0.36.
        return Mth.m_14154_(this.f_19804_.m_135370_(POWER)) * 2.0f;
    }

    /**
     * Places each passenger at a seat offset in vehicle-local coordinates, picked by its index in
     * getOrderedPassengers. m_20363_ returns early for entities that do not ride this vehicle. The
     * default offset (0, 1, 0) only applies to indexes past 5, which getMaxPassengers(6) does not
     * allow.
     */
    public void m_19956_(@NotNull Entity passenger, @NotNull MoveFunction callback) {
        if (!this.m_20363_(passenger)) {
            return;
        }
        int i = this.getOrderedPassengers().indexOf(passenger);

        Vector4f worldPosition;
        switch (i) {
            case 0 -> {
                Matrix4f transform = this.getVehicleTransform(1);
               worldPosition = transformPosition(transform, 0.8f, 0.9F, 0.2F);
            }
            case 1 -> {
                Matrix4f transform = this.getVehicleTransform(1);
                worldPosition = transformPosition(transform, -0.8f, 0.9F, 0.4F);
            }
            case 2 -> {
                Matrix4f transform = this.getVehicleTransform(1);
                worldPosition = transformPosition(transform, -0.5f, 0.9f, -1.2f);
            }
            case 3 -> {
                Matrix4f transform = this.getVehicleTransform(1);
                worldPosition = transformPosition(transform, 0.7f, 0.9f, -1.20f);
            }
            case 4 -> {
                Matrix4f transform = this.getVehicleTransform(1);
                worldPosition = transformPosition(transform, 0.59f, 0.90f, -2f);
            }
            case 5 -> {
                Matrix4f transform = this.getVehicleTransform(1);
                worldPosition = transformPosition(transform, -0.72f, 0.90f, -2);
            }
            default -> {
                Matrix4f transform = this.getVehicleTransform(1);
                worldPosition = transformPosition(transform, 0, 1, 0);
            }
        }
        // The passenger's position is set directly and then also passed to the callback, so both
        // paths get the same transformed seat point.
        passenger.m_6034_(worldPosition.x(), worldPosition.y(), worldPosition.z());
        callback.m_20372_(passenger, worldPosition.x(), worldPosition.y(), worldPosition.z());
    }

    @Override
    public int getMaxPassengers() {
        return 6;
    }

    /**
     * On a server level, a radius-5 custom explosion with damage value 80 goes off at the hull's
     * position. ExplosionConfig decides whether it breaks blocks. Passengers are then blown up and
     * super.destroy() runs last.
     */
    @Override
    public void destroy() {
        if (this.m_9236_() instanceof ServerLevel) {
            CustomExplosion explosion = new CustomExplosion(this.m_9236_(), this,
                    ModDamageTypes.causeCustomExplosionDamage(this.m_9236_().m_9598_(), this.getAttacker(),
                            this.getAttacker()), 80, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    5, ExplosionConfig.EXPLOSION_DESTROY.get() ? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.KEEP, true)
                    .setDamageMultiplier(1);
            explosion.m_46061_();
            ForgeEventFactory.onExplosionStart(this.m_9236_(), explosion);
            explosion.m_46075_(false);
            ParticleTool.spawnMediumExplosionParticles(this.m_9236_(), this.m_20182_());
        }

        this.explodePassengers();
        super.destroy();
    }

    /**
     * Each passenger's rotation is clamped by clampRotation, so the pitch stays within the
     * barrel's tilt-adjusted limits.
     */
    @Override
    public void m_7340_(Entity entity) {
        this.clampRotation(entity);
    }

    @Override
    public float getMaxHealth() {
        return VehicleConfig.LAV_150_HP.get();
    }

    @Override
    public int mainGunRpm(Player player) {
        // 240 rounds per minute is four shots per second.
        return 240;
    }

    /**
     * Firing needs three things: cannotFire unset; ammunition from the player.m_150110_().f_35937_
     * flag, a 30 mm shell in the player's inventory, or one in the vehicle's own container; and
     * energy at least TYPHOON_SHOOT_COST. vehicleShoot repeats these checks itself.
     */
    @Override
    public boolean canShoot(Player player) {
        return !cannotFire && (player.m_150110_().f_35937_ || player.m_150109_().m_36063_(new ItemStack(ModItems.SHELL_30MM.get())) || this.m_18947_(ModItems.SHELL_30MM.get()) > 0) &&
                this.getEnergy() >= VehicleConfigMCSP.TYPHOON_SHOOT_COST.get();
    }

    @Override
public int getAmmoCount(Player player) {
    // When player.m_7500_() is true, a fixed 1000 is reported. Otherwise the count is the player's
    // 30 mm shells plus the vehicle container's.
    if (player.m_7500_()) return 1000;
    int playerAmmo = player.m_150109_().m_18947_(ModItems.SHELL_30MM.get());
    int vehicleAmmo = this.m_18947_(ModItems.SHELL_30MM.get());
    return playerAmmo + vehicleAmmo;
}

@Override
public void vehicleShoot(Player player, int type) {
    if (cannotFire) return;

    // When energy or ammunition is short, a red chat message is sent only when the level's
    // f_46443_ flag is false, and no shot is fired.
    if (this.getEnergy() < VehicleConfigMCSP.TYPHOON_SHOOT_COST.get()) {
        if (!player.m_9236_().f_46443_) {
            player.m_213846_(Component.m_237113_("Недостаточно энергии для стрельбы!").m_130940_(ChatFormatting.RED));
        }
        return;
    }

    boolean hasAmmo = player.m_150110_().f_35937_ ||
                     player.m_150109_().m_36063_(new ItemStack(ModItems.SHELL_30MM.get())) ||
                     this.m_18947_(ModItems.SHELL_30MM.get()) > 0;
    
    if (!hasAmmo) {
        if (!player.m_9236_().f_46443_) {
            player.m_213846_(Component.m_237113_("Нет 30мм снарядов!").m_130940_(ChatFormatting.RED));
        }
        return;
    }

    // Unless the f_35937_ flag is set, one shell is taken from the player's inventory first, and
    // from the vehicle's container only when the player has none.
    if (!player.m_150110_().f_35937_) {
        if (player.m_150109_().m_36063_(new ItemStack(ModItems.SHELL_30MM.get()))) {
            player.m_150109_().m_7407_(
                player.m_150109_().m_36030_(new ItemStack(ModItems.SHELL_30MM.get())), 1);
        } else {
            this.consumeItem(ModItems.SHELL_30MM.get(), 1);
        }
    }

    // The muzzle point is (-0.45, 0.4, 4.2) in barrel space. It is moved back by 1.1 times the
    // vehicle's own x and z movement, so the shell and the flash appear near the barrel while the
    // hull is moving.
    Matrix4f transform = this.getBarrelTransform(1);
    float x = -0.45F;
    float y = 0.4F;
    float z = 4.2F;
    Vector4f worldPosition = transformPosition(transform, x, y, z);
    
    SmallCannonShellWeapon CannonWeapon = (SmallCannonShellWeapon) this.getWeapon(0);
    SmallCannonShellEntity smallCannonShell = CannonWeapon.create(player);
    smallCannonShell.m_6034_(
        worldPosition.x - 1.1 * this.m_20184_().f_82479_,
        worldPosition.y,
        worldPosition.z - 1.1 * this.m_20184_().f_82481_
    );
    // The shell is aimed along the barrel direction with 0.005 added to y. The last two arguments
    // are 20.0 and 0.25.
    smallCannonShell.m_6686_(
        this.getBarrelVector(1).f_82479_,
        this.getBarrelVector(1).f_82480_ + 0.005f,
        this.getBarrelVector(1).f_82481_,
        20.0f, 0.25f
    );
    this.m_9236_().m_7967_(smallCannonShell);

    ParticleTool.sendParticle(
        (ServerLevel) this.m_9236_(),
        ParticleTypes.f_123755_,
        worldPosition.x - 1.1 * this.m_20184_().f_82479_,
        worldPosition.y,
        worldPosition.z - 1.1 * this.m_20184_().f_82481_,
        1, 0.02, 0.02, 0.02, 0, false
    );

    if (!player.m_9236_().f_46443_) {
        this.playShootSound3p(player, 0, 4, 12, 24);
    }

    // Every ServerPlayer within 4 blocks of the hull (the box is centred at m_20188_ height) gets
    // a screen-shake message. The list is sorted nearest first.
    Vec3 center = new Vec3(this.m_20185_(), this.m_20188_(), this.m_20189_());
    for (Entity e : player.m_9236_().m_6443_(
            Entity.class,
            new AABB(center, center).m_82400_(4.0D),
            e -> true
    ).stream().sorted(Comparator.comparingDouble(e -> e.m_20238_(center))).toList()) {
        if (e instanceof ServerPlayer _player) {
            Mod.PACKET_HANDLER.send(
                PacketDistributor.PLAYER.with(() -> _player),
                new ShakeClientMessage(6, 5, 9, this.m_20185_(), this.m_20188_(), this.m_20189_())
            );
        }
    }

    // A shot starts a 40-tick recoil countdown, records the turret yaw at firing in YAW, adds 7 to
    // HEAT and starts a 3-tick FIRE_ANIM. Energy is spent only after the shell has been spawned.
    this.f_19804_.m_135381_(CANNON_RECOIL_TIME, 40);
    this.f_19804_.m_135381_(YAW, this.getTurretYRot());
    this.f_19804_.m_135381_(HEAT, this.f_19804_.m_135370_(HEAT) + 7);
    this.f_19804_.m_135381_(FIRE_ANIM, 3);
    this.consumeEnergy(VehicleConfigMCSP.TYPHOON_SHOOT_COST.get());
}

    @Override
    public int zoomFov() {
        return 10;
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
    public boolean hasDecoy() {
        return true;
    }

    /**
     * Starts the smoke countdown at 100 ticks. releaseSmokeDecoy uses it up one tick at a time.
     */
    @Override
    public void activateDecoy() {
        this.f_19804_.m_135381_(SMOKE_DECOY, 100);
    }

	/**
	 * Lowers SMOKE_DECOY once per tick. A puff fires when the new value is a multiple of 5 (95,
	 * 90, … 0), which is 20 puffs from one activation. Each puff sends three particles, 2 blocks
	 * ahead along the driver's horizontal look, jittered by up to ±0.25, and plays one sound. With
	 * no driver the countdown still runs, but no puffs appear.
	 */
	public void releaseSmokeDecoy(Vec3 pos) {

		if (this.f_19804_.m_135370_(SMOKE_DECOY) > 0) {
			this.f_19804_.m_135381_(SMOKE_DECOY, this.f_19804_.m_135370_(SMOKE_DECOY) - 1);

			// Every fifth tick puff smoke in front of the turret, along the driver's view
			if (this.f_19804_.m_135370_(SMOKE_DECOY) % 5 == 0) {
				var driver = this.m_146895_();
				if (driver != null) {

					Matrix4f transform = this.getTurretTransform(1);
					Vector4f worldPosition = transformPosition(transform, 0, 0.5F, 0);
					
					Vec3 lookVec = driver.m_20154_();
					double targetX = worldPosition.x + lookVec.f_82479_ * 2.0;
					double targetY = worldPosition.y;
					double targetZ = worldPosition.z + lookVec.f_82481_ * 2.0;

					for (int i = 0; i < 3; i++) {
						double offsetX = (this.f_19796_.m_188500_() - 0.5) * 0.5;
						double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 0.5;

						if (this.m_9236_() instanceof ServerLevel serverLevel) {
							ParticleTool.sendParticle(
									serverLevel,
									ParticleTypes.f_123755_,
									targetX + offsetX,
									targetY,
									targetZ + offsetZ,
									1, 0.02, 0.02, 0.02, 0, false);
						}
					}

					this.m_5496_(tech.eltenix.mcsp.init.ModSounds.SMOKE_FIRE.get(), 1, 1);
				}
			}
		}
	}

    @Override
    public double getSensitivity(double original, boolean zoom, int seatIndex, boolean isOnGround) {
        // Look sensitivity drops from 0.3 to 0.23 while zoomed.
        return zoom ? 0.23 : 0.3;
    }

    @OnlyIn(Dist.CLIENT)
    @Nullable
    public Vec2 getCameraRotation(float partialTicks, Player player, boolean zoom, boolean firstPerson) {
        if (zoom || firstPerson) {
            int seatIndex = this.getSeatIndex(player);
            if (seatIndex == 0) {
                return new Vec2((float) -getYRotFromVector(getBarrelVec(partialTicks)), (float) -getXRotFromVector(getBarrelVec(partialTicks)));
            } else {
                return new Vec2(Mth.m_14179_(partialTicks, player.f_20886_, player.m_6080_()), Mth.m_14179_(partialTicks, player.f_19860_, player.m_146909_()));
            }
        } else {
            return super.getCameraRotation(partialTicks, player, false, false);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public Vec3 getCameraPosition(float partialTicks, Player player, boolean zoom, boolean firstPerson) {
        // Seat 0 zoomed takes x and z from driverZoomPos and an interpolated eye height. Seat 0
        // unzoomed in first person sits at (0.3, 0.75, -0.5) in barrel space. Every other seat is
        // 1.8 above the player's interpolated position.
        if (zoom || firstPerson) {
            int seatIndex = this.getSeatIndex(player);
            if (seatIndex == 0) {
                if (zoom) {
                    return new Vec3(driverZoomPos(partialTicks).f_82479_, Mth.m_14139_(partialTicks, player.f_19855_ + player.m_20192_(), player.m_20188_()), driverZoomPos(partialTicks).f_82481_);
                } else {
                    Matrix4f transform = this.getBarrelTransform(partialTicks);
                    Vector4f worldPosition = transformPosition(transform, 0.3f, 0.75f, -0.5f);
                    return new Vec3(worldPosition.x, worldPosition.y, worldPosition.z);
                }
            } else {
                Vec3 playerPos = new Vec3(Mth.m_14139_(partialTicks, player.f_19854_, player.m_20185_()), Mth.m_14139_(partialTicks, player.f_19855_, player.m_20186_()), Mth.m_14139_(partialTicks, player.f_19856_, player.m_20189_()));
                return playerPos.m_82520_(0, 1.8, 0);
            }
        } else {
            return super.getCameraPosition(partialTicks, player, false, false);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public boolean useFixedCameraPos(Entity entity) {
        return true;
    }

    @Override
    public VehicleWeapon[][] initWeapons() {
		return new VehicleWeapon[][] {
			new VehicleWeapon[] {
					((SmallCannonShellWeapon) (new SmallCannonShellWeapon())).damage(VehicleConfig.BMP_2_CANNON_DAMAGE.get())
							.explosionDamage(VehicleConfig.BMP_2_CANNON_EXPLOSION_DAMAGE.get())
							.explosionRadius(VehicleConfig.BMP_2_CANNON_EXPLOSION_RADIUS.get().floatValue())
							.sound(tech.eltenix.mcsp.init.ModSounds.VDV_CANNON_FIRE.get())
							.icon(new ResourceLocation("superbwarfare", "textures/screens/vehicle_weapon/cannon_30mm.png"))
							.sound1p(tech.eltenix.mcsp.init.ModSounds.VDV_CANNON_FIRE_1P.get())
							.sound3p(tech.eltenix.mcsp.init.ModSounds.VDV_CANNON_FIRE_3P.get())
							.sound3pFar(tech.eltenix.mcsp.init.ModSounds.VDV_CANNON_FIRE_FAR.get())
							.sound3pVeryFar(tech.eltenix.mcsp.init.ModSounds.VDV_CANNON_FIRE_VERYFAR.get())
					
				}
		};
	}
    /**
     * Turret frame: the vehicle transform moved up 2.4003 and rotated by the turret yaw,
     * interpolated between turretYRotO and the current value. Because transformPosition is given
     * an identity matrix, the offset passes through unchanged.
     */
    public Matrix4f getTurretTransform(float ticks) {
        Matrix4f transformV = getVehicleTransform(ticks);
        
        Matrix4f transform = new Matrix4f();
        Vector4f worldPosition = transformPosition(transform, 0.0f, 2.4003f, 0.0F);
        transformV.translate(worldPosition.x, worldPosition.y, worldPosition.z);

        transformV.rotate(Axis.f_252436_.m_252977_(Mth.m_14179_(ticks, this.turretYRotO, this.getTurretYRot())));
        return transformV;

    }

    @Override
    public void copyEntityData(Entity entity) {
        if (entity == this.getNthEntity(0)) {
            entity.m_5618_(this.getBarrelYRot(1));
        }
    }

    /**
     * Barrel frame built on the turret frame. The pitch combines turret pitch with the hull's
     * pitch and roll, weighted by where the turret points. At yaw 0, tiltFactor is -1 and
     * rollFactor is 0, so pitchAngle is turretPitch - vehiclePitch. At yaw 90, tiltFactor is 0 and
     * rollFactor is 1, so roll is added instead. At yaw 180, tiltFactor is 1. At yaw 120,
     * rollFactor is (180-120)/90 ≈ 0.67, and at -120 it is ≈ -0.67.
     */
    public Matrix4f getBarrelTransform(float ticks) {
        Matrix4f transformT = getTurretTransform(ticks);
        
        Matrix4f transform = new Matrix4f();
        Vector4f worldPosition = transformPosition(transform, 0.3625f, 0.293125f, 1.18095f);
        transformT.translate(worldPosition.x, worldPosition.y, worldPosition.z);

        // Hull pitch and roll affect barrel elevation depending on where the turret points
        float turretYaw = getTurretYaw(ticks);
        float tiltFactor = (Mth.m_14154_(turretYaw) - 90.0f) / 90.0f;

        float rollFactor;
        if (Mth.m_14154_(turretYaw) <= 90.0f) {
            rollFactor = turretYaw / 90.0f;
        } else {
            if (turretYaw < 0) {
                rollFactor = -(180.0f + turretYaw) / 90.0f;
            } else {
                rollFactor = (180.0f - turretYaw) / 90.0f;
            }
        }

        float turretPitch = Mth.m_14179_(ticks, this.turretXRotO, this.getTurretXRot());
        float vehiclePitch = Mth.m_14179_(ticks, this.f_19860_, this.m_146909_());
        float roll = Mth.m_14179_(ticks, this.prevRoll, this.getRoll());

        float pitchAngle = turretPitch + (tiltFactor * vehiclePitch) + (rollFactor * roll);
        transformT.rotate(Axis.f_252529_.m_252977_(pitchAngle));

        transformT.translate(0.3625f, 0.293125f, 1.18095f);
        return transformT;
    }

    /**
     * Transforms local points (0,0,0) and (0,0,1) and returns the vector between them, which is
     * the barrel's forward axis in world space. Shooting and the seat-0 camera use it.
     */
    public Vec3 getBarrelVector(float pPartialTicks) {
        Matrix4f transform = getBarrelTransform(pPartialTicks);
        Vector4f rootPosition = transformPosition(transform, 0f, 0f, 0f);
        Vector4f targetPosition = transformPosition(transform, 0F, 0f, 1f);
        return new Vec3(rootPosition.x, rootPosition.y, rootPosition.z).m_82505_(new Vec3(targetPosition.x, targetPosition.y, targetPosition.z));
    }

    /**
     * Turns the turret toward the driver's rotation measured relative to the hull, wrapped to
     * [-180, 180]. Yaw moves 0.9 of the gap per tick within [min, max], and these bounds shift
     * with DELTA_ROT: 6 per unit on land, 2.5 when in water and off the ground. For example, with
     * ySpeed 25 and DELTA_ROT 0.5 on land, the range is [-22, 28], so a 40° gap becomes a 28°
     * step. Pitch moves 0.95 of its gap, limited to ±xSpeed, and always stays within [-15, 25].
     */
    public void turretAngle(float ySpeed, float xSpeed) {
        var driver = this.m_146895_();
        if (driver != null) {
            float turretAngle = -Mth.m_14177_(driver.m_6080_() - this.m_146908_());
            float diffY = Mth.m_14177_(turretAngle - this.getTurretYRot());
            float diffX = Mth.m_14177_(driver.m_146909_() - this.getTurretXRot());
            this.turretTurnSound(diffX, diffY, 0.95f);

            float min = -ySpeed + (m_20069_() && !m_20096_() ? 2.5f : 6f) * this.f_19804_.m_135370_(DELTA_ROT);
            float max = ySpeed + (m_20069_() && !m_20096_() ? 2.5f : 6f) * this.f_19804_.m_135370_(DELTA_ROT);

            float newTurretXRot = this.getTurretXRot() + Mth.m_14036_(0.95f * diffX, -xSpeed, xSpeed);
            setTurretXRot(Mth.m_14036_(newTurretXRot, -15, 25));
            this.setTurretYRot(this.getTurretYRot() + Mth.m_14036_(0.9f * diffY, min, max));
            // turretYRotLock stores this tick's yaw step, and it is reset to 0 when there is no
            // driver.
            turretYRotLock = Mth.m_14036_(0.9f * diffY, min, max);
        } else {
            turretYRotLock = 0;
        }
    }

    public void gunnerAngle(float ySpeed, float xSpeed) {
    }

    /**
     * Keeps a passenger's pitch inside [-15, 25], with both limits shifted by the same tilt and
     * roll weighting as getBarrelTransform. At turret yaw 0 with hull pitch 10, the limits become
     * [-5, 35]. The same change is added to f_19860_ and to the current pitch, so the gap between
     * the two stays the same. Last, the rotation is set through m_5618_ to the barrel yaw.
     */
    protected void clampRotation(Entity entity) {

        float turretYaw = getTurretYaw(1f);
        float tiltFactor = (Mth.m_14154_(turretYaw) - 90.0f) / 90.0f;

        float rollFactor;
        if (Mth.m_14154_(turretYaw) <= 90.0f) {
            rollFactor = turretYaw / 90.0f;
        } else {
            if (turretYaw < 0) {
                rollFactor = -(180.0f + turretYaw) / 90.0f;
            } else {
                rollFactor = (180.0f - turretYaw) / 90.0f;
            }
        }

        float minXrot = -15;
        float maxXrot = 25;

        float adjustedMinXRot = minXrot - tiltFactor * this.m_146909_() - rollFactor * this.getRoll();
        float adjustedMaxXRot = maxXrot - tiltFactor * this.m_146909_() - rollFactor * this.getRoll();
        float clampedXRot = Mth.m_14036_(Mth.m_14177_(entity.m_146909_()), adjustedMinXRot, adjustedMaxXRot);

        entity.f_19860_ += (clampedXRot - Mth.m_14177_(entity.m_146909_()));
        entity.m_146926_(entity.m_146909_() + (clampedXRot - Mth.m_14177_(entity.m_146909_())));
        entity.m_5618_(this.getBarrelYRot(1));
    }

    @OnlyIn(Dist.CLIENT)
    public Vec3 gunnerCameraPos(float ticks) {
        // Always returns the zero vector.
        return new Vec3(0, 0, 0);
    }
	public float getStepHeight() {
		// Step height of 1.5 lets the hull climb one-and-a-half-block ledges.
		return 1.5f;
	}
}
