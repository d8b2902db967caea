package com.prisano.antikuma.power;

import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.GimmiFinalePacket;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public final class GimmiNpcPreview {
    private GimmiNpcPreview() {
    }

    /**
     * Adds "gimmi_npc" under the existing "summon" node, needing permission level 2. Only the
     * caller sees a preview finale 6 blocks ahead, drawn with their own skin and facing them.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        CommandNode<CommandSourceStack> summon = dispatcher.getRoot().getChild("summon");
        if (summon == null) return;
        summon.addChild(Commands.m_82127_("gimmi_npc")
                .requires(source -> source.m_6761_(2))
                .executes(context -> {
                    CommandSourceStack source = context.getSource();
                    ServerPlayer player = source.m_81375_();
                    Vec3 look = Vec3.m_82503_(source.m_81376_());
                    Vec3 horizontal = new Vec3(look.f_82479_, 0.0, look.f_82481_);
                    // Looking straight up or down falls back to +Z.
                    if (horizontal.m_82556_() < 1.0E-4) {
                        horizontal = new Vec3(0.0, 0.0, 1.0);
                    }
                    Vec3 start = source.m_81371_().m_82549_(horizontal.m_82541_().m_82490_(6.0));
                    // A fresh owner and no Gimmi (-1): the finale is not the caller's, so the
                    // caller's movement is never held.
                    AntikumaNetwork.sendToPlayer(player, new GimmiFinalePacket(UUID.randomUUID(), -1, start, start,
                            start, player.m_9236_().m_46467_(), false, false, true, player.m_20148_(),
                            player.m_146908_() + 180F));
                    source.m_288197_(() -> Component.m_237113_("Gimmi finale preview."), false);
                    return 1;
                })
                .build());
    }
}
