// Stand-in for the vehicle mod's sounds: only the one the mod plays.
package com.atsuishio.superbwarfare.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {
    public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(Registries.SOUND_EVENT, "superbwarfare");

    public static final DeferredHolder<SoundEvent, SoundEvent> TYPE_63_RELOAD = REGISTRY.register("type_63_reload",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("superbwarfare", "type_63_reload")));

    private ModSounds() {
    }
}
