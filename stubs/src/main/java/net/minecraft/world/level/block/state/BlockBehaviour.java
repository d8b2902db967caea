// Stand-in for Minecraft 1.20.1's BlockBehaviour (SRG names): block settings.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final boolean hasCollision;
    protected final float destroyTime;
    protected final float explosionResistance;

    protected BlockBehaviour(Properties properties) {
        this.hasCollision = properties.hasCollision;
        this.destroyTime = properties.destroyTime;
        this.explosionResistance = properties.explosionResistance;
    }

    public static class Properties {
        float destroyTime;
        float explosionResistance;
        boolean hasCollision = true;

        public static Properties m_284310_() { return new Properties(); }

        /**
         * Ignores the colour; vanilla stores it as the block's map colour.
         */
        public Properties m_284180_(MapColor color) {
            return this;
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }

        public Properties m_60910_() {
            this.hasCollision = false;
            return this;
        }

        /**
         * Does nothing, where vanilla marks the block as non-occluding.
         */
        public Properties m_60955_() {
            return this;
        }

        public Properties m_222994_() { return this; }
    }
}
