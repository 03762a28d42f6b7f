// Stand-in for the vehicle mod's entity types: the bullet its vehicles fire and the wire-guided missile.
package com.atsuishio.superbwarfare.init;

import com.atsuishio.superbwarfare.entity.projectile.ProjectileEntity;
import com.atsuishio.superbwarfare.entity.projectile.WireGuideMissileEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(Registries.ENTITY_TYPE, "superbwarfare");

    public static final DeferredHolder<EntityType<?>, EntityType<ProjectileEntity>> PROJECTILE = REGISTRY.register("projectile",
            () -> EntityType.Builder.of(ProjectileEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).build("projectile"));
    public static final DeferredHolder<EntityType<?>, EntityType<WireGuideMissileEntity>> WIRE_GUIDE_MISSILE = REGISTRY.register("wire_guide_missile",
            () -> EntityType.Builder.of(WireGuideMissileEntity::new, MobCategory.MISC).sized(0.5F, 0.5F).build("wire_guide_missile"));

    private ModEntities() {
    }
}
