/*
 * Stores a player's chosen skin as an int tag in persistent data and turns it back into a Skin
 * with a colour. Non-players, and players without an int tag under the key, get DEFAULT. set
 * passes ids through fromId, so unknown ids are stored as DEFAULT's id. copy moves the tag between
 * players only when it exists.
 */
package com.prisano.antikuma.power;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class AntikumaSkins {
    private static final String DATA_KEY = "NastiasCompletedAntikumaSkin";

    private AntikumaSkins() {
    }

    public static Skin get(LivingEntity holder) {
        if (holder instanceof Player player) {
            CompoundTag data = player.getPersistentData();
            // Tag type 3 is an int tag.
            return data.m_128425_(DATA_KEY, 3)
                    ? Skin.fromId(data.m_128451_(DATA_KEY))
                    : Skin.DEFAULT;
        }
        return Skin.DEFAULT;
    }

    public static void set(Player player, int skinId) {
        player.getPersistentData().m_128405_(DATA_KEY, Skin.fromId(skinId).id());
    }

    /**
     * Copies the raw int without checking it; get still maps an unknown value to DEFAULT when
     * reading.
     */
    public static void copy(Player original, Player replacement) {
        CompoundTag data = original.getPersistentData();
        if (data.m_128425_(DATA_KEY, 3)) {
            replacement.getPersistentData().m_128405_(DATA_KEY, data.m_128451_(DATA_KEY));
        }
    }

    /**
     * Ids run from 0 to 4. The colour parts lie between 0 and 1 and are passed straight into
     * particle colours.
     */
    public enum Skin {
        DEFAULT(0, 0.97F, 0.35F, 0.92F),
        BLUE(1, 0.14F, 0.58F, 1.0F),
        WHITE(2, 0.95F, 0.98F, 1.0F),
        PINK(3, 1.0F, 0.55F, 0.72F),
        RED(4, 0.92F, 0.03F, 0.10F);

        private final int id;
        private final float red;
        private final float green;
        private final float blue;

        Skin(int id, float red, float green, float blue) {
            this.id = id;
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public int id() {
            return id;
        }

        public float red() {
            return red;
        }

        public float green() {
            return green;
        }

        public float blue() {
            return blue;
        }

        /**
         * Scans the values in order. An unknown id such as 7 or -1 returns DEFAULT rather than
         * null.
         */
        public static Skin fromId(int id) {
            for (Skin skin : values()) {
                if (skin.id == id) {
                    return skin;
                }
            }
            return DEFAULT;
        }
    }
}
