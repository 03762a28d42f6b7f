// Stand-in for the mod loader's mixin service: tells the Mixin library where class bytes and resources come
// from (the system class loader), which side it runs on (the client) and where to log (stderr); it also passes
// each applied mixin on to MixinAgent.appliedMixins() (audit trail).
package host.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;
import org.spongepowered.asm.mixin.MixinEnvironment.CompatibilityLevel;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IMixinService;
import org.spongepowered.asm.service.ITransformer;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.util.ReEntranceLock;

public final class HostMixinService
        implements IMixinService, IClassProvider, IClassBytecodeProvider, ITransformerProvider, IMixinAuditTrail {

    private static final ClassLoader LOADER = ClassLoader.getSystemClassLoader();

    private final ReEntranceLock lock = new ReEntranceLock(1);
    private final IContainerHandle primaryContainer = new ContainerHandleVirtual(getName());
    private volatile IMixinTransformerFactory transformerFactory;

    /** The factory Mixin offered during {@code MixinBootstrap.init()}; the agent creates the transformer from it. */
    IMixinTransformerFactory transformerFactory() {
        if (transformerFactory == null) {
            throw new IllegalStateException("Mixin did not offer a transformer factory");
        }
        return transformerFactory;
    }

    // --- IMixinService ---

    @Override public String getName() { return "HostMixinService"; }
    @Override public boolean isValid() { return true; }
    @Override public void prepare() {}
    @Override public Phase getInitialPhase() { return Phase.PREINIT; }

    @Override
    public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory factory) {
            transformerFactory = factory;
        }
    }

    @Override public void init() {}
    @Override public void beginPhase() {}
    @Override public void checkEnv(Object bootSource) {}
    @Override public ReEntranceLock getReEntranceLock() { return lock; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return this; }
    @Override public IClassTracker getClassTracker() { return null; }
    @Override public IMixinAuditTrail getAuditTrail() { return this; }
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    @Override public IContainerHandle getPrimaryContainer() { return primaryContainer; }
    @Override public Collection<IContainerHandle> getMixinContainers() { return List.of(); }
    @Override public InputStream getResourceAsStream(String name) { return LOADER.getResourceAsStream(name); }
    @Override public String getSideName() { return "CLIENT"; }
    @Override public CompatibilityLevel getMinCompatibilityLevel() { return null; }
    @Override public CompatibilityLevel getMaxCompatibilityLevel() { return CompatibilityLevel.JAVA_17; }
    @Override public ILogger getLogger(String name) { return new StderrLogger(name); }

    // --- IClassProvider ---

    @Override @Deprecated public URL[] getClassPath() { return new URL[0]; }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return Class.forName(name, true, LOADER);
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, LOADER);
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, LOADER);
    }

    // --- IClassBytecodeProvider ---

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, ClassReader.EXPAND_FRAMES);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
            throws ClassNotFoundException, IOException {
        // The runTransformers flag is ignored: the bytes are read straight from the class path
        // resource, so a caller that asks for transformed bytes gets the class as stored.
        String resource = name.replace('.', '/') + ".class";
        try (InputStream in = LOADER.getResourceAsStream(resource)) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, readerFlags);
            return node;
        }
    }

    // --- ITransformerProvider (there are no other transformers) ---

    @Override public Collection<ITransformer> getTransformers() { return List.of(); }
    @Override public Collection<ITransformer> getDelegatedTransformers() { return List.of(); }
    /**
     * The exclusion is dropped, since getTransformers lists no transformers to exclude a class
     * from.
     */
    @Override public void addTransformerExclusion(String name) {}

    // --- IMixinAuditTrail: Mixin reports each mixin it applies ---

    @Override
    public void onApply(String className, String mixinName) {
        MixinAgent.recordApplied(className, mixinName);
    }

    /**
     * Post-processing and generated classes are not reported, so only onApply feeds MixinAgent's
     * list.
     */
    @Override public void onPostProcess(String className) {}
    @Override public void onGenerate(String className, String generatorName) {}

    /** Mixin's log, to stderr only (stdout would corrupt surefire's fork channel). Level: -Dhost.mixin.log=INFO. */
    private static final class StderrLogger extends LoggerAdapterAbstract {
        private static final Level THRESHOLD = Level.valueOf(System.getProperty("host.mixin.log", "WARN").toUpperCase());

        StderrLogger(String name) {
            super(name);
        }

        @Override public String getType() { return "stderr"; }

        @Override
        public void catching(Level level, Throwable t) {
            log(level, "Catching " + t, t);
        }

        @Override
        public void log(Level level, String message, Object... params) {
            if (level.ordinal() > THRESHOLD.ordinal()) {
                return;
            }
            FormattedMessage formatted = new FormattedMessage(message, params);
            System.err.println("[" + getId() + "/" + level + "] " + formatted.getMessage());
            if (formatted.hasThrowable()) {
                formatted.getThrowable().printStackTrace();
            }
        }

        @Override
        public void log(Level level, String message, Throwable t) {
            if (level.ordinal() > THRESHOLD.ordinal()) {
                return;
            }
            System.err.println("[" + getId() + "/" + level + "] " + message);
            t.printStackTrace();
        }

        @Override
        public <T extends Throwable> T throwing(T t) {
            log(Level.WARN, "Throwing " + t, t);
            return t;
        }
    }
}
