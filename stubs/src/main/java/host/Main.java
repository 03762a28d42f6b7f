// The host example: does the host's part and no more. It boots the loader stand-in with the mods on the classpath
// (mixins already applied by the java agent), runs registration and setup, and prints what the mod registered.
// Given actions (one argument, separated by ';'), it then plays them as a player's input in a running game and
// prints what the game shows: see Actions.
package host;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.GuiLayerManager;

public final class Main {
    private static final String MOD_ID = "mcsp";

    private Main() {
    }

    public static void main(String[] args) {
        Loader.boot();
        printRegistrations();
        String actions = String.join(" ", args).trim();
        if (!actions.isEmpty()) {
            Actions.run(new Session(), actions);
        }
        System.out.println("Mixins applied (each target when it loads):");
        host.mixin.MixinAgent.appliedMixins().forEach(line -> System.out.println("  " + line));
    }

    private static void printRegistrations() {
        for (ModContainer mod : Loader.mods()) {
            System.out.println("Loaded mod " + mod.getModId() + " " + mod.getModInfo().getVersion());
        }

        long items = BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(MOD_ID)).count();
        System.out.println("Items (" + items + "): " + BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(MOD_ID))
                .collect(java.util.stream.Collectors.groupingBy(id -> BuiltInRegistries.ITEM.get(id).getClass().getSimpleName(), java.util.TreeMap::new,
                        java.util.stream.Collectors.counting())));
        BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(MOD_ID))
                .forEach(id -> System.out.println("  " + id + " (" + BuiltInRegistries.ITEM.get(id).getClass().getSimpleName() + ")"));
        long types = BuiltInRegistries.ENTITY_TYPE.keySet().stream().filter(id -> id.getNamespace().equals(MOD_ID)).count();
        System.out.println("Entity types (" + types + "):");
        BuiltInRegistries.ENTITY_TYPE.keySet().stream().filter(id -> id.getNamespace().equals(MOD_ID)).forEach(id -> System.out.println("  " + id));
        for (Map.Entry<ResourceLocation, CreativeModeTab> tab : BuiltInRegistries.CREATIVE_MODE_TAB.entrySet()) {
            if (!tab.getKey().getNamespace().equals(MOD_ID)) continue;
            System.out.println("Creative tab " + tab.getKey() + " \"" + tab.getValue().getDisplayName().getString() + "\" ("
                    + tab.getValue().getDisplayItems().size() + " items):");
            for (ItemStack stack : tab.getValue().getDisplayItems()) {
                System.out.println("  " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
            }
        }
        BuiltInRegistries.MENU.keySet().stream().filter(id -> id.getNamespace().equals(MOD_ID)).forEach(id -> System.out.println("Menu type " + id));
        Loader.mods().stream().filter(m -> m.getModId().equals(MOD_ID)).flatMap(m -> m.getConfigs().stream())
                .forEach(c -> System.out.println("Config " + c.type() + " " + c.fileName()));
        System.out.println("Commands: " + Loader.commands().getRoot().getChildren().stream().map(n -> "/" + n.getLiteral()).toList());
        Loader.reloadListeners().forEach(l -> System.out.println("Reload listener " + l.getClass().getName()));
        GuiLayerManager.layers().forEach(l -> System.out.println("GUI layer " + l.name()));
    }
}
