/*
 * Tracks shape changes for each player on the client and plays each one as a timed 900 ms
 * transition. update either applies a form at once or stores a Transition keyed by the player's
 * UUID. tick must be called repeatedly: it swaps the form at the halfway point, emits feather
 * particles for players that pass isArThor, and drops the entry when the duration ends. alpha
 * reads the same map to give render layers a fade that rises and then falls across the transition.
 * All state lives in one static HashMap shared by these methods, and reset empties it.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.init.CatNoirParticles;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class ShapeshiftClientState {
    private static final long DURATION = 900L;
    /**
     * Holds at most one pending transition per player UUID. A new update for the same player
     * replaces the old entry, which restarts its clock and its particle steps.
     */
    private static final Map<UUID, Transition> transitions = new HashMap<>();

    private ShapeshiftClientState() {
    }

    public static void update(
            UUID player,
            String shape,
            String head,
            String chest,
            String legs,
            String feet,
            boolean transition
    ) {
        Form form = new Form(shape, head, chest, legs, feet);
        // An instant change applies now and discards any pending transition, so a later tick
        // cannot re-apply an older form over this one.
        if (!transition) {
            apply(player, form);
            transitions.remove(player);
            return;
        }
        transitions.put(player, new Transition(System.currentTimeMillis(), form));
    }

    public static void tick() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<UUID, Transition>> iterator = transitions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Transition> entry = iterator.next();
            Transition transition = entry.getValue();
            long elapsed = now - transition.started;
            if (isArThor(entry.getKey())) {
                spawnParticles(entry.getKey(), transition, elapsed);
            }
            // The form is swapped at 450 ms, which is exactly when alpha reaches its peak of 1.
            if (!transition.applied && elapsed >= 450L) {
                apply(entry.getKey(), transition.form);
                transition.applied = true;
            }
            if (elapsed >= DURATION) {
                // Covers ticks that are too far apart to land between 450 and 900 ms, so the form
                // is still applied exactly once before the entry is removed.
                if (!transition.applied) {
                    apply(entry.getKey(), transition.form);
                }
                iterator.remove();
            }
        }
    }

    public static float alpha(Entity entity) {
        UUID id = owner(entity);
        if (id == null) {
            return 0.0F;
        }
        Transition transition = transitions.get(id);
        if (transition == null) {
            return 0.0F;
        }
        // Progress runs from 0 to 1 over DURATION and is folded into a triangle that peaks at 450
        // ms, then smoothed. At 225 ms, progress 0.25 gives triangle 0.5 and 0.5*0.5*(3-1) = 0.5;
        // at 450 ms the result is 1.
        float progress = Math.min(1.0F, (System.currentTimeMillis() - transition.started) / (float) DURATION);
        float triangle = 1.0F - Math.abs(progress * 2.0F - 1.0F);
        return triangle * triangle * (3.0F - 2.0F * triangle);
    }

    public static boolean isArThor(Entity entity) {
        UUID id = owner(entity);
        return id != null && isArThor(id);
    }

    public static void reset() {
        transitions.clear();
    }

    private static void apply(UUID player, Form form) {
        CoupleBreakerDisguiseRender.setCommandShape(player, form.shape);
        CoupleBreakerPlayerDisguise.setCommandShape(player, form.shape, form.head, form.chest, form.legs, form.feet);
    }

    /**
     * A player maps to its own UUID. Any other entity is looked up through
     * CoupleBreakerDisguiseRender.commandOwner, and a null result there makes alpha return 0 and
     * isArThor return false.
     */
    private static UUID owner(Entity entity) {
        return entity instanceof Player player
                ? player.m_20148_()
                : CoupleBreakerDisguiseRender.commandOwner(entity);
    }

    /**
     * Resolves the UUID to a player in the current client level and compares its profile name,
     * ignoring case, with one fixed name. With no level loaded, or no such player, it returns
     * false.
     */
    private static boolean isArThor(UUID player) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return false;
        }
        Player entity = minecraft.f_91073_.m_46003_(player);
        return entity != null && entity.m_36316_().getName().equalsIgnoreCase("ExampleUser7");
    }

    private static void spawnParticles(UUID player, Transition transition, long elapsed) {
        // Time is cut into 80 ms steps, and only even steps not yet used spawn particles, so a
        // transition bursts at steps 0, 2, ... 10, at most six times. For example, elapsed 170
        // gives step 2, while 250 gives odd step 3 and is skipped.
        int step = (int) (elapsed / 80L);
        if (step == transition.particleStep || (step & 1) != 0 || elapsed >= DURATION) {
            return;
        }
        // The step is recorded before the level and player checks, so a missing player still uses
        // up that step.
        transition.particleStep = step;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return;
        }
        Player entity = minecraft.f_91073_.m_46003_(player);
        if (entity == null) {
            return;
        }
        SimpleParticleType[] types = {
                CatNoirParticles.PEACOCK_FEATHER_1.get(),
                CatNoirParticles.PEACOCK_FEATHER_2.get(),
                CatNoirParticles.PEACOCK_FEATHER_3.get()
        };
        RandomSource random = entity.m_217043_();
        int count = 1 + random.m_188503_(2);
        for (int i = 0; i < count; i++) {
            // Each particle is placed around the entity's coordinates, spread horizontally over
            // m_20205_ plus 0.65 and starting 0.30 up. Its y speed is -0.018 minus a random share
            // of 0.018.
            double x = entity.m_20185_() + (random.m_188500_() - 0.5) * (entity.m_20205_() + 0.65);
            double y = entity.m_20186_() + 0.30 + random.m_188500_() * (entity.m_20206_() + 0.20);
            double z = entity.m_20189_() + (random.m_188500_() - 0.5) * (entity.m_20205_() + 0.65);
            double xSpeed = (random.m_188500_() - 0.5) * 0.016;
            double ySpeed = -0.018 - random.m_188500_() * 0.018;
            double zSpeed = (random.m_188500_() - 0.5) * 0.016;
            minecraft.f_91073_.m_7106_(
                    types[random.m_188503_(types.length)],
                    x,
                    y,
                    z,
                    xSpeed,
                    ySpeed,
                    zSpeed
            );
        }
    }

    private record Form(String shape, String head, String chest, String legs, String feet) {
    }

    /**
     * Mutable record for one transition. started and form are fixed at creation, and applied marks
     * that the form has been pushed. particleStep starts at -1 so that step 0 still counts as new.
     */
    private static final class Transition {
        private final long started;
        private final Form form;
        private boolean applied;
        private int particleStep = -1;

        private Transition(long started, Form form) {
            this.started = started;
            this.form = form;
        }
    }
}
