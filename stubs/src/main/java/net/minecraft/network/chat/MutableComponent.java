// Stand-in for Minecraft 1.20.1's MutableComponent (SRG names): literal or translated text with siblings; translations come from the en_us lang files on the class path.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Map<String, String> LANG = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        // The format is ignored here, while Minecraft's withStyle applies it to the component's
        // style.
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override public String getString() {
        StringBuilder b = new StringBuilder(text != null ? text : translate());
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }

    private String translate() {
        String pattern = lookup(key);
        if (pattern == null) return key;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        try {
            // Java's String.format fills the pattern here, while Minecraft's translatable text
            // accepts only %s, %n$s and %% and handles them itself.
            return String.format(pattern, shown);
        } catch (RuntimeException e) {
            return pattern;
        }
    }

    private static synchronized String lookup(String key) {
        List<String> namespaces = new ArrayList<>(List.of(key.split("\\.")));
        namespaces.add("minecraft");
        for (String ns : namespaces) {
            if (!LOADED.add(ns)) continue;
            try (InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json")) {
                if (in != null) LANG.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType()));
            } catch (Exception ignored) {
            }
        }
        return LANG.get(key);
    }

    @Override public String toString() { return getString(); }
}
