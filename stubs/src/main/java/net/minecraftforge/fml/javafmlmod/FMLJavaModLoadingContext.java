// Stand-in for FML's FMLJavaModLoadingContext: one mod event bus per mod id; the host makes a context current.
package net.minecraftforge.fml.javafmlmod;

import java.util.*;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class FMLJavaModLoadingContext {
    private static final Map<String, FMLJavaModLoadingContext> CONTEXTS = new LinkedHashMap<>();
    private static FMLJavaModLoadingContext current;
    private final IEventBus modEventBus = new EventBus();

    public static FMLJavaModLoadingContext get() {
        if (current == null) throw new IllegalStateException("No mod loading context is current");
        return current;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /** Host hook: makes the context of this mod id current (created on first use) before its @Mod class is constructed. */
    public static FMLJavaModLoadingContext setCurrent(String modId) {
        current = CONTEXTS.computeIfAbsent(modId, id -> new FMLJavaModLoadingContext());
        return current;
    }

    /** Host hook: every mod bus, in load order. */
    public static List<IEventBus> allModBuses() {
        List<IEventBus> buses = new ArrayList<>();
        for (FMLJavaModLoadingContext context : CONTEXTS.values()) buses.add(context.modEventBus);
        return buses;
    }

    /** Host hook: registers a @Mod.EventBusSubscriber class on its bus when its Dist matches. */
    public static void registerSubscriber(Class<?> type) {
        Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
        if (sub == null || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) return;
        IEventBus bus = sub.bus() == Mod.EventBusSubscriber.Bus.FORGE ? MinecraftForge.EVENT_BUS
                : (sub.modid().isEmpty() ? get() : setCurrent(sub.modid())).getModEventBus();
        bus.register(type);
    }
}
