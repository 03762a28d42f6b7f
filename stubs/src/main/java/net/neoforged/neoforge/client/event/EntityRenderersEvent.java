// Stand-in for NeoForge's EntityRenderersEvent: RegisterRenderers binds a renderer provider to each entity type.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final EntityRenderDispatcher dispatcher;

        public RegisterRenderers(EntityRenderDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
            // Builds the renderer at once; NeoForge only stores the provider and builds renderers
            // later, on resource reload.
            dispatcher.register(entityType, provider.create(new EntityRendererProvider.Context(dispatcher)));
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
    }
}
