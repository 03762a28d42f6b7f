// Stand-in for the vehicle mod's MissileProjectile: a missile whose guidance can be distracted or lost.
package com.atsuishio.superbwarfare.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.level.Level;

public class MissileProjectile extends ThrowableItemProjectile {
    public boolean distracted;
    public boolean lost;

    public MissileProjectile(EntityType<? extends MissileProjectile> type, Level level) {
        super(type, level);
    }
}
