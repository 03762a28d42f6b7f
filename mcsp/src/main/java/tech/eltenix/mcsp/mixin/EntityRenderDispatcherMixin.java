/*
 * Hooks the end of the entity hitbox debug render. After the normal box is drawn, a TOS-1A entity
 * also draws its per-shell oriented boxes.
 */
package tech.eltenix.mcsp.mixin;

import com.atsuishio.superbwarfare.client.renderer.special.OBBRenderer;
import com.atsuishio.superbwarfare.tools.OBB;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import tech.eltenix.mcsp.entity.Tos1aEntity;

/**
 * TOS-1A碰撞箱渲染Mixin
 * 在F3+B模式下渲染炮弹碰撞箱
 */
@Mixin(EntityRenderDispatcher.class)
public class EntityRenderDispatcherMixin {

    @Inject(method = "renderHitbox", at = @At("RETURN"))
    private static void mcsp$renderTos1aShellOBBs(PoseStack poseStack, VertexConsumer buffer, Entity entity, float partialTicks, CallbackInfo ci) {
        // Only the first SHELL_COUNT entries of barrelOBB are collected, in index order, and they
        // are all drawn in a single render call with the RGBA colour 1, 0.5, 0, 1.
        if (entity instanceof Tos1aEntity tos1a) {
            ArrayList<OBB> shellOBBs = new ArrayList<>();
            for (int i = 0; i < Tos1aEntity.SHELL_COUNT; i++) {
                shellOBBs.add(tos1a.barrelOBB[i]);
            }

            // Render in orange for TOS-1A shells
            OBBRenderer.INSTANCE.render(tos1a, shellOBBs, poseStack, buffer, 1.0f, 0.5f, 0.0f, 1.0f, partialTicks);
        }
    }
}
