/*
 * Spawns a vehicle entity on top of a clicked block when this item is used, taking one item from
 * non-creative players. The entity type comes from a registry holder that is read only at use time
 * and in getVehicleId. Both of those calls therefore need registration to have finished. The
 * tooltip and name overrides only call the Item behaviour.
 */
package tech.eltenix.mcsp.item;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

public class VehicleSpawnItem<T extends Entity> extends Item
{

    private final DeferredHolder<EntityType<?>, EntityType<T>> entityTypeHolder;

    /**
     * Takes the DeferredHolder rather than the EntityType so the item can be built before the
     * entity type is registered.
     */
    public VehicleSpawnItem(DeferredHolder<EntityType<?>, EntityType<T>> entityTypeHolder, Properties itemProperties)
    {
        super(itemProperties);
        this.entityTypeHolder = entityTypeHolder;
    }

    // Spawns the vehicle one block above the clicked block (server side only)
    @Override
    public InteractionResult useOn(UseOnContext context)
    {
        Level level = context.getLevel();
        // The client returns SUCCESS without spawning anything; only the server-side call creates
        // the entity and changes the stack.
        if (level.isClientSide)
        {
            return InteractionResult.SUCCESS;
        }
        ItemStack itemstack = context.getItemInHand();
        BlockPos blockpos = context.getClickedPos();

        EntityType<T> entitytype = entityTypeHolder.get();
        T vehicle = entitytype.create(level);
        // If create returns null, nothing is spawned or consumed, and FAIL is returned below.
        if (vehicle != null)
        {
            // Example: a click on (10, 64, -3) gives bottom centre (10.5, 64, -2.5), and the added
            // 1.0 gives (10.5, 65, -2.5), which rests on the clicked block's top face.
            Vec3 spawnPos = Vec3.atBottomCenterOf(blockpos).add(0.0, 1.0, 0.0);
            vehicle.setPos(spawnPos);
            level.addFreshEntity(vehicle);

            // Creative players keep the item
            if (!context.getPlayer().getAbilities().instabuild)
            {
                itemstack.shrink(1);
            }

            level.gameEvent(context.getPlayer(), GameEvent.ENTITY_PLACE, blockpos);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.FAIL;
    }

    @Override
    public void appendHoverText(ItemStack itemStack, TooltipContext context, List<Component> tooltip, TooltipFlag tooltipFlag)
    {
        super.appendHoverText(itemStack, context, tooltip, tooltipFlag);
    }

    @Override
    public Component getName(ItemStack itemStack)
    {
        return super.getName(itemStack);
    }

    /**
     * The registry id of the entity type this item spawns, e.g. "mcsp:tos_1a_green".
     */
    public String getVehicleId()
    {
        // Formats the type's ResourceLocation as namespace:path.
        return EntityType.getKey(entityTypeHolder.get()).toString();
    }

}
