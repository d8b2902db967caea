// Stand-in for Minecraft 1.20.1's Advancement (SRG names): an id and its criterion names.
package net.minecraft.advancements;

import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final List<String> criteria;

    /** Plain constructor: the id and the criteria that must all be granted. */
    public Advancement(ResourceLocation id, String... criteria) {
        this.id = id;
        this.criteria = List.of(criteria);
    }

    public ResourceLocation m_138327_() { return id; }

    /** Plain host hook: the criterion names. */
    public List<String> criteria() { return criteria; }
}
