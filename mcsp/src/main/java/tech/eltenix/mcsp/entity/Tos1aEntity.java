/*
 * An artillery vehicle with 21 launch tubes, where container slot i holds at most one rocket item
 * for tube i. On the server, slot changes go through syncAmmoFromItems, which rebuilds the synced
 * LOADED_AMMO list and writes the loaded count into the "TOS" gun data, so a client can count ammo
 * from synced data alone. Each tick, one box per tube is moved along with the barrel transform,
 * and players load or unload a tube by hand by ray-picking its box. A shot runs through
 * beforeShoot, getShootPos and afterShoot, with currentShootSlot carrying the chosen tube between
 * those calls and being reset to -1 at the end.
 */
package tech.eltenix.mcsp.entity;

import com.atsuishio.superbwarfare.data.gun.GunData;
import com.atsuishio.superbwarfare.entity.vehicle.base.ArtilleryEntity;
import com.atsuishio.superbwarfare.entity.vehicle.damage.DamageModifier;
import com.atsuishio.superbwarfare.init.ModItems;
import com.atsuishio.superbwarfare.init.ModSerializers;
import com.atsuishio.superbwarfare.init.ModSounds;
import com.atsuishio.superbwarfare.init.ModTags;
import com.atsuishio.superbwarfare.item.container.ContainerBlockItem;
import com.atsuishio.superbwarfare.tools.OBB;
import com.atsuishio.superbwarfare.tools.VectorTool;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tech.eltenix.mcsp.item.MlrsRocketItem;

/**
 * TOS-1A MLRS artillery entity
 */
public class Tos1aEntity extends ArtilleryEntity {

    /**
     * Sizes the tube box array, the container, both synced per-tube lists and every per-tube loop,
     * so it must equal the 21 rows of OBB_POSITIONS.
     */
    public static final int SHELL_COUNT = 21;

    /**
     * Holds one entry per tube: 0 when the slot holds an MlrsRocketItem and -1 otherwise, and
     * clients count the entries that are 0 or more.
     */
    public static final EntityDataAccessor<List<Integer>> LOADED_AMMO = SynchedEntityData.defineId(Tos1aEntity.class,
            ModSerializers.INT_LIST_SERIALIZER.get());

    private static final double OBB_Z = 2.8125;
    /**
     * Tube centres in barrel space, stored row by row as 3 rows of 7 with x stepping 0.3125 from
     * 0.9375 down to -0.9375; for example, index 9 is the second row's third column at (0.3125,
     * 1.03125).
     */
    private static final double[][] OBB_POSITIONS = {
            {0.9375, 0.71875, OBB_Z},
            {0.625, 0.71875, OBB_Z},
            {0.3125, 0.71875, OBB_Z},
            {0.0, 0.71875, OBB_Z},
            {-0.3125, 0.71875, OBB_Z},
            {-0.625, 0.71875, OBB_Z},
            {-0.9375, 0.71875, OBB_Z},
            {0.9375, 1.03125, OBB_Z},
            {0.625, 1.03125, OBB_Z},
            {0.3125, 1.03125, OBB_Z},
            {0.0, 1.03125, OBB_Z},
            {-0.3125, 1.03125, OBB_Z},
            {-0.625, 1.03125, OBB_Z},
            {-0.9375, 1.03125, OBB_Z},
            {0.9375, 1.34375, OBB_Z},
            {0.625, 1.34375, OBB_Z},
            {0.3125, 1.34375, OBB_Z},
            {0.0, 1.34375, OBB_Z},
            {-0.3125, 1.34375, OBB_Z},
            {-0.625, 1.34375, OBB_Z},
            {-0.9375, 1.34375, OBB_Z}
    };

    /**
     * One INTERACTIVE box per tube; each is created at the entity origin and only takes its real
     * place once updateOBB runs.
     */
    public OBB[] barrelOBB = new OBB[SHELL_COUNT];

    /**
     * Set to 5 after each load or unload and lowered by one every baseTick, so hand loading or
     * unloading can change at most one tube per five ticks.
     */
    public int interactCooldown;

