/*
 * Links an item of the mod "nastyas_miracle_stones_mod" to a chosen player and makes the amok
 * spirits it releases chase that player, all on the server side. openTargetMenu and
 * selectHeldTarget record a choice in SELECTIONS, bound to the held stack by a random token stored
 * in the stack's tag. prepareRelease turns that choice into a PendingRelease holding an origin, a
 * dimension, an expiry tick and a snapshot of the amoks already present. onEntityJoin or
 * trackRelease (driven by serverTick) then claims a newly appearing amok for it, and assignTarget
 * tags that amok and adds it to ACTIVE. From then on serverTick calls tick on every ACTIVE amok,
 * which follows or teleports toward its target. Login and logout wipe a player's pending state.
 */
package com.prisano.antikuma.power;

import com.prisano.antikuma.compat.NastiaCompat;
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
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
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

public final class AmokTargeting {
    /**
     * Keyed by the holder's UUID, so each holder has at most one pending release and a later put
     * replaces an earlier one.
     */
    private static final Map<UUID, PendingRelease> RELEASES = new HashMap<>();
    /**
     * Held only in memory and checked against the stack's token, so a choice made with one stack
     * is not applied when another stack is used.
     */
    private static final Map<UUID, HeldSelection> SELECTIONS = new HashMap<>();
    /**
     * UUIDs of amoks that carry a target tag and that serverTick drives each tick; an entry is
     * dropped once the entity can no longer be found or fails isAmok.
     */
    private static final Set<UUID> ACTIVE = new HashSet<>();
    /**
     * Compared as a squared distance, so 24 blocks becomes 576.
     */
    private static final double RELEASE_RANGE = 24.0D;
    private static final double TELEPORT_DISTANCE = 24.0D;

    private AmokTargeting() {
    }

    /**
     * Returns false and sends nothing when canChooseHeldTarget fails. The list holds every other
     * online player that passes the same checks selectHeldTarget applies later.
     * ensureSelectionToken writes a token into the stack here even when nothing has been chosen
     * yet.
     */
    public static boolean openTargetMenu(ServerPlayer player, InteractionHand hand, ItemStack stack) {
        if (!canChooseHeldTarget(player, stack)) {
            return false;
        }
        List<OpenAkumaTargetScreenPacket.TargetOption> options = new ArrayList<>();
        for (ServerPlayer candidate : player.m_20194_().m_6846_().m_11314_()) {
            if (candidate != player && candidate.m_6084_() && !candidate.m_5833_()) {
                options.add(new OpenAkumaTargetScreenPacket.TargetOption(candidate.m_20148_(), candidate.m_36316_().getName()));
            }
        }
        // Case-insensitive order, so "alice" comes before "Bob".
        options.sort(Comparator.comparing(OpenAkumaTargetScreenPacket.TargetOption::name, String.CASE_INSENSITIVE_ORDER));
        UUID token = ensureSelectionToken(stack);
        HeldSelection selection = SELECTIONS.get(player.m_20148_());
        // A stored choice is pre-selected only if its token equals this stack's token. A selection
        // made with another stack has a different token, so the screen opens with nothing
        // selected.
        UUID selected = selection != null && token.equals(selection.token()) ? selection.targetId() : null;
        AntikumaNetwork.sendToPlayer(player, new OpenAkumaTargetScreenPacket(options, selected, hand, true));
        return true;
    }

