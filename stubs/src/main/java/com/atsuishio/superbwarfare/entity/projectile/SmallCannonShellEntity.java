// Stand-in for the vehicle mod's SmallCannonShellEntity: a small-calibre cannon shell, flown as a plain projectile.
package com.atsuishio.superbwarfare.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.level.Level;

public class SmallCannonShellEntity extends ThrowableItemProjectile {
    public SmallCannonShellEntity(EntityType<? extends SmallCannonShellEntity> type, Level level) {
        super(type, level);
    }
}
