// Stand-in for the game's mod loader (FML) and the host's start-up: finds every META-INF/neoforge.mods.toml on
// the classpath, constructs each mod's @Mod class with its own event bus and ModContainer, registers the
// @EventBusSubscriber classes on the mod bus or the game bus, fires registration, setup and the client events,
// builds the creative tabs, and starts the integrated server's commands and data reload.
package host;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.flag.FeatureFlags;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Loader {
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER_ANNOTATION = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    private static final List<ModContainer> MODS = new ArrayList<>();
    private static final List<PreparableReloadListener> RELOAD_LISTENERS = new ArrayList<>();
    private static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();
    private static boolean booted;

    private Loader() {
    }

    /** Loads every mod on the classpath and starts the host once; later calls do nothing. */
    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        List<ModFile> files = sortByDependencies(findMods());
        for (ModFile file : files) {
            IEventBus bus = BusBuilder.builder().build();
            ModContainer container = new ModContainer(file.info(), bus);
            ModList.get().add(container);
            MODS.add(container);
            construct(file, container);
            registerSubscribers(file, container);
        }
        for (Registry<?> registry : BuiltInRegistries.all()) {
            postToMods(() -> new RegisterEvent(registry));
        }
        postToMods(RegisterCapabilitiesEvent::new);
        postToMods(RegisterPayloadHandlersEvent::new);
        postToMods(FMLCommonSetupEvent::new);
        startClient();
        buildCreativeTabs();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(COMMANDS));
        AddReloadListenerEvent reload = new AddReloadListenerEvent();
        NeoForge.EVENT_BUS.post(reload);
        RELOAD_LISTENERS.addAll(reload.getListeners());
        reloadData();
    }

    private static void startClient() {
        // Every client event here is posted whatever FMLEnvironment.dist is, unlike FML, which
        // fires client setup and the other client registration events only on the physical client.
        // Subscriber classes are still filtered by dist in registerSubscribers.
        postToMods(FMLClientSetupEvent::new);
        postToMods(() -> new EntityRenderersEvent.RegisterRenderers(Minecraft.getInstance().getEntityRenderDispatcher()));
        postToMods(EntityRenderersEvent.AddLayers::new);
        postToMods(RegisterGuiLayersEvent::new);
        postToMods(RegisterMenuScreensEvent::new);
        postToMods(RegisterClientTooltipComponentFactoriesEvent::new);
        for (Item item : BuiltInRegistries.ITEM) {
            item.initializeClient(extensions -> IClientItemExtensions.register(item, extensions));
        }
    }

    private static void buildCreativeTabs() {
        // Tabs are filled once at boot with the default feature flags and no operator items. The
        // game instead rebuilds tab contents when needed, using the player's enabled features and
        // permissions.
        CreativeModeTab.ItemDisplayParameters parameters = new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false);
        for (Map.Entry<ResourceLocation, CreativeModeTab> tab : BuiltInRegistries.CREATIVE_MODE_TAB.entrySet()) {
            tab.getValue().buildContents(parameters, output -> postToMods(() -> new BuildCreativeModeTabContentsEvent(tab.getValue(), tab.getKey(), output)));
        }
    }

    /** Runs every data reload listener over the server data on the classpath, as /reload does. */
    public static void reloadData() {
        ResourceManager manager = new ResourceManager(PackType.SERVER_DATA);
        // Each listener is called in turn on this thread with only the resource manager. The
        // game's reload instead takes a preparation barrier and executors, prepares off-thread and
        // returns a future.
        RELOAD_LISTENERS.forEach(listener -> listener.reload(manager));
    }

    public static CommandDispatcher<CommandSourceStack> commands() {
        return COMMANDS;
    }

    public static List<ModContainer> mods() {
        return Collections.unmodifiableList(MODS);
    }

    public static List<PreparableReloadListener> reloadListeners() {
        return Collections.unmodifiableList(RELOAD_LISTENERS);
    }

    private static void postToMods(java.util.function.Supplier<? extends Event> event) {
        for (ModContainer mod : MODS) {
            mod.getEventBus().post(event.get());
        }
    }

    private static void construct(ModFile file, ModContainer container) {
        if (file.modClass() == null) {
            throw new IllegalStateException("No @Mod class for " + file.info().getModId());
        }
        try {
            Class<?> cls = Class.forName(file.modClass());
            // Only three constructor shapes are accepted: (IEventBus, ModContainer), (IEventBus),
            // or no arguments, which getConstructor throws on if missing. FML also injects these
            // parameters in other orders and accepts a Dist.
            for (Constructor<?> c : cls.getConstructors()) {
                Class<?>[] p = c.getParameterTypes();
                if (p.length == 2 && p[0] == IEventBus.class && p[1] == ModContainer.class) {
                    c.newInstance(container.getEventBus(), container);
                    return;
                }
                if (p.length == 1 && p[0] == IEventBus.class) {
                    c.newInstance(container.getEventBus());
                    return;
                }
            }
            cls.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + file.info().getModId(), e);
        }
    }

    private static void registerSubscribers(ModFile file, ModContainer container) {
        for (String name : file.subscribers()) {
            try {
                Class<?> cls = Class.forName(name);
                EventBusSubscriber annotation = cls.getAnnotation(EventBusSubscriber.class);
                String modid = annotation.modid().isEmpty() ? container.getModId() : annotation.modid();
                if (!modid.equals(container.getModId()) || !List.of(annotation.value()).contains(FMLEnvironment.dist)) continue;
                (annotation.bus() == EventBusSubscriber.Bus.MOD ? container.getEventBus() : NeoForge.EVENT_BUS).register(cls);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---- finding mods ----

    private record ModFile(IModInfo info, List<String> dependencies, String modClass, List<String> subscribers) {
    }

    private record Info(String getModId, String getDisplayName, ArtifactVersion getVersion) implements IModInfo {
    }

    private static List<ModFile> findMods() {
        List<ModFile> mods = new ArrayList<>();
        try {
            for (URL toml : Collections.list(Thread.currentThread().getContextClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                Map<String, String> mod = new LinkedHashMap<>();
                List<String> dependencies = new ArrayList<>();
                String section = "";
                try (InputStream in = toml.openStream()) {
                    // The toml is read line by line, not with a TOML parser. Quotes are stripped
                    // and only the first value of each key under [[mods]] is kept, so a file
                    // declaring several mods yields just one. Any modId under a dependencies table
                    // counts whatever its type or ordering.
                    for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                        line = line.trim();
                        if (line.startsWith("[")) {
                            section = line;
                        } else if (line.contains("=") && !line.startsWith("#")) {
                            String key = line.substring(0, line.indexOf('=')).trim();
                            String value = line.substring(line.indexOf('=') + 1).trim().replace("\"", "");
                            if (section.equals("[[mods]]")) mod.putIfAbsent(key, value);
                            if (section.startsWith("[[dependencies.") && key.equals("modId")) dependencies.add(value);
                        }
                    }
                }
                String modId = mod.get("modId");
                // The same jar can be on the classpath twice (as the mixin agent and as a library): load a mod once.
                if (mods.stream().anyMatch(m -> m.info().getModId().equals(modId))) continue;
                List<String> subscribers = new ArrayList<>();
                String[] modClass = new String[1];
                scanClasses(toml, (className, annotation, value) -> {
                    if (annotation.equals(MOD_ANNOTATION) && modId.equals(value)) modClass[0] = className;
                    if (annotation.equals(SUBSCRIBER_ANNOTATION)) subscribers.add(className);
                });
                mods.add(new ModFile(new Info(modId, mod.getOrDefault("displayName", modId), new DefaultArtifactVersion(mod.getOrDefault("version", "0"))),
                        dependencies, modClass[0], subscribers));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    private static List<ModFile> sortByDependencies(List<ModFile> mods) {
        List<ModFile> sorted = new ArrayList<>();
        List<ModFile> left = new ArrayList<>(mods);
        while (!left.isEmpty()) {
            // A mod goes next once none of its dependencies remain unsorted; a dependency naming
            // no found mod is ignored. On a cycle the first remaining mod is taken, where FML's
            // sorter reports an error.
            ModFile next = left.stream().filter(m -> m.dependencies().stream()
                    .noneMatch(d -> left.stream().anyMatch(o -> o != m && o.info().getModId().equals(d)))).findFirst().orElse(left.get(0));
            left.remove(next);
            sorted.add(next);
        }
        return sorted;
    }

    private interface AnnotationSink {
        void accept(String className, String annotationDescriptor, Object value);
    }

    /** Reads the class-level annotations of every class in the jar or directory that holds the toml, without loading them. */
    private static void scanClasses(URL toml, AnnotationSink sink) throws IOException {
        if ("jar".equals(toml.getProtocol())) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                for (JarEntry entry : Collections.list(jar.entries())) {
                    if (entry.getName().endsWith(".class")) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            readAnnotations(in.readAllBytes(), sink);
                        }
                    }
                }
            }
            return;
        }
        Path root;
        try {
            root = Paths.get(toml.toURI()).getParent().getParent();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                readAnnotations(Files.readAllBytes(file), sink);
            }
        }
    }

    private static void readAnnotations(byte[] bytes, AnnotationSink sink) {
        ClassReader reader = new ClassReader(bytes);
        String className = reader.getClassName().replace('/', '.');
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                return new AnnotationVisitor(Opcodes.ASM9) {
                    private boolean seen;

                    @Override
                    public void visit(String name, Object value) {
                        if ("value".equals(name)) {
                            seen = true;
                            sink.accept(className, descriptor, value);
                        }
                    }

                    @Override
                    public void visitEnd() {
                        if (!seen) sink.accept(className, descriptor, null);
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }
}
