/*
 * An armoured wheeled land vehicle with six seats, no usable weapons and seven oriented collision
 * boxes. Each call to travel turns the driver's input flags into the POWER and DELTA_ROT values,
 * which then drive wheel, rudder and yaw rotation and add velocity along the facing direction.
 * m_6075_ wraps the superclass update: it snapshots the turret angles first, then applies ground
 * or air damping and moves the collision boxes to the new pose. POWER, DELTA_ROT and the input
 * flags are superclass state shared by travel, the sound methods, canCollideHardBlock and the
 * animation predicate.
 */
package tech.eltenix.mcsp.entity;

import com.atsuishio.superbwarfare.Mod;
import com.atsuishio.superbwarfare.entity.OBBEntity;
import com.atsuishio.superbwarfare.entity.vehicle.base.ContainerMobileVehicleEntity;
import com.atsuishio.superbwarfare.entity.vehicle.base.LandArmorEntity;
import com.atsuishio.superbwarfare.entity.vehicle.base.ThirdPersonCameraPosition;
import com.atsuishio.superbwarfare.entity.vehicle.damage.DamageModifier;
import com.atsuishio.superbwarfare.init.ModSounds;
import com.atsuishio.superbwarfare.tools.OBB;
import com.atsuishio.superbwarfare.tools.VectorTool;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PlayMessages;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Animation comes through the GeckoLib cache and one controller, and the OBBEntity side is getOBBs
 * plus updateOBB, which must run after each move so the boxes match the body.
 */
