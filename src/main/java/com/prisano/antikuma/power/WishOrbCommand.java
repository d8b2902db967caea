/*
 * Adds a wish_orb branch under the existing summon command for sources at permission level 2 or
 * above. Each run sends a WishOrbPacket with a fresh UUID to clients in the source's level and
 * reports the position. Without a position, the spot is 200 blocks along the horizontal look
 * direction and 10 blocks up.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.WishOrbPacket;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/** `/summon wish_orb [pos]`; without a position the orb is placed 200 blocks ahead horizontally, 10 blocks up. */
public final class WishOrbCommand {
	private WishOrbCommand() {
	}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		CommandNode<CommandSourceStack> summon = dispatcher.getRoot().getChild("summon");
		// If no summon node is registered, nothing is added.
		if (summon == null)
			return;
		LiteralArgumentBuilder<CommandSourceStack> orb = Commands.m_82127_("wish_orb")
				.requires(source -> source.m_6761_(2))
				.executes(context -> {
					CommandSourceStack source = context.getSource();
					Vec3 look = Vec3.m_82503_(source.m_81376_());
					Vec3 horizontal = new Vec3(look.f_82479_, 0, look.f_82481_);
					// Looking almost straight up or down leaves a near-zero horizontal vector, so
					// it falls back to +Z.
					if (horizontal.m_82556_() < 1e-4)
						horizontal = new Vec3(0, 0, 1);
					// Standing at (0, 64, 0) and facing +X gives (200, 74, 0).
					Vec3 feet = source.m_81371_().m_82549_(horizontal.m_82541_().m_82490_(200))
							.m_82520_(0, 10, 0);
					return summon(source, feet);
				})
				.then(Commands.m_82129_("pos", Vec3Argument.m_120841_())
						.executes(context -> summon(context.getSource(),
								Vec3Argument.m_120844_(context, "pos"))));
		summon.addChild(orb.build());
	}

	private static int summon(CommandSourceStack source, Vec3 feet) {
		AntikumaNetwork.sendToDimension(source.m_81372_(),
				new WishOrbPacket(UUID.randomUUID(), feet));
		// The casts truncate toward zero, so -3.7 is reported as -3.
		source.m_288197_(() -> Component.m_237113_("Wish orb expanding at " + (int) feet.f_82479_
				+ " " + (int) feet.f_82480_ + " " + (int) feet.f_82481_ + "."), true);
		return 1;
	}
}
