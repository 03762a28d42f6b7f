// Stand-in for the mod loader's mixin support: a java agent (-javaagent:stubs.jar) that boots the real Mixin
// library, adds the mixin configs named in every META-INF/neoforge.mods.toml and applies them at class-load time.
package host.mixin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {

    private static final String[] SKIPPED = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.", "com.google.",
        "org.apache.", "org.slf4j.", "org.junit.", "net.neoforged.bus.", "host.mixin.",
    };

    private static final List<String> APPLIED = new ArrayList<>();
    private static final Map<String, String> PACKAGES = new HashMap<>(); // config name -> "mixin.package."
    private static IMixinTransformer transformer;

    private MixinAgent() {}

    public static void premain(String args, Instrumentation instrumentation) {
        try {
            MixinBootstrap.init();
            for (String config : configNames()) {
                Mixins.addConfiguration(config);
            }
            for (Config config : Mixins.getConfigs()) { // emptied once Mixin selects them
                String mixinPackage = config.getConfig().getMixinPackage();
                PACKAGES.put(config.getName(), mixinPackage.endsWith(".") ? mixinPackage : mixinPackage + ".");
            }
            // Without these phase changes Mixin selects no config and silently applies nothing.
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            transformer = ((HostMixinService) MixinService.getService()).transformerFactory().createTransformer();
        } catch (Throwable t) {
            fail("Mixin agent failed to start", t);
        }
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                return MixinAgent.transform(loader, internalName, redefined, bytes);
            }
        });
    }

    /** Lines "target.Class <- mixin.Class", one per mixin applied so far, in the order the targets were loaded. */
    public static synchronized List<String> appliedMixins() {
        return List.copyOf(APPLIED);
    }

    /** Called by {@link HostMixinService#onApply}; Mixin names the mixin as "config.json:RelativeName from mod x". */
    static synchronized void recordApplied(String target, String mixin) {
        int colon = mixin.indexOf(':');
        int end = mixin.indexOf(' ', colon);
        String relativeName = mixin.substring(colon + 1, end < 0 ? mixin.length() : end);
        APPLIED.add(target + " <- " + PACKAGES.getOrDefault(mixin.substring(0, colon), "") + relativeName);
    }

    private static byte[] transform(ClassLoader loader, String internalName, Class<?> redefined, byte[] bytes) {
        // Classes from the bootstrap loader and classes being redefined or retransformed pass
        // through untouched, so mixins are applied only when a class is first loaded.
        if (loader == null || internalName == null || redefined != null) {
            return null;
        }
        String name = internalName.replace('/', '.');
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) {
                return null;
            }
        }
        try {
            byte[] result = transformer.transformClassBytes(name, name, bytes);
            if (result == null || result == bytes || Arrays.equals(result, bytes)) {
                return null;
            }
            return result;
        } catch (Throwable t) {
            // The JVM would swallow this and load the class untransformed; stop instead.
            fail("Mixin failed to transform " + name, t);
            return null;
        }
    }

    /** The config="..." lines of the [[mixins]] blocks of every META-INF/neoforge.mods.toml on the class path. */
    private static Set<String> configNames() throws Exception {
        Set<String> names = new LinkedHashSet<>();
        Enumeration<URL> tomls = ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            URL toml = tomls.nextElement();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8))) {
                boolean inMixins = false;
                for (String line; (line = reader.readLine()) != null; ) {
                    line = line.trim();
                    // This is a line-based scan, not a TOML parser: each header line sets whether
                    // the lines after it belong to a [[mixins]] block, and only lines there that
                    // begin with config are read.
                    if (line.startsWith("[")) {
                        inMixins = line.equals("[[mixins]]");
                    } else if (inMixins && line.startsWith("config")) {
                        String value = line.substring(line.indexOf('=') + 1).trim();
                        // For config = "a.mixins.json" the text after '=' is "a.mixins.json", and
                        // cutting from its second character up to its last double quote gives
                        // a.mixins.json.
                        names.add(value.substring(1, value.lastIndexOf('"')));
                    }
                }
            }
        }
        return names;
    }

    private static void fail(String message, Throwable t) {
        System.err.println("[host.mixin] " + message);
        t.printStackTrace();
        System.err.flush();
        // halt ends the JVM at once and runs no shutdown hooks.
        Runtime.getRuntime().halt(1);
    }
}
