// Stand-in for Minecraft's Component: literal or translatable text, resolved through Language.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    String getString();

    Style getStyle();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0], Style.EMPTY);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args, Style.EMPTY);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
