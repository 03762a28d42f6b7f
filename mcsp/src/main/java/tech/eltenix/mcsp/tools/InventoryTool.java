package tech.eltenix.mcsp.tools;

import com.atsuishio.superbwarfare.init.ModItems;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * Static helpers only. Every check is built on countItem, so all overloads agree on what counts as
 * a match.
 */
public class InventoryTool
{
    /**
     * Counts how many a certain type of item is in a NonNullList
     *
     * @param itemList a NonNullList containing item stacks, gathered from {@link net.minecraft.world.entity.player.Inventory}
     * @param item the target item to count
     * @return the sum of {@code item}
     */
    public static int countItem(NonNullList<ItemStack> itemList, @NotNull Item item)
    {
        // Adds up the counts of all matching stacks, not the number of stacks. Stacks of 64 and 10
        // give 74; an empty list gives 0.
        return itemList.stream().filter(p -> p.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    /**
     * Counts how many a certain type of item is in a player's inventory.
     *
     * @param player the player whose inventory is checked
     * @param item the target item to count
     * @return the sum of {@code item}
     */
    public static int countItem(Player player, @NotNull Item item)
    {
        // Only this one list from the player's inventory is searched and passed to the list
        // overload.
        return countItem(player.getInventory().items, item);
    }

    /**
     * Whether a player possesses a certain item in their inventory.
     *
     * @param player the player whose inventory is checked
     * @param item the target item to count
     * @return true if the player has {@code item}
     */
    public static boolean hasItem(Player player, @NotNull Item item)
    {
        return countItem(player, item) > 0;
    }

    /**
     * Checks whether there is a certain item in a NonNullList.
     *
     * @param itemList a NonNullList gathered from {@link net.minecraft.world.entity.player.Inventory}
     * @param item the target item to count
     * @return true if {@code item} exists in itemList
     */
    public static boolean hasItem(NonNullList<ItemStack> itemList, @NotNull Item item)
    {
        return countItem(itemList, item) > 0;
    }

    /**
     * @return if itemList contains the Superb Warfare's Creative Ammo Box
     */
    public static boolean hasCreativeAmmoBox(NonNullList<ItemStack> itemList)
    {
        // Same result as hasItem on the list. The box item is looked up from its registry object
        // on each call.
        return countItem(itemList, ModItems.CREATIVE_AMMO_BOX.get()) > 0;
    }

    public static boolean hasCreativeAmmoBox(Player player)
    {
        return hasItem(player, ModItems.CREATIVE_AMMO_BOX.get());
    }

}
