// Stand-in for Minecraft 1.20.1's InputConstants (SRG names): key state the host sets by key code.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class InputConstants {
    private static final Set<Integer> DOWN = new HashSet<>();

    private InputConstants() {
    }

    public static boolean m_84830_(long window, int key) {
        return DOWN.contains(key);
    }

    /** Host hook: marks a raw key (GLFW code) as held or released. */
    public static void setKeyDown(int key, boolean down) {
        if (down) DOWN.add(key); else DOWN.remove(key);
    }

    public enum Type {
        KEYSYM
    }
}
