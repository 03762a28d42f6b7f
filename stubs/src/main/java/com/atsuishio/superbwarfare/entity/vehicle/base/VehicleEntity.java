// Stand-in for the vehicle mod's VehicleEntity: a rideable, container-holding vehicle whose seats and weapons come
// from its vehicle data; weapons keep live GunData, fire from their shoot positions through the vehicle's
// transforms, and are synced each tick through GUN_DATA_MAP. Movement physics do nothing beyond applying motion.
package com.atsuishio.superbwarfare.entity.vehicle.base;

import com.atsuishio.superbwarfare.data.gun.GunData;
import com.atsuishio.superbwarfare.data.vehicle.VehicleData;
import com.atsuishio.superbwarfare.entity.projectile.ProjectileEntity;
import com.atsuishio.superbwarfare.entity.vehicle.damage.DamageModifier;
import com.atsuishio.superbwarfare.init.ModEntities;
import com.atsuishio.superbwarfare.init.ModSerializers;
import com.atsuishio.superbwarfare.tools.OBB;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4d;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector4d;

public abstract class VehicleEntity extends Entity implements Container {
    protected static EntityDataAccessor<Map<String, GunData>> GUN_DATA_MAP =
            SynchedEntityData.defineId(VehicleEntity.class, ModSerializers.GUN_DATA_MAP.get());

    private final VehicleData data;
    private final Map<String, GunData> gunData = new LinkedHashMap<>();
    private SimpleContainer items;
    private final OBB bodyObb;
    private float turretYRot;

