// Stand-in for Minecraft's MultiBufferSource: hands out a vertex consumer per render type; nothing is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private static final VertexConsumer IGNORED = new VertexConsumer() {
        };

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return IGNORED;
        }

        /**
         * Nothing is flushed here, unlike Minecraft's, which draws the batched vertices.
         */
        public void endBatch() {
        }
    }
}