    /**
     * The target is looked up by UUID in the player list and must pass the same checks used to
     * build the menu. The old stack and player tags are removed, so that consumeSelection's
     * fallback cannot return an outdated choice in place of this one.
     */
    public static boolean selectHeldTarget(ServerPlayer player, InteractionHand hand, UUID targetId) {
        ItemStack stack = player == null ? ItemStack.f_41583_ : player.m_21120_(hand);
        if (player == null || targetId == null || player.m_20194_() == null || !NastiaCompat.isPeacockHolderActive(player) || !isAmokItem(stack)) {
            return false;
        }
        ServerPlayer target = player.m_20194_().m_6846_().m_11259_(targetId);
        if (target == null || !target.m_6084_() || target.m_5833_()) {
            return false;
        }
        UUID token = ensureSelectionToken(stack);
        stack.m_41784_().m_128473_("NastiasCompletedNcAmokSelectedTarget");
        SELECTIONS.put(player.m_20148_(), new HeldSelection(token, targetId));
        player.getPersistentData().m_128473_("NastiasCompletedNcAmokSelectedTarget");
        player.m_150109_().m_6596_();
        player.f_36095_.m_38946_();
        return true;
    }

    /**
     * consumeSelection must run before clearSelection, because clearSelection deletes the token
     * that consumeSelection compares. In the other order every in-memory choice would be lost.
     */
    public static void prepareRelease(LivingEntity user, ItemStack stack) {
        MinecraftServer server = user == null ? null : user.m_20194_();
        if (server == null || user.m_9236_().f_46443_) {
            return;
        }
        UUID targetId = consumeSelection(user, stack);
        clearSelection(stack);
        user.getPersistentData().m_128473_("NastiasCompletedNcAmokSelectedTarget");
        // With no target, any earlier pending release is dropped so that it cannot claim the amok
        // spawned by this use.
        if (targetId == null) {
            RELEASES.remove(user.m_20148_());
            return;
        }
        // The release stays pending for 200 ticks while the spirit is spawned.
        RELEASES.put(user.m_20148_(), new PendingRelease(targetId, user.m_9236_().m_46472_(), user.m_20182_(), server.m_129921_() + 200, knownAmoks(user)));
    }

