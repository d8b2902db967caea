/*
 * Registers the operator command "<root> power use <power>" under the roots "Strikeback" and
 * "strikeback". It requires permission level 2. The executor checks the typed word against a fixed
 * list of powers, then scans every loaded entity in the source's level for the nearest living
 * StrikeBackEntity that is not an illusion. It calls forcePower on that entity and reports success
 * or failure back to the source.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.entity.StrikeBackEntity;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "antikuma_addon")
public final class StrikeBackCommand {
    private static final List<String> POWERS = List.of("cat", "ladybug", "turtle", "fox", "peacock");

    private StrikeBackCommand() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // Command literals are case-sensitive, so each capitalisation is registered as its own
        // root.
        event.getDispatcher().register(root("Strikeback"));
        event.getDispatcher().register(root("strikeback"));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> root(String name) {
        return Commands.m_82127_(name)
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("power")
                        .then(Commands.m_82127_("use")
                                .then(Commands.m_82129_("power", StringArgumentType.word())
                                        .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(POWERS, builder))
                                        .executes(context -> {
                                            String power = StringArgumentType.getString(context, "power");
                                            // Suggestions do not restrict what can be typed, so
                                            // unknown words are rejected here with result 0.
                                            if (!POWERS.contains(power)) {
                                                context.getSource().m_81352_(Component.m_237113_("Choose cat, ladybug, turtle, fox, or peacock."));
                                                return 0;
                                            }

                                            StrikeBackEntity nearest = null;
                                            // Starting at MAX_VALUE lets the first eligible entity
                                            // always win the first comparison.
                                            double distance = Double.MAX_VALUE;
                                            // Only entities loaded in the source's own level are
                                            // scanned; entities in other dimensions or unloaded
                                            // chunks are never found.
                                            for (Entity entity : context.getSource().m_81372_().m_8583_()) {
                                                if (entity instanceof StrikeBackEntity strike && strike.m_6084_() && !strike.isIllusion()) {
                                                    // Squared distance from the command source's
                                                    // position; comparing squares keeps the same order,
                                                    // e.g. 9 < 16 just as 3 < 4 blocks.
                                                    double candidate = strike.m_20182_().m_82557_(context.getSource().m_81371_());
                                                    // Strict less-than means the entity met first keeps
                                                    // a tie.
                                                    if (candidate < distance) {
                                                        distance = candidate;
                                                        nearest = strike;
                                                    }
                                                }
                                            }
                                            if (nearest == null) {
                                                context.getSource().m_81352_(Component.m_237113_("No loaded Strike Back in this dimension."));
                                                return 0;
                                            }
                                            // forcePower receives the validated lowercase word
                                            // exactly as typed.
                                            nearest.forcePower(power);
                                            // The false flag keeps this feedback from being
                                            // broadcast to other operators.
                                            context.getSource().m_288197_(() -> Component.m_237113_("Strike Back will use " + power + "."), false);
                                            return 1;
                                        }))));
    }
}
