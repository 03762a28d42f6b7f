// Stand-in for Minecraft's StreamMemberEncoder: an encoder written as (value, buffer).
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
