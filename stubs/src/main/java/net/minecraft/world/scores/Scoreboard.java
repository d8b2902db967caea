// Stand-in for Minecraft 1.20.1's Scoreboard (SRG names): teams and their entries, real state.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam m_83489_(String name) { return teams.get(name); }

    /**
     * Minecraft follows the insertion with an onTeamAdded call; this stub makes no such call.
     */
    public PlayerTeam m_83492_(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam team = new PlayerTeam(this, name);
        teams.put(name, team);
        return team;
    }

    public PlayerTeam m_83500_(String entry) { return teamsByPlayer.get(entry); }

    public boolean m_6546_(String entry, PlayerTeam team) {
        PlayerTeam old = m_83500_(entry);
        if (old != null) m_6519_(entry, old);
        teamsByPlayer.put(entry, team);
        return team.m_6809_().add(entry);
    }

    public void m_6519_(String entry, PlayerTeam team) {
        if (m_83500_(entry) != team) throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.m_5758_() + "'.");
        teamsByPlayer.remove(entry);
        team.m_6809_().remove(entry);
    }
}
