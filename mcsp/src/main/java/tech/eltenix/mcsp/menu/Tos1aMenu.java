/*
 * Builds the container menu for a TOS-1A battery store. The menu has nine slots over a nine-slot
 * container, and these accept only items with the item energy capability. After them come the
 * player's 27 storage slots and 9 hotbar slots. Shift-clicks move stacks between the battery row
 * and the player slots, and the container is told when a player opens and closes the menu.
 */
package tech.eltenix.mcsp.menu;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.jetbrains.annotations.NotNull;

import tech.eltenix.mcsp.init.MCSPMenuTypes;

public class Tos1aMenu extends AbstractContainerMenu {
    private final Container container;

    public static Tos1aMenu create(int containerId, Inventory playerInventory) {
        // Builds the menu over a new, empty nine-slot SimpleContainer instead of an existing
        // container.
        return new Tos1aMenu(MCSPMenuTypes.TOS1A_MENU.get(), containerId, playerInventory, new SimpleContainer(9));
    }

    public Tos1aMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container) {
        super(type, containerId);
        // Throws if the container has fewer than nine slots, because the battery row below uses
        // container slots 0 to 8.
        checkContainerSize(container, 9);
        this.container = container;
        // Notifies the container a viewer opened; paired with stopOpen in removed.
        container.startOpen(playerInventory.player);

        // 电池槽 (y=18)
        for (int i = 0; i < 9; i++) {
            // Battery slots become menu slots 0 to 8, 18 pixels apart; slot 4, for example, sits
            // at x = 8 + 4 * 18 = 80.
            this.addSlot(new BatterySlot(container, i, 8 + i * 18, 18));
        }

        // 背包3行 (y=50, 68, 86)
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Player inventory indices 9 to 35 become menu slots 9 to 35; row 1, column 2 maps
                // to inventory index 2 + 1 * 9 + 9 = 20.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 50 + row * 18));
            }
        }

        // 快捷栏 (y=108)
        for (int i = 0; i < 9; ++i) {
            this.addSlot(new Slot(playerInventory, i, 8 + i * 18, 108));
        }
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int index) {
        ItemStack itemstack = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            itemstack = slotStack.copy();

            // Menu indices below 9 are battery slots. The range 9 to 45 covers all 36 player
            // slots, and the true flag fills them from the hotbar end first.
            if (index < 9) {
                // 从TOS-1A电池槽移动到玩家背包
                if (!this.moveItemStackTo(slotStack, 9, 45, true)) {
                    return ItemStack.EMPTY;
                }
            } else {
                // 从玩家背包移动到TOS-1A电池槽 - 只允许电池物品
                if (slotStack.getCapability(Capabilities.EnergyStorage.ITEM) == null) {
                    return ItemStack.EMPTY;
                }
                if (!this.moveItemStackTo(slotStack, 0, 9, false)) {
                    return ItemStack.EMPTY;
                }
            }

            if (slotStack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        // Returns a copy of the stack as it was before the move, or EMPTY when nothing could be
        // moved.
        return itemstack;
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        return this.container.stillValid(player);
    }

    @Override
    public void removed(@NotNull Player player) {
        super.removed(player);
        this.container.stopOpen(player);
    }

    /**
     * 只允许可充电物品放入电池槽
     */
    private static class BatterySlot extends Slot {
        public BatterySlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(@NotNull ItemStack stack) {
            // Only items exposing the item energy capability may be placed.
            return stack.getCapability(Capabilities.EnergyStorage.ITEM) != null;
        }
    }
}
