// Stand-in for Forge's loader and the game's start: loads the mods, fires the mod-bus events in load
// order, starts an integrated server with one local player and its client side in this JVM.
package standin.host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class Host {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    public static Minecraft minecraft;
    public static MinecraftServer server;
    /** The local player on the server side; its client side is minecraft.f_91074_. */
    public static ServerPlayer player;

    private Host() {
    }

    /** Loads the mods and starts the server with the named local player; later calls do nothing. */
    public static synchronized void start(String playerName) {
        if (server != null)
            return;
        Bootstrap.m_135870_();
        minecraft = new Minecraft();
        Map<String, String> mods = new LinkedHashMap<>();
        List<String> subscribers = new ArrayList<>();
        Map<String, List<String>> itemTags = new LinkedHashMap<>();
        scan(mods, subscribers, itemTags);
        for (Map.Entry<String, String> mod : mods.entrySet()) {
            FMLJavaModLoadingContext.setCurrent(mod.getKey());
            ModList.get().addLoaded(mod.getKey());
            try {
                Class.forName(mod.getValue()).getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("mod " + mod.getKey() + " failed to construct", e);
            }
            // Subscribers go to a mod by package, not by the annotation's modid as in Forge. Mod
            // class a.b.Main gives "a.b.", so a.b.events.Handler matches it. A mod class in the
            // default package gives "" and takes every subscriber. A subscriber is registered once
            // for each mod whose package prefix it shares.
            for (String subscriber : subscribers)
                if (packageOf(subscriber).startsWith(packageOf(mod.getValue())))
                    FMLJavaModLoadingContext.registerSubscriber(load(subscriber));
            System.out.println("[host] constructed mod " + mod.getKey() + " (" + mod.getValue() + ")");
        }

        for (Field field : ForgeRegistries.class.getFields())
            if (Modifier.isStatic(field.getModifiers()) && IForgeRegistry.class.isAssignableFrom(field.getType()))
                postModBus(new RegisterEvent((IForgeRegistry<?>) get(field)));
        // The mods' data packs: item tags from data/<namespace>/tags/items/<path>.json.
        itemTags.forEach((id, files) -> {
            // Unlike the game's tag loader, each entry must be a plain item id: "#" tag references
            // and object entries fail, "replace" is ignored, and files for one id simply add up. A
            // file at data/foo/tags/items/bar/baz.json feeds tag foo:bar/baz. These tags bind
            // before any setup event, whereas the game binds tags only when a world's data packs
            // load.
            for (String json : files)
                for (JsonElement value : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("values"))
                    TagKey.bind(ItemTags.create(new ResourceLocation(id)),
                            ForgeRegistries.ITEMS.getValue(new ResourceLocation(value.getAsString())));
        });
        postModBus(new EntityAttributeCreationEvent(DefaultAttributes.forgeSuppliers()));
        postModBus(new FMLCommonSetupEvent());

        EntityRenderersEvent.RegisterRenderers renderers = postModBus(new EntityRenderersEvent.RegisterRenderers());
        EntityRenderersEvent.RegisterLayerDefinitions layers = postModBus(new EntityRenderersEvent.RegisterLayerDefinitions());
        layers.layerDefinitions.forEach(EntityModelSet::register);
        minecraft.m_91290_().createRenderers(renderers.renderers);
        postModBus(new EntityRenderersEvent.AddLayers(minecraft.m_91290_().renderers(),
                minecraft.m_91290_().playerRenderers(), minecraft.m_91290_().context(), minecraft.m_167973_()));
        // A KeyMapping is live once constructed; the event only lists the mods' keys.
        postModBus(new RegisterKeyMappingsEvent());
        postModBus(new RegisterParticleProvidersEvent()).spriteSets.values()
                .forEach(registration -> registration.m_107419_(random -> null));
        postModBus(new FMLClientSetupEvent());
        // Each listener is cast to the simple kind and run once, right away; the game also accepts
        // listeners with a separate prepare step, and those fail the cast here.
        postModBus(new RegisterClientReloadListenersEvent()).listeners
                .forEach(listener -> ((ResourceManagerReloadListener) listener).m_6213_(minecraft.m_91098_()));

        server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        minecraft.singleplayerServer = server;
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        // A flat stone floor at y 63 around the spawn, so mobs and players stand on ground.
        for (int x = -32; x < 32; x++)
            for (int z = -32; z < 32; z++)
                server.m_129783_().m_46597_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_());
        player = join(playerName);
        ClientLevel clientLevel = new ClientLevel(player.m_284548_());
        LocalPlayer local = new LocalPlayer(clientLevel, player.m_36316_());
        local.syncFrom(player);
        minecraft.f_91073_ = clientLevel;
        minecraft.f_91074_ = local;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        loggedIn(player);
    }

    /** Adds a server player who logs in from elsewhere: it has no client in this JVM. */
    public static ServerPlayer addPlayer(String name) {
        return loggedIn(join(name));
    }

    /** Logs a player out: it leaves the player list and its level. */
    public static void removePlayer(ServerPlayer left) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(left));
        server.m_6846_().m_11314_().remove(left);
        left.m_284548_().removeEntityInternal(left);
    }

    private static ServerPlayer join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer joined = new ServerPlayer(server, server.m_129783_(), new GameProfile(id, name));
        joined.m_6034_(0.5, 64, 0.5);
        server.m_6846_().addPlayerInternal(joined);
        return joined;
    }

    private static ServerPlayer loggedIn(ServerPlayer joined) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joined));
        return joined;
    }

    /** One server tick, then the client side follows the server and ticks. */
    public static void tick() {
        server.m_5705_(() -> true);
        minecraft.f_91074_.syncFrom(player);
        minecraft.m_91398_();
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++)
            tick();
    }

    /** Runs a command line (with or without the slash) as the given player. */
    public static int command(ServerPlayer source, String line) {
        // The integrated server gives its host player every command (permission level 4), other players level 0.
        CommandSourceStack stack = new CommandSourceStack(source::m_213846_, source.m_20182_(),
                new Vec2(source.m_146909_(), source.m_146908_()), source.m_284548_(), source == player ? 4 : 0,
                source.m_36316_().getName(), Component.m_237113_(source.m_36316_().getName()), server, source);
        return server.m_129892_().m_230957_(stack, line.startsWith("/") ? line.substring(1) : line);
    }

    /** A chat line from the given player, as its connection receives it. */
    public static void chat(ServerPlayer source, String line) {
        source.f_8906_.handleChatLine(line);
    }

    private static <E extends Event> E postModBus(E event) {
        for (IEventBus bus : FMLJavaModLoadingContext.allModBuses())
            bus.post(event);
        return event;
    }

    private static Object get(Field field) {
        try {
            return field.get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String packageOf(String className) {
        return className.substring(0, className.lastIndexOf('.') + 1);
    }

    /**
     * Finds the @Mod classes and @Mod.EventBusSubscriber classes on the class path, as Forge's scan
     * does. The mod named in META-INF/mods.toml loads after the mods it depends on.
     */
    private static void scan(Map<String, String> mods, List<String> subscribers, Map<String, List<String>> itemTags) {
        Pattern tagFile = Pattern.compile("data/([^/]+)/tags/items/(.+)\\.json");
        Map<String, String> found = new LinkedHashMap<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            try {
                File file = new File(entry);
                if (file.isDirectory()) {
                    try (Stream<Path> paths = Files.walk(file.toPath())) {
                        for (Path path : (Iterable<Path>) paths::iterator) {
                            Matcher tag = tagFile.matcher(file.toPath().relativize(path).toString().replace(File.separatorChar, '/'));
                            if (tag.matches())
                                itemTags.computeIfAbsent(tag.group(1) + ":" + tag.group(2), id -> new ArrayList<>())
                                        .add(Files.readString(path));
                            if (path.toString().endsWith(".class"))
                                try (InputStream in = Files.newInputStream(path)) {
                                    read(in, found, subscribers);
                                }
                        }
                    }
                } else if (file.getName().endsWith(".jar")) {
                    try (JarFile jar = new JarFile(file)) {
                        for (JarEntry e : (Iterable<JarEntry>) jar.stream()::iterator) {
                            Matcher tag = tagFile.matcher(e.getName());
                            if (tag.matches())
                                try (InputStream in = jar.getInputStream(e)) {
                                    itemTags.computeIfAbsent(tag.group(1) + ":" + tag.group(2), id -> new ArrayList<>())
                                            .add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                                }
                            // Directories on the class path are scanned whole, but inside a jar
                            // only classes under these two package prefixes are read for
                            // annotations; Forge reads every class of each mod file.
                            if (e.getName().endsWith(".class") && (e.getName().startsWith("net/mcreator/")
                                    || e.getName().startsWith("com/prisano/")))
                                try (InputStream in = jar.getInputStream(e)) {
                                    read(in, found, subscribers);
                                }
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot scan " + entry, e);
            }
        }
        String last = null;
        try (InputStream in = ClassLoader.getSystemResourceAsStream("META-INF/mods.toml")) {
            if (in != null) {
                Matcher id = Pattern.compile("modId=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (id.find())
                    last = id.group(1);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Forge sorts mods by their declared dependencies. Here only the first modId in the first
        // mods.toml on the class path is moved to the end, and the other mods keep class-path scan
        // order.
        for (Map.Entry<String, String> mod : found.entrySet())
            if (!mod.getKey().equals(last))
                mods.put(mod.getKey(), mod.getValue());
        if (found.containsKey(last))
            mods.put(last, found.get(last));
    }

    private static void read(InputStream in, Map<String, String> mods, List<String> subscribers) throws IOException {
        ClassReader reader = new ClassReader(in);
        String name = reader.getClassName().replace('/', '.');
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (SUBSCRIBER.equals(descriptor))
                    subscribers.add(name);
                if (!MOD.equals(descriptor))
                    return null;
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String key, Object value) {
                        mods.put((String) value, name);
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }
}
