// Stand-in for Minecraft's MultiBufferSource: hands out a vertex consumer per render type; vertices are counted.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, int[]> vertices = new LinkedHashMap<>();
        private int batchesEnded;

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            int[] count = vertices.computeIfAbsent(renderType, t -> new int[1]);
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    count[0]++;
                    return this;
                }

                @Override
                public VertexConsumer setColor(float red, float green, float blue, float alpha) {
                    return this;
                }
            };
        }

        public void endBatch() {
            batchesEnded++;
        }

        public int vertexCount(RenderType renderType) {
            int[] count = vertices.get(renderType);
            return count == null ? 0 : count[0];
        }

        public int batchesEnded() {
            return batchesEnded;
        }
    }
}