    /**
     * resetSelection runs first. The entity scan then puts back into ACTIVE the amoks whose target
     * tag names this player, since serverTick may have dropped them while they could not be found.
     */
    public static void onPlayerLogin(ServerPlayer player) {
        resetSelection(player);
        for (ServerLevel level : player.m_20194_().m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (isAmok(entity) && entity.getPersistentData().m_128403_("NastiasCompletedNcAmokTarget")
                        && player.m_20148_().equals(entity.getPersistentData().m_128342_("NastiasCompletedNcAmokTarget"))) {
                    ACTIVE.add(entity.m_20148_());
                }
            }
        }
    }

    public static void onPlayerLogout(ServerPlayer player) {
        resetSelection(player);
    }

    /**
     * Both loops iterate over copies, because trackRelease and the removals change RELEASES and
     * ACTIVE during iteration. Example: a release prepared at tick 1000 expires at 1200 and is
     * removed at tick 1201, or earlier if its holder can't be found.
     */
    public static void serverTick(MinecraftServer server) {
        int tick = server.m_129921_();
        for (UUID holder : new ArrayList<>(RELEASES.keySet())) {
            PendingRelease release = RELEASES.get(holder);
            if (release == null) {
                continue;
            }
            LivingEntity user = NastiaCompat.findLivingEntity(server, holder).orElse(null);
            if (tick > release.expiresAt() || user == null || !user.m_6084_()) {
                RELEASES.remove(holder);
                continue;
            }
            trackRelease(user);
        }
        for (UUID spiritId : new ArrayList<>(ACTIVE)) {
            LivingEntity spirit = NastiaCompat.findLivingEntity(server, spiritId).orElse(null);
            if (spirit == null || !spirit.m_6084_() || !isAmok(spirit)) {
                ACTIVE.remove(spiritId);
            } else {
                tick(spirit);
            }
        }
    }

    /**
     * An amok that already has a target tag is put back into ACTIVE. The new entity is then
     * matched to the pending release whose origin is nearest, within 24 blocks. Releases in
     * another dimension, and entities in the release's snapshot, are skipped.
     */
    public static void onEntityJoin(Entity entity) {
        if (!(entity instanceof TamableAnimal amok) || !isAmok(amok) || entity.m_9236_().f_46443_ || entity.m_20194_() == null) {
            return;
        }
        if (amok.getPersistentData().m_128403_("NastiasCompletedNcAmokTarget")) {
            ACTIVE.add(amok.m_20148_());
        }
        MinecraftServer server = entity.m_20194_();
        UUID selectedHolder = null;
        LivingEntity holder = null;
        PendingRelease selectedRelease = null;
        double bestDistance = RELEASE_RANGE * RELEASE_RANGE;
        // The explicit iterator lets expired releases, and releases whose holder is gone, be
        // pruned during the scan without a ConcurrentModificationException.
        Iterator<Map.Entry<UUID, PendingRelease>> iterator = RELEASES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, PendingRelease> entry = iterator.next();
            PendingRelease release = entry.getValue();
            if (server.m_129921_() > release.expiresAt()) {
                iterator.remove();
                continue;
            }
            LivingEntity candidate = NastiaCompat.findLivingEntity(server, entry.getKey()).orElse(null);
            if (candidate == null || !candidate.m_6084_()) {
                iterator.remove();
                continue;
            }
            if (!candidate.m_9236_().m_46472_().equals(release.dimension())
                    || !entity.m_9236_().m_46472_().equals(release.dimension())
                    || release.existingSpirits().contains(entity.m_20148_())) {
                continue;
            }
            double distance = entity.m_20182_().m_82557_(release.origin());
            // With <= a later entry wins an exact tie. Example: origins at squared distances 100
            // and 400 give the first; anything over 576 matches nothing.
            if (distance <= bestDistance) {
                bestDistance = distance;
                selectedHolder = entry.getKey();
                holder = candidate;
                selectedRelease = release;
            }
        }
        if (selectedHolder == null || holder == null|| selectedRelease == null) {
            return;
        }
        // The release is used up even if the target then fails the check below, so trackRelease
        // will not try it again.
        RELEASES.remove(selectedHolder);
        ServerPlayer target = server.m_6846_().m_11259_(selectedRelease.targetId());
        if (target != null && target.m_6084_() && !target.m_5833_() && target.m_9236_() == amok.m_9236_()) {
            assignTarget(amok, holder, target);
        }
    }

    /**
     * A second way to claim an amok, for the case where onEntityJoin did not match one. It picks
     * the nearest amok in a 24-block box that has no target tag, is not in the snapshot, has
     * f_19797_ at most 40, and is not owned by someone else. A target that fails its checks ends
     * the release.
     */
    public static void trackRelease(LivingEntity user) {
        if (user == null || user.m_9236_().f_46443_ || user.m_20194_() == null) {
            return;
        }
        PendingRelease release = RELEASES.get(user.m_20148_());
        if (release == null) {
            return;
        }
        ServerPlayer target = user.m_20194_().m_6846_().m_11259_(release.targetId());
        if (target == null || !target.m_6084_() || target.m_5833_() || target.m_9236_() != user.m_9236_()) {
            RELEASES.remove(user.m_20148_());
            return;
        }
        TamableAnimal released = null;
        double bestDistance = RELEASE_RANGE * RELEASE_RANGE;
        if (user.m_9236_() instanceof ServerLevel level) {
            for (TamableAnimal candidate : level.m_6443_(TamableAnimal.class, user.m_20191_().m_82400_(RELEASE_RANGE), AmokTargeting::isAmok)) {
                if (candidate.getPersistentData().m_128403_("NastiasCompletedNcAmokTarget") || release.existingSpirits().contains(candidate.m_20148_())
                        || candidate.f_19797_ > 40 || ownedByAnother(candidate, user)) {
                    continue;
                }
                // The box is a cube, so its corners lie beyond 24 blocks; the strict
                // squared-distance test against 576 excludes them.
                double distance = candidate.m_20280_(user);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    released = candidate;
                }
            }
        }
        if (released != null) {
            assignTarget(released, user, target);
            RELEASES.remove(user.m_20148_());
        }
    }

    /**
     * rememberOwner runs before the target check, so the owner tag is refreshed even on amoks that
     * have no target. When the target can't be reached, pause leaves the target tag in place, so
     * following resumes once the target returns.
     */
    public static void tick(LivingEntity living) {
        if (!(living instanceof TamableAnimal amok) || !isAmok(amok) || amok.m_9236_().f_46443_ || amok.m_20194_() == null) {
            return;
        }
        rememberOwner(amok);
        CompoundTag data = amok.getPersistentData();
        if (!data.m_128403_("NastiasCompletedNcAmokTarget")) {
            return;
        }
        ServerPlayer target = amok.m_20194_().m_6846_().m_11259_(data.m_128342_("NastiasCompletedNcAmokTarget"));
        if (target == null || !target.m_6084_() || target.m_5833_() || target.m_9236_() != amok.m_9236_()) {
            pause(amok);
            return;
        }
        follow(amok, target);
    }

    /**
     * Matched by the registry namespace and path rather than by class.
     */
    public static boolean isAmokItem(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return false;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id != null && "nastyas_miracle_stones_mod".equals(id.m_135827_()) && "amok".equals(id.m_135815_());
    }

    /**
     * For a spirit with a target, collision is ignored with every entity other than the target.
     * For the target itself it is ignored only when the target is not a LivingEntity. Spirits
     * without a target tag always return false.
     */
    public static boolean ignoreSelectedCollision(Entity spirit, Entity other) {
        if (spirit == null || other == null) {
            return false;
        }
        CompoundTag data = spirit.getPersistentData();
        if (!data.m_128403_("NastiasCompletedNcAmokTarget")) {
            return false;
        }
        if (!data.m_128342_("NastiasCompletedNcAmokTarget").equals(other.m_20148_())) {
            return true;
        }
        return !(other instanceof LivingEntity);
    }

    /**
     * Only the declined entity's own level is scanned. Amoks in other levels that target it keep
     * their tag.
     */
    public static void onDeclined(Entity declined) {
        if (declined == null || !(declined.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        UUID targetId = declined.m_20148_();
        for (Entity candidate : level.m_8583_()) {
            if (candidate instanceof TamableAnimal amok && isAmok(amok)) {
                CompoundTag data = amok.getPersistentData();
                if (data.m_128403_("NastiasCompletedNcAmokTarget") && targetId.equals(data.m_128342_("NastiasCompletedNcAmokTarget"))) {
                    clearTarget(amok);
                }
            }
        }
    }

    /**
     * Fallback read of the stack tag; selectHeldTarget and prepareRelease both remove this tag.
     */
    private static UUID selectedTarget(ItemStack stack) {
        if (stack != null && stack.m_41782_() && stack.m_41783_().m_128403_("NastiasCompletedNcAmokSelectedTarget")) {
            return stack.m_41783_().m_128342_("NastiasCompletedNcAmokSelectedTarget");
        }
        return null;
    }

    /**
     * The in-memory entry is removed whether or not its token matches, so a choice made with
     * another stack is thrown away rather than kept.
     */
    private static UUID consumeSelection(LivingEntity user, ItemStack stack) {
        HeldSelection selection = SELECTIONS.remove(user.m_20148_());
        if (selection != null && stack != null && stack.m_41782_() && stack.m_41783_().m_128403_("NastiasCompletedNcAmokSelectionToken")
                && selection.token().equals(stack.m_41783_().m_128342_("NastiasCompletedNcAmokSelectionToken"))) {
            return selection.targetId();
        }
        return selectedTarget(stack);
    }

    /**
     * Created once per stack and unchanged until clearSelection removes it.
     */
    private static UUID ensureSelectionToken(ItemStack stack) {
        CompoundTag data = stack.m_41784_();
        if (!data.m_128403_("NastiasCompletedNcAmokSelectionToken")) {
            data.m_128362_("NastiasCompletedNcAmokSelectionToken", UUID.randomUUID());
        }
        return data.m_128342_("NastiasCompletedNcAmokSelectionToken");
    }

    private static void clearSelection(ItemStack stack) {
        if (stack != null && stack.m_41782_()) {
            stack.m_41783_().m_128473_("NastiasCompletedNcAmokSelectedTarget");
            stack.m_41783_().m_128473_("NastiasCompletedNcAmokSelectionToken");
        }
    }

    /**
     * Removes the selection tags from every inventory slot, so no stack carries a token or target
     * into the next session.
     */
    private static void resetSelection(ServerPlayer player) {
        RELEASES.remove(player.m_20148_());
        SELECTIONS.remove(player.m_20148_());
        player.getPersistentData().m_128473_("NastiasCompletedNcAmokSelectedTarget");
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            clearSelection(player.m_150109_().m_8020_(slot));
        }
        player.m_150109_().m_6596_();
    }

    private static boolean canChooseHeldTarget(ServerPlayer player, ItemStack stack) {
        return player != null && player.m_20194_() != null && player.m_6084_() && NastiaCompat.isPeacockHolderActive(player) && isAmokItem(stack);
    }

    /**
     * Ownership changes only when the user is a Player and the amok is untamed or owned by someone
     * else. The owner tag is written for any user. Removing Relayed lets follow teleport on its
     * very next call instead of waiting for a tick that is a multiple of 10.
     */
    private static void assignTarget(TamableAnimal amok, LivingEntity user, ServerPlayer target) {
        if (user instanceof Player player && (!amok.m_21824_() || !user.m_20148_().equals(amok.m_21805_()))) {
            amok.m_21828_(player);
        }
        CompoundTag data = amok.getPersistentData();
        data.m_128362_("NastiasCompletedNcAmokOwner", user.m_20148_());
        data.m_128362_("NastiasCompletedNcAmokTarget", target.m_20148_());
        ACTIVE.add(amok.m_20148_());
        data.m_128473_("NastiasCompletedNcAmokRelayed");
        data.m_128379_("cat_attack", true);
        amok.m_21839_(false);
        amok.m_6710_(target);
        amok.m_21573_().m_26573_();
    }

    private static void follow(TamableAnimal amok, ServerPlayer target) {
        amok.m_21839_(false);
        amok.m_6710_(target);
        amok.getPersistentData().m_128379_("cat_attack", true);
        // distance chooses the teleport path, the speed and the steering constants below. It is
        // measured again after a successful teleport so those reflect the new position.
        double distance = amok.m_20270_(target);
        // Out of range or sight: relay next to the target; once relayed, retry only every 10 ticks.
        if ((distance > TELEPORT_DISTANCE || !amok.m_142582_(target))
                && (amok.f_19797_ % 10 == 0 || !amok.getPersistentData().m_128471_("NastiasCompletedNcAmokRelayed"))) {
            if (teleportNear(amok, target)) {
                amok.getPersistentData().m_128379_("NastiasCompletedNcAmokRelayed", true);
                distance = amok.m_20270_(target);
            }
        } else if (distance < TELEPORT_DISTANCE && amok.m_142582_(target)) {
            amok.getPersistentData().m_128473_("NastiasCompletedNcAmokRelayed");
        }
        // Aims above the feet by 0.55 of the target's height; for a height of 1.8 that is 0.99
        // blocks.
        double aimY = target.m_20186_() + target.m_20206_() * 0.55D;
        double speed = distance > 20.0D ? 1.4D : 1.15D;
        // A new path is requested every fifth tick, or sooner when the navigation reports that it
        // is done, instead of on every tick.
        if (amok.f_19797_ % 5 == 0 || amok.m_21573_().m_26571_()) {
            amok.m_21573_().m_5624_(target, speed);
        }
        amok.m_21566_().m_6849_(target.m_20185_(), aimY, target.m_20189_(), speed);
        // Beyond 12 blocks it uses acceleration 0.4 with a cap of 0.58; closer in, 0.26 with a cap
        // of 0.4.
        moveToward(amok, new Vec3(target.m_20185_(), aimY, target.m_20189_()), distance > 12.0D ? 0.4D : 0.26D, distance > 12.0D ? 0.58D : 0.4D);
    }

    private static void hover(TamableAnimal amok, ServerPlayer target) {
        Vec3 look = horizontalLook(target);
        Vec3 hover = target.m_20182_().m_82546_(look.m_82490_(2.5D)).m_82520_(0.0D, target.m_20206_() * 0.7D, 0.0D);
        if ((amok.m_20238_(hover) > TELEPORT_DISTANCE * TELEPORT_DISTANCE || !amok.m_142582_(target)) && amok.f_19797_ % 20 == 0) {
            teleportNear(amok, target);
        }
        amok.m_21839_(false);
        amok.m_6710_(null);
        amok.m_21573_().m_26573_();
        if (amok.m_20182_().m_82557_(hover) > 0.36D) {
            amok.m_21566_().m_6849_(hover.f_82479_, hover.f_82480_, hover.f_82481_, 1.05D);
            moveToward(amok, hover, 0.28D, 0.4D);
        } else {
            amok.m_20256_(amok.m_20184_().m_82490_(0.4D));
        }
    }

    /**
     * Tries seven points around a base at 0.55 of the target's height, in this order: 4 blocks
     * behind, either side, 4 ahead, 3 above, then two rear diagonals. The first point that passes
     * the two block checks and the collision check is kept as a fallback. The first that also has
     * a clear block line to the target is used. It returns false only when no point passes.
     */
    private static boolean teleportNear(TamableAnimal amok, ServerPlayer target) {
        ServerLevel level = target.m_284548_();
        Vec3 look = horizontalLook(target);
        // Rotates the look vector a quarter turn in the horizontal plane: a look of (0,0,1) gives
        // a side of (-1,0,0).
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
        Vec3 fallback = null;
        for (Vec3 candidate : candidates) {
            BlockPos pos = BlockPos.m_274446_(candidate);
            // The amok's current box is shifted by the offset, so collision is tested at the
            // candidate point without moving the amok.
            AABB moved = amok.m_20191_().m_82386_(candidate.f_82479_ - amok.m_20185_(), candidate.f_82480_ - amok.m_20186_(), candidate.f_82481_ - amok.m_20189_());
            if (!level.m_46739_(pos) || !level.m_46805_(pos) || !level.m_45756_(amok, moved)) {
                continue;
            }
            if (fallback == null) {
                fallback = candidate;
            }
            if (level.m_45547_(new ClipContext(candidate, target.m_146892_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, amok)).m_6662_() == HitResult.Type.MISS) {
                return teleport(amok, candidate);
            }
        }
        return fallback != null && teleport(amok, fallback);
    }

    /**
     * Always returns true, so the result of teleportNear depends only on whether a candidate point
     * was found.
     */
    private static boolean teleport(TamableAnimal amok, Vec3 pos) {
        amok.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        amok.m_20256_(Vec3.f_82478_);
        amok.m_21573_().m_26573_();
        return true;
    }

    /**
     * Keeps only the x and z of the view vector and normalizes it. Looking straight up or down
     * gives a squared length below 1e-5, and the fallback (0,0,1) is used instead.
     */
    private static Vec3 horizontalLook(LivingEntity living) {
        Vec3 look = new Vec3(living.m_20154_().f_82479_, 0.0D, living.m_20154_().f_82481_);
        return look.m_82556_() < 1.0E-5D ? new Vec3(0.0D, 0.0D, 1.0D) : look.m_82541_();
    }

    /**
     * New motion is 55% of the current motion plus 45% of the desired vector, capped at maxSpeed.
     * Example: from rest with acceleration 0.4 the length is 0.18, well under a cap of 0.58. The
     * factor converts radians to degrees for yaw and pitch.
     */
    private static void moveToward(TamableAnimal amok, Vec3 target, double acceleration, double maxSpeed) {
        Vec3 direction = target.m_82546_(amok.m_20182_());
        if (direction.m_82556_() <= 1.0E-5D) {
            return;
        }
        Vec3 desired = direction.m_82541_().m_82490_(acceleration);
        Vec3 motion = amok.m_20184_().m_82490_(0.55D).m_82549_(desired.m_82490_(0.45D));
        if (motion.m_82556_() > maxSpeed * maxSpeed) {
            motion = motion.m_82541_().m_82490_(maxSpeed);
        }
        amok.m_20256_(motion);
        amok.m_146922_((float) (Mth.m_14136_(motion.f_82481_, motion.f_82479_) * 57.2957763671875D) - 90.0F);
        amok.m_146926_((float) -(Mth.m_14136_(motion.f_82480_, Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_)) * 57.2957763671875D));
        amok.f_19812_ = true;
    }

    /**
     * Accepts either entity path; entities that fail the first check are rejected before the
     * registry lookup.
     */
    public static boolean isAmok(Entity entity) {
        if (entity == null || !entity.m_6084_() || entity.m_213877_()) {
            return false;
        }
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return id != null && "nastyas_miracle_stones_mod".equals(id.m_135827_())
                && ("amok_entity".equals(id.m_135815_()) || "amok".equals(id.m_135815_()));
    }

    /**
     * The amok's owner UUID is checked first, then the owner tag. An amok with neither counts as
     * unowned and can be claimed.
     */
    private static boolean ownedByAnother(TamableAnimal amok, LivingEntity user) {
        UUID owner = amok.m_21805_();
        if (owner != null) {
            return !owner.equals(user.m_20148_());
        }
        CompoundTag data = amok.getPersistentData();
        return data.m_128403_("NastiasCompletedNcAmokOwner") && !data.m_128342_("NastiasCompletedNcAmokOwner").equals(user.m_20148_());
    }

    private static void rememberOwner(TamableAnimal amok) {
        if (amok.m_21805_() != null) {
            amok.getPersistentData().m_128362_("NastiasCompletedNcAmokOwner", amok.m_21805_());
        }
    }

    /**
     * Only the user's current level is scanned; Set.copyOf makes the snapshot immutable.
     */
    private static Set<UUID> knownAmoks(LivingEntity user) {
        Set<UUID> known = new HashSet<>();
        if (user.m_9236_() instanceof ServerLevel level) {
            for (Entity entity : level.m_8583_()) {
                if (isAmok(entity)) {
                    known.add(entity.m_20148_());
                }
            }
        }
        return Set.copyOf(known);
    }

    /**
     * Unlike pause, this removes the target tag and the ACTIVE entry, so the amok stops following
     * for good.
     */
    private static void clearTarget(TamableAnimal amok) {
        CompoundTag data = amok.getPersistentData();
        data.m_128473_("NastiasCompletedNcAmokTarget");
        data.m_128473_("NastiasCompletedNcAmokRelayed");
        ACTIVE.remove(amok.m_20148_());
        data.m_128473_("cat_attack");
        amok.m_21839_(false);
        amok.m_6710_(null);
        amok.m_21573_().m_26573_();
    }

    /**
     * Velocity is cut to a quarter each tick while paused: 0.4, then 0.1, then 0.025.
     */
    private static void pause(TamableAnimal amok) {
        amok.m_6710_(null);
        amok.m_21573_().m_26573_();
        amok.m_20256_(amok.m_20184_().m_82490_(0.25D));
    }

    /**
     * expiresAt is an absolute server tick, not a remaining count.
     */
    private record PendingRelease(UUID targetId, ResourceKey<Level> dimension, Vec3 origin, int expiresAt, Set<UUID> existingSpirits) {
    }

    /**
     * token is the stack's selection token; it must match for targetId to be used.
     */
    private record HeldSelection(UUID token, UUID targetId) {
    }
}
