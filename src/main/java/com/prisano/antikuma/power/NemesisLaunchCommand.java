/*
 * Adds a nemesis_launch child under the existing summon command. It plays the Nemesis takeoff
 * effects at the command source and moves nothing. Registration does nothing when no summon node
 * exists, so it has to run after that command is registered. The node is gated by a level-2 check.
 */
package com.prisano.antikuma.power;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public final class NemesisLaunchCommand {
    private NemesisLaunchCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        CommandNode<CommandSourceStack> summon = dispatcher.getRoot().getChild("summon");
        if (summon == null) return;
        summon.addChild(Commands.m_82127_("nemesis_launch")
                .requires(source -> source.m_6761_(2))
                .executes(context -> {
                    CommandSourceStack source = context.getSource();
                    Vec3 look = Vec3.m_82503_(source.m_81376_());
                    Vec3 horizontal = new Vec3(look.f_82479_, 0.0, look.f_82481_);
                    // A source looking straight up or down has no horizontal heading, so the
                    // direction falls back to +z.
                    if (horizontal.m_82556_() < 1.0E-4) {
                        horizontal = new Vec3(0.0, 0.0, 1.0);
                    }
                    // The direction is 1.15 horizontally plus 0.95 up; showTakeoff normalises it
                    // before it is sent.
                    Vec3 direction = horizontal.m_82541_().m_82490_(1.15).m_82520_(0.0, 0.95, 0.0);
                    Vec3 origin = source.m_81371_().m_82520_(0.0, 0.8, 0.0);
                    NemesisFlight.showTakeoff(source.m_81372_(), origin, origin, direction);
                    source.m_288197_(() -> Component.m_237113_("Nemesis launch preview."), false);
                    return 1;
                })
                .build());
    }
}