    /**
     * -1 whenever no shot is in progress; beforeShoot sets it, both getShootPos overloads read it,
     * and afterShoot clears it.
     */
    private int currentShootSlot = -1;

    /**
     * Ensures the first-server-tick setup in baseTick runs only once.
     */
    private boolean firstTick = true;

    /**
     * Set by readAdditionalSaveData so that the first tick keeps the saved rockets instead of
     * emptying every slot.
     */
    private boolean loadedFromNBT = false;

    /**
     * A scratch vector that updateOBB reuses, through transformPositionInto, for each tube's world
     * position.
     */
    private final org.joml.Vector4d tempWorldPos = new org.joml.Vector4d();

    public Tos1aEntity(EntityType<?> type, Level world) {
        super(type, world);
        // Builds the boxes before anything else here touches barrelOBB, since updateOBB and
        // getLookingShellIndex index it without checking for null.
        initBarrelOBBs();

        // BARREL_ANIM starts as 21 zeros so beforeShoot can write the entry of any tube.
        List<Integer> animList = new ArrayList<>(SHELL_COUNT);
        for (int i = 0; i < SHELL_COUNT; i++) {
            animList.add(0);
        }
        this.entityData.set(BARREL_ANIM, animList);

        this.resizeItems();
    }

    public int getMaxBarrel() {
        return SHELL_COUNT;
    }

    private void initBarrelOBBs() {
        // A half size of (0.125, 0.125, 2.03125) gives each tube box a size of 0.25 by 0.25 by
        // 4.0625, and all 21 boxes share this one vector.
        org.joml.Vector3d halfSize = new org.joml.Vector3d(0.125, 0.125, 2.03125);
        for (int i = 0; i < SHELL_COUNT; i++) {
            barrelOBB[i] = new OBB(
                    new org.joml.Vector3d(this.getX(), this.getY(), this.getZ()),
                    halfSize,
                    new org.joml.Quaterniond(),
                    OBB.Part.INTERACTIVE
            );
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Every tube starts at -1, so a new entity reports no loaded tubes until the first sync.
        List<Integer> list = new ArrayList<>(SHELL_COUNT);
        for (int i = 0; i < SHELL_COUNT; i++) {
            list.add(-1);
        }
        builder.define(LOADED_AMMO, list);
    }

    @Override
    public void addAdditionalSaveData(@NotNull CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // Copies the synced list into an int array because the tag stores plain int arrays.
        List<Integer> list = this.entityData.get(LOADED_AMMO);
        int[] arr = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            arr[i] = list.get(i);
        }
        compound.putIntArray("LoadedAmmo", arr);
    }

    @Override
    protected void readAdditionalSaveData(@NotNull CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // Set before anything else so that even a tag without "LoadedAmmo" stops the first tick
        // from clearing the slots.
        this.loadedFromNBT = true;
        if (compound.contains("LoadedAmmo")) {
            int[] arr = compound.getIntArray("LoadedAmmo");
            List<Integer> list = new ArrayList<>(arr.length);
            for (int val : arr) {
                list.add(val);
            }
            this.entityData.set(LOADED_AMMO, list);
        }
        // On the server, this replaces the list just restored with one rebuilt from the slot
        // items, so the items win whenever the two disagree.
        syncAmmoFromItems();
    }

    public int getContainerSize() {
        return SHELL_COUNT;
    }

    public int getMaxStackSize() {
        return 1;
    }

    /**
     * Both Container checks refuse every slot, whereas interact and afterShoot write slots with
     * setItem directly and so bypass them.
     */
    public boolean canPlaceItem(int slot, @NotNull ItemStack stack) {
        return false;
    }

    public boolean canTakeItem(@NotNull Container target, int slot, @NotNull ItemStack stack) {
        return false;
    }

    /**
     * No container screen is offered for this entity.
     */
    public boolean hasMenu() {
        return false;
    }

    /**
     * Maps each slot to 0 when it holds an MlrsRocketItem and to -1 for anything else, empty or
     * not; for example, rockets in slots 0 and 5 give [0, -1, -1, -1, -1, 0, -1, ...].
     */
    private List<Integer> buildLoadedAmmoList() {
        List<Integer> list = new ArrayList<>(SHELL_COUNT);
        for (int i = 0; i < SHELL_COUNT; i++) {
            ItemStack stack = this.getItem(i);
            if (stack.getItem() instanceof MlrsRocketItem) {
                list.add(0);
            } else {
                list.add(-1);
            }
        }
        return list;
    }

