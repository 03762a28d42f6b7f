// Stand-in for the vehicle mod's Agm65Entity: an air-to-ground missile, flown as a plain missile.
package com.atsuishio.superbwarfare.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Agm65Entity extends MissileProjectile {
    public Agm65Entity(EntityType<? extends Agm65Entity> type, Level level) {
        super(type, level);
    }
}