public class VdvStandartCamoEntity extends ContainerMobileVehicleEntity implements GeoEntity, LandArmorEntity, OBBEntity{

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Given a default of 0 in m_8097_, although hasDecoy reports false for this vehicle.
     */
    public static final EntityDataAccessor<Integer> SMOKE_DECOY = SynchedEntityData.m_135353_(VdvStandartCamoEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Both turret angles get a default of 0 in m_8097_ and are read back by turretYRot and
     * turretXRot.
     */
    private static final EntityDataAccessor<Float> TURRET_Y_ROT = SynchedEntityData.m_135353_(VdvStandartCamoEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> TURRET_X_ROT = SynchedEntityData.m_135353_(VdvStandartCamoEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Holds the turret angles copied at the start of m_6075_, so turretYRotO and turretXRotO
     * return the angles from before the superclass update.
     */
    public float turretYRotO;
    public float turretXRotO;

    /**
     * Each box starts at the entity's position as it is at construction, with identity rotation;
     * updateOBB moves and rotates all seven. The first three are tagged BODY.
     */
    public OBB obb = new OBB(this.m_20182_().m_252839_(), new Vector3f(1.469f, 0.813f, 2.469f), new Quaternionf(), OBB.Part.BODY);
    public OBB obb1 = new OBB(this.m_20182_().m_252839_(), new Vector3f(1.031f, 0.438f, 3.469f), new Quaternionf(), OBB.Part.BODY);
    public OBB obb2 = new OBB(this.m_20182_().m_252839_(), new Vector3f(1.469f, 0.406f, 1.219f), new Quaternionf(), OBB.Part.BODY);
    /**
     * obb3 and obb4 are tagged WHEEL_LEFT, and updateOBB places them at local x +1.344; obb5 and
     * obb6 are WHEEL_RIGHT at x -1.344.
     */
    public OBB obb3 = new OBB(this.m_20182_().m_252839_(), new Vector3f(0.25f, 0.75f, 0.75f), new Quaternionf(), OBB.Part.WHEEL_LEFT);
    public OBB obb4 = new OBB(this.m_20182_().m_252839_(), new Vector3f(0.25f, 0.75f, 0.75f), new Quaternionf(), OBB.Part.WHEEL_LEFT);
    public OBB obb5 = new OBB(this.m_20182_().m_252839_(), new Vector3f(0.25f, 0.75f, 0.75f), new Quaternionf(), OBB.Part.WHEEL_RIGHT);
    public OBB obb6 = new OBB(this.m_20182_().m_252839_(), new Vector3f(0.25f, 0.75f, 0.75f), new Quaternionf(), OBB.Part.WHEEL_RIGHT);

    public VdvStandartCamoEntity(EntityType<? extends VdvStandartCamoEntity> type, Level world) {
        super(type, world);
    }

    /**
     * Builds the client-side instance from a spawn packet by resolving the packet's type id in the
     * entity type registry.
     */
    public static VdvStandartCamoEntity clientSpawn(PlayMessages.SpawnEntity packet, Level world) {
        // パケットからエンティティの種類を取得
        EntityType<?> entityTypeFromPacket = BuiltInRegistries.f_256780_.m_7942_(packet.getTypeId());

        // An unknown id is logged and null is returned rather than an exception thrown.
        if (entityTypeFromPacket == null) {
            Mod.LOGGER.error("Failed to create entity from packet: Unknown entity type id: " + packet.getTypeId());
            return null;
        }
        if (!(entityTypeFromPacket instanceof EntityType<?> castedEntityType)) {
            Mod.LOGGER.error("Retrieved EntityType is not an instance of EntityType<?> for id: " + packet.getTypeId());
            return null;
        }

        // The cast is unchecked: any registered type resolved from the id is accepted as this
        // entity's type.
        return new VdvStandartCamoEntity((EntityType<VdvStandartCamoEntity>) castedEntityType, world);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // A single controller named movement with zero transition ticks, driven by idlePredicate.
        data.add(new AnimationController<>(this, "movement", 0, this::idlePredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public ResourceLocation getVehicleIcon() {
        return new ResourceLocation("mcsp", "textures/vehicle_icon/typhoon_icon.png");
    }

    @Override
    public ThirdPersonCameraPosition getThirdPersonCameraPosition(int index) {
        // The same offset is returned for every seat index.
        return new ThirdPersonCameraPosition(2.75, 1, 0);
    }

    @Override
    protected void m_8097_() {
        // Superclass values are registered first, then the three values of this class with their
        // zero defaults.
        super.m_8097_();
        this.f_19804_.m_135372_(SMOKE_DECOY, 0);
        this.f_19804_.m_135372_(TURRET_Y_ROT, 0.0F);
        this.f_19804_.m_135372_(TURRET_X_ROT, 0.0F);
    }

    @Override
    public void m_7380_(@NotNull CompoundTag compound) {
        // Only superclass data is written, so the turret angles and turretYRotO/turretXRotO are
        // not stored in the tag.
        super.m_7380_(compound);
    }

    @Override
    public void m_7378_(@NotNull CompoundTag compound) {
        super.m_7378_(compound);
    }

    @Override
    protected void m_7355_(BlockPos pPos, BlockState pState) {
        // Volume grows with velocity length: at a speed of 0.5 it is 0.3 * 0.5 = 0.15. Pitch is
        // 1.05 plus 0.15 times the value from m_188501_.
        this.m_5496_(ModSounds.WHEEL_STEP.get(), (float) (0.3 * this.m_20184_().m_82553_()), 0.15F * this.f_19796_.m_188501_() + 1.05F);
    }

    @Override
    public DamageModifier getDamageModifier() {
        // Keeps the superclass modifier and multiplies each incoming damage by
        // getSourceAngle(source, 0.4f).
        return super.getDamageModifier()
                .custom((source, damage) -> this.getSourceAngle(source, 0.4f) * damage);
    }

    @Override
    public void m_6075_() {
        // Copied before super.m_6075_ so the O fields keep the previous angles for interpolation
        // against the current ones.
        this.turretYRotO = getTurretYRot();
        this.turretXRotO = getTurretXRot();
        super.m_6075_();
        // Runs after super so the boxes follow the position and rotation just updated.
        this.updateOBB();
        if (this.m_20096_()) {
            // The factor depends on how far the motion is from the facing direction: an angle of 0
            // or 180 gives 0.54 + 0.25 * 90 / 90 = 0.79, and 90 (sliding sideways) gives 0.54, so
            // sideways motion loses speed fastest.
            float speedFactor = 0.54f + 0.25f * Mth.m_14154_(90.0f - (float) calculateAngle(this.m_20184_(), this.m_20252_(1))) / 90.0f;
            // Pushes velocity toward the facing direction by 5% of horizontal speed before
            // damping, so the vehicle tends to roll where it points.
            this.m_20256_(this.m_20184_().m_82549_(this.m_20252_(1).m_82541_().m_82490_(0.05 * this.m_20184_().m_165924_())));
            this.m_20256_(this.m_20184_().m_82542_(speedFactor, 0.85, speedFactor));
        } else {
            // Off the ground only light drag applies: 1% horizontally and 5% vertically.
            this.m_20256_(this.m_20184_().m_82542_(0.99, 0.95, 0.99));
        }
        this.lowHealthWarning();
        this.terrainCompact(2.7f, 3.61f);
        this.inertiaRotate(1.25f);
        this.m_6210_();
    }

    /**
     * True when horizontal speed is above 0.09 or the absolute value of POWER is above 0.15.
     */
    public boolean canCollideHardBlock() {
        return this.m_20184_().m_165924_() > 0.09 || Mth.m_14154_(this.f_19804_.m_135370_(POWER)) > 0.15;
    }

    @Override
    public void travel() {
        Entity driver = this.m_146895_();
        // With no energy the method returns before inputs are cleared or POWER decays, so POWER
        // keeps its value.
        if (this.getEnergy() <= 0) {
            return;
        }
        // Without a driver all input flags are cleared and POWER drops to 0 at once, so a vacated
        // vehicle stops being driven.
        if (driver == null) {
            leftInputDown = false;
            rightInputDown = false;
            forwardInputDown = false;
            backInputDown = false;
            this.f_19804_.m_135381_(POWER, 0f);
        }
        if (forwardInputDown) {
            // Throttle rises by 0.0036 per call up to 0.18, or by 0.014 while POWER is still
            // negative, so reversing is cancelled faster than speed is built.
            this.f_19804_.m_135381_(POWER, Math.min(this.f_19804_.m_135370_(POWER) + (this.f_19804_.m_135370_(POWER) < 0 ? 0.014f : 0.0036f), 0.18f));
        }
        if (backInputDown) {
            // Braking mirrors the throttle with a floor of -0.1, so reverse tops out lower than
            // forward.
            this.f_19804_.m_135381_(POWER, Math.max(this.f_19804_.m_135370_(POWER) - (this.f_19804_.m_135370_(POWER) > 0 ? 0.014f : 0.0036f), -0.1f));
        }

        if (rightInputDown) {
            this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) + 0.11f);
        } else if (leftInputDown) {
            this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) - 0.11f);
        }

        // Decay is applied after input: at the 0.18 cap POWER becomes 0.18 * 0.99 = 0.1782;
        // turning uses 0.977, and upInputDown halves POWER on each call.
        this.f_19804_.m_135381_(POWER, this.f_19804_.m_135370_(POWER) * (upInputDown ? 0.5f : (rightInputDown || leftInputDown ? 0.977f : 0.99f)));
        // Steering decays faster at low speed: at speed 0 the factor is 0.76, so holding right
        // settles where d = (d + 0.11) * 0.76, about 0.348; the factor never drops below 0.3.
        this.f_19804_.m_135381_(DELTA_ROT, this.f_19804_.m_135370_(DELTA_ROT) * (float) Math.max(0.76f - 0.1f * this.m_20184_().m_165924_(), 0.3));

        float angle = (float) calculateAngle(this.m_20184_(), this.m_20252_(1));
        double signedSpeed;
        // Motion within 90 degrees of the facing direction counts as forward, anything else as
        // reverse, which sets the direction the wheels spin.
        if (Mth.m_14154_(angle) < 90) {
            signedSpeed = this.m_20184_().m_165924_();
        } else {
            signedSpeed = -this.m_20184_().m_165924_();
        }
        // Both wheels spin by 1.25 times the signed speed; the clamped 1.5 * DELTA_ROT term is
        // subtracted on the left and added on the right, so the wheels turn at different rates in
        // a curve.
        this.setLeftWheelRot((float) (this.getLeftWheelRot() - 1.25f * signedSpeed - this.m_20184_().m_165924_() * Mth.m_14036_(1.5f * this.f_19804_.m_135370_(DELTA_ROT), -5f, 5f)));
        this.setRightWheelRot((float) (this.getRightWheelRot() - 1.25f * signedSpeed + this.m_20184_().m_165924_() * Mth.m_14036_(1.5f * this.f_19804_.m_135370_(DELTA_ROT), -5f, 5f)));
        // The rudder follows -DELTA_ROT, clamped to ±0.8 and then scaled by 0.75, so its magnitude
        // stays at or below 0.6.
        this.setRudderRot(Mth.m_14036_(this.getRudderRot() - this.f_19804_.m_135370_(DELTA_ROT), -0.8F, 0.8F) * 0.75F);
        // Yaw change is rudder times ten times horizontal speed, with its sign flipped when POWER
        // is not positive, so steering reverses while backing up and nothing turns at standstill.
        this.m_146922_((float) (this.m_146908_() - this.getRudderRot() * Math.max(10 * this.m_20184_().m_165924_(), 0) * (this.f_19804_.m_135370_(POWER) > 0 ? 1 : -1)));
        if (this.m_20096_()) {
            // Thrust only applies when m_20096_ is true: the facing vector scaled by POWER is
            // added to velocity.
            this.m_20256_(this.m_20184_().m_82549_(this.m_20252_(1).m_82490_(this.f_19804_.m_135370_(POWER))));
        }
    }

    @Override
    public SoundEvent getEngineSound() {
        return tech.eltenix.mcsp.init.ModSounds.TAIFUN_ENGINE.get();
    }

    @Override
    public float getEngineSoundVolume() {
        // Volume scales with throttle magnitude, peaking at 0.18 * 2 = 0.36 forward and 0.2 in
        // full reverse.
        return Mth.m_14154_(this.f_19804_.m_135370_(POWER)) * 2f;
    }

    @Override
    public void m_19956_(@NotNull Entity passenger, Entity.@NotNull MoveFunction callback) {
        // Entities not carried by this vehicle are ignored.
        if (!this.m_20363_(passenger)) {
            return;
        }
        Matrix4f transform = getVehicleTransform(1);
        int i = getSeatIndex(passenger);

        // 按座位索引计算乘客位置
        Vector4f worldPosition = switch (i) {
            // Seats 0 and 1 are the front pair, 2 and 3 the middle at z -1.2, and 4 and 5 the rear
            // at z -2, all at height 0.9 in the vehicle's local frame.
            case 0 -> {
                transform = getVehicleTransform(1);
                yield transformPosition(transform, 0.8f, 0.9f, 0.2f);
            }
            case 1 -> {
                transform = getVehicleTransform(1);
                yield transformPosition(transform, -0.8f, 0.9f, 0.4f);
            }
            case 2 -> {
                transform = getVehicleTransform(1);
                yield transformPosition(transform, -0.5f, 0.9f, -1.2f);
            }
            case 3 -> {
                transform = getVehicleTransform(1);
                yield transformPosition(transform, 0.7f, 0.9f, -1.2f);
            }
            case 4 -> {
                transform = getVehicleTransform(1);
                yield transformPosition(transform, 0.59f, 0.9f, -2f);
            }
            case 5 -> {
                transform = getVehicleTransform(1);
                yield transformPosition(transform, -0.72f, 0.9f, -2f);
            }
            // Any other index falls back to the centre, one block up, which only matters if a seat
            // index above 5 appears despite the limit of six.
            default -> {
                transform = getVehicleTransform(1);
                yield transformPosition(transform, 0f, 1f, 0f);
            }
        };

        passenger.m_6034_(worldPosition.x, worldPosition.y, worldPosition.z);
        // The position is set directly and also passed to the callback, so both see the same
        // transformed point.
        callback.m_20372_(passenger, worldPosition.x, worldPosition.y, worldPosition.z);
    }

    @Override
    public int getMaxPassengers() {
        // Matches seat cases 0 to 5 in m_19956_.
        return 6;
    }

    @Override
    public void m_7340_(Entity entityToUpdate) {
    }

    @Override
    public boolean hasPassengerTurretWeapon() {
        return false;
    }

    @Override
    public boolean hidePassenger(Entity passenger) {
        return false;
    }


    private PlayState idlePredicate(AnimationState<VdvStandartCamoEntity> event) {
        // Both branches start the same looping clip, so the speed and POWER check does not change
        // the result.
        if (Mth.m_14154_((float) this.m_20184_().m_165925_()) > 0.001 || Mth.m_14154_(this.f_19804_.m_135370_(POWER)) > 0.05) {
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.lav.idle"));
        }
        return event.setAndContinue(RawAnimation.begin().thenLoop("animation.lav.idle"));
    }

    @Override
    public float turretYRotO() {
        return this.turretYRotO;
    }

    @Override
    public float turretYRot() {
        return this.f_19804_.m_135370_(TURRET_Y_ROT);
    }

    @Override
    public float turretXRotO() {
        return this.turretXRotO;
    }

    @Override
    public float turretXRot() {
        return this.f_19804_.m_135370_(TURRET_X_ROT);
    }

    @Override
    public Vec3 getBarrelVec(float ticks) {
        // The barrel and gun vectors are zero, in line with the weapon methods below that report
        // no shooting, ammo, heat or fire rate.
        return Vec3.f_82478_;
    }

    public Vec3 getGunVec(float ticks) {
        return Vec3.f_82478_;
    }

    @Override
    public int zoomFov() {
        return 0;
    }

    @Override
    public void vehicleShoot(LivingEntity living, int type) {

    }

    @Override
    public boolean canShoot(LivingEntity living) {
        return false;
    }

    @Override
    public int getWeaponHeat(LivingEntity player) {
        return 0;
    }


    @Override
    public float getStepHeight() {
        // Allows climbing steps up to 1.5 blocks.
        return 1.5f;
    }

    @Override
    public boolean hasDecoy() {
        return false;
    }

    @Override
    public int getAmmoCount(LivingEntity living) {
        return 0;
    }

    @Override
    public int mainGunRpm(LivingEntity shooter) {
        return 0;
    }

    @Override
    public List<OBB> getOBBs() {
        // A new immutable list of the same seven instances on each call, so updates from updateOBB
        // show through it.
        return List.of(obb, obb1, obb2, obb3, obb4, obb5, obb6);
    }

    @Override
    public void updateOBB() {
        // Each box centre is a local offset pushed through the vehicle transform at partial tick
        // 1, and each box takes the combined rotation from VectorTool.
        Matrix4f transform = getVehicleTransform(1);
        Vector4f worldPosition = transformPosition(transform, 0, 2.25f, -1.156f);
        obb.center().set(new Vector3f(worldPosition.x, worldPosition.y, worldPosition.z));
        obb.setRotation(VectorTool.combineRotations(1, this));

        worldPosition = transformPosition(transform, 0, 1f, -0.156f);
        obb1.center().set(new Vector3f(worldPosition.x, worldPosition.y, worldPosition.z));
        obb1.setRotation(VectorTool.combineRotations(1, this));

        worldPosition = transformPosition(transform, 0, 1.844f, 2.531f);
        obb2.center().set(new Vector3f(worldPosition.x, worldPosition.y, worldPosition.z));
        obb2.setRotation(VectorTool.combineRotations(1, this));

        // The four wheel boxes sit at x ±1.344, y 0.75 and z ±2.375, one at each corner of the
        // hull.
        worldPosition = transformPosition(transform, 1.344f, 0.75f, 2.375f);
        obb3.center().set(new Vector3f(worldPosition.x, worldPosition.y, worldPosition.z));
        obb3.setRotation(VectorTool.combineRotations(1, this));

        worldPosition = transformPosition(transform, 1.344f, 0.75f, -2.375f);
        obb4.center().set(new Vector3f(worldPosition.x, worldPosition.y, worldPosition.z));
        obb4.setRotation(VectorTool.combineRotations(1, this));

        worldPosition = transformPosition(transform, -1.344f, 0.75f, 2.375f);
        obb5.center().set(new Vector3f(worldPosition.x, worldPosition.y, worldPosition.z));
        obb5.setRotation(VectorTool.combineRotations(1, this));

        worldPosition = transformPosition(transform, -1.344f, 0.75f, -2.375f);
        obb6.center().set(new Vector3f(worldPosition.x, worldPosition.y, worldPosition.z));
        obb6.setRotation(VectorTool.combineRotations(1, this));
    }
}