    protected VehicleEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.data = new VehicleData(EntityType.getKey(type));
        data.compute().weapons.keySet().forEach(name -> gunData.put(name, new GunData(data, name)));
        this.items = new SimpleContainer(getContainerSize());
        this.bodyObb = new OBB(new Vector3d(), new Vector3d(type.getWidth() / 2.0, type.getHeight() / 2.0, type.getWidth() / 2.0),
                new Quaterniond(), OBB.Part.BODY);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(GUN_DATA_MAP, new LinkedHashMap<>());
    }

    public VehicleData data() {
        return data;
    }

    // ---- weapons ----

    /** Snapshots of every weapon's counters, as sent to clients. */
    public Map<String, GunData> getGunDataMap() {
        Map<String, GunData> map = new LinkedHashMap<>();
        gunData.forEach((name, g) -> map.put(name, g.copy()));
        return map;
    }

    public GunData getGunData(String name) {
        return gunData.get(name);
    }

    /** The weapon of the seat the entity sits in: seat n uses the n-th weapon. */
    public GunData getGunData(Entity passenger) {
        int seat = getPassengers().indexOf(passenger);
        return seat < 0 || seat >= gunData.size() ? null : new ArrayList<>(gunData.values()).get(seat);
    }

    public void modifyGunData(String name, Consumer<GunData> modifier) {
        GunData g = gunData.get(name);
        if (g != null) modifier.accept(g);
    }

    public void modifyGunData(int index, Consumer<GunData> modifier) {
        if (index >= 0 && index < gunData.size()) modifier.accept(new ArrayList<>(gunData.values()).get(index));
    }

    public int getAmmo(GunData gunData) {
        return gunData == null ? 0 : gunData.ammo.get();
    }

    public int getAmmoCount(String weaponName) {
        return getAmmo(getGunData(weaponName));
    }

    public int getAmmoCount(LivingEntity living) {
        return getAmmo(getGunData(living));
    }

    public boolean canShoot(LivingEntity living) {
        GunData g = getGunData(living);
        return g != null && getAmmo(g) > 0 && g.reload.state() == 0;
    }

    public void beforeShoot(LivingEntity living) {
    }

    public void afterShoot(GunData gunData, Vec3 shootVec) {
    }

    /** Fires the weapon of the shooter's seat: one projectile from its shoot position along the barrel. */
    public boolean shoot(LivingEntity living) {
        if (level().isClientSide || !canShoot(living)) return false;
        GunData g = getGunData(living);
        beforeShoot(living);
        Vec3 pos = getShootPos(living, 1.0F);
        Vec3 direction = getBarrelVector(1.0F);
        ProjectileEntity projectile = new ProjectileEntity(ModEntities.PROJECTILE.get(), level());
        projectile.setOwner(living);
        projectile.setPos(pos);
        projectile.setDeltaMovement(direction.scale(4.0));
        level().addFreshEntity(projectile);
        g.ammo.set(g.ammo.get() - 1);
        g.heat.set(g.heat.get() + 1);
        afterShoot(g, direction);
        return true;
    }

    public Vec3 getShootPos(String weaponName, float partialTicks) {
        GunData g = getGunData(weaponName);
        if (g == null || g.compute().getShootPos().getPositions().isEmpty()) {
            return getEyePosition(partialTicks);
        }
        Vec3 local = g.compute().getShootPos().getPositions().get(0);
        Vector4d world = transformPosition(getTransformFromString(g.compute().getShootPos().getTransform(), partialTicks), local.x, local.y, local.z);
        return new Vec3(world.x, world.y, world.z);
    }

    public Vec3 getShootPos(Entity shooter, float partialTicks) {
        GunData g = getGunData(shooter);
        return g == null ? getEyePosition(partialTicks) : getShootPos(g.name, partialTicks);
    }

    // ---- transforms ----

    public Matrix4d getVehicleTransform(float partialTicks) {
        return new Matrix4d().translate(getX(), getY(), getZ()).rotateY(Math.toRadians(-getYRot())).rotateX(Math.toRadians(getXRot()));
    }

    /** The turret turns about a pivot half the vehicle's height up. */
    public Matrix4d getTurretTransform(float partialTicks) {
        return getVehicleTransform(partialTicks).translate(0, getType().getHeight() / 2.0, 0).rotateY(Math.toRadians(-turretYRot));
    }

    public Matrix4d getBarrelTransform(float partialTicks) {
        return getTurretTransform(partialTicks);
    }

    public boolean hasPassengerWeaponStation() {
        return false;
    }

    public Matrix4d getGunTransform(float partialTicks) {
        return getTurretTransform(partialTicks);
    }

    public Matrix4d getPassengerWeaponStationBarrelTransform(float partialTicks) {
        return getBarrelTransform(partialTicks);
    }

    public Matrix4d getTransformFromString(String name, float partialTicks) {
        return switch (name) {
            case "Turret" -> getTurretTransform(partialTicks);
            case "Barrel" -> getBarrelTransform(partialTicks);
            default -> getVehicleTransform(partialTicks);
        };
    }

    public Vector4d transformPosition(Matrix4d transform, double x, double y, double z) {
        return transform.transform(new Vector4d(x, y, z, 1.0));
    }

    private Vec3 direction(Matrix4d transform) {
        Vector4d d = transform.transform(new Vector4d(0, 0, 1, 0));
        return new Vec3(d.x, d.y, d.z).normalize();
    }

    public Vec3 getTurretVector(float partialTicks) {
        return direction(getTurretTransform(partialTicks));
    }

    public Vec3 getBarrelVector(float partialTicks) {
        return direction(getBarrelTransform(partialTicks));
    }

    public float getTurretYRot() {
        return turretYRot;
    }

    public void setTurretYRot(float turretYRot) {
        this.turretYRot = turretYRot;
    }

    // ---- boxes and damage ----

    public List<OBB> getOBBs() {
        return List.of(bodyObb);
    }

    public void updateOBB() {
        Matrix4d transform = getVehicleTransform(1.0F);
        Vector4d c = transformPosition(transform, 0, getType().getHeight() / 2.0, 0);
        bodyObb.setCenter(new Vector3d(c.x, c.y, c.z));
        bodyObb.updateRotation(transform.getNormalizedRotation(new Quaterniond()));
    }

    public DamageModifier getDamageModifier() {
        return new DamageModifier();
    }

    /** 1 for a hit from dead ahead, rising linearly to 1 + multiply for one from straight behind. */
    public float getSourceAngle(DamageSource source, float multiply) {
        Vec3 from = source.getSourcePosition();
        if (from == null) return 1;
        Vec3 toSource = new Vec3(from.x - getX(), 0, from.z - getZ()).normalize();
        Vec3 facing = new Vec3(getLookAngle().x, 0, getLookAngle().z).normalize();
        double angle = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, toSource.dot(facing)))));
        return (float) (1 + multiply * angle / 180.0);
    }

    // ---- riding ----

    public int getMaxPassengers() {
        return data.compute().seats;
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        return getPassengers().size() < getMaxPassengers();
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (player.isShiftKeyDown() || player.getVehicle() == this) return InteractionResult.PASS;
        return player.startRiding(this) ? InteractionResult.CONSUME : InteractionResult.PASS;
    }

    // ---- ticking ----

    @Override
    public void tick() {
        super.tick();
        updateOBB();
    }

    @Override
    public void baseTick() {
        super.baseTick();
        data.update();
        travel();
        preventStacking();
        supportEntities();
        crushEntities();
        gunData.values().forEach(g -> g.heat.set(Math.max(0, g.heat.get() - 0.1)));
        this.entityData.set(GUN_DATA_MAP, getGunDataMap(), true);
    }

    protected void travel() {
        setPos(position().add(getDeltaMovement()));
    }

    protected void preventStacking() {
    }

    protected void supportEntities() {
    }

    protected void crushEntities() {
    }

    // ---- container ----

    public void resizeItems() {
        SimpleContainer resized = new SimpleContainer(getContainerSize());
        for (int i = 0; i < Math.min(items.getContainerSize(), resized.getContainerSize()); i++) resized.setItem(i, items.getItem(i));
        items = resized;
    }

    @Override
    public int getContainerSize() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.getItem(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack taken = items.removeItem(slot, amount);
        setChanged();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return items.removeItemNoUpdate(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.setItem(slot, stack);
    }

    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) {
        return !isRemoved() && player.distanceTo(this) < 8;
    }

    @Override
    public void clearContent() {
        items.clearContent();
    }

    // ---- saving ----

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.getContainerSize(); i++) {
            ItemStack stack = items.getItem(i);
            if (stack.isEmpty()) continue;
            CompoundTag entry = new CompoundTag();
            entry.putInt("Slot", i);
            entry.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            entry.putInt("Count", stack.getCount());
            list.add(entry);
        }
        compound.put("Items", list);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        items.clearContent();
        ListTag list = compound.getList("Items", CompoundTag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            var item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.getString("id")));
            if (item != null) items.setItem(entry.getInt("Slot"), new ItemStack(item, entry.getInt("Count")));
        }
    }
}
