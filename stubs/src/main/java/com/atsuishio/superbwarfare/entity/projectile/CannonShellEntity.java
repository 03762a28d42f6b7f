// Stand-in for the vehicle mod's CannonShellEntity: a cannon shell, flown as a plain projectile.
package com.atsuishio.superbwarfare.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.level.Level;

public class CannonShellEntity extends ThrowableItemProjectile {
    public CannonShellEntity(EntityType<? extends CannonShellEntity> type, Level level) {
        super(type, level);
    }
}
