// Stand-in for Minecraft 1.20.1's RenderStateShard (SRG names): named state pieces, no GL.
package net.minecraft.client.renderer;

public abstract class RenderStateShard {
    protected static final ShaderStateShard f_173104_ = new ShaderStateShard("energy_swirl");
    protected static final TransparencyStateShard f_110136_ = new TransparencyStateShard("lightning_transparency");
    protected static final CullStateShard f_110110_ = new CullStateShard("no_cull");
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard("color_write");
    private final String name;

    /**
     * The setup and clear actions are dropped, whereas Minecraft keeps them and runs them when the
     * state is applied and cleared.
     */
    public RenderStateShard(String name, Runnable setup, Runnable clear) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    protected static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(String name) {
            super(name, () -> { }, () -> { });
        }
    }

    protected static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name) {
            super(name, () -> { }, () -> { });
        }
    }

    protected static class CullStateShard extends RenderStateShard {
        public CullStateShard(String name) {
            super(name, () -> { }, () -> { });
        }
    }

    protected static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(String name) {
            super(name, () -> { }, () -> { });
        }
    }
}
