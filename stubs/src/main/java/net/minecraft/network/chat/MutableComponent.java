// Stand-in for Minecraft's MutableComponent: literal text or a translation key with arguments, plus a style.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private Style style;

    MutableComponent(String text, String key, Object[] args, Style style) {
        this.text = text;
        this.key = key;
        this.args = args;
        this.style = style;
    }

    /** The literal text, or null for a translatable component. */
    public String literalText() {
        return text;
    }

    /** The translation key, or null for a literal component. */
    public String translationKey() {
        return key;
    }

    public Object[] args() {
        return args;
    }

    /**
     * Sets only the colour, replacing the style; Minecraft merges the formatting into the current
     * style.
     */
    public MutableComponent withStyle(ChatFormatting formatting) {
        this.style = new Style(TextColor.fromLegacyFormat(formatting));
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public String getString() {
        if (key == null) {
            return text;
        }
        String pattern = Language.getInstance().getOrDefault(key);
        Object[] resolved = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        return resolved.length == 0 ? pattern : String.format(pattern, resolved);
    }

    @Override
    public MutableComponent copy() {
        return new MutableComponent(text, key, args, style);
    }

    @Override
    public String toString() {
        return getString();
    }
}
