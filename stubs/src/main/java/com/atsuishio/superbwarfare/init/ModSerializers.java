// Stand-in for the vehicle mod's entity data serializers.
package com.atsuishio.superbwarfare.init;

import com.atsuishio.superbwarfare.data.gun.GunData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSerializers {
    public static final DeferredRegister<EntityDataSerializer<?>> REGISTRY = DeferredRegister.create(Registries.ENTITY_DATA_SERIALIZERS, "superbwarfare");

    public static final DeferredHolder<EntityDataSerializer<?>, EntityDataSerializer<List<Integer>>> INT_LIST_SERIALIZER =
            REGISTRY.register("int_list", () -> EntityDataSerializer.of(ArrayList::new));
    public static final DeferredHolder<EntityDataSerializer<?>, EntityDataSerializer<Map<String, GunData>>> GUN_DATA_MAP =
            REGISTRY.register("gun_data_map", () -> EntityDataSerializer.of(LinkedHashMap::new));

    private ModSerializers() {
    }
}
