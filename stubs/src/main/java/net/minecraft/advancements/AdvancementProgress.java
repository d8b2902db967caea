// Stand-in for Minecraft 1.20.1's AdvancementProgress (SRG names): granted criteria of one advancement.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final List<String> criteria;
    private final Set<String> granted = new LinkedHashSet<>();

    /** Plain constructor: the criteria that make the advancement done. */
    public AdvancementProgress(List<String> criteria) {
        this.criteria = criteria;
    }

    public boolean m_8193_() { return !criteria.isEmpty() && granted.containsAll(criteria); }

    public boolean m_8196_(String criterion) { return criteria.contains(criterion) && granted.add(criterion); }

    public boolean m_8209_(String criterion) { return granted.remove(criterion); }

    public Iterable<String> m_8220_() { return new ArrayList<>(granted); }
}
