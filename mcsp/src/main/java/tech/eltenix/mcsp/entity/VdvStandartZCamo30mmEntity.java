/*
 * Runs a six-seat wheeled armoured vehicle entity with one 30 mm cannon turret, smoke decoys and
 * an energy store. Each tick, m_6075_ saves the previous rotations, counts down the synced fire,
 * recoil and animation timers, applies ground friction, emits decoy smoke and turns the turret
 * toward the driver's view. travel turns the driver's key inputs into the synced POWER and
 * DELTA_ROT values that move and steer the hull. canShoot and vehicleShoot take a 30 mm shell from
 * the player or the vehicle's container, spawn it at a muzzle point from the barrel matrix and
 * spend energy. The turret and barrel matrices build on the vehicle transform and feed the muzzle,
 * barrel direction, cameras and passenger pitch limits.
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

/**
 * Combines the container vehicle base with GeckoLib animation, land armour, armed-vehicle and
 * weapon-vehicle behaviour; hull speed, steering and energy live in inherited synced values such
 * as POWER and DELTA_ROT.
 */
public class VdvStandartZCamo30mmEntity extends ContainerMobileVehicleEntity implements GeoEntity, LandArmorEntity, ArmedVehicleEntity, WeaponVehicleEntity {

    /**
     * Per-instance GeckoLib animation cache, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Ticks of cannon fire time left; m_6075_ lowers it by one each tick while it is above zero.
     */
    public static final EntityDataAccessor<Integer> CANNON_FIRE_TIME = SynchedEntityData.m_135353_(VdvStandartZCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    /**
     * The only synced value here that m_7380_ and m_7378_ save and load; the others go back to
     * their defaults on reload.
     */
    public static final EntityDataAccessor<Integer> LOADED_MISSILE = SynchedEntityData.m_135353_(VdvStandartZCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> MISSILE_COUNT = SynchedEntityData.m_135353_(VdvStandartZCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Ticks of smoke left; activateDecoy sets it to 100 and releaseSmokeDecoy counts it down.
     */
    public static final EntityDataAccessor<Integer> SMOKE_DECOY = SynchedEntityData.m_135353_(VdvStandartZCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Recoil countdown; vehicleShoot sets it to 40 and m_6075_ lowers it by one each tick.
     */
    public static final EntityDataAccessor<Integer> CANNON_RECOIL_TIME = SynchedEntityData.m_135353_(VdvStandartZCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Turret yaw stored at the moment of the last shot.
     */
    public static final EntityDataAccessor<Float> YAW = SynchedEntityData.m_135353_(VdvStandartZCamo30mmEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Grows by 7 with each shot; no code here lowers it, and getWeaponHeat reports 0 whatever its
     * value.
     */
    public static final EntityDataAccessor<Integer> HEAT = SynchedEntityData.m_135353_(VdvStandartZCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Short firing-animation countdown; vehicleShoot sets it to 3 and m_6075_ lowers it each tick.
     */
    public static final EntityDataAccessor<Integer> FIRE_ANIM = SynchedEntityData.m_135353_(VdvStandartZCamo30mmEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Weapon table built once at construction; vehicleShoot reads slot 0 through getWeapon(0) and
     * casts it to SmallCannonShellWeapon.
     */
    private VehicleWeapon[][] weapons = initWeapons();
    private int reloadCoolDown;
    private int selectedSeat;

    public VdvStandartZCamo30mmEntity(EntityType<? extends VdvStandartZCamo30mmEntity> type, Level world) {
        super(type, world);
    }

    @SuppressWarnings("unchecked")
    public static VdvStandartZCamo30mmEntity clientSpawn(
            PlayMessages.SpawnEntity packet,
            Level world
    ) {
        // Resolves the entity type from the id in the spawn packet, so the client builds the
        // instance with the type the server sent.
        EntityType<?> entityTypeFromPacket = BuiltInRegistries.f_256780_.m_7942_(packet.getTypeId());

        // An unknown id is logged and gives null instead of an entity.
        if (entityTypeFromPacket == null) {
            Mod.LOGGER.error("Failed to create entity from packet: Unknown entity type id: " + packet.getTypeId());
            return null;
        }

        if (!(entityTypeFromPacket instanceof EntityType)) {
            Mod.LOGGER.error("Retrieved EntityType is not an instance of EntityType<?> for id: " + packet.getTypeId());
            return null;
        }

        // Unchecked cast; it holds only when the packet's id belongs to this entity's type.
        EntityType<VdvStandartZCamo30mmEntity> castedEntityType = (EntityType<VdvStandartZCamo30mmEntity>) entityTypeFromPacket;

        return new VdvStandartZCamo30mmEntity(castedEntityType, world);
    }

    /**
     * Registers one controller named "movement" with transition time 0, driven by idlePredicate.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // 动画控制器配置
        data.add(new AnimationController(this, "movement", 0, this::idlePredicate));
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
    public ThirdPersonCameraPosition getThirdPersonCameraPosition(int index) {
        // Third-person camera settings; the same values are used whatever the index.
        return new ThirdPersonCameraPosition(2.75, 3.0, 0.0);
    }

    @Override
    protected void m_8097_() {
        // The super call comes first so the inherited synced keys, POWER and DELTA_ROT among them,
        // exist before the keys declared here get their starting values of 0 or 0F.
        super.m_8097_();
        this.f_19804_.m_135372_(CANNON_FIRE_TIME, 0);
        this.f_19804_.m_135372_(LOADED_MISSILE, 0);
        this.f_19804_.m_135372_(MISSILE_COUNT, 0);
        this.f_19804_.m_135372_(SMOKE_DECOY, 0);
        this.f_19804_.m_135372_(CANNON_RECOIL_TIME, 0);
        this.f_19804_.m_135372_(YAW, 0F);
        this.f_19804_.m_135372_(HEAT, 0);
        this.f_19804_.m_135372_(FIRE_ANIM, 0);
    }

    @Override
    public void m_7380_(@NotNull CompoundTag compound) {
        super.m_7380_(compound);
        // Stores the loaded-missile count under the key "LoadedMissile", the key m_7378_ reads
        // back.
        compound.m_128405_("LoadedMissile", this.f_19804_.m_135370_(LOADED_MISSILE));
    }

    @Override
    public void m_7378_(@NotNull CompoundTag compound) {
        super.m_7378_(compound);
        this.f_19804_.m_135381_(LOADED_MISSILE, compound.m_128451_("LoadedMissile"));
    }

    @Override
    protected void m_7355_(BlockPos pPos, BlockState pState) {
        // Wheel step sound: volume is 0.3 times the speed, so 0.5 blocks per tick gives 0.15;
        // pitch is a random value from 1.05 up to just under 1.2.
        this.m_5496_(ModSounds.WHEEL_STEP.get(), (float) (this.m_20184_().m_82553_() * 0.3), this.f_19796_.m_188501_() * 0.15F + 1.05F);
    }

    @Override
    public DamageModifier getDamageModifier() {
        // Applies an overall factor of 0.2, then a factor for each listed damage type or tag, then
        // a flat reduction of 7; how the factors stack is up to DamageModifier. A factor above 1
        // makes that type hit harder, for example 12.5 or 10 for VEHICLE_STRIKE, and a factor
        // below 1 makes it hit softer, for example 0.25 for the PROJECTILE tag.
        return super.getDamageModifier()
                .multiply(0.2F)
                .multiply(1.5f, DamageTypes.f_268739_)
                .multiply(1.5f, DamageTypes.f_268714_)
                .multiply(2.5f, DamageTypes.f_268566_)
                .multiply(2.0f, DamageTypes.f_268511_)
                .multiply(1.5f, DamageTypes.f_268534_)
                .multiply(12.5f, DamageTypes.f_268546_)
                .multiply(6.0f, DamageTypes.f_268565_)
                .multiply(6.0f, DamageTypes.f_268448_)
                .multiply(2.4f, ModDamageTypes.CUSTOM_EXPLOSION)
                .multiply(2.0f, ModDamageTypes.PROJECTILE_BOOM)
                .multiply(0.75f, ModDamageTypes.MINE)
                .multiply(1.5f, ModDamageTypes.CANNON_FIRE)
                .multiply(0.25f, ModTags.DamageTypes.PROJECTILE)
                .multiply(0.85f, ModTags.DamageTypes.PROJECTILE_ABSOLUTE)
                .multiply(10.0f, ModDamageTypes.VEHICLE_STRIKE)
                .reduce(7.0f);
    }

    /**
     * Checks every registered fluid type against the fluid at the entity's block position and
     * gives the entity's height in the first match, or 0 when none matches.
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
        // The previous-tick rotations must be saved before super.m_6075_() and the turret update
        // change the current ones, so that rendering and the matrix methods can blend between the
        // two.
        turretYRotO = this.getTurretYRot();
        turretXRotO = this.getTurretXRot();

        rudderRotO = this.getRudderRot();
        leftWheelRotO = this.getLeftWheelRot();
        rightWheelRotO = this.getRightWheelRot();

        super.m_6075_();

        // The three countdowns stop at 0 and never go negative.
        if (this.f_19804_.m_135370_(CANNON_FIRE_TIME) > 0) {
            this.f_19804_.m_135381_(CANNON_FIRE_TIME, this.f_19804_.m_135370_(CANNON_FIRE_TIME) - 1);
        }
        if (this.f_19804_.m_135370_(CANNON_RECOIL_TIME) > 0) {
            this.f_19804_.m_135381_(CANNON_RECOIL_TIME, this.f_19804_.m_135370_(CANNON_RECOIL_TIME) - 1);
        }
        if (this.f_19804_.m_135370_(FIRE_ANIM) > 0) {
            this.f_19804_.m_135381_(FIRE_ANIM, this.f_19804_.m_135370_(FIRE_ANIM) - 1);
        }

        // On the ground, part of the horizontal speed, 0.05 times its size, is pushed along the
        // facing direction, and the horizontal friction depends on the calculateAngle value: 0 or
        // 180 gives 0.54 + 0.25 = 0.79, while 90 gives 0.54, so sideways sliding dies out fastest.
        // Vertical speed is kept at 0.85 per tick.
        if (this.m_20096_()) {
            float friction = 0.54f + (0.25f * Mth.m_14154_(90 - (float) calculateAngle(this.m_20184_(), this.m_20252_(1))) / 90);
            this.m_20256_(this.m_20184_().m_82549_(this.m_20252_(1).m_82541_().m_82490_(0.05 * this.m_20184_().m_165924_())));
            this.m_20256_(this.m_20184_().m_82542_(friction, 0.85, friction));
        } else {
            // In the air, horizontal speed keeps 99% and vertical speed 95% each tick.
            this.m_20256_(this.m_20184_().m_82542_(0.99, 0.95, 0.99));
        }

        this.lowHealthWarning();

        // Runs the inherited per-tick helpers in order: low-health warning, terrain compaction
        // with sizes 2.7 and 3.61, inertial rotation at 1.25, decoy smoke and the turret update at
        // 25 degrees of yaw and pitch per tick.
        this.terrainCompact(2.7f, 3.61f);

        this.inertiaRotate(1.25f);

        this.releaseSmokeDecoy(m_20182_());

        this.m_6210_();

        turretAngle(25f, 25f);
    }

    @Override
    public boolean canCollideHardBlock() {
        // Hard-block collision counts only when horizontal speed is above 0.09 or the absolute
        // POWER is above 0.15.
        return this.m_20184_().m_165924_() > 0.09 || Mth.m_14154_(this.f_19804_.m_135370_(POWER)) > 0.15;
    }

    @Override
    public void travel() {
        // With no energy left the method returns at once, so POWER and DELTA_ROT are neither
        // changed nor damped, and no thrust is applied that tick.
        Entity passenger = this.m_146895_();
        if (this.getEnergy() <= 0) {
            return;
        }

        // With no controlling passenger every input is cleared and POWER is zeroed, so an empty
        // vehicle rolls only on its momentum.
        if (passenger == null) {
            this.leftInputDown = false;
            this.rightInputDown = false;
            this.forwardInputDown = false;
            this.backInputDown = false;
            this.f_19804_.m_135381_(POWER, 0f);
        }

        if (this.forwardInputDown) {
            // Forward input adds 0.014 per tick while POWER is negative, so reversing brakes fast,
            // and 0.0036 otherwise, with a cap of 0.18; from rest, ignoring decay, the cap takes
            // 50 ticks.
            this.f_19804_.m_135381_(POWER, Math.min(this.f_19804_.m_135370_(POWER) + (this.f_19804_.m_135370_(POWER) < 0 ? 0.014f : 0.0036f), 0.18f));
        }

        if (this.backInputDown) {
            // Back input mirrors forward input with a floor of -0.1, so reverse is slower than
            // forward.
            this.f_19804_.m_135381_(POWER, Math.max(this.f_19804_.m_135370_(POWER) - (this.f_19804_.m_135370_(POWER) > 0 ? 0.014f : 0.0036f), -0.1f));
        }

        // Right input takes precedence over left when both are held; each adds or removes 0.11 of
        // steering per tick.
        if (this.rightInputDown) {
            this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) + 0.11f);
        } else if (this.leftInputDown) {
            this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) - 0.11f);
        }

        if (this.forwardInputDown || this.backInputDown) {
            // Energy is spent only while a drive key is held; steering alone costs nothing.
            this.consumeEnergy(VehicleConfig.LAV_150_ENERGY_COST.get());
        }

        // POWER decays each tick: by 0.5 while the up input is held, by 0.977 while steering and
        // by 0.99 otherwise.
        this.f_19804_.m_135381_(POWER, this.f_19804_.m_135370_(POWER) * (this.upInputDown ? 0.5f : (!this.rightInputDown && !this.leftInputDown ? 0.99f : 0.977f)));

        // The steering damping factor shrinks with speed, 0.76 minus 0.1 times the horizontal
        // speed, with a floor of 0.3: 0.76 at rest and 0.3 from a speed of 4.6.
        this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) * (float) Math.max(0.7599999904632568 - 0.10000000149011612 * this.m_20184_().m_165924_(), 0.3));

        float angle = (float) calculateAngle(this.m_20184_(), this.m_20252_(1));
        double speed;

        // Speed gets a negative sign when the calculateAngle value is 90 or more, so the wheels
        // turn backward while the vehicle moves against its facing.
        if (Mth.m_14154_(angle) < 90) {
            speed = this.m_20184_().m_165924_();
        } else {
            speed = -this.m_20184_().m_165924_();
        }

        // The steering term, DELTA_ROT times 1.5 clamped to plus or minus 5 and scaled by speed,
        // is subtracted on the left wheel and added on the right, so the wheels turn at different
        // rates in a curve.
        this.setLeftWheelRot((float) (getLeftWheelRot() - 1.25 * speed - 1 * this.m_20184_().m_165924_() * Mth.m_14036_(1.5f * this.f_19804_.m_135370_(DELTA_ROT), -5, 5)));
        this.setRightWheelRot((float) (getRightWheelRot() - 1.25 * speed + 1 * this.m_20184_().m_165924_() * Mth.m_14036_(1.5f * this.f_19804_.m_135370_(DELTA_ROT), -5, 5)));

        // The rudder follows DELTA_ROT within plus or minus 0.8 and is then scaled by 0.75, so its
        // size stays at or under 0.6.
        this.setRudderRot(Mth.m_14036_(this.getRudderRot() - this.f_19804_.m_135370_(DELTA_ROT), -0.8f, 0.8f) * 0.75f);
        // Hull yaw changes by 10 times the speed times the rudder; the sign flips when POWER is
        // zero or negative, so steering is reversed when backing up.
        this.m_146922_((float) (this.m_146908_() - Math.max(10 * this.m_20184_().m_165924_(), 0) * this.getRudderRot() * (this.f_19804_.m_135370_(POWER) > 0 ? 1 : -1)));

        if (this.m_20096_()) {
            // Thrust is added only on the ground, along the facing, with POWER as the size.
            this.m_20256_(this.m_20184_().m_82549_(this.m_20252_(1).m_82490_(this.f_19804_.m_135370_(POWER))));
        }
    }

    public SoundEvent getEngineSound() {
        return tech.eltenix.mcsp.init.ModSounds.TAIFUN_ENGINE.get();
    }

    @Override
    public float getEngineSoundVolume() {
        // Engine volume is twice the absolute POWER, so full forward power of 0.18 gives 0.36.
        return Mth.m_14154_(this.f_19804_.m_135370_(POWER)) * 2;
    }

    @Override
    public void m_19956_(@NotNull Entity passenger, @NotNull Entity.MoveFunction callback) {
        // Entities that are not passengers are left where they are.
        if (!this.m_20363_(passenger)) return;

        // The seat is chosen by boarding order: indexes 0 to 5 each have their own offset in
        // vehicle space, and any other index uses the point (0, 1, 0).
        int i = this.getOrderedPassengers().indexOf(passenger);

        Vector4f worldPosition;

        switch (i) {
            case 0 -> {
                Matrix4f transform = getVehicleTransform(1);
                worldPosition = transformPosition(transform, 0.8f, 0.9f, 0.2f);
            }
            case 1 -> {
                Matrix4f transform = getVehicleTransform(1);
                worldPosition = transformPosition(transform, -0.8f, 0.9f, 0.4f);
            }
            case 2 -> {
                Matrix4f transform = getVehicleTransform(1);
                worldPosition = transformPosition(transform, -0.5f, 0.9f, -1.2f);
            }
            case 3 -> {
                Matrix4f transform = getVehicleTransform(1);
                worldPosition = transformPosition(transform, 0.7f, 0.9f, -1.2f);
            }
            case 4 -> {
                Matrix4f transform = getVehicleTransform(1);
                worldPosition = transformPosition(transform, 0.59f, 0.9f, -2f);
            }
            case 5 -> {
                Matrix4f transform = getVehicleTransform(1);
                worldPosition = transformPosition(transform, -0.72f, 0.9f, -2f);
            }
            default -> {
                Matrix4f transform = getVehicleTransform(1);
                worldPosition = transformPosition(transform, 0, 1, 0);
            }
        }

        // The position is set directly and then passed to the callback, so the passenger and the
        // move function agree on the seat point.
        passenger.m_6034_(worldPosition.x, worldPosition.y, worldPosition.z);
        callback.m_20372_(passenger, worldPosition.x, worldPosition.y, worldPosition.z);
    }

    @Override
    public int getMaxPassengers() {
        return 6;
    }

    @Override
    public void destroy() {
        // The explosion, with damage 80 and radius 5, runs only on a server level; block damage
        // follows the EXPLOSION_DESTROY setting. Passenger explosions and the inherited destroy
        // run on both sides.
        if (this.m_9236_() instanceof ServerLevel) {
            CustomExplosion explosion = new CustomExplosion(this.m_9236_(), this, ModDamageTypes.causeCustomExplosionDamage(this.m_9236_().m_9598_(), this.getAttacker(), this.getAttacker()), 80,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 5, ExplosionConfig.EXPLOSION_DESTROY.get() ? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.KEEP, true).setDamageMultiplier(1.0f);
            explosion.m_46061_();
            ForgeEventFactory.onExplosionStart(this.m_9236_(), explosion);
            explosion.m_46075_(false);
            ParticleTool.spawnMediumExplosionParticles(this.m_9236_(), this.m_20182_());
        }
        this.explodePassengers();
        super.destroy();
    }

    @Override
    public void m_7340_(@NotNull Entity entity) {
        // Each time a passenger turns, its pitch is held to the barrel limits and its yaw is tied
        // to the barrel.
        this.clampRotation(entity);
    }

    private PlayState idlePredicate(AnimationState<VdvStandartZCamo30mmEntity> event) {
        // Both branches loop "animation.lav.idle", so the animation is the same whether or not the
        // vehicle is moving.
        if (Mth.m_14154_((float) this.m_20184_().m_165925_()) > 0.001 || Mth.m_14154_(this.f_19804_.m_135370_(POWER)) > 0.05) {
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.lav.idle"));
        }
        return event.setAndContinue(RawAnimation.begin().thenLoop("animation.lav.idle"));
    }

    @Override
    public int getMaxEnergy() {
        return VehicleConfig.LAV_150_MAX_ENERGY.get();
    }

    @Override
    public float getMaxHealth() {
        return VehicleConfig.LAV_150_HP.get();
    }

    @Override
    public int mainGunRpm(Player player) {
        // Main gun rate is fixed at 240 rounds per minute.
        return 240;
    }

    @Override
    public boolean canShoot(Player player) {
        // Firing is allowed only when cannotFire is false, energy covers TYPHOON_SHOOT_COST, and a
        // 30 mm shell is in the player's inventory or the vehicle's container, unless the player's
        // f_35937_ ability is set.
        return !this.cannotFire &&
                (player.m_150110_().f_35937_
                        || player.m_150109_().m_36063_(new ItemStack(ModItems.SHELL_30MM.get()))
                        || this.m_18947_(ModItems.SHELL_30MM.get()) > 0) && this.getEnergy() >= VehicleConfigMCSP.TYPHOON_SHOOT_COST.get();
    }

    @Override
    public int getAmmoCount(Player player) {
        // Players for whom m_7500_ is true see a fixed 1000; anyone else sees the sum of the
        // shells they carry and the shells in the vehicle.
        if (player.m_7500_()) {
            return 1000;
        }

        int playerAmmo = player.m_150109_().m_18947_(ModItems.SHELL_30MM.get());
        int vehicleAmmo = this.m_18947_(ModItems.SHELL_30MM.get());
        return playerAmmo + vehicleAmmo;
    }

    @Override
    public void vehicleShoot(Player player, int type) {
        if (this.cannotFire) return;

        // Energy and ammo are checked before anything is spent, and the red chat message is sent
        // only on the server side.
        if (this.getEnergy() < VehicleConfigMCSP.TYPHOON_SHOOT_COST.get()) {
            if (!player.m_9236_().f_46443_) {
                player.m_213846_(Component.m_237113_("Недостаточно энергии для стрельбы!").m_130940_(ChatFormatting.RED));
            }
            return;
        }

        boolean hasAmmo = player.m_150110_().f_35937_
                || player.m_150109_().m_36063_(new ItemStack(ModItems.SHELL_30MM.get()))
                || this.m_18947_(ModItems.SHELL_30MM.get()) > 0;
        if (!hasAmmo) {
            if (!player.m_9236_().f_46443_) {
                player.m_213846_(Component.m_237113_("Нет 30мм снарядов!").m_130940_(ChatFormatting.RED));
            }
            return;
        }

        // A shell is taken from the player's inventory first and from the vehicle's container only
        // when the player has none; players with the f_35937_ ability spend no shell.
        if (!player.m_150110_().f_35937_) {
            if (player.m_150109_().m_36063_(new ItemStack(ModItems.SHELL_30MM.get()))) {
                player.m_150109_().m_7407_(player.m_150109_().m_36030_(new ItemStack(ModItems.SHELL_30MM.get())), 1);
            } else {
                this.consumeItem(ModItems.SHELL_30MM.get(), 1);
            }
        }

        Matrix4f transform = getBarrelTransform(1);

        // 炮口上坐标
        float localX = -0.45f;
        float localY = 0.4f;
        float localZ = 4.2f;

        Vector4f worldPosition = transformPosition(transform, localX, localY, localZ);

        SmallCannonShellEntity smallCannonShell = ((SmallCannonShellWeapon) getWeapon(0)).create(player);
        // The spawn point is shifted back by 1.1 times the hull's horizontal velocity on x and z,
        // so the shell appears at the muzzle's place rather than ahead of the moving vehicle.
        smallCannonShell.m_6034_(worldPosition.x - 1.1 * this.m_20184_().f_82479_, worldPosition.y, worldPosition.z - 1.1 * this.m_20184_().f_82481_);
        // The shell is launched along the barrel direction, lifted by 0.005 on y, with speed 20
        // and spread 0.25.
        smallCannonShell.m_6686_(this.getBarrelVector(1).f_82479_, this.getBarrelVector(1).f_82480_ + 0.005f, this.getBarrelVector(1).f_82481_, 20f, 0.25f);
        this.m_9236_().m_7967_(smallCannonShell);

        // The cast to ServerLevel needs this code to run on the server.
        ParticleTool.sendParticle((ServerLevel) this.m_9236_(), ParticleTypes.f_123755_, worldPosition.x - 1.1 * this.m_20184_().f_82479_, worldPosition.y, worldPosition.z - 1.1 * this.m_20184_().f_82481_, 1, 0.02, 0.02, 0.02, 0, false);

        if (!player.m_9236_().f_46443_) {
            this.playShootSound3p(player, 0, 4, 12, 24);
        }

        Level level = player.m_9236_();
        Vec3 center = new Vec3(this.m_20185_(), this.m_20188_(), this.m_20189_());
        // Sends a screen shake to every server player within 4 blocks of the vehicle's eye-level
        // center, nearest first.
        for (var target : level.m_6443_(Entity.class, new AABB(center, center).m_82400_(4), e -> true).stream().sorted(Comparator.comparingDouble(e -> e.m_20238_(center))).toList()) {
            if (target instanceof ServerPlayer serverPlayer) {
                Mod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer),
                        new ShakeClientMessage(6, 5, 9, this.m_20185_(), this.m_20188_(), this.m_20189_()));
            }
        }

        // After the shot the recoil timer, the stored turret yaw, the heat (+7), the fire
        // animation (3 ticks) and the energy cost are updated in that order.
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

    @Override
    public void activateDecoy() {
        // 100 ticks of smoke; releaseSmokeDecoy turns this into 20 bursts, one each time the
        // counter reaches a multiple of 5 from 95 down to 0.
        this.f_19804_.m_135381_(SMOKE_DECOY, 100);
    }

    public void releaseSmokeDecoy(Vec3 pos) {
        // The counter drops even with no driver aboard, but bursts need a driver, since the smoke
        // is placed 2 blocks ahead along the driver's horizontal look direction from a point 0.5
        // above the turret.
        if (this.f_19804_.m_135370_(SMOKE_DECOY) > 0) {
            this.f_19804_.m_135381_(SMOKE_DECOY, this.f_19804_.m_135370_(SMOKE_DECOY) - 1);
            if (this.f_19804_.m_135370_(SMOKE_DECOY) % 5 == 0) {
                Entity driver = this.m_146895_();
                if (driver != null) {
                    Matrix4f transform = getTurretTransform(1);
                    Vector4f worldPosition = transformPosition(transform, 0, 0.5f, 0);
                    Vec3 lookVec = driver.m_20154_();
                    double targetX = worldPosition.x + lookVec.f_82479_ * 2.0;
                    double targetY = worldPosition.y;
                    double targetZ = worldPosition.z + lookVec.f_82481_ * 2.0;
                    if (this.m_9236_() instanceof ServerLevel serverLevel) {
                        // On the server each burst is three particles spread up to 0.25 on x and
                        // z; the sound plays on both sides.
                        for (int i = 0; i < 3; i++) {
                            double offsetX = (this.f_19796_.m_188500_() - 0.5) * 0.5;
                            double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 0.5;
                            ParticleTool.sendParticle(serverLevel, ParticleTypes.f_123755_, targetX + offsetX, targetY, targetZ + offsetZ, 1, 0.02, 0.02, 0.02, 0, false);
                        }
                    }
                    this.m_5496_(tech.eltenix.mcsp.init.ModSounds.SMOKE_FIRE.get(), 1, 1);
                }
            }
        }
    }

    @Override
    public double getSensitivity(double original, boolean zoom, int seatIndex, boolean isOnGround) {
        // Gives 0.23 when zoomed and 0.3 otherwise, whatever the other arguments.
        return zoom ? 0.23 : 0.3;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public @Nullable Vec2 getCameraRotation(float partialTicks, Player player, boolean zoom, boolean isFirstPerson) {
        if (zoom || isFirstPerson) {
            // Seat 0 looks along the barrel, with yaw and pitch taken from the barrel vector and
            // negated; other seats use their own head yaw and pitch, blended by partialTicks.
            if (getSeatIndex(player) == 0) {
                return new Vec2((float) -getYRotFromVector(getBarrelVec(partialTicks)), (float) -getXRotFromVector(getBarrelVec(partialTicks)));
            } else {
                getVehicleTransform(partialTicks);
                return new Vec2(Mth.m_14179_(partialTicks, player.f_20886_, player.m_6080_()), Mth.m_14179_(partialTicks, player.f_19860_, player.m_146909_()));
            }
        }
        // Outside zoom and first person the base camera is used, with both flags passed as false.
        return super.getCameraRotation(partialTicks, player, false, false);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public Vec3 getCameraPosition(float partialTicks, Player player, boolean zoom, boolean isFirstPerson) {
        if (zoom || isFirstPerson) {
            if (getSeatIndex(player) == 0) {
                // Zoomed, seat 0 takes x and z from driverZoomPos and y from the player's blended
                // eye height; unzoomed first person sits at a fixed offset on the barrel matrix.
                if (zoom) {
                    return new Vec3(driverZoomPos(partialTicks).f_82479_, Mth.m_14139_(partialTicks, player.f_19855_ + player.m_20192_(), player.m_20188_()), driverZoomPos(partialTicks).f_82481_);
                } else {
                    Matrix4f transform = getBarrelTransform(partialTicks);
                    Vector4f worldPosition = transformPosition(transform, 0.3f, 0.75f, -0.5f);
                    return new Vec3(worldPosition.x, worldPosition.y, worldPosition.z);
                }
            } else {
                // Other seats put the camera 1.8 above the player's blended position.
                Vec3 playerPos = new Vec3(Mth.m_14139_(partialTicks, player.f_19854_, player.m_20185_()),
                        Mth.m_14139_(partialTicks, player.f_19855_, player.m_20186_()),
                        Mth.m_14139_(partialTicks, player.f_19856_, player.m_20189_()));
                return playerPos.m_82520_(0, 1.8, 0);
            }
        }
        return super.getCameraPosition(partialTicks, player, false, false);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public boolean useFixedCameraPos(Entity entity) {
        return true;
    }

    @Override
    public VehicleWeapon[][] initWeapons() {
        // A single weapon group with one 30 mm cannon, whose damage, explosion damage and radius
        // come from the BMP_2 cannon settings and whose sounds come from the VDV cannon set.
        return new VehicleWeapon[][]{
                {
                        new SmallCannonShellWeapon()
                                .damage(VehicleConfig.BMP_2_CANNON_DAMAGE.get())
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

    @Override
    public Matrix4f getTurretTransform(float ticks) {
        // Mapping (0, 2.4003, 0) through an identity matrix gives that point unchanged, so the
        // turret pivot sits 2.4003 above the vehicle origin and then turns by the blended turret
        // yaw.
        Matrix4f transformV = getVehicleTransform(ticks);
        Matrix4f transform = new Matrix4f();
                Vector4f worldPosition = transformPosition(transform, 0, 2.4003f, 0);

                transformV.translate(worldPosition.x, worldPosition.y, worldPosition.z);
        transformV.rotate(Axis.f_252436_.m_252977_(Mth.m_14179_(ticks, turretYRotO, this.getTurretYRot())));

        return transformV;
    }

    @Override
    public void copyEntityData(Entity entity) {
        // Only the first passenger has its yaw set to the barrel yaw.
        if (entity == this.getNthEntity(0)) {
            entity.m_5618_(this.getBarrelYRot(1));
        }
    }

    @Override
    public Matrix4f getBarrelTransform(float ticks) {
        Matrix4f transformT = getTurretTransform(ticks);
                Matrix4f transform = new Matrix4f();
                        // The barrel pivot offset is applied before the pitch rotation and again
                        // after it, so the pitch turns about a point offset from the turret
                        // origin.
                        Vector4f worldPosition = transformPosition(transform, 0.3625f, 0.293125f, 1.18095f);

                        transformT.translate(worldPosition.x, worldPosition.y, worldPosition.z);

        float turretYaw = this.getTurretYaw(ticks);
        // Hull pitch and roll are weighted by turret yaw so the barrel follows the hull's tilt in
        // the direction it points: at yaw 0 the pitch weight is -1 and the roll weight 0, at yaw
        // 90 they are 0 and 1, at 180 they are 1 and 0, and at -135 the roll weight is -(180 -
        // 135) / 90 = -0.5.
        float pitchWeight = (Mth.m_14154_(turretYaw) - 90) / 90;


        float rollWeight;
        if (Mth.m_14154_(turretYaw) <= 90) {
            rollWeight = turretYaw / 90;
        } else {
            if (turretYaw < 0) {
                rollWeight = -(180 + turretYaw) / 90;
            } else {
                rollWeight = (180 - turretYaw) / 90;
            }
        }

        float turretPitch = Mth.m_14179_(ticks, turretXRotO, getTurretXRot());
        float hullPitch = Mth.m_14179_(ticks, this.f_19860_, this.m_146909_());
        float hullRoll = Mth.m_14179_(ticks, this.prevRoll, getRoll());

        // The final pitch is the blended turret pitch plus the weighted blended hull pitch and
        // roll, so the barrel angle follows the slope.
        transformT.rotate(Axis.f_252529_.m_252977_(turretPitch + pitchWeight * hullPitch + rollWeight * hullRoll));
                transformT.translate(0.3625f, 0.293125f, 1.18095f);
        return transformT;
    }

    @Override
    public Vec3 getBarrelVector(float pPartialTicks) {
        // Maps the barrel origin and a point one unit ahead through the barrel matrix; the
        // difference between them is the firing direction used by vehicleShoot and the seat 0
        // camera.
        Matrix4f transform = getBarrelTransform(pPartialTicks);
                Vector4f rootPosition = transformPosition(transform, 0, 0, 0);
                Vector4f targetPosition = transformPosition(transform, 0, 0, 1);

                return new Vec3(rootPosition.x, rootPosition.y, rootPosition.z).m_82505_(new Vec3(targetPosition.x, targetPosition.y, targetPosition.z));
    }

    public void turretAngle(float ySpeed, float xSpeed) {
        Entity driver = this.m_146895_();
        if (driver != null) {
            // The target turret yaw is the driver's head yaw relative to the hull, negated and
            // wrapped to plus or minus 180, so the turret follows wherever the driver looks.
            float turretAngle = -Mth.m_14177_(driver.m_6080_() - this.m_146908_());
            float diffY = Mth.m_14177_(turretAngle - this.getTurretYRot());
            float diffX = Mth.m_14177_(driver.m_146909_() - this.getTurretXRot());

            turretTurnSound(diffX, diffY, 0.95f);

            // The yaw step limits shift by DELTA_ROT times 6, or times 2.5 when in water and not
            // on the ground, to offset hull steering; with ySpeed 25 and DELTA_ROT 0.5 on land the
            // step range is -22 to 28.
            float min = -ySpeed + (float) (m_20069_() && !m_20096_() ? 2.5 : 6) * this.f_19804_.m_135370_(DELTA_ROT);
            float max = ySpeed + (float) (m_20069_() && !m_20096_() ? 2.5 : 6) * this.f_19804_.m_135370_(DELTA_ROT);

            // Pitch moves by 95% of the gap per tick, at most xSpeed, and is held between -15 and
            // 25.
            float newTurretXRot = this.getTurretXRot() + Mth.m_14036_(0.95f * diffX, -xSpeed, xSpeed);

            this.setTurretXRot(Mth.m_14036_(newTurretXRot, -15, 25));
            this.setTurretYRot(this.getTurretYRot() + Mth.m_14036_(0.9F * diffY, min, max));
            // turretYRotLock keeps the yaw step just applied and is 0 while there is no driver.
            turretYRotLock = Mth.m_14036_(0.9F * diffY, min, max);
        } else {
            turretYRotLock = 0;
        }
    }

    // !!!没有真正的功能
    public void gunnerAngle(float ySpeed, float xSpeed) {
    }

    protected void clampRotation(Entity entity) {
        // Uses the same yaw weights as getBarrelTransform, so the passenger's pitch range is the
        // barrel's -15 to 25 shifted against the hull tilt; at turret yaw 0 the weights are -1 and
        // 0, so hull pitch is added to both limits.
        float turretYaw = this.getTurretYaw(1.0f);
        float pitchWeight = (Mth.m_14154_(turretYaw) - 90) / 90;

        float rollWeight;
        if (Mth.m_14154_(turretYaw) <= 90) {
            rollWeight = turretYaw / 90;
        } else {
            if (turretYaw < 0) {
                rollWeight = -(180 + turretYaw) / 90;
            } else {
                rollWeight = (180 - turretYaw) / 90;
            }
        }

        var minY = -15 - pitchWeight * this.m_146909_() - rollWeight * this.getRoll();
        var maxY = 25 - pitchWeight * this.m_146909_() - rollWeight * this.getRoll();
        // The passenger's wrapped pitch is clamped and the same change is added to both the
        // previous and current pitch, so the blend between frames does not jump.
        var pitch = Mth.m_14177_(entity.m_146909_());
        var clampedPitch = Mth.m_14036_(pitch, minY, maxY);
        entity.f_19860_ += clampedPitch - pitch;
        entity.m_146926_(entity.m_146909_() + clampedPitch - pitch);

        // The passenger's yaw is then tied to the barrel yaw for the full tick.
        entity.m_5618_(this.getBarrelYRot(1));
    }

    @OnlyIn(Dist.CLIENT)
    public Vec3 gunnerCameraPos(float ticks) {
        // Gives the zero vector whatever the ticks value.
        return new Vec3(0, 0, 0);
    }

    @Override
    public float getStepHeight() {
        // Lets the vehicle step up obstacles up to 1.5 blocks high.
        return 1.5f;
    }
}
