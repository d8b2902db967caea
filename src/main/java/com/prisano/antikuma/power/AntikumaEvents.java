/*
 * Routes Forge game-bus events to the mod's power, targeting, sync and cleanup handlers, so each
 * feature class receives ticks, spawns, deaths, logins, dimension changes and respawn clones
 * without subscribing itself. PetrifiedPower.blocks acts as a gate at the start of most input
 * handlers (chat, interaction, attack, item use, toss, knockback) and cancels the event outright.
 * Interaction handlers try a fixed chain of claims, such as ephemeral selection, the akuma or amok
 * target menu, the miraculer stick and theft. The first claim that succeeds cancels the event with
 * SUCCESS, and a weapon block falls through last with FAIL. Private helpers hold the sneak-gated
 * target-menu opener, the weapon-blocking test and akuma link cleanup.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.compat.NastiaCompat;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.OpenCatNoirSettingsPacket;
import com.prisano.antikuma.network.RequestAkumaTargetScreenPacket;
import com.prisano.antikuma.network.SelectEphemeralBlockPacket;
import com.prisano.antikuma.network.SelectEphemeralEntityPacket;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribed on the FORGE bus for mod id antikuma_addon; every handler is static, so the
 * annotation can register the class without an instance.
 */
@Mod.EventBusSubscriber(modid = "antikuma_addon", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AntikumaEvents {
    /**
     * Never instantiated; the class holds only static handlers and helpers.
     */
    private AntikumaEvents() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Each feature class adds its own command tree to the shared dispatcher; the two inline
        // trees below are registered after them.
        ShapeshiftCommand.register(event.getDispatcher());
        WishOrbCommand.register(event.getDispatcher());
        NemesisLaunchCommand.register(event.getDispatcher());
        GimmiNpcPreview.register(event.getDispatcher());
        HeartfixerNpcCommand.register(event.getDispatcher());
        // pref_nm nastiascompleted takes no permission check and sends the caller an
        // OpenCatNoirSettingsPacket built from that player's current CatNoirSettings; the player
        // comes from m_81375_ on the source.
        event.getDispatcher().register(Commands.m_82127_("pref_nm")
                .then(Commands.m_82127_("nastiascompleted")
                        .executes(context -> {
                            ServerPlayer player = context.getSource().m_81375_();
                            AntikumaNetwork.sendToPlayer(player, OpenCatNoirSettingsPacket.from(CatNoirSettings.get(player)));
                            return 1;
                        })));
        // NC Target <user> is offered only when the source entity (m_81373_) is a ServerPlayer and
        // SecretRestoration.isEnabled holds for the server from m_81377_.
        event.getDispatcher().register(Commands.m_82127_("NC")
                .requires(source -> source.m_81373_() instanceof ServerPlayer
                        && SecretRestoration.isEnabled(source.m_81377_()))
                .then(Commands.m_82127_("Target")
                        .then(Commands.m_82129_("user", EntityArgument.m_91466_())
                                .executes(context -> {
                                    ServerPlayer holder = context.getSource().m_81375_();
                                    ServerPlayer target = EntityArgument.m_91474_(context, "user");
                                    // The holder check runs before targeting, so a player without
                                    // an active Butterfly holder gets that message rather than the
                                    // akuma one; both failures return 0 and success returns 1.
                                    if (!NastiaCompat.isButterflyHolderActive(holder)) {
                                        context.getSource().m_81352_(Component.m_237113_(
                                                "You need an active Butterfly Miraculous."));
                                        return 0;
                                    }
                                    // targetOwnedAkuma both decides and performs the retarget; a
                                    // false result means no released akuma of this holder could be
                                    // aimed at the target.
                                    if (!AkumaTargeting.targetOwnedAkuma(holder, target)) {
                                        context.getSource().m_81352_(Component.m_237113_(
                                                "No released akuma belonging to you is available."));
                                        return 0;
                                    }
                                    context.getSource().m_288197_(() -> Component.m_237113_(
                                            "Akuma targeting " + target.m_36316_().getName() + "."), false);
                                    return 1;
                                }))));
    }

    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        // A petrified player's chat message is dropped entirely, before any name lookup.
        if (PetrifiedPower.blocks(event.getPlayer())) {
            event.setCanceled(true);
            return;
        }
        // A shapeshift name takes precedence over the gallery name; when both are null the event
        // is left alone and normal chat runs.
        Component shapeshiftName = ShapeshiftCommand.chatName(event.getPlayer());
        Component displayName = shapeshiftName != null ? shapeshiftName
                : CoupleBreakerGallery.playerChatName(event.getPlayer());
        if (displayName == null) {
            return;
        }

        // The original message is cancelled and rebroadcast with the chat.type.text translation
        // key, so the chosen display name replaces the sender's usual name.
        event.setCanceled(true);
        event.getPlayer().m_20194_().m_6846_().m_240416_(
                Component.m_237110_("chat.type.text", displayName, event.getMessage()),
                false
        );
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase and only for ServerPlayer instances, so each server player is
        // handled once per tick.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        PetrifiedMiraculousTheft.tickPlayer(player);
        // AntikumaLauncher.tick takes the whole server, yet it is called here for every server
        // player and again from onLivingTick for every ticking living entity, so it runs many
        // times within one server tick.
        AntikumaLauncher.tick(player.m_20194_());
        MiraculousCatNoir.tick(player);
        CatalystAkumatization.cleanupTemporaryVillainItems(player);
        CoupleBreakerGallery.tick(player);
        ShapeshiftCommand.tick(player);
        EphemeralPower.tick(player);
        PrivateButterflySuit.tick(player);
        ButterflyFormPower.tick(player);
        PeacockFormPower.tick(player);
        MiraculerPower.tick(player);
        NemesisFlight.tick(player);
        NemesisBeam.tick(player);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled; these managers tick once per server tick for the whole
        // server rather than per entity.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        SecretRestoration.tick(event.getServer());
        AkumaTargeting.serverTick(event.getServer());
        AmokTargeting.serverTick(event.getServer());
        TimeStalkerWaypoints.tick(event.getServer());
        KwamiBusterLaser.tick(event.getServer());
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        // PetrifiedPower.tick runs before the f_46443_ and m_20194_ early return, so it sees every
        // living tick event, including those that return at the next check.
        PetrifiedPower.tick(living);
        if (living.m_9236_().f_46443_ || living.m_20194_() == null) {
            return;
        }
        // HeartfixerHitEffect still ticks for petrified entities; everything after the petrified
        // check is skipped while PetrifiedPower.blocks holds.
        HeartfixerHitEffect.tick(living);
        if (PetrifiedPower.blocks(living)) {
            return;
        }
        // Stale akuma links are pruned on every tick, before the hit and launcher logic reads
        // them.
        cleanupStaleAkumaLink(living);
        AntikumaHit.tick(living);
        ScarletPower.tick(living);
        AntikumaLauncher.tick(living.m_20194_());
        AntikumaLauncher.tickMobAi(living);
        MiraculerPower.tickMob(living);
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // When m_5776_ on the level is true the event is ignored and no tracker below is notified.
        if (event.getLevel().m_5776_()) {
            return;
        }
        // A suppressed released akuma is cancelled before any tracker sees it, so it is never
        // registered with the targeting or Scarlet code.
        if (MiraculerPower.suppressReleasedAkuma(event.getEntity())) {
            event.setCanceled(true);
            return;
        }
        KwamiBusterLaser.onEntityJoin(event.getEntity());
        AkumaTargeting.onEntityJoin(event.getEntity());
        AmokTargeting.onEntityJoin(event.getEntity());
        // The entity is tracked by ScarletPower before a pending Scarlet result is applied to it,
        // keeping both calls on the same registered entity.
        ScarletPower.trackAkumaEntity(event.getEntity());
        ScarletPower.tryApplyPendingScarletResult(event.getEntity());
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Returns early when the dying entity's level has f_46443_ set; otherwise per-entity state
        // is cleared for every living entity and the block below also clears player-only power
        // state.
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        cleanupAkumaLink(event.getEntity());
        AntikumaHit.clear(event.getEntity());
        ScarletPower.clearAll(event.getEntity());
        PetrifiedPower.remove(event.getEntity());
        MiraculerPower.onDeath(event.getEntity());
        if (event.getEntity() instanceof ServerPlayer player) {
            NemesisFlight.clear(player);
            NemesisBeam.clear(player);
            KwamiBusterLaser.onPlayerDeath(player);
            MiraculousCatNoir.clear(player);
            EphemeralPower.clear(player);
            ButterflyFormPower.finish(player);
            PeacockFormPower.finish(player);
            TimeStalkerWaypoints.cancel(player);
        }
    }

    @SubscribeEvent
    public static void onLivingKnockback(LivingKnockBackEvent event) {
        // Knockback is cancelled for an entity that is movement-locked by MiraculousCatNoir or
        // petrified.
        if (MiraculousCatNoir.isMovementLocked(event.getEntity()) || PetrifiedPower.blocks(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // A joining player first receives every other entity's state through the syncAllTo calls,
        // then their own through AntikumaHit.sync and PrivateButterflySuit.sync.
        if (event.getEntity() instanceof ServerPlayer player) {
            KwamiBusterLaser.onPlayerLogin(player);
            AkumaTargeting.onPlayerLogin(player);
            AmokTargeting.onPlayerLogin(player);
            AntikumaHit.syncAllTo(player);
            AntikumaHit.sync(player);
            ScarletPower.syncAllTo(player);
            NemesisStonePower.syncAllTo(player);
            PetrifiedPower.syncAllTo(player);
            CoupleBreakerGallery.syncAllShapesTo(player);
            ShapeshiftCommand.syncAllTo(player);
            PrivateButterflySuit.sync(player);
            MiraculerPower.onLogin(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Per-player power and targeting state is cleared or finished on logout so nothing stays
        // tied to a player who is gone.
        if (event.getEntity() instanceof ServerPlayer player) {
            NemesisFlight.clear(player);
            NemesisBeam.clear(player);
            KwamiBusterLaser.onPlayerLogout(player);
            AkumaTargeting.onPlayerLogout(player);
            AmokTargeting.onPlayerLogout(player);
            MiraculousCatNoir.clear(player);
            CoupleBreakerGallery.clearShape(player);
            EphemeralPower.clear(player);
            ButterflyFormPower.finish(player);
            PeacockFormPower.finish(player);
            TimeStalkerWaypoints.cancel(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Active powers and the gallery shape end on a dimension change, then stone and petrified
        // state is resent, since the player now sees a different set of entities.
        if (event.getEntity() instanceof ServerPlayer player) {
            NemesisFlight.clear(player);
            NemesisBeam.clear(player);
            AntikumaHit.clear(player);
            MiraculousCatNoir.clear(player);
            CoupleBreakerGallery.clearShape(player);
            EphemeralPower.clear(player);
            ButterflyFormPower.finish(player);
            PeacockFormPower.finish(player);
            NemesisStonePower.syncAllTo(player);
            PetrifiedPower.syncAllTo(player);
            TimeStalkerWaypoints.cancel(player);
        }
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // When a player starts tracking an entity, that entity's stone and petrified state is sent
        // to that one player, covering entities that come into view after login.
        if (event.getEntity() instanceof ServerPlayer player) {
            NemesisStonePower.syncTo(player, event.getTarget());
            PetrifiedPower.syncTo(player, event.getTarget());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Persistent choices (settings, skins, suit, variants, shapeshift, waypoints) are copied
        // from the original to the new player before transient effects are cleared on the new one.
        if (event.getEntity() instanceof ServerPlayer player) {
            NemesisFlight.clear(player);
            NemesisBeam.clear(player);
            CatNoirSettings.copy(event.getOriginal(), player);
            AntikumaSkins.copy(event.getOriginal(), player);
            PrivateButterflySuit.copy(event.getOriginal(), player);
            HeartfixerVariants.copy(event.getOriginal(), player);
            ShapeshiftCommand.copy((ServerPlayer) event.getOriginal(), player);
            // Waypoints are copied before TimeStalkerWaypoints.cancel runs, so cancel acts on the
            // new player after the copy has been made.
            TimeStalkerWaypoints.copy((ServerPlayer) event.getOriginal(), player);
            AntikumaHit.clear(player);
            MiraculousCatNoir.clear(player);
            CoupleBreakerGallery.clearShape(player);
            EphemeralPower.clear(player);
            ButterflyFormPower.finish(player);
            PeacockFormPower.finish(player);
            // Petrification is removed from the new player, so it does not carry over through a
            // clone.
            PetrifiedPower.remove(player);
            TimeStalkerWaypoints.cancel(player);
        }
    }

    /**
     * HIGHEST priority lets petrification and power claims run before lower-priority listeners;
     * the order below decides which claim wins when several apply.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        if (PetrifiedPower.blocks(player)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
            return;
        }
        // The target menu is tried before the miraculer stick, so a sneaking holder with a
        // matching item opens the menu instead of using the stick.
        if (tryOpenAkumaTarget(player, event.getHand(), event.getItemStack())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        // The stick is used only from the main hand and only by a server player.
        if (event.getHand() == InteractionHand.MAIN_HAND
                && player instanceof ServerPlayer serverPlayer
                && MiraculerPower.useStick(serverPlayer)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        // The weapon block runs last and reports FAIL rather than SUCCESS.
        if (player instanceof ServerPlayer serverPlayer
                && shouldBlockWeaponUse(serverPlayer, event.getItemStack())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        // Both item and block use are denied as well as cancelling, so neither side of the block
        // interaction proceeds.
        if (PetrifiedPower.blocks(player)) {
            event.setUseItem(Event.Result.DENY);
            event.setUseBlock(Event.Result.DENY);
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
            return;
        }
        // Ephemeral block selection needs the main hand, the m_41619_ test on the m_21205_ stack,
        // an active ephemeral power and a position canSelect accepts.
        if (event.getHand() == InteractionHand.MAIN_HAND
                && player.m_21205_().m_41619_()
                && EphemeralPower.isActive(player)
                && EphemeralPower.canSelect(event.getLevel(), event.getPos())) {
            // When the level's f_46443_ flag is set, selection is sent as a
            // SelectEphemeralBlockPacket; otherwise the server selects directly, and both paths
            // cancel the click.
            if (event.getLevel().f_46443_) {
                AntikumaNetwork.sendToServer(new SelectEphemeralBlockPacket(event.getPos()));
            } else if (player instanceof ServerPlayer serverPlayer) {
                EphemeralPower.select(serverPlayer, event.getPos());
            }
            event.setUseItem(Event.Result.DENY);
            event.setUseBlock(Event.Result.DENY);
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        if (tryOpenAkumaTarget(player, event.getHand(), event.getItemStack())) {
            event.setUseItem(Event.Result.DENY);
            event.setUseBlock(Event.Result.DENY);
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        if (event.getHand() == InteractionHand.MAIN_HAND
                && player instanceof ServerPlayer serverPlayer
                && MiraculerPower.useStick(serverPlayer)) {
            event.setUseItem(Event.Result.DENY);
            event.setUseBlock(Event.Result.DENY);
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        if (player instanceof ServerPlayer serverPlayer
                && shouldBlockWeaponUse(serverPlayer, event.getItemStack())) {
            event.setUseItem(Event.Result.DENY);
            event.setUseBlock(Event.Result.DENY);
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Claims are tried in order: theft, return, steal, stick, ephemeral selection, target
        // menu, then the weapon block.
        Player player = event.getEntity();
        if (PetrifiedPower.blocks(player)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
            return;
        }
        Entity target = event.getTarget();
        // canInteract is checked on both sides so either side cancels the click, but steal runs
        // only for a server player, with the target cast to LivingEntity.
        if (event.getHand() == InteractionHand.MAIN_HAND
                && PetrifiedMiraculousTheft.canInteract(player, target)) {
            if (player instanceof ServerPlayer serverPlayer) {
                PetrifiedMiraculousTheft.steal(serverPlayer, (LivingEntity) target);
            }
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        // tryReturn has no main-hand test, so it can claim the interaction from either hand,
        // unlike trySteal and useStick below.
        if (player instanceof ServerPlayer serverPlayer
                && MiraculerPower.tryReturn(serverPlayer, target)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        if (event.getHand() == InteractionHand.MAIN_HAND
                && player instanceof ServerPlayer serverPlayer
                && MiraculerPower.trySteal(serverPlayer, target)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        if (event.getHand() == InteractionHand.MAIN_HAND
                && player instanceof ServerPlayer serverPlayer
                && MiraculerPower.useStick(serverPlayer)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        if (event.getHand() == InteractionHand.MAIN_HAND
                && player.m_21205_().m_41619_()
                && EphemeralPower.isActive(player)
                && EphemeralPower.canSelect(target)) {
            // Same split as block selection: when f_46443_ is set the entity id from m_19879_ is
            // sent in a SelectEphemeralEntityPacket, otherwise the server selects the entity
            // directly.
            if (event.getLevel().f_46443_) {
                AntikumaNetwork.sendToServer(new SelectEphemeralEntityPacket(target.m_19879_()));
            } else if (player instanceof ServerPlayer serverPlayer) {
                EphemeralPower.select(serverPlayer, target);
            }
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        if (tryOpenAkumaTarget(player, event.getHand(), event.getItemStack())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        if (player instanceof ServerPlayer serverPlayer
                && shouldBlockWeaponUse(serverPlayer, event.getItemStack())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
        }
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        // Petrified players cannot start breaking blocks; item use is denied and the click
        // cancelled.
        if (PetrifiedPower.blocks(event.getEntity())) {
            event.setUseItem(Event.Result.DENY);
            event.setCanceled(true);
            return;
        }
        if (event.getEntity() instanceof ServerPlayer player) {
            // The morph attack animation plays on every server-side left click, before the weapon
            // check, so it plays even when the swing is then blocked.
            CoupleBreakerGallery.playMorphAnimation(player, CoupleBreakerGallery.ANIMATION_ATTACK);
            if (shouldBlockWeaponUse(player, event.getItemStack())) {
                event.setUseItem(Event.Result.DENY);
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        // A petrified attacker's hit is cancelled before any morph animation or Scarlet handling.
        if (PetrifiedPower.blocks(event.getEntity())) {
            event.setCanceled(true);
            return;
        }
        if (event.getEntity() instanceof ServerPlayer player) {
            CoupleBreakerGallery.playMorphAnimation(player, CoupleBreakerGallery.ANIMATION_ATTACK);
            // A successful scarletize consumes the attack, so the butterfly target takes no normal
            // hit.
            if (ScarletPower.tryScarletizeButterfly(player, event.getTarget())) {
                event.setCanceled(true);
                return;
            }
            // The weapon check here uses the m_21205_ stack of the attacking player, since this
            // event carries no item stack.
            if (shouldBlockWeaponUse(player, player.m_21205_())) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // Cancels damage whose causing entity (m_7639_) is a petrified living entity or a subject
        // mob whose held weapon is blocked.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker
                && (PetrifiedPower.blocks(attacker) || shouldBlockMobWeaponUse(attacker))) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingUseItemStart(LivingEntityUseItemEvent.Start event) {
        LivingEntity entity = event.getEntity();
        // Petrification blocks item use for everyone; the weapon test applies only to
        // non-ServerPlayer users, since server players go through the interact handlers, which run
        // their own weapon check.
        if (PetrifiedPower.blocks(entity)
                || (!(entity instanceof ServerPlayer) && shouldBlockWeaponUse(entity, event.getItem()))) {
            event.setCanceled(true);
            // Setting the duration to 0 alongside cancelling leaves no use time on the cancelled
            // start.
            event.setDuration(0);
        }
    }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        // Petrified players cannot throw items out.
        if (PetrifiedPower.blocks(event.getPlayer())) {
            event.setCanceled(true);
        }
    }

    /**
     * Only non-player entities flagged as villager or pillager subjects by NastiaCompat are
     * checked; the stacks from m_21205_ and m_21206_ are each tested, so a blocked item in either
     * one blocks the attack.
     */
    private static boolean shouldBlockMobWeaponUse(LivingEntity entity) {
        if (entity instanceof ServerPlayer || !NastiaCompat.isVillagerOrPillagerAntikumaSubject(entity)) {
            return false;
        }
        return shouldBlockWeaponUse(entity, entity.m_21205_())
                || shouldBlockWeaponUse(entity, entity.m_21206_());
    }

    /**
     * Returns false at once unless m_6144_ or m_6047_ is true for the player, so normal clicks
     * never reach the targeting checks.
     */
    private static boolean tryOpenAkumaTarget(Player player, InteractionHand hand, ItemStack stack) {
        if (!player.m_6144_() && !player.m_6047_()) {
            return false;
        }
        // MiraculerPower.canUse counts only on a server player; on the other side only the
        // NastiaCompat holder checks decide amok and akuma.
        boolean amok = (NastiaCompat.isPeacockHolderActive(player)
                || (player instanceof ServerPlayer serverPlayer
                && MiraculerPower.canUse(serverPlayer, MiraculerPower.Type.PEACOCK)))
                && AmokTargeting.isAmokItem(stack);
        boolean akuma = (NastiaCompat.isButterflyHolderActive(player)
                || (player instanceof ServerPlayer serverPlayer
                && MiraculerPower.canUse(serverPlayer, MiraculerPower.Type.BUTTERFLY)))
                && AkumaTargeting.isAkumaItem(stack);
        // When both flags are true, amok wins: the packet carries amok=true and the server opens
        // the Amok menu. Example: an active Peacock and Butterfly holder with an item matching
        // both opens AmokTargeting.
        if (!amok && !akuma) {
            return false;
        }
        // When f_46443_ is set, the request goes to the server and true is returned at once so
        // this side cancels the click; the server makes the actual decision.
        if (player.m_9236_().f_46443_) {
            AntikumaNetwork.sendToServer(new RequestAkumaTargetScreenPacket(hand, amok));
            return true;
        }
        // On the server the menu result is returned, so a menu that fails to open lets the caller
        // continue down its claim chain.
        if (player instanceof ServerPlayer serverPlayer) {
            return amok
                    ? AmokTargeting.openTargetMenu(serverPlayer, hand, stack)
                    : AkumaTargeting.openTargetMenu(serverPlayer, hand, stack);
        }
        return false;
    }

    /**
     * A held weapon is blocked for a petrified entity or when AntikumaHit rejects that stack for
     * that entity.
     */
    private static boolean shouldBlockWeaponUse(LivingEntity entity, ItemStack stack) {
        return PetrifiedPower.blocks(entity) || AntikumaHit.shouldBlockMiraculousWeapon(entity, stack);
    }

    /**
     * A link is stale when NastiaCompat still tracks an akuma link but the entity no longer has
     * base akumatization state; only then is it cleared.
     */
    private static void cleanupStaleAkumaLink(Entity entity) {
        if (entity instanceof LivingEntity living
                && NastiaCompat.hasTrackedAkumaLink(living)
                && !NastiaCompat.hasBaseAkumatizationState(living)) {
            cleanupAkumaLink(living);
        }
        // ScarletPower's inactive check runs for every living entity whether or not a stale link
        // was found.
        if (entity instanceof LivingEntity living) {
            ScarletPower.clearAkumatizedIfInactive(living);
        }
    }

    /**
     * Non-living entities are ignored. Link data is cleared only when a tracked link exists, but
     * launches through the entity are always cleared, so death cleanup still runs when the link is
     * already gone.
     */
    private static void cleanupAkumaLink(Entity entity) {
        if (!(entity instanceof LivingEntity living)) {
            return;
        }
        if (NastiaCompat.hasTrackedAkumaLink(living)) {
            NastiaCompat.clearAkumaLinkData(living);
        }
        AntikumaLauncher.clearLaunchesThrough(living);
    }
}