    /**
     * On the client the count comes from the synced LOADED_AMMO entries that are 0 or more, while
     * on the server it counts every non-empty slot whatever item the slot holds.
     */
    public int countLoadedShells() {
        if (this.level().isClientSide) {
            int loadedCount = 0;
            for (int value : this.entityData.get(LOADED_AMMO)) {
                if (value >= 0) {
                    loadedCount++;
                }
            }
            return loadedCount;
        }
        int loadedCount = 0;
        for (int i = 0; i < SHELL_COUNT; i++) {
            if (!this.getItem(i).isEmpty()) {
                loadedCount++;
            }
        }
        return loadedCount;
    }

    /**
     * Does nothing on the client; on the server it publishes the per-tube list and sets the ammo
     * of the gun data both by the name "TOS" and by index 0, so with 3 rockets loaded both read 3.
     */
    public void syncAmmoFromItems() {
        if (this.level().isClientSide) return;
        this.entityData.set(LOADED_AMMO, buildLoadedAmmoList());
        int count = countLoadedShells();
        modifyGunData("TOS", data -> data.ammo.set(count));
        modifyGunData(0, data -> data.ammo.set(count));
    }

    /**
     * Reports the loaded tube count for the "TOS" weapon and leaves every other weapon name to the
     * superclass.
     */
    @Override
    public int getAmmoCount(@NotNull String weaponName) {
        if ("TOS".equals(weaponName)) {
            return countLoadedShells();
        }
        return super.getAmmoCount(weaponName);
    }

    /**
     * A rider of this vehicle sees the loaded tube count, while other entities get the superclass
     * answer.
     */
    @Override
    public int getAmmoCount(@NotNull LivingEntity living) {
        if (living.getVehicle() == this) {
            return countLoadedShells();
        }
        return super.getAmmoCount(living);
    }

    /**
     * The superclass ammo value is used only when no tube is loaded.
     */
    @Override
    public int getAmmo(@Nullable GunData gunData) {
        int loaded = countLoadedShells();
        if (loaded > 0) return loaded;
        return super.getAmmo(gunData);
    }

    @Override
    public boolean canShoot(@NotNull LivingEntity living) {
        // Refuses to fire with every tube empty; otherwise the server resyncs first, so the
        // superclass check sees gun-data ammo that matches the slots.
        if (countLoadedShells() <= 0) return false;
        if (!this.level().isClientSide) {
            syncAmmoFromItems();
        }
        return super.canShoot(living);
    }

    /**
     * On the client this does nothing at all, not even calling super.setChanged.
     */
    @Override
    public void setChanged() {
        if (!this.level().isClientSide) {
            syncAmmoFromItems();
            super.setChanged();
        }
    }

