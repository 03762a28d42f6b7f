// Stand-in for the vehicle mod's DamageModifier: functions applied in turn to incoming damage.
package com.atsuishio.superbwarfare.entity.vehicle.damage;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.world.damagesource.DamageSource;

public class DamageModifier {
    private final List<BiFunction<DamageSource, Float, Float>> custom = new ArrayList<>();

    public DamageModifier custom(BiFunction<DamageSource, Float, Float> function) {
        custom.add(function);
        return this;
    }

    public float compute(DamageSource source, float damage) {
        for (BiFunction<DamageSource, Float, Float> function : custom) {
            damage = function.apply(source, damage);
        }
        return damage;
    }
}
