// Stand-in for Minecraft's GameEvent.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;

public record GameEvent(String name) {
    public static final Holder.Reference<GameEvent> ENTITY_PLACE = new Holder.Reference<>(new GameEvent("entity_place"));
}