    @NotNull
    public InteractionResult interact(Player player, @NotNull InteractionHand hand) {
        // Passengers get no hand interaction with their own vehicle.
        if (player.getVehicle() == this) return InteractionResult.PASS;

        ItemStack stack = player.getMainHandItem();

        // A sneaking player with a crowbar can dismantle the vehicle only while nobody rides it;
        // the player receives the retrieve items and the entity is removed.
        if (player.isShiftKeyDown() && stack.is(ModTags.Items.TOOLS_CROWBAR) && this.getPassengers().isEmpty()) {
            for (ItemStack item : getRetrieveItems()) {
                ItemHandlerHelper.giveItemToPlayer(player, item);
            }
            this.remove(Entity.RemovalReason.DISCARDED);
            this.discard();
            return InteractionResult.SUCCESS;
        }

        double reach = player.entityInteractionRange();
        OBB lookingObb = OBB.getLookingObb(player, reach);

        // Takes the index of the closest tube box under the player's look ray, or -1 if the ray
        // hits none.
        int lookingShellIndex = getLookingShellIndex(player);
        // Loading needs a rocket in the main hand, a cooldown of 0 and a targeted tube; if that
        // tube is already occupied, the method falls through to the checks further down.
        if (stack.getItem() instanceof MlrsRocketItem && interactCooldown == 0 && lookingShellIndex >= 0) {
            if (getItem(lookingShellIndex).isEmpty()) {
                if (this.level() instanceof ServerLevel serverLevel) {
                    // Only one rocket goes into the tube, and a creative player keeps the rest of
                    // the held stack.
                    this.setItem(lookingShellIndex, stack.copyWithCount(1));
                    if (!player.isCreative()) {
                        stack.shrink(1);
                    }
                    org.joml.Vector3d c = barrelOBB[lookingShellIndex].center;
                    serverLevel.playSound(null, c.x, c.y, c.z,
                            ModSounds.TYPE_63_RELOAD.get(), SoundSource.PLAYERS, 1, random.nextFloat() * 0.1f + 0.9f);
                    interactCooldown = 5;
                    // Runs syncAmmoFromItems, so the synced list and the gun-data ammo reflect the
                    // new rocket.
                    this.setChanged();
                    player.swing(InteractionHand.MAIN_HAND);
                    return InteractionResult.SUCCESS;
                } else {
                    // The client reports success without changing anything; the server makes the
                    // actual change.
                    return InteractionResult.SUCCESS;
                }
            }
        }
        else if (stack.isEmpty() && !player.isShiftKeyDown() && interactCooldown == 0 && lookingShellIndex >= 0) {
            if (!this.getItem(lookingShellIndex).isEmpty()) {
                if (this.level() instanceof ServerLevel serverLevel) {
                    // Hands the player a single-count copy before the slot is cleared below.
                    player.addItem(this.getItem(lookingShellIndex).copyWithCount(1));
                    org.joml.Vector3d c = barrelOBB[lookingShellIndex].center;
                    serverLevel.playSound(null, c.x, c.y, c.z,
                            ModSounds.TYPE_63_RELOAD.get(), SoundSource.PLAYERS, 1, random.nextFloat() * 0.1f + 0.9f);
                    interactCooldown = 5;
                    // Clears the slot only after the sound is played at the tube's box centre.
                    this.setItem(lookingShellIndex, ItemStack.EMPTY);
                    this.setChanged();
                    player.swing(InteractionHand.MAIN_HAND);
                    return InteractionResult.SUCCESS;
                } else {
                    return InteractionResult.SUCCESS;
                }
            }
        }

        // Sneaking with firing parameters sets the "TOS" target, and the main hand is checked
        // before the off hand.
        if (player.getMainHandItem().getItem() == ModItems.FIRING_PARAMETERS.get() && player.isShiftKeyDown()) {
            this.setTarget(player.getMainHandItem(), player, "TOS");
            return InteractionResult.SUCCESS;
        }
        if (player.getOffhandItem().getItem() == ModItems.FIRING_PARAMETERS.get() && player.isShiftKeyDown()) {
            this.setTarget(player.getOffhandItem(), player, "TOS");
            return InteractionResult.SUCCESS;
        }

        // Aiming at a tube box, or at any box marked TURRET or INTERACTIVE, blocks mounting, so a
        // miss while loading does not seat the player.
        boolean lookingAtInteractive = lookingShellIndex >= 0;
        if (!lookingAtInteractive && lookingObb != null) {
            if (lookingObb.part == OBB.Part.TURRET || lookingObb.part == OBB.Part.INTERACTIVE) {
                lookingAtInteractive = true;
            }
        }

        // Mounting needs a free seat, no sneaking and no current passenger.
        if (!lookingAtInteractive && !player.isShiftKeyDown()
                && this.getMaxPassengers() > 0
                && this.getFirstPassenger() == null) {
            // Fake players are never seated.
            if (player instanceof FakePlayer) return InteractionResult.PASS;
            player.setYRot(this.getYRot());
            player.setXRot(this.getXRot());
            player.yHeadRot = this.getYRot();
            player.setSprinting(false);
            // Only the server starts riding; on the client the method falls through and returns
            // PASS.
            if (player.level() instanceof ServerLevel) {
                return player.startRiding(this) ? InteractionResult.CONSUME : InteractionResult.PASS;
            }
        }

        return InteractionResult.PASS;
    }

