// Stand-in for Minecraft's DamageSource: who caused the damage and from where.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Entity entity;
    private final Vec3 position;

    public DamageSource(Entity entity, Vec3 position) {
        this.entity = entity;
        this.position = position;
    }

    public Vec3 getSourcePosition() {
        return position != null ? position : entity != null ? entity.position() : null;
    }
}
