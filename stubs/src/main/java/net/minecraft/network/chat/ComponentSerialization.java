// Stand-in for Minecraft's ComponentSerialization: a wire codec for components (JSON text over the buffer).
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    /**
     * Sent as a JSON string here, where Minecraft encodes components as NBT.
     */
    public static final StreamCodec<FriendlyByteBuf, Component> TRUSTED_CONTEXT_FREE_STREAM_CODEC = StreamCodec.of(
            (buf, component) -> buf.writeUtf(toJson(component).toString()),
            buf -> fromJson(JsonParser.parseString(buf.readUtf()).getAsJsonObject()));

    private ComponentSerialization() {
    }

    private static JsonObject toJson(Component component) {
        MutableComponent c = (MutableComponent) component;
        JsonObject json = new JsonObject();
        if (c.translationKey() != null) {
            json.addProperty("translate", c.translationKey());
            JsonArray with = new JsonArray();
            for (Object arg : c.args()) {
                with.add(arg instanceof Component a ? toJson(a) : JsonParser.parseString("\"" + arg + "\""));
            }
            json.add("with", with);
        } else {
            json.addProperty("text", c.literalText());
        }
        if (c.getStyle().getColor() != null) {
            json.addProperty("color", c.getStyle().getColor().value());
        }
        return json;
    }

    private static MutableComponent fromJson(JsonObject json) {
        MutableComponent c;
        if (json.has("translate")) {
            JsonArray with = json.getAsJsonArray("with");
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) {
                JsonElement e = with.get(i);
                args[i] = e.isJsonObject() ? fromJson(e.getAsJsonObject()) : e.getAsString();
            }
            c = Component.translatable(json.get("translate").getAsString(), args);
        } else {
            c = Component.literal(json.get("text").getAsString());
        }
        // A colour that matches no ChatFormatting colour is dropped on decoding, whereas Minecraft
        // keeps any RGB value.
        if (json.has("color")) {
            int color = json.get("color").getAsInt();
            for (net.minecraft.ChatFormatting f : net.minecraft.ChatFormatting.values()) {
                if (f.getColor() == color) c.withStyle(f);
            }
        }
        return c;
    }
}
