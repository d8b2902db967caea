/*
 * Hides time-stalker players from the normal player render while their teleport transition is
 * active, keeping each player's previous hidden state in an identity map. before runs last among
 * the Pre handlers and after runs first among the Post handlers to put the state back. restoreAll
 * undoes every entry at once for frames where Post did not arrive. hiding lets the armor layer
 * know which players are currently suppressed.
 */
package com.prisano.antikuma.client;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "antikuma_addon", value = Dist.CLIENT)
public final class TimeStalkerTeleportRender {
    private static final Map<AbstractClientPlayer, Boolean> saved = new IdentityHashMap<>();

    private TimeStalkerTeleportRender() {
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void before(RenderPlayerEvent.Pre event) {
        if (!(event.getEntity() instanceof AbstractClientPlayer player)
                || !TimeStalkerTeleportFx.active(player)
                || !TimeStalkerTeleportFx.wearingSuit(player)) {
            return;
        }

        // If an earlier Pre had no matching Post, the stale entry is put back first. Otherwise the
        // forced value, not the real one, would be saved again.
        Boolean old = saved.remove(player);
        if (old != null) {
            player.m_6842_(old);
        }

        saved.put(player, player.m_20145_());
        player.m_6842_(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void after(RenderPlayerEvent.Post event) {
        if (event.getEntity() instanceof AbstractClientPlayer player) {
            Boolean state = saved.remove(player);
            if (state != null) {
                player.m_6842_(state);
            }
        }
    }

    public static void restoreAll() {
        saved.forEach(Entity::m_6842_);
        saved.clear();
    }

    public static boolean hiding(AbstractClientPlayer player) {
        return saved.containsKey(player);
    }
}
