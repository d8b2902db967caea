// Stand-in for Minecraft 1.20.1's KeyMapping (SRG names, Forge constructor): real pressed state and click count.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new ConcurrentHashMap<>();
    private final String name;
    private final int keyCode;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        ALL.put(name, this);
    }

    public KeyMapping(String name, IKeyConflictContext context, KeyModifier modifier, InputConstants.Type type,
                      int keyCode, String category) {
        this(name, keyCode, category);
    }

    public boolean m_90857_() {
        return down;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Host hook: presses (counts a click, holds it down) or releases this key. */
    public void setPressed(boolean pressed) {
        if (pressed) clickCount++;
        down = pressed;
    }

    /** Host hook: the mapping created under this name (e.g. "key.antikuma_addon.launch_antikuma"). */
    public static KeyMapping byName(String name) {
        return ALL.get(name);
    }

    @Override
    public String toString() {
        return "KeyMapping[" + name + " key " + keyCode + "]";
    }
}
