// Stand-in for Minecraft's EntityRenderDispatcher: the renderer per entity type, and hitboxes while they are shown.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private boolean renderHitBoxes;

    public <T extends Entity> void register(EntityType<? extends T> type, EntityRenderer<T> renderer) {
        renderers.put(type, renderer);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    public EntityRenderer<?> getRenderer(EntityType<?> type) {
        return renderers.get(type);
    }

    public void setRenderHitBoxes(boolean show) {
        this.renderHitBoxes = show;
    }

    public <E extends Entity> void render(E entity, float partialTicks, PoseStack poseStack, MultiBufferSource buffer) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer == null) {
            throw new IllegalStateException("No renderer for " + entity.getType());
        }
        poseStack.pushPose();
        // Light is fixed at full bright here, not computed for the entity as Minecraft does.
        renderer.render(entity, entity.getYRot(), partialTicks, poseStack, buffer, 0xF000F0);
        if (renderHitBoxes) {
            renderHitbox(poseStack, buffer.getBuffer(RenderType.lines()), entity, partialTicks);
        }
        poseStack.popPose();
    }

    private static void renderHitbox(PoseStack poseStack, VertexConsumer buffer, Entity entity, float partialTicks) {
        // Only the world-space box is drawn; Minecraft offsets it by the entity's position and
        // adds eye and view lines.
        LevelRenderer.renderLineBox(poseStack, buffer, entity.getBoundingBox(), 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
