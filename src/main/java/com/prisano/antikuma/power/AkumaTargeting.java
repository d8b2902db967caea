/*
 * Tracks which player each akuma spirit should pursue, from choosing a target with a held akuma
 * item, through matching a newly spawned spirit to that choice, to steering the spirit on every
 * call of serverTick. A choice is stored in SELECTIONS under the holder's UUID and bound to a
 * random token written into the item's tag. prepareRelease turns it into a PendingRelease in
 * RELEASES, which onEntityJoin or trackRelease later resolve by picking the nearest qualifying
 * spirit and calling assignTarget. assignTarget writes the target UUID into the spirit's
 * persistent data and adds it to ACTIVE, and serverTick drives each ACTIVE spirit through tick,
 * which follows, hovers or pauses.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.compat.NastiaCompat;
import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.OpenAkumaTargetScreenPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public final class AkumaTargeting {
    /**
     * Entity type tags checked by isAkuma before its namespaced id fallback; membership in either
     * tag is enough.
     */
    private static final TagKey<EntityType<?>> AKUMAS = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "akumas"));
    private static final TagKey<EntityType<?>> MEGA_AKUMAS = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "mega_akumas"));
    /**
     * Holder UUID to a release waiting for a spirit to appear; entries leave on expiry, on a
     * match, or when the holder or target can no longer be used.
     */
    private static final Map<UUID, PendingRelease> RELEASES = new HashMap<>();
    /**
     * Holder UUID to the target chosen in the menu; the token ties the choice to one item stack,
     * so releasing a different stack does not reuse it.
     */
    private static final Map<UUID, HeldSelection> SELECTIONS = new HashMap<>();
    /**
     * UUIDs of spirits with a stored target; serverTick drops ids that no longer resolve to an
     * entity passing isAkuma.
     */
    private static final Set<UUID> ACTIVE = new HashSet<>();
    /**
     * Radius in blocks; both release matchers compare squared distances against its square, so 24
     * blocks becomes 576.
     */
    private static final double RELEASE_RANGE = 24.0D;
    /**
     * Distance beyond which follow and hover try to teleport the spirit next to its target.
     */
    private static final double TELEPORT_DISTANCE = 24.0D;

    private AkumaTargeting() {}

    /**
     * Lists every other player from the server's player list that passes the two player-state
     * checks, sorted by name ignoring case, and sends them with the stored choice preselected. The
     * stored choice is shown only when its token matches the stack's token, which is created here
     * if absent, so a fresh item opens with nothing selected. Returns false without sending when
     * canChooseHeldTarget fails.
     */
    public static boolean openTargetMenu(ServerPlayer holder, InteractionHand hand, ItemStack usedStack) {
        if (!canChooseHeldTarget(holder, usedStack)) {
            return false;
        }
        List<OpenAkumaTargetScreenPacket.TargetOption> targets = new ArrayList<>();
        for (ServerPlayer player : holder.m_20194_().m_6846_().m_11314_()) {
            if (player != holder && player.m_6084_() && !player.m_5833_()) {
                targets.add(new OpenAkumaTargetScreenPacket.TargetOption(player.m_20148_(), player.m_36316_().getName()));
            }
        }
        targets.sort(Comparator.comparing(OpenAkumaTargetScreenPacket.TargetOption::name, String.CASE_INSENSITIVE_ORDER));
        UUID token = ensureSelectionToken(usedStack);
        HeldSelection selection = SELECTIONS.get(holder.m_20148_());
        UUID selected = selection != null && token.equals(selection.token()) ? selection.targetId() : null;
        AntikumaNetwork.sendToPlayer(holder, new OpenAkumaTargetScreenPacket(targets, selected, hand, false));
        return true;
    }

    public static boolean selectHeldTarget(ServerPlayer holder, InteractionHand hand, UUID targetId) {
        // The stack is read before the null checks, using a constant when there is no holder, so
        // no missing holder is dereferenced.
        ItemStack held = holder == null ? ItemStack.f_41583_ : holder.m_21120_(hand);
        if (holder == null || targetId == null || holder.m_20194_() == null
                || !NastiaCompat.isButterflyHolderActive(holder) || !isAkumaItem(held)) {
            return false;
        }
        ServerPlayer target = holder.m_20194_().m_6846_().m_11259_(targetId);
        if (target == null || !target.m_6084_() || target.m_5833_()) {
            return false;
        }
        UUID token = ensureSelectionToken(held);
        // Removes a target UUID stored directly on the stack so consumeSelection's fallback cannot
        // bring back an older choice.
        held.m_41784_().m_128473_("NastiasCompletedNcSelectedTarget");
        SELECTIONS.put(holder.m_20148_(), new HeldSelection(token, targetId));
        holder.getPersistentData().m_128473_("NastiasCompletedNcSelectedTarget");
        holder.m_150109_().m_6596_();
        holder.f_36095_.m_38946_();
        // Choosing oneself is accepted; it only adds a hint message.
        if (target == holder) {
            holder.m_5661_(Component.m_237113_("Detransform to get akumatized"), true);
        }
        return true;
    }

    /**
     * True when either of the two hand stacks passes isAkumaItem.
     */
    public static boolean hasAkumaInHand(LivingEntity holder) {
        return holder != null && (isAkumaItem(holder.m_21205_()) || isAkumaItem(holder.m_21206_()));
    }

    /**
     * Turns the held choice into a PendingRelease that remembers the holder's dimension and
     * position plus a snapshot of akumas already in the level, so those are not mistaken for the
     * new spirit. The selection is consumed and the stack's keys cleared first, so each choice is
     * used at most once; with no choice, any stale release for the holder is removed instead.
     */
    public static void prepareRelease(LivingEntity holder, ItemStack usedStack) {
        MinecraftServer server = holder == null ? null : holder.m_20194_();
        if (server == null || holder.m_9236_().f_46443_) {
            return;
        }
        UUID targetId = consumeSelection(holder, usedStack);
        // Clearing the token means the next menu opening creates a new one, so no older SELECTIONS
        // entry can match this stack again.
        clearSelection(usedStack);
        holder.getPersistentData().m_128473_("NastiasCompletedNcSelectedTarget");
        if (targetId == null) {
            RELEASES.remove(holder.m_20148_());
            return;
        }
        // Expiry is 200 ticks ahead; prepared at tick 1000 it expires at 1200, and serverTick
        // drops it from tick 1201 because its check is strict.
        RELEASES.put(holder.m_20148_(), new PendingRelease(targetId, holder.m_9236_().m_46472_(), holder.m_20182_(), server.m_129921_() + 200, knownAkumas(holder)));
    }

    /**
     * Clears leftover selection state, then scans every entity in every level for akumas whose
     * stored target is this player and re-adds them to ACTIVE, so they are ticked again even if
     * they were removed from the set earlier.
     */
    public static void onPlayerLogin(ServerPlayer player) {
        resetSelection(player);
        for (ServerLevel level : player.m_20194_().m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (isAkuma(entity)
                        && entity.getPersistentData().m_128403_("NastiasCompletedNcAkumaTarget")
                        && player.m_20148_().equals(entity.getPersistentData().m_128342_("NastiasCompletedNcAkumaTarget"))) {
                    ACTIVE.add(entity.m_20148_());
                }
            }
        }
    }

    /**
     * Same cleanup as at login: no pending release, selection or selection tag survives the
     * session.
     */
    public static void onPlayerLogout(ServerPlayer player) {
        resetSelection(player);
    }

    /**
     * Each call runs two passes: first it retries pending releases through trackRelease, dropping
     * expired ones and those whose holder cannot be found or fails the state check; then it ticks
     * each ACTIVE spirit and removes ids that no longer resolve to an akuma.
     */
    public static void serverTick(MinecraftServer server) {
        int tick = server.m_129921_();
        // Iterates over a copy of the keys because trackRelease and the removal below change
        // RELEASES during the loop.
        for (UUID holderId : new ArrayList<>(RELEASES.keySet())) {
            PendingRelease release = RELEASES.get(holderId);
            if (release == null) {
                continue;
            }
            LivingEntity holder = NastiaCompat.findLivingEntity(server, holderId).orElse(null);
            if (tick > release.expiresAt() || holder == null || !holder.m_6084_()) {
                RELEASES.remove(holderId);
                continue;
            }
            trackRelease(holder);
        }

        // A copy again, since entries are removed inside the loop.
        for (UUID spiritId : new ArrayList<>(ACTIVE)) {
            LivingEntity spirit = NastiaCompat.findLivingEntity(server, spiritId).orElse(null);
            if (spirit != null && spirit.m_6084_() && isAkuma(spirit)) {
                tick(spirit);
            } else {
                ACTIVE.remove(spiritId);
            }
        }
    }

    /**
     * For an akuma joining a level, re-adds it to ACTIVE if it already carries a target, then
     * finds the pending release whose origin is closest within RELEASE_RANGE in the same
     * dimension, skipping spirits in that release's snapshot. Expired releases and those with
     * missing holders are removed during the scan. The winning release is consumed even if its
     * target proves unusable, so one release binds at most one spirit.
     */
    public static void onEntityJoin(Entity entity) {
        if (!(entity instanceof TamableAnimal akuma) || !isAkuma(entity)
                || entity.m_9236_().f_46443_ || entity.m_20194_() == null) {
            return;
        }
        if (akuma.getPersistentData().m_128403_("NastiasCompletedNcAkumaTarget")) {
            ACTIVE.add(akuma.m_20148_());
        }
        MinecraftServer server = entity.m_20194_();
        UUID bestHolder = null;
        LivingEntity bestLiving = null;
        PendingRelease bestRelease = null;
        // Starts at the squared range, and the <= below lets an entity exactly 24 blocks away (576
        // squared) still match.
        double bestDistance = RELEASE_RANGE * RELEASE_RANGE;
        // An explicit iterator lets expired or orphaned releases be removed while looping.
        Iterator<Map.Entry<UUID, PendingRelease>> iterator = RELEASES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, PendingRelease> entry = iterator.next();
            PendingRelease release = entry.getValue();
            if (server.m_129921_() > release.expiresAt()) {
                iterator.remove();
                continue;
            }
            LivingEntity holder = NastiaCompat.findLivingEntity(server, entry.getKey()).orElse(null);
            if (holder == null || !holder.m_6084_()) {
                iterator.remove();
                continue;
            }
            // Both holder and new entity must be in the dimension the release was prepared in.
            if (!holder.m_9236_().m_46472_().equals(release.dimension())
                    || !entity.m_9236_().m_46472_().equals(release.dimension())
                    || release.existingSpirits().contains(entity.m_20148_())) {
                continue;
            }
            double distance = entity.m_20182_().m_82557_(release.origin());
            if (distance <= bestDistance) {
                bestDistance = distance;
                bestHolder = entry.getKey();
                bestLiving = holder;
                bestRelease = release;
            }
        }
        if (bestHolder == null || bestLiving == null || bestRelease == null) {
            return;
        }
        RELEASES.remove(bestHolder);
        ServerPlayer target = server.m_6846_().m_11259_(bestRelease.targetId());
        // The target must be in the spirit's level; otherwise the release is still spent.
        if (target != null && target.m_6084_() && !target.m_5833_() && target.m_9236_() == akuma.m_9236_()) {
            assignTarget(akuma, bestLiving, target);
        }
    }

    /**
     * Looks around the holder for a fresh spirit to bind to its pending release: candidates lie in
     * the holder's box grown by RELEASE_RANGE, have no stored target, are not in the snapshot,
     * have f_19797_ no greater than 40, and are not owned by someone else. The nearest gets the
     * target and the release is removed; with none, the release waits for the next call. A target
     * that is gone or in another level cancels the release.
     */
    public static void trackRelease(LivingEntity holder) {
        if (holder == null || holder.m_9236_().f_46443_ || holder.m_20194_() == null) {
            return;
        }
        PendingRelease release = RELEASES.get(holder.m_20148_());
        if (release == null) {
            return;
        }
        ServerPlayer target = holder.m_20194_().m_6846_().m_11259_(release.targetId());
        if (target == null || !target.m_6084_() || target.m_5833_() || target.m_9236_() != holder.m_9236_()) {
            RELEASES.remove(holder.m_20148_());
            return;
        }
        TamableAnimal bestSpirit = null;
        double bestDistance = RELEASE_RANGE * RELEASE_RANGE;
        if (holder.m_9236_() instanceof ServerLevel level) {
            for (TamableAnimal spirit : level.m_6443_(TamableAnimal.class,
                    holder.m_20191_().m_82400_(RELEASE_RANGE), AkumaTargeting::isAkuma)) {
                if (spirit.getPersistentData().m_128403_("NastiasCompletedNcAkumaTarget")
                        || release.existingSpirits().contains(spirit.m_20148_())
                        || spirit.f_19797_ > 40
                        || ownedByAnother(spirit, holder)) {
                    continue;
                }
                double distance = spirit.m_20280_(holder);
                // Strict < here, unlike onEntityJoin, so a spirit at exactly 576 squared is not
                // picked.
                if (distance < bestDistance) {
                    bestDistance = distance;
                    bestSpirit = spirit;
                }
            }
        }
        if (bestSpirit != null) {
            assignTarget(bestSpirit, holder, target);
            RELEASES.remove(holder.m_20148_());
        }
    }

    /**
     * Redirects an existing spirit instead of waiting for a release: the akuma in the target's
     * level that ownerId attributes to the holder and that lies nearest the holder gets the
     * target. Returns false when a player fails its checks, the holder's butterfly-holder state is
     * inactive, or no owned spirit exists.
     */
    public static boolean targetOwnedAkuma(ServerPlayer holder, ServerPlayer target) {
        if (holder == null || target == null || !holder.m_6084_() || !target.m_6084_() || target.m_5833_()
                || !NastiaCompat.isButterflyHolderActive(holder)) {
            return false;
        }
        TamableAnimal spirit = findOwnedAkuma(holder, target.m_284548_());
        if (spirit == null) {
            return false;
        }
        assignTarget(spirit, holder, target);
        if (holder == target) {
            holder.m_5661_(Component.m_237113_("Detransform to get akumatized"), true);
        }
        return true;
    }

    /**
     * Records the current owner into persistent data, then does nothing without a stored target. A
     * target that cannot be found or is in another level makes the spirit pause without losing the
     * target, so it resumes once the target returns. While the target's butterfly-holder state is
     * active the spirit hovers behind them; otherwise it chases.
     */
    public static void tick(LivingEntity entity) {
        if (!(entity instanceof TamableAnimal akuma) || !isAkuma(entity)
                || entity.m_9236_().f_46443_ || entity.m_20194_() == null) {
            return;
        }
        rememberOwner(akuma);
        CompoundTag data = entity.getPersistentData();
        if (!data.m_128403_("NastiasCompletedNcAkumaTarget")) {
            return;
        }
        ServerPlayer target = entity.m_20194_().m_6846_().m_11259_(data.m_128342_("NastiasCompletedNcAkumaTarget"));
        if (target == null || !target.m_6084_() || target.m_5833_() || target.m_9236_() != entity.m_9236_()) {
            pause(akuma);
            return;
        }
        UUID owner = ownerId(akuma);
        boolean selfWait = owner != null && owner.equals(target.m_20148_());
        if (NastiaCompat.isButterflyHolderActive(target)) {
            // Inside this branch the repeated check is already true, so the hint is sent exactly
            // when the spirit's owner is its target.
            hover(akuma, target, selfWait && NastiaCompat.isButterflyHolderActive(target));
            return;
        }
        follow(akuma, target);
    }

    /**
     * Qualifies only with a stack tag whose "akumatize" flag is set, and then either when
     * CatalystItems recognises a scarlet akuma item or when the registry id is one of the five
     * listed items in the nastyas_miracle_stones_mod namespace.
     */
    public static boolean isAkumaItem(ItemStack stack) {
        if (stack == null || stack.m_41619_() || !stack.m_41782_() || !stack.m_41783_().m_128471_("akumatize")) {
            return false;
        }
        if (CatalystItems.isScarletAkumaItem(stack)) {
            return true;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id != null && "nastyas_miracle_stones_mod".equals(id.m_135827_()) && Set.of(
                "akuma_item", "kamiko_item", "aogami_item", "celesto_item", "blanco_item").contains(id.m_135815_());
    }

    /**
     * Returns false for null input or a spirit without a stored target, true for any entity other
     * than the stored target, and for the target itself true only when it is not a LivingEntity or
     * its butterfly-holder state is active.
     */
    public static boolean ignoreSelectedCollision(Entity akuma, Entity target) {
        if (akuma == null || target == null) {
            return false;
        }
        CompoundTag data = akuma.getPersistentData();
        if (!data.m_128403_("NastiasCompletedNcAkumaTarget")) {
            return false;
        }
        if (!data.m_128342_("NastiasCompletedNcAkumaTarget").equals(target.m_20148_())) {
            return true;
        }
        return !(target instanceof LivingEntity living) || NastiaCompat.isButterflyHolderActive(living);
    }

    /**
     * Clears the target from each akuma in the declining entity's level that was aimed at it;
     * akumas in other levels keep theirs.
     */
    public static void onDeclined(Entity target) {
        if (target == null || !(target.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        UUID declined = target.m_20148_();
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof TamableAnimal akuma && isAkuma(akuma)) {
                CompoundTag data = akuma.getPersistentData();
                if (data.m_128403_("NastiasCompletedNcAkumaTarget")
                        && declined.equals(data.m_128342_("NastiasCompletedNcAkumaTarget"))) {
                    clearTarget(akuma);
                }
            }
        }
    }

    /**
     * Fallback read of a target UUID stored directly on the stack; null when the stack, tag or key
     * is missing.
     */
    private static UUID selectedTarget(ItemStack stack) {
        return stack != null && stack.m_41782_() && stack.m_41783_().m_128403_("NastiasCompletedNcSelectedTarget")
                ? stack.m_41783_().m_128342_("NastiasCompletedNcSelectedTarget") : null;
    }

    /**
     * Always removes the holder's selection, but returns its target only when its token matches
     * the used stack's token; otherwise falls back to selectedTarget. Choosing with one akuma item
     * and releasing another thus yields whatever the second stack stores, or null.
     */
    private static UUID consumeSelection(LivingEntity holder, ItemStack usedStack) {
        HeldSelection selection = SELECTIONS.remove(holder.m_20148_());
        if (selection != null
                && usedStack != null
                && usedStack.m_41782_()
                && usedStack.m_41783_().m_128403_("NastiasCompletedNcAkumaSelectionToken")
                && selection.token().equals(usedStack.m_41783_().m_128342_("NastiasCompletedNcAkumaSelectionToken"))) {
            return selection.targetId();
        }
        return selectedTarget(usedStack);
    }

    /**
     * Creates the random token on first use and returns the stored one afterwards, so repeated
     * menu openings keep the same token and a stored choice stays valid.
     */
    private static UUID ensureSelectionToken(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128403_("NastiasCompletedNcAkumaSelectionToken")) {
            tag.m_128362_("NastiasCompletedNcAkumaSelectionToken", UUID.randomUUID());
        }
        return tag.m_128342_("NastiasCompletedNcAkumaSelectionToken");
    }

    /**
     * Removes both selection keys; a stack without a tag is left untouched.
     */
    private static void clearSelection(ItemStack stack) {
        if (stack != null && stack.m_41782_()) {
            stack.m_41783_().m_128473_("NastiasCompletedNcSelectedTarget");
            stack.m_41783_().m_128473_("NastiasCompletedNcAkumaSelectionToken");
        }
    }

    /**
     * Wipes the release, the selection and the selection keys on every inventory slot.
     */
    private static void resetSelection(ServerPlayer player) {
        RELEASES.remove(player.m_20148_());
        SELECTIONS.remove(player.m_20148_());
        player.getPersistentData().m_128473_("NastiasCompletedNcSelectedTarget");
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            clearSelection(player.m_150109_().m_8020_(slot));
        }
        player.m_150109_().m_6596_();
    }

    /**
     * The used stack must qualify and an akuma item must also be in one of the hands.
     */
    private static boolean canChooseHeldTarget(ServerPlayer holder, ItemStack usedStack) {
        return holder != null && holder.m_20194_() != null && holder.m_6084_()
                && NastiaCompat.isButterflyHolderActive(holder)
                && isAkumaItem(usedStack) && hasAkumaInHand(holder);
    }

    /**
     * Binds a spirit to its target: a player holder is passed to m_21828_ unless the spirit
     * already reports that UUID as owner, owner and target UUIDs go into persistent data, the
     * self-wait flag records whether holder and target are the same, and the relay flag is cleared
     * so follow may teleport at once. Adding to ACTIVE makes serverTick start driving it.
     */
    private static void assignTarget(TamableAnimal akuma, LivingEntity holder, ServerPlayer target) {
        if (holder instanceof Player player && (!akuma.m_21824_() || !holder.m_20148_().equals(akuma.m_21805_()))) {
            akuma.m_21828_(player);
        }
        CompoundTag data = akuma.getPersistentData();
        data.m_128362_("NastiasCompletedNcAkumaOwner", holder.m_20148_());
        data.m_128362_("NastiasCompletedNcAkumaTarget", target.m_20148_());
        ACTIVE.add(akuma.m_20148_());
        data.m_128379_("NastiasCompletedNcAkumaSelfWait", holder.m_20148_().equals(target.m_20148_()));
        data.m_128473_("NastiasCompletedNcAkumaRelayed");
        data.m_128379_("cat_attack", true);
        akuma.m_21839_(false);
        akuma.m_6710_(target);
        akuma.m_21573_().m_26573_();
    }

    /**
     * Chases the target: restores the attack state, teleports when far or not visible, repaths
     * every 5 ticks or when the navigation check passes, and pushes velocity straight at a point
     * at 55% of the target's height. Beyond 12 blocks the push is stronger (0.42 desired, 0.62
     * cap) than nearby (0.28, 0.42); path speed rises from 1.2 to 1.45 beyond 20 blocks.
     */
    private static void follow(TamableAnimal akuma, ServerPlayer target) {
        akuma.m_21839_(false);
        akuma.m_6710_(target);
        akuma.getPersistentData().m_128379_("cat_attack", true);
        double distance = akuma.m_20270_(target);
        // After a relay, retry teleporting only every 10 ticks until the target is close and visible again
        if ((distance > TELEPORT_DISTANCE || !akuma.m_142582_(target))
                && (akuma.f_19797_ % 10 == 0 || !akuma.getPersistentData().m_128471_("NastiasCompletedNcAkumaRelayed"))) {
            // Distance is recomputed after a teleport so the speed choices below use the new gap.
            if (teleportNear(akuma, target)) {
                akuma.getPersistentData().m_128379_("NastiasCompletedNcAkumaRelayed", true);
                distance = akuma.m_20270_(target);
            }
        } else if (distance < TELEPORT_DISTANCE && akuma.m_142582_(target)) {
            akuma.getPersistentData().m_128473_("NastiasCompletedNcAkumaRelayed");
        }
        Vec3 aim = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.55D, 0.0D);
        double speed = distance > 20.0D ? 1.45D : 1.2D;
        if (akuma.f_19797_ % 5 == 0 || akuma.m_21573_().m_26571_()) {
            akuma.m_21573_().m_5624_(target, speed);
        }
        akuma.m_21566_().m_6849_(target.m_20185_(), aim.f_82480_, target.m_20189_(), speed);
        moveToward(akuma, aim, distance > 12.0D ? 0.42D : 0.28D, distance > 12.0D ? 0.62D : 0.42D);
    }

    /**
     * Parks the spirit 2.5 blocks behind the target's horizontal facing at 70% of its height, with
     * no target set and navigation stopped. Within 0.6 blocks of that spot (0.36 squared) it damps
     * velocity to 40% instead of steering; farther away it steers there at desired 0.30, cap 0.42.
     * The hint repeats every 40 ticks while sendHint holds.
     */
    private static void hover(TamableAnimal akuma, ServerPlayer target, boolean sendHint) {
        if (sendHint && akuma.f_19797_ % 40 == 0) {
            target.m_5661_(Component.m_237113_("Detransform to get akumatized"), true);
        }
        Vec3 look = horizontalLook(target);
        Vec3 stand = target.m_20182_().m_82546_(look.m_82490_(2.5D)).m_82520_(0.0D, target.m_20206_() * 0.70D, 0.0D);
        // The reach is TELEPORT_DISTANCE, compared squared. Teleport attempts are limited to every
        // 20 ticks.
        if ((akuma.m_20238_(stand) > TELEPORT_DISTANCE * TELEPORT_DISTANCE || !akuma.m_142582_(target)) && akuma.f_19797_ % 20 == 0) {
            teleportNear(akuma, target);
        }
        akuma.m_21839_(false);
        akuma.m_6710_(null);
        akuma.m_21573_().m_26573_();
        if (akuma.m_20182_().m_82557_(stand) > 0.36D) {
            akuma.m_21566_().m_6849_(stand.f_82479_, stand.f_82480_, stand.f_82481_, 1.1D);
            moveToward(akuma, stand, 0.30D, 0.42D);
        } else {
            akuma.m_20256_(akuma.m_20184_().m_82490_(0.4D));
        }
    }

    /**
     * Tries seven spots around the target's mid-height: 4 blocks behind, to either side and in
     * front, 3 above, and two diagonals behind. A spot is usable when both block checks pass and
     * the spirit's box passes the collision check there; the first usable spot whose block line to
     * the target is clear wins, else the first usable spot. Returns false only when no spot is
     * usable.
     */
    private static boolean teleportNear(TamableAnimal akuma, ServerPlayer target) {
        ServerLevel level = target.m_284548_();
        Vec3 look = horizontalLook(target);
        // side is look turned a quarter turn in the horizontal plane; look (0,0,1) gives side
        // (-1,0,0).
        Vec3 side = new Vec3(-look.f_82481_, 0.0D, look.f_82479_);
        Vec3 base = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.55D, 0.0D);
        Vec3[] candidates = new Vec3[] {
                base.m_82546_(look.m_82490_(4.0D)),
                base.m_82549_(side.m_82490_(4.0D)),
                base.m_82546_(side.m_82490_(4.0D)),
                base.m_82549_(look.m_82490_(4.0D)),
                base.m_82520_(0.0D, 3.0D, 0.0D),
                base.m_82546_(look.m_82490_(3.0D)).m_82549_(side.m_82490_(3.0D)),
                base.m_82546_(look.m_82490_(3.0D)).m_82546_(side.m_82490_(3.0D))
        };
        Vec3 backup = null;
        for (Vec3 pos : candidates) {
            BlockPos blockPos = BlockPos.m_274446_(pos);
            // Shifts the spirit's current box by the offset to the candidate, so the collision
            // check uses its real size there.
            AABB box = akuma.m_20191_().m_82386_(pos.f_82479_ - akuma.m_20185_(), pos.f_82480_ - akuma.m_20186_(), pos.f_82481_ - akuma.m_20189_());
            if (!level.m_46739_(blockPos)
                    || !level.m_46805_(blockPos)
                    || !level.m_45756_(akuma, box)) {
                continue;
            }
            if (backup == null) {
                backup = pos;
            }
            HitResult line = level.m_45547_(new ClipContext(
                    pos, target.m_146892_(), ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, akuma));
            if (line.m_6662_() == HitResult.Type.MISS) {
                return teleport(akuma, pos);
            }
        }
        return backup != null && teleport(akuma, backup);
    }

    /**
     * Moves the spirit, zeroes its velocity and stops navigation; always reports success.
     */
    private static boolean teleport(TamableAnimal akuma, Vec3 pos) {
        akuma.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        akuma.m_20256_(Vec3.f_82478_);
        akuma.m_21573_().m_26573_();
        return true;
    }

    /**
     * Drops the vertical part and normalises; when the flat part is near zero, (0,0,1) is used so
     * no zero vector is normalised.
     */
    private static Vec3 horizontalLook(LivingEntity target) {
        Vec3 look = new Vec3(target.m_20154_().f_82479_, 0.0D, target.m_20154_().f_82481_);
        return look.m_82556_() < 0.00001D ? new Vec3(0.0D, 0.0D, 1.0D) : look.m_82541_();
    }

    /**
     * Blends 55% of current velocity with 45% of a desired velocity toward the point, then caps
     * its length at maxSpeed. From rest with desiredSpeed 0.30 the result is 0.135 toward the
     * point, under a 0.42 cap. Yaw and pitch are then set from the new velocity. Points within
     * about 0.003 blocks are left alone.
     */
    private static void moveToward(TamableAnimal akuma, Vec3 target, double desiredSpeed, double maxSpeed) {
        Vec3 toward = target.m_82546_(akuma.m_20182_());
        if (toward.m_82556_() <= 0.00001D) {
            return;
        }
        Vec3 desired = toward.m_82541_().m_82490_(desiredSpeed);
        Vec3 velocity = akuma.m_20184_().m_82490_(0.55D).m_82549_(desired.m_82490_(0.45D));
        if (velocity.m_82556_() > maxSpeed * maxSpeed) {
            velocity = velocity.m_82541_().m_82490_(maxSpeed);
        }
        akuma.m_20256_(velocity);
        akuma.m_146922_((float) (Mth.m_14136_(velocity.f_82481_, velocity.f_82479_) * 57.2957763671875D) - 90.0F);
        akuma.m_146926_((float) -(Mth.m_14136_(velocity.f_82480_, Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_)) * 57.2957763671875D));
        akuma.f_19812_ = true;
    }

    /**
     * Scans every entity in the level; nearest by squared distance wins, null when none is owned
     * by the holder.
     */
    private static TamableAnimal findOwnedAkuma(LivingEntity holder, ServerLevel level) {
        TamableAnimal best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity entity : level.m_8583_()) {
            if (!(entity instanceof TamableAnimal akuma) || !isAkuma(akuma)
                    || !holder.m_20148_().equals(ownerId(akuma))) {
                continue;
            }
            double distance = akuma.m_20280_(holder);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = akuma;
            }
        }
        return best;
    }

    /**
     * A spirit with no known owner counts as free, so trackRelease may take it.
     */
    private static boolean ownedByAnother(TamableAnimal akuma, LivingEntity holder) {
        UUID owner = ownerId(akuma);
        return owner != null && !owner.equals(holder.m_20148_());
    }

    /**
     * m_21805_ wins when present; otherwise the first present key among the four, in listed order,
     * so the key written by assignTarget and rememberOwner comes first.
     */
    private static UUID ownerId(TamableAnimal akuma) {
        if (akuma.m_21805_() != null) {
            return akuma.m_21805_();
        }
        CompoundTag data = akuma.getPersistentData();
        for (String key : List.of(
                "NastiasCompletedNcAkumaOwner",
                "NastiasCompletedScarletHolderUuid",
                "butterflyOwnerUUID",
                "AntikumaOwnerUuid")) {
            if (data.m_128403_(key)) {
                return data.m_128342_(key);
            }
        }
        return null;
    }

    /**
     * Copies the owner into persistent data on each tick so ownerId still has an answer if
     * m_21805_ later returns null.
     */
    private static void rememberOwner(TamableAnimal akuma) {
        UUID owner = akuma.m_21805_();
        if (owner != null) {
            akuma.getPersistentData().m_128362_("NastiasCompletedNcAkumaOwner", owner);
        }
    }

    /**
     * Snapshot of akumas in the holder's level at release time; Set.copyOf makes it unmodifiable.
     */
    private static Set<UUID> knownAkumas(LivingEntity holder) {
        Set<UUID> ids = new HashSet<>();
        if (holder.m_9236_() instanceof ServerLevel level) {
            for (Entity entity : level.m_8583_()) {
                if (isAkuma(entity)) {
                    ids.add(entity.m_20148_());
                }
            }
        }
        return Set.copyOf(ids);
    }

    /**
     * Rejects entities failing the two state checks, then accepts either tag, or else the fourteen
     * listed type ids in the nastyas_miracle_stones_mod namespace.
     */
    private static boolean isAkuma(Entity entity) {
        if (entity == null || !entity.m_6084_() || entity.m_213877_()) {
            return false;
        }
        if (entity.m_6095_().m_204039_(AKUMAS) || entity.m_6095_().m_204039_(MEGA_AKUMAS)) {
            return true;
        }
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return id != null && "nastyas_miracle_stones_mod".equals(id.m_135827_()) && Set.of(
                "akuma", "kamiko", "aogami", "celesto", "blanco", "morpho", "blanca",
                "mega_akuma", "mega_kamiko", "mega_aogami", "mega_celesto", "mega_blanco",
                "mega_morpho", "mega_blanca").contains(id.m_135815_());
    }

    /**
     * Undoes assignTarget's target state and ACTIVE entry; owner keys stay, so findOwnedAkuma can
     * still find the spirit.
     */
    private static void clearTarget(TamableAnimal akuma) {
        CompoundTag data = akuma.getPersistentData();
        data.m_128473_("NastiasCompletedNcAkumaTarget");
        data.m_128473_("NastiasCompletedNcAkumaSelfWait");
        data.m_128473_("NastiasCompletedNcAkumaRelayed");
        ACTIVE.remove(akuma.m_20148_());
        data.m_128473_("cat_attack");
        akuma.m_21839_(false);
        akuma.m_6710_(null);
        akuma.m_21573_().m_26573_();
    }

    /**
     * Keeps the stored target so tick can resume, but clears the entity's target via m_6710_,
     * stops navigation and cuts velocity to a quarter per call, slowing the spirit toward a stop.
     */
    private static void pause(TamableAnimal akuma) {
        akuma.m_6710_(null);
        akuma.m_21573_().m_26573_();
        akuma.m_20256_(akuma.m_20184_().m_82490_(0.25D));
    }

    /**
     * expiresAt is an absolute server tick; existingSpirits holds akumas present before the
     * release.
     */
    private record PendingRelease(UUID targetId, ResourceKey<Level> dimension,
                                  Vec3 origin, int expiresAt, Set<UUID> existingSpirits) {}

    /**
     * token must equal the stack's selection token for consumeSelection to use targetId.
     */
    private record HeldSelection(UUID token, UUID targetId) {}
}
