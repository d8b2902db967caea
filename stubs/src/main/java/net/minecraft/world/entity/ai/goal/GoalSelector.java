// Stand-in for Minecraft 1.20.1's GoalSelector (SRG names): starts, ticks and stops goals by priority and flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        int index = 0;
        while (index < goals.size() && goals.get(index).priority <= priority) index++;
        goals.add(index, new Entry(priority, goal));
    }

    public void m_25373_() {
        for (Entry entry : goals) {
            if (entry.running && !entry.goal.m_8045_()) stop(entry);
        }
        for (Entry entry : goals) {
            // No flags can be disabled here; Minecraft's selector also skips goals whose flags
            // have been disabled.
            if (entry.running || !free(entry) || !entry.goal.m_8036_()) continue;
            for (Goal.Flag flag : entry.goal.m_7684_()) {
                Entry owner = locks.get(flag);
                if (owner != null) stop(owner);
                locks.put(flag, entry);
            }
            entry.running = true;
            entry.goal.m_8056_();
        }
        for (Entry entry : goals) {
            if (entry.running) entry.goal.m_8037_();
        }
    }

    private boolean free(Entry entry) {
        for (Goal.Flag flag : entry.goal.m_7684_()) {
            Entry owner = locks.get(flag);
            if (owner != null && (owner.priority <= entry.priority || !owner.goal.m_6767_())) return false;
        }
        return true;
    }

    private void stop(Entry entry) {
        if (!entry.running) return;
        entry.running = false;
        entry.goal.m_8041_();
        locks.values().removeIf(owner -> owner == entry);
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
