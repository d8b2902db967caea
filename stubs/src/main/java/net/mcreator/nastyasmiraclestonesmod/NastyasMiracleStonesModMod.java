// Stand-in for the parent mod's @Mod class: registers its DeferredRegisters and runs queued server work.
package net.mcreator.nastyasmiraclestonesmod;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.nastyasmiraclestonesmod.init.*;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("nastyas_miracle_stones_mod")
@Mod.EventBusSubscriber
public class NastyasMiracleStonesModMod {
    public static final String MODID = "nastyas_miracle_stones_mod";
    private static final List<Work> WORK = new ArrayList<>();

    public NastyasMiracleStonesModMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        NastyasMiracleStonesModModBlocks.REGISTRY.register(bus);
        NastyasMiracleStonesModModItems.REGISTRY.register(bus);
        NastyasMiracleStonesModModEntities.REGISTRY.register(bus);
        NastyasMiracleStonesModModMobEffects.REGISTRY.register(bus);
        NastyasMiracleStonesModModParticleTypes.REGISTRY.register(bus);
        NastyasMiracleStonesModModSounds.REGISTRY.register(bus);
        NastyasMiracleStonesModModEnchantments.REGISTRY.register(bus);
        NastyasMiracleStonesModModAttributes.REGISTRY.register(bus);
        bus.addListener(NastyasMiracleStonesModModItems::bindTags);
        bus.addListener(NastyasMiracleStonesModModEntities::registerAttributes);
    }

    /** Runs the action on the server after the given number of server ticks. */
    public static void queueServerWork(int tick, Runnable action) {
        WORK.add(new Work(action, tick));
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        List<Work> due = new ArrayList<>();
        for (Work work : new ArrayList<>(WORK)) {
            if (--work.ticks <= 0) due.add(work);
        }
        WORK.removeAll(due);
        for (Work work : due) work.action.run();
    }

    private static final class Work {
        final Runnable action;
        int ticks;

        Work(Runnable action, int ticks) {
            this.action = action;
            this.ticks = ticks;
        }
    }
}
