// Stand-in for Minecraft 1.20.1's RenderType (SRG names): named, memoised render types with a vertex format, no GL state.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> CACHE = new ConcurrentHashMap<>();
    private final VertexFormat format;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        // The mode, buffer size and both flags are not kept; only the name and vertex format are.
        super(name, setup, clear);
        this.format = format;
    }

    private static RenderType of(String name, VertexFormat format, VertexFormat.Mode mode, ResourceLocation texture) {
        String key = texture == null ? name : name + "[" + texture + "]";
        return CACHE.computeIfAbsent(key, k -> new Plain(k, format, mode));
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return of("entity_cutout_no_cull", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, texture);
    }

    public static RenderType m_110470_(ResourceLocation texture) {
        return of("entity_translucent_cull", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, texture);
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return of("entity_translucent", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, texture);
    }

    public static RenderType m_110491_(ResourceLocation texture) {
        return of("entity_no_outline", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, texture);
    }

    public static RenderType m_234338_(ResourceLocation texture) {
        return of("entity_translucent_emissive", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, texture);
    }

    public static RenderType m_110502_() {
        return of("lightning", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, null);
    }

    public static RenderType m_110504_() {
        return of("lines", DefaultVertexFormat.f_85815_, VertexFormat.Mode.LINES, null);
    }

    public static RenderType m_285907_() {
        return of("gui", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, null);
    }

    public static RenderType m_269313_() {
        return of("debug_filled_box", DefaultVertexFormat.f_85815_, VertexFormat.Mode.TRIANGLES, null);
    }

    protected static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                          boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // A repeated name gives back the first type made, whatever the other arguments, and the
        // state is dropped, whereas Minecraft builds a new composite type on every call.
        return CACHE.computeIfAbsent(name, k -> new Plain(k, format, mode));
    }

    public VertexFormat m_110508_() {
        return format;
    }

    private static final class Plain extends RenderType {
        Plain(String name, VertexFormat format, VertexFormat.Mode mode) {
            super(name, format, mode, 256, false, false, () -> { }, () -> { });
        }
    }

    protected static final class CompositeState {
        private CompositeState() {
        }

        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }

        public static final class CompositeStateBuilder {
            /**
             * Each setter drops its shard, so the built state carries nothing, whereas Minecraft's
             * builder records it.
             */
            public CompositeStateBuilder m_173292_(ShaderStateShard shader) { return this; }
            public CompositeStateBuilder m_110685_(TransparencyStateShard transparency) { return this; }
            public CompositeStateBuilder m_110661_(CullStateShard cull) { return this; }
            public CompositeStateBuilder m_110687_(WriteMaskStateShard writeMask) { return this; }

            public CompositeState m_110691_(boolean outline) {
                return new CompositeState();
            }
        }
    }
}
