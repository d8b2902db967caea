// Stand-in for Minecraft 1.20.1's PlayerTeam (SRG names): a named team with members and a colour.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class PlayerTeam {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private ChatFormatting color = ChatFormatting.RESET;

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.name = name;
    }

    public String m_5758_() { return name; }

    public Collection<String> m_6809_() { return players; }

    public void m_83351_(ChatFormatting color) { this.color = color; }

}
