package tech.eltenix.mcsp.item;

import java.util.List;

import javax.annotation.Nullable;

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
import net.minecraftforge.registries.RegistryObject;

/**
 * Spawn item tied to a single entity type T; each successful use places one new entity of that
 * type.
 */
public class VehicleSpawnItem<T extends Entity> extends Item
{

    private final RegistryObject<EntityType<T>> entityTypeRegistryObject;

    /**
     * Takes the RegistryObject rather than the EntityType so the item can be built before the
     * entity type is registered.
     */
    public VehicleSpawnItem(RegistryObject<EntityType<T>> entityTypeRegistryObject, Properties itemProperties)
    {
        super(itemProperties);
        this.entityTypeRegistryObject = entityTypeRegistryObject;
    }

    // Spawns the vehicle one block above the clicked block (server side only)
    @Override
    public InteractionResult m_6225_(UseOnContext context)
    {
        Level level = context.m_43725_();
        if (level.f_46443_)
        {
            return InteractionResult.SUCCESS;
        }
        ItemStack itemstack = context.m_43722_();
        BlockPos blockpos = context.m_8083_();

        // Resolved on every use, not in the constructor, so registration order does not matter
        // once the game is running.
        EntityType<T> entitytype = entityTypeRegistryObject.get();
        T vehicle = entitytype.m_20615_(level);
        // If no entity was created, nothing is spawned and the stack is left untouched, so FAIL is
        // returned.
        if (vehicle != null)
        {
            Vec3 spawnPos = Vec3.m_82539_(blockpos).m_82520_(0.0, 1.0, 0.0);
            vehicle.m_146884_(spawnPos);
            level.m_7967_(vehicle);

            // Creative players keep the item
            if (!context.m_43723_().m_150110_().f_35937_)
            {
                itemstack.m_41774_(1);
            }

            level.m_142346_(context.m_43723_(), GameEvent.f_157810_, blockpos);
            // CONSUME only on the server path that actually spawned; the client returned earlier
            // without touching the world.
            return InteractionResult.CONSUME;
        }
        return InteractionResult.FAIL;
    }

    @Override
    public void m_7373_(ItemStack itemStack, @Nullable Level level, List<Component> tooltip, TooltipFlag tooltipFlag)
    {
        super.m_7373_(itemStack, level, tooltip, tooltipFlag);
    }

    @Override
    public Component m_7626_(ItemStack itemStack)
    {
        return super.m_7626_(itemStack);
    }

}
