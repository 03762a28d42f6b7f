// Stand-in for NeoForge's ModConfigSpec: the built, fixed list of a config's entries.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<String> entries;

    private ModConfigSpec(List<String> entries) {
        this.entries = Collections.unmodifiableList(entries);
    }

    public List<String> entries() {
        return entries;
    }

    @Override
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public static class Builder {
        private final List<String> entries = new ArrayList<>();

        /**
         * Entries can't be added in this stub, so every built spec is empty, unlike NeoForge's
         * Builder with its define methods.
         */
        public ModConfigSpec build() {
            return new ModConfigSpec(new ArrayList<>(entries));
        }
    }
}