    @Override
    protected void addPassenger(@NotNull Entity passenger) {
        // Resyncs after seating so that the new rider's gun data reflects the loaded tubes.
        super.addPassenger(passenger);
        if (!this.level().isClientSide) {
            syncAmmoFromItems();
        }
    }

    @Override
    public void baseTick() {
        super.baseTick();
        // On the first server tick, a freshly spawned entity has every slot emptied, while one
        // loaded from save keeps its rockets; either way the ammo is then synced.
        if (firstTick && !this.level().isClientSide) {
            firstTick = false;
            if (!loadedFromNBT) {
                for (int i = 0; i < SHELL_COUNT; i++) {
                    this.setItem(i, ItemStack.EMPTY);
                }
            }
            syncAmmoFromItems();
        }
        if (interactCooldown > 0) interactCooldown--;
        // Tube boxes are moved every tick on both sides, so picking and hit tests follow the
        // barrel.
        updateOBB();
    }

    @Override
    public List<OBB> getOBBs() {
        // Returns the superclass boxes followed by the 21 tube boxes, skipping any tube box that
        // is still null.
        List<OBB> obbs = new ArrayList<>(super.getOBBs());
        for (int i = 0; i < SHELL_COUNT; i++) {
            if (barrelOBB[i] != null) {
                obbs.add(barrelOBB[i]);
            }
        }
        return obbs;
    }

    public List<OBB> getAllOBBsForRender() {
        return getOBBs();
    }

    @Override
    public void updateOBB() {
        super.updateOBB();
        // Uses partial tick 1.0, so the boxes follow the current pose with no interpolation, and
        // all tubes share one barrel rotation.
        org.joml.Matrix4d transform = getBarrelTransform(1.0F);
        org.joml.Quaterniond rotation = VectorTool.combineRotationsBarrel(1.0F, this);
        org.joml.Vector3d halfSize = new org.joml.Vector3d(0.125, 0.125, 2.03125);

        for (int i = 0; i < SHELL_COUNT; i++) {
            // Maps each tube's local point through the barrel transform into tempWorldPos, then
            // copies it into a new centre vector, so no box holds onto the scratch vector.
            transformPositionInto(transform, OBB_POSITIONS[i][0], OBB_POSITIONS[i][1], OBB_POSITIONS[i][2], tempWorldPos);
            barrelOBB[i].setCenter(new org.joml.Vector3d(tempWorldPos.x, tempWorldPos.y, tempWorldPos.z));
            barrelOBB[i].updateRotation(rotation);
        }
    }

    /**
     * Clips the eye-to-reach segment against every tube box and keeps the hit nearest the eye by
     * squared distance; if tubes 3 and 10 are both hit and 10 is nearer, the result is 10. Because
     * the comparison is strict, a tie keeps the lower index, and -1 means no tube was hit.
     */
    public int getLookingShellIndex(Player player) {
        double reach = player.entityInteractionRange();
        Vec3 eyePos = player.getEyePosition();
        Vec3 endPos = eyePos.add(player.getLookAngle().scale(reach));
        org.joml.Vector3d start = new org.joml.Vector3d(eyePos.x, eyePos.y, eyePos.z);
        org.joml.Vector3d end = new org.joml.Vector3d(endPos.x, endPos.y, endPos.z);
        double closestDist = Double.MAX_VALUE;
        int closestIndex = -1;

        for (int i = 0; i < SHELL_COUNT; i++) {
            if (barrelOBB[i] != null) {
                java.util.Optional<org.joml.Vector3d> hit = barrelOBB[i].clip(start, end);
                if (hit.isPresent()) {
                    double dist = hit.get().distanceSquared(start);
                    if (dist < closestDist) {
                        closestDist = dist;
                        closestIndex = i;
                    }
                }
            }
        }
        return closestIndex;
    }

    private void transformPositionInto(org.joml.Matrix4d transform, double x, double y, double z, org.joml.Vector4d dest) {
        // A w of 1.0 makes the matrix apply its translation as well as its rotation.
        dest.set(x, y, z, 1.0);
        transform.transform(dest);
    }

