// Stand-in for Forge's Mixin bootstrap: a Java agent with a small IMixinService that applies the
// mods' mixin configs with sponge-mixin when a target class loads.
package standin.host;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.CompatibilityLevel;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IMixinService;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ISyntheticClassInfo;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.util.ReEntranceLock;

public final class MixinAgent {
    /** The configs applied; the mod's jar names its config in its MixinConfigs manifest entry. */
    static final String[] CONFIGS = {"antikuma_addon.mixins.json"};
    private static final Set<String> loaded = ConcurrentHashMap.newKeySet();
    private static final Set<String> synthetic = ConcurrentHashMap.newKeySet();
    private static IMixinTransformer transformer;
    private static Method defineClass;

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        System.setProperty("mixin.service", Service.class.getName());
        MixinBootstrap.init();
        // Forge takes config names from each mod jar's MixinConfigs manifest entry; here only the
        // names in this array are applied, so a config missing from it never loads.
        for (String config : CONFIGS)
            Mixins.addConfiguration(config);
        // Both phases are entered at once, before any class loads, rather than as the game reaches
        // them under Forge.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, Phase.INIT);
        gotoPhase.invoke(null, Phase.DEFAULT);
        // Mixin copies a mixin's nested classes into synthetic classes that the class loader must
        // define; the app class loader cannot find them, so the agent defines them (see below).
        instrumentation.redefineModule(ClassLoader.class.getModule(), Set.of(), Map.of(),
                Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class,
                int.class, int.class, ProtectionDomain.class);
        defineClass.setAccessible(true);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            @SuppressWarnings("unchecked")
            public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                // Only classes under the prefixes in transforms, offered on their first load, are
                // mixed into. A target outside those prefixes, or one loaded before the agent ran,
                // is left unchanged.
                if (loader == null || internalName == null || redefined != null || !transforms(internalName))
                    return null;
                String name = internalName.replace('/', '.');
                try {
                    byte[] result = transformer.transformClassBytes(name, name, bytes);
                    loaded.add(name);
                    defineSynthetic(loader, domain);
                    return result == bytes ? null : result;
                } catch (ReflectiveOperationException failure) {
                    throw new IllegalStateException(failure);
                } catch (Throwable failure) {
                    // A mixin that cannot apply is an error of the mod; it must not pass unseen.
                    System.err.println("[mixin] failed to transform " + name + ": " + failure);
                    failure.printStackTrace();
                    throw failure;
                }
            }
        });
    }

    /** Defines the synthetic classes that the mixins applied so far have registered. */
    private static void defineSynthetic(ClassLoader loader, ProtectionDomain domain) throws ReflectiveOperationException {
        Field registryField = transformer.getClass().getDeclaredField("syntheticClassRegistry");
        registryField.setAccessible(true);
        Object registry = registryField.get(transformer);
        Field classesField = registry.getClass().getDeclaredField("classes");
        classesField.setAccessible(true);
        for (ISyntheticClassInfo info : List.copyOf(((Map<String, ISyntheticClassInfo>) classesField.get(registry)).values())) {
            if (!synthetic.add(info.getClassName()))
                continue;
            byte[] bytes = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), info.getClassName());
            defineClass.invoke(loader, info.getClassName(), bytes, 0, bytes.length, domain);
        }
    }

    private static boolean transforms(String internalName) {
        return internalName.startsWith("net/minecraft") || internalName.startsWith("net/mcreator/")
                || internalName.startsWith("software/bernie/") || internalName.startsWith("com/mojang/")
                || internalName.startsWith("com/prisano/");
    }

    /**
     * Loads every target of the configs' mixins and lists each mixin with the targets it applied to;
     * a target that is absent (a @Pseudo mixin whose mod is not installed) is named as absent.
     */
    public static List<String> report() throws IOException {
        List<String> lines = new ArrayList<>();
        for (String config : CONFIGS) {
            JsonObject json;
            try (InputStream in = ClassLoader.getSystemResourceAsStream(config)) {
                json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            String pkg = json.get("package").getAsString();
            for (String side : new String[] {"mixins", "client"})
                for (JsonElement mixin : json.getAsJsonArray(side)) {
                    String name = pkg + "." + mixin.getAsString();
                    ClassNode node = new ClassNode();
                    new ClassReader(classBytes(name)).accept(node, ClassReader.SKIP_CODE);
                    StringBuilder line = new StringBuilder(name.substring(pkg.length() + 1)).append(" ->");
                    for (String target : targets(node)) {
                        boolean present = classBytes(target) != null;
                        boolean applied = false;
                        if (present) {
                            // Mixin merges each handler into the target, renamed to handler$...$<name>.
                            List<String> merged = new ArrayList<>();
                            try {
                                for (Method method : Class.forName(target).getDeclaredMethods())
                                    merged.add(method.getName());
                            } catch (ClassNotFoundException e) {
                                throw new IllegalStateException(e);
                            }
                            applied = node.methods.stream().anyMatch(method -> !method.name.startsWith("<")
                                    && merged.stream().anyMatch(m -> m.equals(method.name) || m.endsWith("$" + method.name)));
                        }
                        line.append(' ').append(target.substring(target.lastIndexOf('.') + 1))
                                .append(applied ? " applied" : present ? " NOT APPLIED" : " absent");
                    }
                    lines.add(line.toString());
                }
        }
        return lines;
    }

    private static List<String> targets(ClassNode node) {
        List<String> targets = new ArrayList<>();
        for (AnnotationNode annotation : node.invisibleAnnotations)
            if (annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;"))
                for (int i = 0; i < annotation.values.size(); i += 2)
                    if (annotation.values.get(i + 1) instanceof List<?> values)
                        for (Object value : values)
                            if (value instanceof Type type)
                                targets.add(type.getClassName());
                            else if (value instanceof String target && "targets".equals(annotation.values.get(i)))
                                targets.add(target);
        return targets;
    }

    /** The bytes of a class as the class loader would read them, before any mixin. */
    static byte[] classBytes(String name) throws IOException {
        try (InputStream in = ClassLoader.getSystemResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    public static final class Service implements IMixinService, IClassProvider, IClassBytecodeProvider, IClassTracker {
        private final ReEntranceLock lock = new ReEntranceLock(1);
        private final Map<String, ILogger> loggers = new HashMap<>();

        @Override public String getName() { return "StandInHost"; }
        @Override public boolean isValid() { return true; }
        @Override public void prepare() { }
        @Override public Phase getInitialPhase() { return Phase.PREINIT; }
        @Override public void offer(IMixinInternal internal) {
            if (internal instanceof IMixinTransformerFactory factory)
                transformer = factory.createTransformer();
        }
        @Override public void init() { }
        @Override public void beginPhase() { }
        @Override public void checkEnv(Object bootSource) { }
        @Override public ReEntranceLock getReEntranceLock() { return lock; }
        @Override public IClassProvider getClassProvider() { return this; }
        @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
        @Override public ITransformerProvider getTransformerProvider() { return null; }
        @Override public IClassTracker getClassTracker() { return this; }
        @Override public IMixinAuditTrail getAuditTrail() { return null; }
        @Override public Collection<String> getPlatformAgents() { return List.of(); }
        @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        @Override public Collection<IContainerHandle> getMixinContainers() { return List.of(); }
        @Override public InputStream getResourceAsStream(String name) { return ClassLoader.getSystemResourceAsStream(name); }
        /** The host runs the integrated client and server in one JVM, so client mixins apply too. */
        @Override public String getSideName() { return "CLIENT"; }
        @Override public CompatibilityLevel getMinCompatibilityLevel() { return CompatibilityLevel.JAVA_8; }
        @Override public CompatibilityLevel getMaxCompatibilityLevel() { return CompatibilityLevel.JAVA_17; }
        @Override public synchronized ILogger getLogger(String name) {
            return loggers.computeIfAbsent(name, LoggerAdapterConsole::new);
        }

        @Override public URL[] getClassPath() { return new URL[0]; }
        @Override public Class<?> findClass(String name) throws ClassNotFoundException {
            return Class.forName(name, true, ClassLoader.getSystemClassLoader());
        }
        @Override public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
            return Class.forName(name, initialize, ClassLoader.getSystemClassLoader());
        }
        @Override public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
            return findClass(name, initialize);
        }

        @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
            return getClassNode(name, true, 0);
        }
        @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
            return getClassNode(name, runTransformers, 0);
        }
        /**
         * runTransformers is not honoured and no other transformer runs. The node always comes
         * from the raw class-path bytes or, for a class missing there, from Mixin's generated
         * synthetic class. A class found in neither place throws ClassNotFoundException.
         */
        @Override public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
                throws ClassNotFoundException, IOException {
            byte[] bytes = classBytes(name);
            if (bytes == null)
                bytes = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name.replace('/', '.'));
            if (bytes == null)
                throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            new ClassReader(bytes).accept(node, readerFlags);
            return node;
        }

        @Override public void registerInvalidClass(String className) { }
        /**
         * Only names that passed through the agent's transformer are recorded, so any other class,
         * loaded or not, reads as not loaded.
         */
        @Override public boolean isClassLoaded(String className) { return loaded.contains(className); }
        @Override public String getClassRestrictions(String className) { return ""; }
    }

    /** Mixin's global properties, kept in a map. */
    public static final class Properties implements IGlobalPropertyService {
        private final Map<String, Object> values = new ConcurrentHashMap<>();

        private record Key(String name) implements IPropertyKey {
        }

        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @SuppressWarnings("unchecked")
        @Override public <T> T getProperty(IPropertyKey key) { return (T) values.get(((Key) key).name()); }
        @Override public void setProperty(IPropertyKey key, Object value) { values.put(((Key) key).name(), value); }
        @SuppressWarnings("unchecked")
        @Override public <T> T getProperty(IPropertyKey key, T defaultValue) {
            return (T) values.getOrDefault(((Key) key).name(), defaultValue);
        }
        @Override public String getPropertyString(IPropertyKey key, String defaultValue) {
            Object value = values.get(((Key) key).name());
            return value == null ? defaultValue : value.toString();
        }
    }
}
