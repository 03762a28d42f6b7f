// Stand-in for the vehicle mod's SwarmDroneEntity: a swarm drone, flown as a plain missile.
package com.atsuishio.superbwarfare.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SwarmDroneEntity extends MissileProjectile {
    public SwarmDroneEntity(EntityType<? extends SwarmDroneEntity> type, Level level) {
        super(type, level);
    }
}