    @Override
    public DamageModifier getDamageModifier() {
        // Multiplies incoming damage by the factor getSourceAngle returns for the source with
        // 0.35.
        return super.getDamageModifier().custom((source, damage) ->
                this.getSourceAngle(source, 0.35f) * damage);
    }

    public boolean canBind() {
        return true;
    }

    /**
     * Returns a single item that ContainerBlockItem.createInstance builds from this entity.
     */
    public @NotNull List<ItemStack> getRetrieveItems() {
        return List.of(ContainerBlockItem.createInstance(this));
    }

    /**
     * Tubes fire in index order: with slots 4 and 7 loaded, this returns 4, and after slot 4 is
     * cleared it returns 7; -1 means every slot is empty.
     */
    public int getFirstLoadedSlot() {
        for (int i = 0; i < SHELL_COUNT; i++) {
            if (!this.getItem(i).isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Vec3 getShootPos(Entity entity, float ticks) {
        // During a shot the chosen tube is used; otherwise the next tube to fire is used, and when
        // all are empty the superclass position applies.
        int slot = currentShootSlot >= 0 ? currentShootSlot : getFirstLoadedSlot();
        if (slot >= 0) {
            return getShootPosForSlot(slot, ticks);
        }
        return super.getShootPos(entity, ticks);
    }

    @Override
    public Vec3 getShootPos(String weaponName, float ticks) {
        int slot = currentShootSlot >= 0 ? currentShootSlot : getFirstLoadedSlot();
        if (slot >= 0) {
            return getShootPosForSlot(slot, ticks);
        }
        return super.getShootPos(weaponName, ticks);
    }

    private Vec3 getShootPosForSlot(int slot, float ticks) {
        GunData data = getGunData("TOS");
        // Uses the "TOS" gun data's shoot position list indexed by tube, and falls back to the eye
        // position when there is no data or fewer than slot + 1 positions.
        if (data != null && data.compute().getShootPos().getPositions().size() > slot) {
            Vec3 vec3 = data.compute().getShootPos().getPositions().get(slot);
            var worldPosition = transformPosition(
                    getTransformFromString(data.compute().getShootPos().getTransform(), ticks),
                    vec3.x, vec3.y, vec3.z);
            return new Vec3(worldPosition.x, worldPosition.y, worldPosition.z);
        }
        return getEyePosition(ticks);
    }

    public void beforeShoot(LivingEntity living) {
        GunData data = getGunData("TOS");
        if (data == null) return;

        // Picks the tube once here so that getShootPos and afterShoot both refer to the same tube.
        currentShootSlot = getFirstLoadedSlot();
        if (currentShootSlot < 0) return;

        List<Integer> barrelAnimList = this.entityData.get(BARREL_ANIM);
        int[] barrelAnim = new int[barrelAnimList.size()];
        for (int i = 0; i < barrelAnimList.size(); i++) {
            barrelAnim[i] = barrelAnimList.get(i);
        }

        // Sets only the firing tube's entry to the shoot animation time and stores a fresh list
        // rather than editing in place the list held by the synced data.
        if (currentShootSlot < barrelAnim.length) {
            barrelAnim[currentShootSlot] = data.compute().getShootAnimationTime();
            List<Integer> newList = new ArrayList<>(barrelAnim.length);
            for (int val : barrelAnim) {
                newList.add(val);
            }
            this.entityData.set(BARREL_ANIM, newList);
        }
    }

    @Override
    public void afterShoot(GunData gunData, Vec3 shootVec) {
        // The tube is emptied only when the superclass ammo has dropped below the loaded count,
        // meaning a round was spent; for example, 3 loaded with ammo down to 2 clears the tube and
        // resyncs the count to 2.
        if (currentShootSlot >= 0 && !this.level().isClientSide && gunData != null) {
            if (super.getAmmo(gunData) < countLoadedShells()) {
                this.setItem(currentShootSlot, ItemStack.EMPTY);
                syncAmmoFromItems();
            }
        }
        // Cleared before calling the superclass, so any later getShootPos falls back to the first
        // loaded slot.
        currentShootSlot = -1;
        super.afterShoot(gunData, shootVec);
    }
}
