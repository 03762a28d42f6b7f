/*
 * A Tos1aEntity variant that adds nothing; its constructor passes the entity type and level
 * straight to Tos1aEntity.
 */
package tech.eltenix.mcsp.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Tos1aTricolorEntity extends Tos1aEntity {

    public Tos1aTricolorEntity(EntityType<Tos1aTricolorEntity> type, Level world) {
        super(type, world);
    }
}
