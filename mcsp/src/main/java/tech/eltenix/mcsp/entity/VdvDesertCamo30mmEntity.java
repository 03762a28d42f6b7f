/*
 * Drives, seats and arms a wheeled combat vehicle built on the library's container vehicle base.
 * Each tick, m_6075_ counts down the synced timers and damps motion differently on ground, in
 * water and in the air, then releases smoke and aims the turret. travel turns the driver's input
 * flags into the synced POWER and DELTA_ROT values, which push the hull, turn it and spin the
 * wheels. vehicleShoot checks energy and shell items, spends one shell, and spawns a projectile
 * from the barrel transform. It then sets the recoil, heat and animation counters that the tick
 * code and client read. Barrel placement comes from a chain of matrices (vehicle, then
 * getTurretTransform, then getBarrelTransform) that the firing, camera and pitch-clamp code all
 * share.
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

public class VdvDesertCamo30mmEntity extends ContainerMobileVehicleEntity implements GeoEntity, LandArmorEntity, ArmedVehicleEntity, WeaponVehicleEntity {
    /**
     * GeckoLib animation cache handed back by getAnimatableInstanceCache; each entity instance
     * gets its own.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Synced counters. CANNON_FIRE_TIME, CANNON_RECOIL_TIME, SMOKE_DECOY and FIRE_ANIM are tick
     * countdowns. HEAT only grows in this class.
     */
    public static final EntityDataAccessor<Integer> CANNON_FIRE_TIME = SynchedEntityData.m_135353_(VdvDesertCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    /**
     * LOADED_MISSILE is the only accessor written to and read from the save tag here, under the
     * key LoadedMissile. MISSILE_COUNT is only given its starting value in m_8097_.
     */
    public static final EntityDataAccessor<Integer> LOADED_MISSILE = SynchedEntityData.m_135353_(VdvDesertCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> MISSILE_COUNT = SynchedEntityData.m_135353_(VdvDesertCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> SMOKE_DECOY = SynchedEntityData.m_135353_(VdvDesertCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> CANNON_RECOIL_TIME = SynchedEntityData.m_135353_(VdvDesertCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Set in vehicleShoot to the turret yaw at the moment of the last shot.
     */
    public static final EntityDataAccessor<Float> YAW = SynchedEntityData.m_135353_(VdvDesertCamo30mmEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Raised by 7 per shot in vehicleShoot; getWeaponHeat reports 0 whatever this holds.
     */
    public static final EntityDataAccessor<Integer> HEAT = SynchedEntityData.m_135353_(VdvDesertCamo30mmEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> FIRE_ANIM = SynchedEntityData.m_135353_(VdvDesertCamo30mmEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Built once when the field is set, so the config values it reads are taken at entity
     * construction. The single entry is a SmallCannonShellWeapon, and vehicleShoot casts
     * getWeapon(0) to that type.
     */
    private VehicleWeapon[][] weapons = initWeapons();

    private int reloadCoolDown;
    private int selectedSeat;

    public VdvDesertCamo30mmEntity(EntityType<? extends VdvDesertCamo30mmEntity> type, Level world) {
        super(type, world);
    }

    /**
     * Builds the client-side entity from a spawn packet by looking up the packet's type id in the
     * built-in entity type registry. When no type matches, it logs the id and returns null instead
     * of an entity.
     */
    public static VdvDesertCamo30mmEntity clientSpawn(PlayMessages.SpawnEntity packet, Level world) {
        EntityType<?> entityTypeFromPacket = BuiltInRegistries.f_256780_.m_7942_(packet.getTypeId());

        if (entityTypeFromPacket == null) {
            Mod.LOGGER.error("Failed to create entity from packet: Unknown entity type id: " + packet.getTypeId());
            return null;
        }

        if (!(entityTypeFromPacket instanceof EntityType)) {
            Mod.LOGGER.error("Retrieved EntityType is not an instance of EntityType<?> for id: " + packet.getTypeId());
            return null;
        }

        return new VdvDesertCamo30mmEntity((EntityType<VdvDesertCamo30mmEntity>) entityTypeFromPacket, world);
    }

    /**
     * Registers one controller named movement with a transition time of 0, so idlePredicate's
     * animation applies with no blending.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        data.add(
                new AnimationController<>(this, "movement", 0, this::idlePredicate)
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public ResourceLocation getVehicleIcon() {
        return Mod.loc("textures/vehicle_icon/tigrcamo1_icon.png");
    }

    /**
     * Every seat index gets the same third-person camera offset.
     */
    public ThirdPersonCameraPosition getThirdPersonCameraPosition(int index) {
        return new ThirdPersonCameraPosition(2.75, 3, 0);
    }

    /**
     * super.m_8097_ runs first so the base class accessors exist before this class adds its own;
     * all of them start at zero.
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
    public void m_7380_(@NotNull CompoundTag compound) {
        super.m_7380_(compound);
        // The key here must match the one read back in m_7378_, or the loaded-missile value is
        // lost on reload.
        compound.m_128405_("LoadedMissile", this.f_19804_.m_135370_(LOADED_MISSILE));
    }

    @Override
    public void m_7378_(@NotNull CompoundTag compound) {
        super.m_7378_(compound);
        this.f_19804_.m_135381_(LOADED_MISSILE, compound.m_128451_("LoadedMissile"));
    }

    /**
     * Volume scales with speed: a motion length of 0.5 per tick gives 0.5 × 0.3 = 0.15. Pitch
     * varies randomly between 1.05 and 1.20.
     */
    protected void m_7355_(BlockPos pPos, BlockState pState) {
        this.m_5496_(ModSounds.WHEEL_STEP.get(), (float) (this.m_20184_().m_82553_() * 0.3), f_19796_.m_188501_() * 0.15f + 1.05f);
    }

    @Override
    public DamageModifier getDamageModifier() {
        // Starts from the base modifier and chains a general 0.2 factor, then per-type and per-tag
        // factors, and ends with reduce(7f). Changing one type's factor leaves the others
        // untouched.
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
        // Walks every registered fluid type and returns the entity's height in whichever type
        // fills its block position. Returns 0 when none matches.
        for (FluidType fluidType : ForgeRegistries.FLUID_TYPES.get().getValues()) {
            if (entity.m_9236_().m_6425_(entity.m_20183_()).getFluidType() == fluidType) {
                return entity.getFluidTypeHeight(fluidType);
            }
        }

        return 0;
    }

    @Override
    public void m_6075_() {
        // The previous-tick turret, rudder and wheel angles are saved before super runs and before
        // travel changes them. Render interpolation uses them, and moving this block below the
        // update would make interpolation see no change.
        turretYRotO = getTurretYRot();
        turretXRotO = getTurretXRot();
        rudderRotO = getRudderRot();
        leftWheelRotO = getLeftWheelRot();
        rightWheelRotO = getRightWheelRot();

        super.m_6075_();

        // CANNON_FIRE_TIME, CANNON_RECOIL_TIME and FIRE_ANIM count down by one per tick and stop
        // at zero. vehicleShoot sets FIRE_ANIM to 3, so it stays positive for three ticks after a
        // shot.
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
            // Sideways sliding is damped harder than rolling. With an angle value of 0 or 180,
            // friction is 0.54 + 0.25 × 90/90 = 0.79; at 90 it is 0.54.
            float friction = 0.54f + (0.25f * Mth.m_14154_(90 - (float) calculateAngle(this.m_20184_(), this.m_20252_(1))) / 90);
            // Adds 5% of the forward component of motion back along the facing vector, pulling
            // motion toward the hull's heading.
            this.m_20256_(this.m_20184_().m_82549_(this.m_20252_(1).m_82541_().m_82490_(0.05 * this.m_20184_().m_82526_(this.m_20252_(1)))));
            // Horizontal motion is scaled by the angle-based friction, vertical by 0.99.
            this.m_20256_(this.m_20184_().m_82542_(friction, 0.99, friction));
        } else {
            if (this.m_20069_()) {
                // Floating uses gentler horizontal damping (0.74 to 0.83), a 4% realignment push
                // and 0.85 on vertical motion.
                float waterFriction = 0.74f + (0.09f * Mth.m_14154_(90 - (float) calculateAngle(this.m_20184_(), this.m_20252_(1))) / 90);
                this.m_20256_(this.m_20184_().m_82549_(this.m_20252_(1).m_82541_().m_82490_(0.04 * this.m_20184_().m_82526_(this.m_20252_(1)))));
                this.m_20256_(this.m_20184_().m_82542_(waterFriction, 0.85, waterFriction));
            } else {
                // Airborne and not in water: all three axes lose 1% per tick.
                this.m_20256_(this.m_20184_().m_82542_(0.99, 0.99, 0.99));
            }
        }

        // Order matters: smoke release and turret aiming run after the motion update, so the
        // turret and particles use this tick's position.
        this.lowHealthWarning();
        this.terrainCompact(2.7f, 3.61f);
        this.inertiaRotate(1.25f);
        this.releaseSmokeDecoy(this.m_20182_());
        this.m_6210_();
        // Passing 25, 25 caps each tick's turret yaw and pitch step at 25 degrees before the
        // hull-rotation shift added in turretAngle.
        this.turretAngle(25, 25);
    }

    @Override
    public boolean canCollideHardBlock() {
        // Hard-block collision is only allowed while moving faster than 0.09 in the measured
        // horizontal speed, or while |POWER| exceeds 0.15.
        return this.m_20184_().m_165924_() > 0.09 || Mth.m_14154_(this.f_19804_.m_135370_(POWER)) > 0.15;
    }

    @Override
    public void travel() {
        Entity driver = this.m_146895_();

        // With no energy the whole input step is skipped, so POWER and DELTA_ROT keep their last
        // values and are not decayed here.
        if (this.getEnergy() > 0) {
            // Without a driver, every input flag is cleared and POWER drops to 0 at once, so an
            // empty vehicle cannot keep accelerating.
            if (driver == null) {
                this.leftInputDown = false;
                this.rightInputDown = false;
                this.forwardInputDown = false;
                this.backInputDown = false;
                this.f_19804_.m_135381_(POWER, 0f);
            }

            if (this.forwardInputDown) {
                // Forward input adds 0.0024 per tick, or 0.012 while POWER is still negative, so
                // braking out of reverse is five times faster than accelerating. It caps at 0.18.
                // With forward held and no steering, the later ×0.99 decay settles POWER near 0.18
                // × 0.99 ≈ 0.178.
                this.f_19804_.m_135381_(POWER, Math.min(this.f_19804_.m_135370_(POWER) + (this.f_19804_.m_135370_(POWER) < 0 ? 0.012f : 0.0024f), 0.18f));
            }
            if (this.backInputDown) {
                // Mirror of forward input, with a reverse cap of -0.13.
                this.f_19804_.m_135381_(POWER, Math.max(this.f_19804_.m_135370_(POWER) - (this.f_19804_.m_135370_(POWER) > 0 ? 0.012f : 0.0024f), -0.13f));
            }

            // Right input wins when both turn keys are held; left is only read when right is up.
            if (this.rightInputDown) {
                this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) + 0.1f);
            } else {
                if (this.leftInputDown) {
                    this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) - 0.1f);
                }
            }

            if (this.forwardInputDown || this.backInputDown) {
                // Energy is charged only while forward or back is held, not for steering or
                // coasting.
                this.consumeEnergy(VehicleConfig.LAV_150_ENERGY_COST.get());
            }

            // upInputDown halves POWER every tick, acting as a brake. Otherwise POWER keeps 99%
            // per tick, or 97.7% while turning.
            this.f_19804_.m_135381_(POWER, this.f_19804_.m_135370_(POWER) * (upInputDown ? 0.5f : (!this.rightInputDown && !this.leftInputDown) ? 0.99f : 0.977f));
            // DELTA_ROT decays faster at speed: at a horizontal speed of 0.5 it keeps 0.76 - 0.05
            // = 0.71 per tick. The factor never drops below 0.3.
            this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) * (float) Math.max(0.76f - 0.1f * this.m_20184_().m_165924_(), 0.3));

            double forwardSpeed = this.m_20184_().m_82526_(this.m_20252_(1));

            // The wheels turn with forward speed plus a left/right difference from DELTA_ROT. The
            // turning term is clamped to ±5 so a large DELTA_ROT cannot spin the wheels wildly.
            this.setLeftWheelRot((float) (this.getLeftWheelRot() - 1.25 * forwardSpeed - this.m_20184_().m_165924_() * Mth.m_14036_(1.5f * this.f_19804_.m_135370_(DELTA_ROT), -5, 5)));
            this.setRightWheelRot((float) (this.getRightWheelRot() - 1.25 * forwardSpeed + this.m_20184_().m_165924_() * Mth.m_14036_(1.5f * this.f_19804_.m_135370_(DELTA_ROT), -5, 5)));
            // After the ±0.8 clamp and the 0.75 factor, the rudder's magnitude stays at or below
            // 0.6.
            this.setRudderRot(Mth.m_14036_((this.getRudderRot() - this.f_19804_.m_135370_(DELTA_ROT)), -0.8f, 0.8f) * 0.75f);

            // Yaw changes by rudder × speed × 10 (5 while floating off the ground). The sign flips
            // when POWER is not positive, so steering in reverse turns the hull the other way.
            this.m_146922_((float) (this.m_146908_() - Math.max((this.m_20069_() && !this.m_20096_() ? 5 : 10) * this.m_20184_().m_165924_(), 0) * this.getRudderRot() * (this.f_19804_.m_135370_(POWER) > 0 ? 1 : -1)));
            if (this.m_20069_() || this.m_20096_()) {
                // Hull pitch scales thrust. The factor is 1 ± pitch/35, with the sign following
                // forward speed, clamped to 0..2. For example, pitch 35 while moving forward
                // doubles POWER, and pitch -35 cancels it.
                float power = this.f_19804_.m_135370_(POWER) * Mth.m_14036_(1 + (forwardSpeed > 0 ? 1 : -1) * this.m_146909_() / 35, 0, 2);
                // Thrust is applied at full strength on ground and at 0.3 while floating.
                this.m_20256_(this.m_20184_().m_82549_(this.m_20252_(1).m_82490_((!this.m_20069_() && !this.m_20096_() ? 0.05f : this.m_20069_() && !this.m_20096_() ? 0.3f : 1.0f) * power)));
            }
        }
    }

    @Override
    public SoundEvent getEngineSound() {
        return tech.eltenix.mcsp.init.ModSounds.TAIFUN_ENGINE.get();
    }

    @Override
    public float getEngineSoundVolume() {
        // Volume follows |POWER|; at the forward cap of 0.18 it is 0.36.
        return 2.0f * Mth.m_14154_(this.f_19804_.m_135370_(POWER));
    }

    @Override
    public void m_19956_(@NotNull Entity passenger, @NotNull Entity.MoveFunction callback) {
        // Entities not riding this vehicle are left where they are.
        if (!this.m_20363_(passenger)) {
            return;
        }

        // The passenger's place in getOrderedPassengers picks its seat. Indices 0 to 5 have fixed
        // offsets in vehicle space, and any other index uses the default point.
        int i = this.getOrderedPassengers().indexOf(passenger);

        Vector4f worldPosition;

        switch (i) {
            case 0 -> {
                Matrix4f transform = this.getVehicleTransform(1);
                worldPosition = transformPosition(transform, 0.8f, 0.9f, 0.2f);
            }
            case 1 -> {
                Matrix4f transform = this.getVehicleTransform(1);
                worldPosition = transformPosition(transform, -0.8f, 0.9f, 0.4f);
            }
            case 2 -> {
                Matrix4f transform = this.getVehicleTransform(1);
                worldPosition = transformPosition(transform, -0.5f, 0.9f, -1.2f);
            }
            case 3 -> {
                Matrix4f transform = this.getVehicleTransform(1);
                worldPosition = transformPosition(transform, 0.7f, 0.9f, -1.2f);
            }
            case 4 -> {
                Matrix4f transform = this.getVehicleTransform(1);
                worldPosition = transformPosition(transform, 0.59f, 0.9f, -2.0f);
            }
            case 5 -> {
                Matrix4f transform = this.getVehicleTransform(1);
                worldPosition = transformPosition(transform, -0.72f, 0.9f, -2.0f);
            }

            default -> {
                Matrix4f transform = this.getVehicleTransform(1);
                worldPosition = transformPosition(transform, 0, 1f, 0);
            }
        }

        // The passenger's position is set directly and also passed to the callback, so both see
        // the same seat point.
        passenger.m_6034_(worldPosition.x, worldPosition.y, worldPosition.z);
        callback.m_20372_(passenger, worldPosition.x, worldPosition.y, worldPosition.z);
    }

    @Override
    public int getMaxPassengers() {
        // Matches the six seat offsets in m_19956_.
        return 6;
    }

    @Override
    public void destroy() {
        // The explosion is only created on a server level. Its block handling follows
        // ExplosionConfig.EXPLOSION_DESTROY, and the damage source credits getAttacker.
        if (this.m_9236_() instanceof ServerLevel) {
            CustomExplosion explosion = new CustomExplosion(
                    this.m_9236_(),
                    this,
                    ModDamageTypes.causeCustomExplosionDamage(this.m_9236_().m_9598_(), this.getAttacker(), this.getAttacker()),
                    80f,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    5f,
                    ExplosionConfig.EXPLOSION_DESTROY.get() ? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.KEEP, true
            ).setDamageMultiplier(1.0f);

            explosion.m_46061_();
            ForgeEventFactory.onExplosionStart(this.m_9236_(), explosion);
            explosion.m_46075_(false);

            ParticleTool.spawnMediumExplosionParticles(this.m_9236_(), this.m_20182_());
        }

        // explodePassengers and super.destroy run on both sides, after the server-only explosion.
        this.explodePassengers();
        super.destroy();
    }

    @Override
    public void m_7340_(@NotNull Entity entity) {
        // Limits each passenger's pitch through clampRotation.
        this.clampRotation(entity);
    }

    private PlayState idlePredicate(AnimationState<VdvDesertCamo30mmEntity> event) {
        if (!(Mth.m_14154_((float) this.m_20184_().m_165925_()) > 0.001) && !(Mth.m_14154_(this.f_19804_.m_135370_(POWER)) > 0.05)) {
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.lav.idle"));
        } else {
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.lav.idle"));
        }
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
        return 240;
    }

    @Override
    public boolean canShoot(Player player) {
        // Must match the checks in vehicleShoot. Ammo counts if the player's ability flag is set,
        // or if shells are found in the player inventory or the vehicle container. Energy must
        // also cover TYPHOON_SHOOT_COST.
        return !cannotFire
                && (player.m_150110_().f_35937_
                || player.m_150109_().m_36063_(new ItemStack(ModItems.SHELL_30MM.get()))
                || this.m_18947_(ModItems.SHELL_30MM.get()) > 0)
                && this.getEnergy() >= VehicleConfigMCSP.TYPHOON_SHOOT_COST.get();
    }

    @Override
    public int getAmmoCount(Player player) {
        // Creative players get a flat count of 1000; otherwise player and vehicle shells are added
        // together.
        if (player.m_7500_()) return 1000;
        int playerAmmo = player.m_150109_().m_18947_(ModItems.SHELL_30MM.get());
        int vehicleAmmo = this.m_18947_(ModItems.SHELL_30MM.get());
        return playerAmmo + vehicleAmmo;
    }

    @Override
    public void vehicleShoot(Player player, int type) {
        if (cannotFire) return;

        // Проверка энергии
        if (this.getEnergy() < VehicleConfigMCSP.TYPHOON_SHOOT_COST.get()) {
            // Chat warnings are only sent when the player's level is not client-side, so they
            // appear once.
            if (!player.m_9236_().f_46443_) {
                player.m_213846_(Component.m_237113_("Недостаточно энергии для стрельбы!").m_130940_(ChatFormatting.RED));
            }
            return;
        }

        // Проверка боеприпасов
        boolean hasAmmo = player.m_150110_().f_35937_
                || player.m_150109_().m_36063_(new ItemStack(ModItems.SHELL_30MM.get()))
                || this.m_18947_(ModItems.SHELL_30MM.get()) > 0;
        if (!hasAmmo) {
            if (!player.m_9236_().f_46443_) {
                player.m_213846_(Component.m_237113_("Нет 30мм снарядов!").m_130940_(ChatFormatting.RED));
            }
            return;
        }

        // One shell is spent per shot, taken from the player's inventory first and from the
        // vehicle container only if the player has none. When the ability flag is set, nothing is
        // spent.
        if (!player.m_150110_().f_35937_) {
            if (player.m_150109_().m_36063_(new ItemStack(ModItems.SHELL_30MM.get()))) {
                player.m_150109_().m_7407_(player.m_150109_().m_36030_(new ItemStack(ModItems.SHELL_30MM.get())), 1);
            } else {
                consumeItem(ModItems.SHELL_30MM.get(), 1);
            }
        }

        Matrix4f transform = getBarrelTransform(1);
        // The muzzle point in barrel space is x = -0.45, y = 0.3125 + 0.0875 = 0.4 and z = 1.75 +
        // 2.45 = 4.2.
        float x = 0.45f * -1f + 0.0f;
        float y = 0.3125f + 0.0875f; // Y: 0.4
        float z = 1.75f + 2.45f; // Z: 4.2
        Vector4f worldPosition = transformPosition(transform, x, y, z);

        SmallCannonShellEntity smallCannonShell = ((SmallCannonShellWeapon) getWeapon(0)).create(player);

        // The spawn point is shifted against 1.1 times the hull's horizontal motion. For example,
        // motion of 0.5 on x starts the shell 0.55 back on x.
        smallCannonShell.m_6034_(worldPosition.x - 1.1 * this.m_20184_().f_82479_, worldPosition.y, worldPosition.z - 1.1 * this.m_20184_().f_82481_);
        // Fired along the barrel vector, with y nudged up by 0.005.
        smallCannonShell.m_6686_(getBarrelVector(1).f_82479_, getBarrelVector(1).f_82480_ + 0.005f, getBarrelVector(1).f_82481_, 20f, 0.25f);
        m_9236_().m_7967_(smallCannonShell);
        // This cast needs a server level, so vehicleShoot must only run on the server.
        ParticleTool.sendParticle((ServerLevel) this.m_9236_(), ParticleTypes.f_123755_, worldPosition.x - 1.1 * this.m_20184_().f_82479_, worldPosition.y, worldPosition.z - 1.1 * this.m_20184_().f_82481_, 1, 0.02, 0.02, 0.02, 0, false);

        if (!player.m_9236_().f_46443_) {
            playShootSound3p(player, 0, 4, 12, 24);
        }

        Level level = player.m_9236_();
        Vec3 center = new Vec3(m_20185_(), m_20188_(), m_20189_());
        // Every entity within a 4-block box around the vehicle's eye point is checked, and each
        // ServerPlayer among them gets a screen-shake packet.
        for (var entity : level.m_6443_(Entity.class, new AABB(center, center).m_82400_(4), e -> true).stream().sorted(Comparator.comparingDouble(e -> e.m_20238_(center))).toList()) {
            if (entity instanceof ServerPlayer serverPlayer) {
                Mod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new ShakeClientMessage(6, 5, 9, m_20185_(), m_20188_(), m_20189_()));
            }
        }

        // The recoil timer runs 40 ticks and the fire animation 3 ticks; both count down in
        // m_6075_.
        this.f_19804_.m_135381_(CANNON_RECOIL_TIME, 40);
        this.f_19804_.m_135381_(YAW, getTurretYRot());
        this.f_19804_.m_135381_(HEAT, this.f_19804_.m_135370_(HEAT) + 7);
        this.f_19804_.m_135381_(FIRE_ANIM, 3);
        // Energy is spent only after the shell, particles, sound and shake have gone out.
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
        // Starts 100 ticks of smoke, counted down in releaseSmokeDecoy.
        this.f_19804_.m_135381_(SMOKE_DECOY, 100);
    }

    @Override
    public void releaseSmokeDecoy(Vec3 pos) {
        // The check follows the decrement, so from 100 a burst fires at 95, 90 and so on down to
        // 0. That is 20 bursts of 3 particles each, and only ticks with a driver produce them.
        if (this.f_19804_.m_135370_(SMOKE_DECOY) > 0) {
            this.f_19804_.m_135381_(SMOKE_DECOY, this.f_19804_.m_135370_(SMOKE_DECOY) - 1);
            // Спавн дыма каждые 5 тиков
            if (this.f_19804_.m_135370_(SMOKE_DECOY) % 5 == 0) {
                Entity driver = this.m_146895_();
                if (driver != null) {
                    Matrix4f transform = getTurretTransform(1);
                    Vector4f worldPosition = transformPosition(transform, 0.0f, 0.5f, 0.0f);
                    Vec3 lookVec = driver.m_20154_();
                    // Particles go 2 blocks out along the driver's horizontal look direction from
                    // a point 0.5 above the turret. Their height stays at that point's y.
                    double targetX = worldPosition.x + lookVec.f_82479_ * 2.0;
                    double targetY = worldPosition.y;
                    double targetZ = worldPosition.z + lookVec.f_82481_ * 2.0;
                    if (this.m_9236_() instanceof ServerLevel serverLevel) {
                        for (int i = 0; i < 3; i++) {
                            double offsetX = (f_19796_.m_188500_() - 0.5) * 0.5;
                            double offsetZ = (f_19796_.m_188500_() - 0.5) * 0.5;
                            ParticleTool.sendParticle(
                                    serverLevel,
                                    ParticleTypes.f_123755_,
                                    targetX + offsetX,
                                    targetY,
                                    targetZ + offsetZ,
                                    1,
                                    0.02, 0.02, 0.02,
                                    0,
                                    false
                            );
                        }
                    }
                    // The sound plays on every burst while a driver is present, on client and
                    // server alike.
                    this.m_5496_(tech.eltenix.mcsp.init.ModSounds.SMOKE_FIRE.get(), 1.0f, 1.0f);
                }
            }
        }
    }

    @Override
    public double getSensitivity(double original, boolean zoom, int seatIndex, boolean isOnGround) {
        // Zoomed aiming is slower: 0.23 against 0.3.
        return (zoom) ? 0.23 : 0.3;
    }

    @Nullable
    @Override
    @OnlyIn(Dist.CLIENT)
    public Vec2 getCameraRotation(float partialTicks, Player player, boolean zoom, boolean isFirstPerson) {
        // Third person without zoom uses the base camera. Otherwise seat 0 looks along the barrel,
        // and other seats follow their own interpolated head yaw and pitch.
        if (!zoom && !isFirstPerson)
            return super.getCameraRotation(partialTicks, player, false, false);

        switch (this.getSeatIndex(player)) {
            case 0 -> {
                return new Vec2((float) (-this.getYRotFromVector(this.getBarrelVec(partialTicks))), (float) (-this.getXRotFromVector(this.getBarrelVec(partialTicks))));
            }
            default -> {
                return new Vec2(Mth.m_14179_(partialTicks, player.f_20886_, player.m_6080_()), Mth.m_14179_(partialTicks, player.f_19860_, player.m_146909_()));
            }
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public Vec3 getCameraPosition(float partialTicks, Player player, boolean zoom, boolean isFirstPerson) {
        if (!zoom && !isFirstPerson)
            return super.getCameraPosition(partialTicks, player, false, false);
        // Seat 0 zoomed takes x and z from driverZoomPos and y from the player's interpolated eye
        // height. Unzoomed first person uses a fixed point in barrel space. Other seats sit 1.8
        // above the player's interpolated feet.
        switch (this.getSeatIndex(player)) {
            case 0 -> {
                if (zoom) {
                    return new Vec3(this.driverZoomPos(partialTicks).f_82479_, Mth.m_14139_(partialTicks, player.f_19855_ + player.m_20192_(), player.m_20188_()), this.driverZoomPos(partialTicks).f_82481_);
                } else {
                    Matrix4f transform = this.getBarrelTransform(partialTicks);
                    Vector4f worldPosition = transformPosition(transform, 0.3f, 0.75f, -0.5f);
                    return new Vec3(worldPosition.x, worldPosition.y, worldPosition.z);
                }
            }
            default -> {
                Vec3 playerPos = new Vec3(Mth.m_14139_(partialTicks, player.f_19854_, player.m_20185_()), Mth.m_14139_(partialTicks, player.f_19855_, player.m_20186_()), Mth.m_14139_(partialTicks, player.f_19856_, player.m_20189_()));
                return playerPos.m_82520_(0, 1.8, 0);
            }
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean useFixedCameraPos(Entity entity) {
        return true;
    }

    @Override
    public VehicleWeapon[][] initWeapons() {
        // A single weapon row with one cannon, using the library's BMP_2 cannon damage, explosion
        // damage and radius config values.
        return new VehicleWeapon[][]{{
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
        }};
    }

    public Matrix4f getTurretTransform(float ticks) {
        // The turret pivot is 2.4003 up in vehicle space; transformPosition on a fresh matrix just
        // returns that offset. The vehicle matrix is then turned by the interpolated turret yaw,
        // so later offsets are in turret space.
        Matrix4f transformV = getVehicleTransform(ticks);
        Matrix4f transform = new Matrix4f();
        Vector4f worldPosition = transformPosition(transform, 0, 2.4003f, 0);
        transformV.translate(worldPosition.x, worldPosition.y, worldPosition.z);
        transformV.rotate(Axis.f_252436_.m_252977_(Mth.m_14179_(ticks, turretYRotO, this.getTurretYRot())));

        return transformV;
    }

    @Override
    public void copyEntityData(Entity entity) {
        // Only the first passenger's rotation is taken from getBarrelYRot.
        if (entity == this.getNthEntity(0)) {
            entity.m_5618_(this.getBarrelYRot(1));
        }
    }

    /**
     * Hull pitch and roll are mixed into barrel pitch by turret yaw. When facing forward,
     * pitchWeight = −1 and rollWeight = 0, so full hull pitch is cancelled. At 90° to the side,
     * pitchWeight = 0 and rollWeight = ±1, so roll is used instead. The same offset is applied
     * before and after the rotation.
     */
    public Matrix4f getBarrelTransform(float ticks) {
        Matrix4f transformT = getTurretTransform(ticks);
        Matrix4f transform = new Matrix4f();
        Vector4f worldPosition = transformPosition(transform, 0.3625f, 0.293125f, 1.18095f);
        transformT.translate(worldPosition.x, worldPosition.y, worldPosition.z);
        float turretYaw = this.getTurretYaw(ticks);
        // Example at a turret yaw of 135: pitchWeight = (135 - 90)/90 = 0.5 and rollWeight = (180
        // - 135)/90 = 0.5. At 180, pitchWeight is 1 and rollWeight 0, so hull pitch is added
        // rather than cancelled.
        float pitchWeight = (Mth.m_14154_(turretYaw) - 90) / 90;
        float rollWeight = 0f;
        if (Mth.m_14154_(turretYaw) <= 90) {
            rollWeight = turretYaw / 90;
        } else if (turretYaw < 0) {
            rollWeight = -(180 + turretYaw) / 90;
        } else {
            rollWeight = (180 - turretYaw) / 90;
        }
        float turretPitch = Mth.m_14179_(ticks, turretXRotO, this.getTurretXRot());
        float hullPitch = Mth.m_14179_(ticks, this.f_19860_, this.m_146909_());
        float hullRoll = Mth.m_14179_(ticks, this.prevRoll, this.getRoll());
        transformT.rotate(Axis.f_252529_.m_252977_(turretPitch + pitchWeight * (hullPitch) + rollWeight * hullRoll));
        transformT.translate(0.3625f, 0.293125f, 1.18095f);
        return transformT;
    }

    @Override
    public Vec3 getBarrelVector(float pPartialTicks) {
        // The barrel direction is the difference between the transformed origin and a point one
        // unit down the local z axis. The transforms only translate and rotate, so the result has
        // length 1.
        Matrix4f transform = getBarrelTransform(pPartialTicks);
        Vector4f rootPosition = transformPosition(transform, 0, 0, 0);
        Vector4f targetPosition = transformPosition(transform, 0, 0, 1);

        return (new Vec3(rootPosition.x, rootPosition.y, rootPosition.z)).m_82505_(new Vec3(targetPosition.x, targetPosition.y, targetPosition.z));
    }

    @Override
    public void turretAngle(float ySpeed, float xSpeed) {
        Entity driver = this.m_146895_();
        if (driver != null) {
            // The target yaw is the driver's head yaw relative to the hull, wrapped to -180..180
            // so the turret takes the short way round.
            float turretAngle = -Mth.m_14177_(driver.m_6080_() - this.m_146908_());
            float diffY = Mth.m_14177_(turretAngle - this.getTurretYRot());
            float diffX = Mth.m_14177_(driver.m_146909_() - this.getTurretXRot());
            this.turretTurnSound(diffX, diffY, 0.95f);

            // The yaw step window [-ySpeed, ySpeed] is shifted by 6 × DELTA_ROT (2.5 while
            // floating), so the turret can keep up as the hull turns. With DELTA_ROT = 1 and
            // ySpeed 25, the window is [-19, 31].
            float min = -ySpeed + (this.m_20069_() && !this.m_20096_() ? 2.5f : 6) * this.f_19804_.m_135370_(DELTA_ROT);
            float max = ySpeed + (this.m_20069_() && !this.m_20096_() ? 2.5f : 6) * this.f_19804_.m_135370_(DELTA_ROT);
            float newTurretXRot = this.getTurretXRot() + Mth.m_14036_(0.95f * diffX, -xSpeed, xSpeed);
            // Pitch moves 95% of the way toward the driver's pitch, at most xSpeed per tick, and
            // the total is held within -15..25.
            this.setTurretXRot(Mth.m_14036_(newTurretXRot, -15, 25));
            this.setTurretYRot(this.getTurretYRot() + Mth.m_14036_(0.9f * diffY, min, max));
            // Stores the yaw step applied this tick; without a driver it is reset to 0.
            this.turretYRotLock = Mth.m_14036_(0.9f * diffY, min, max);
        } else {
            this.turretYRotLock = 0;
        }
    }

    @Override
    public void gunnerAngle(float ySpeed, float xSpeed) {
    }

    /**
     * The same pitch and roll weights as getBarrelTransform shift the passenger's -15..25 pitch
     * limits. Facing forward (weights -1 and 0) with hull pitch 10, the limits become -5..35.
     */
    protected void clampRotation(Entity entity) {
        float turretYaw = this.getTurretYaw(1.0f);
        float pitchWeight = (Mth.m_14154_(turretYaw) - 90) / 90;
        float rollWeight = 0f;
        if (Mth.m_14154_(turretYaw) <= 90) {
            rollWeight = turretYaw / 90;
        } else if (turretYaw < 0) {
            rollWeight = -(180 + turretYaw) / 90;
        } else {
            rollWeight = (180 - turretYaw) / 90;
        }
        float min = -15 - pitchWeight * this.m_146909_() - rollWeight * this.getRoll();
        float max = 25 - pitchWeight * this.m_146909_() - rollWeight * this.getRoll();
        float pitch = Mth.m_14177_(entity.m_146909_());
        float clampedPitch = Mth.m_14036_(pitch, min, max);
        // The previous pitch is shifted by the same amount as the current one, so interpolation
        // does not jump across the clamp.
        entity.f_19860_ += clampedPitch - pitch;
        entity.m_146926_(entity.m_146909_() + clampedPitch - pitch);
        entity.m_5618_(this.getBarrelYRot(1));
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public Vec3 gunnerCameraPos(float ticks) {
        return new Vec3(0, 0, 0);
    }

    @Override
    public float getStepHeight() {
        // Lets the vehicle climb steps up to 1.5 blocks high.
        return 1.5f;
    }
}
