// Stand-in for NeoForge's GuiLayerManager: the HUD layers in drawing order.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

public final class GuiLayerManager {
    /**
     * Holds only a crosshair layer that draws nothing; in NeoForge every vanilla HUD layer is
     * present and renders.
     */
    private static final List<NamedLayer> LAYERS = new ArrayList<>(List.of(new NamedLayer(VanillaGuiLayers.CROSSHAIR, (g, d) -> {
    })));
    private static final Map<ResourceLocation, Integer> ABOVE_COUNTS = new HashMap<>();

    private GuiLayerManager() {
    }

    /** Adds a layer above {@code other} and above every layer added above it before. */
    public static void addAbove(ResourceLocation other, NamedLayer layer) {
        int base = -1;
        for (int i = 0; i < LAYERS.size(); i++) {
            if (LAYERS.get(i).name().equals(other)) base = i;
        }
        if (base < 0) throw new IllegalArgumentException("No layer " + other);
        int above = ABOVE_COUNTS.merge(other, 1, Integer::sum);
        add(base + above, layer);
    }

    public static void addOnTop(NamedLayer layer) {
        add(LAYERS.size(), layer);
    }

    private static void add(int index, NamedLayer layer) {
        if (LAYERS.stream().anyMatch(l -> l.name().equals(layer.name()))) {
            throw new IllegalArgumentException("Layer " + layer.name() + " registered twice");
        }
        LAYERS.add(index, layer);
    }

    public static List<NamedLayer> layers() {
        return Collections.unmodifiableList(LAYERS);
    }

    /** Draws every layer, bottom first, as the HUD does each frame. */
    public static void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        for (NamedLayer layer : LAYERS) {
            layer.layer().render(guiGraphics, deltaTracker);
        }
    }

    public record NamedLayer(ResourceLocation name, LayeredDraw.Layer layer) {
    }
}
