// Stand-in for Blaze3D's VertexConsumer: where drawn vertices would go; the mod only hands it on.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
