// Stand-in for the vehicle mod's Mk82Entity: an unguided bomb, flown as a plain projectile.
package com.atsuishio.superbwarfare.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.level.Level;

public class Mk82Entity extends ThrowableItemProjectile {
    public Mk82Entity(EntityType<? extends Mk82Entity> type, Level level) {
        super(type, level);
    }
}
