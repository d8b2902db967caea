package com.prisano.antikuma.power;

import com.prisano.antikuma.entity.HeartfixerNpcEntity;
import com.prisano.antikuma.init.AntikumaEntities;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public final class HeartfixerNpcCommand {
    private HeartfixerNpcCommand() {
    }

    /**
     * Adds "heartfixer_npc" under the existing "summon" node, needing permission level 2. The NPC
     * appears 4 blocks ahead of the caller, facing them, and fires at them until it expires.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        CommandNode<CommandSourceStack> summon = dispatcher.getRoot().getChild("summon");
        if (summon == null) return;
        summon.addChild(Commands.m_82127_("heartfixer_npc")
                .requires(source -> source.m_6761_(2))
                .executes(context -> {
                    CommandSourceStack source = context.getSource();
                    ServerPlayer player = source.m_81375_();
                    HeartfixerNpcEntity npc = AntikumaEntities.HEARTFIXER_NPC.get().m_20615_(player.m_284548_());
                    if (npc == null) return 0;
                    Vec3 look = Vec3.m_82503_(source.m_81376_());
                    Vec3 horizontal = new Vec3(look.f_82479_, 0.0, look.f_82481_);
                    // Looking straight up or down falls back to +Z.
                    if (horizontal.m_82556_() < 1.0E-4) {
                        horizontal = new Vec3(0.0, 0.0, 1.0);
                    }
                    Vec3 position = player.m_20182_().m_82549_(horizontal.m_82541_().m_82490_(4.0));
                    // Half a turn from the caller's heading, so its level shots fly back at them.
                    float yaw = player.m_146908_() + 180F;
                    npc.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, yaw, 0F);
                    npc.m_5616_(yaw);
                    npc.f_20883_ = yaw;
                    // Set before it is added: an NPC with no requester is discarded on its first tick.
                    npc.setRequester(player.m_20148_());
                    player.m_284548_().m_7967_(npc);
                    source.m_288197_(() -> Component.m_237113_("Heartfixer NPC summoned."), false);
                    return 1;
                })
                .build());
    }
}
