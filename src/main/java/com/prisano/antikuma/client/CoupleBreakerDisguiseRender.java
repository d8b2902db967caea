/*
 * Client-side state and render hooks that draw some players as a mob in place of their own model.
 * Shape ids come in through setShape and setCommandShape, and shapeFor prefers the command shape.
 * On each player render, onRenderPlayer resolves the id to an EntityType in mobShape and gets or
 * builds one cached entity per player in entityFor. It copies the player's motion and animation
 * state into that entity with syncPose, layers a timed swing from playAnimation on top, then
 * cancels the player render and draws the mob instead. Every map is static and keyed by player
 * UUID, except commandOwners, which is keyed by disguise entity UUID; reset empties all of them.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.init.CatalystItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "antikuma_addon", value = Dist.CLIENT)
public final class CoupleBreakerDisguiseRender {
    /**
     * Shape ids from setShape; an entry leaves only on a null, blank or "player:" id, or on reset.
     */
    private static final Map<UUID, String> shapes = new HashMap<>();
    /**
     * Shape ids from setCommandShape; these override shapes and are drawn even when the armor
     * check in isActiveCoupleBreaker fails.
     */
    private static final Map<UUID, String> commandShapes = new HashMap<>();
    /**
     * One disguise entity per player, reused as long as its typeId matches the player's current
     * shapeFor result.
     */
    private static final Map<UUID, CachedShape> cache = new HashMap<>();
    /**
     * Maps a disguise entity's UUID back to the player who holds a command shape, so commandOwner
     * can tell whom a rendered mob stands for.
     */
    private static final Map<UUID, UUID> commandOwners = new HashMap<>();
    /**
     * World time (m_46467_) at which a player's swing from playAnimation ends.
     */
    private static final Map<UUID, Long> attackUntil = new HashMap<>();
    /**
     * Length of the swing in ticks; applyAttackPulse turns the remaining ticks into a 0..1
     * progress.
     */
    private static final int ATTACK_TICKS = 10;

    private CoupleBreakerDisguiseRender() {
    }

    public static void setShape(UUID playerId, String typeId) {
        // The clearing path leaves commandShapes alone, so an existing command shape still wins in
        // shapeFor.
        if (typeId == null || typeId.isBlank() || typeId.startsWith("player:")) {
            shapes.remove(playerId);
            cache.remove(playerId);
            attackUntil.remove(playerId);
            return;
        }
        String clean = typeId.trim();
        // Only ids that parse to a non-null ResourceLocation are stored; an unparseable id keeps
        // the previous shape.
        if (ResourceLocation.m_135820_(clean) != null) {
            shapes.put(playerId, clean);
            CachedShape cached = cache.get(playerId);
            // A cached entity of another type is dropped now, so entityFor builds the new type on
            // the next render.
            if (cached != null && !cached.typeId.equals(clean)) {
                cache.remove(playerId);
            }
        }
    }

    public static void reset() {
        shapes.clear();
        commandShapes.clear();
        cache.clear();
        commandOwners.clear();
        attackUntil.clear();
    }

    public static void setCommandShape(UUID owner, String typeId) {
        // The cache is cleared on every call, so the old entity's UUID no longer maps to this
        // owner and the next render rebuilds and re-registers.
        CachedShape old = cache.remove(owner);
        if (old != null) {
            commandOwners.remove(old.entity.m_20148_());
        }
        if (typeId == null || typeId.isBlank() || typeId.startsWith("player:")) {
            commandShapes.remove(owner);
            return;
        }
        ResourceLocation id = ResourceLocation.m_135820_(typeId.trim());
        // Only ids whose m_135827_() is "minecraft" are kept; any other valid id leaves the
        // earlier command shape in place.
        if (id != null && "minecraft".equals(id.m_135827_())) {
            commandShapes.put(owner, id.toString());
        }
    }

    public static UUID commandOwner(Entity entity) {
        // Returns null for a null entity, and for any entity that was not built while its player
        // held a command shape.
        return entity == null ? null : commandOwners.get(entity.m_20148_());
    }

    public static void playAnimation(UUID playerId, int animation) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Only animation 0 starts a swing; other values, and calls while f_91073_ is null, are
        // ignored.
        if (minecraft.f_91073_ == null || animation != 0) {
            return;
        }
        // For example, a call at time 1000 swings until 1010; calling again restarts the window.
        attackUntil.put(playerId, minecraft.f_91073_.m_46467_() + ATTACK_TICKS);
    }

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        // beginRender runs for every client player render, whether or not a disguise follows;
        // onRenderPlayerDone pairs it with endRender.
        if (player instanceof AbstractClientPlayer clientPlayer) {
            CoupleBreakerPlayerDisguise.beginRender(clientPlayer);
        }
        EntityType<?> type = mobShape(player);
        // A null type means no disguise, so the normal player model is drawn.
        if (type == null) {
            return;
        }
        String typeId = shapeFor(player);
        CachedShape cached = entityFor(player, typeId, type);
        // Entity types that are not LivingEntity fall back to normal player rendering.
        if (cached == null || !(cached.entity instanceof LivingEntity living)) {
            return;
        }
        // The pose is synced first so that applyAttackPulse can override the swing fields syncPose
        // just copied from the player.
        syncPose(player, living, cached);
        applyAttackPulse(player, living);
        if (living instanceof Mob mob) {
            // The attackUntil check runs after applyAttackPulse, which has already removed an
            // expired entry.
            mob.m_21561_(living.f_20911_ || attackUntil.containsKey(player.m_20148_()));
        }
        // Cancelling stops the player model from being drawn; the mob is drawn with the event's
        // pose stack, buffers and light.
        event.setCanceled(true);
        // f_19859_ holds the previous tick's yaw (set in syncPose), so the body turns smoothly
        // between ticks.
        float yaw = Mth.m_14189_(event.getPartialTick(), living.f_19859_, living.m_146908_());
        Minecraft.m_91087_().m_91290_().m_114382_(living).m_7392_(
                living, yaw, event.getPartialTick(), event.getPoseStack(),
                event.getMultiBufferSource(), event.getPackedLight());
    }

    @SubscribeEvent
    public static void onRenderPlayerDone(RenderPlayerEvent.Post event) {
        if (event.getEntity() instanceof AbstractClientPlayer clientPlayer) {
            CoupleBreakerPlayerDisguise.endRender(clientPlayer);
        }
    }

    private static CachedShape entityFor(Player player, String typeId, EntityType<?> type) {
        CachedShape cached = cache.get(player.m_20148_());
        // A matching typeId reuses the entity; a changed shape makes a new one in the player's
        // m_9236_().
        if (cached != null && cached.typeId.equals(typeId)) {
            return cached;
        }
        Entity entity = type.m_20615_(player.m_9236_());
        if (entity instanceof Mob mob) {
            mob.m_21557_(true);
        }
        if (entity != null) {
            entity.m_20340_(false);
            cached = new CachedShape(typeId, entity);
            cache.put(player.m_20148_(), cached);
            // Only entities built while a command shape exists get an owner; setCommandShape
            // clears the cache, so changing it re-runs this step.
            if (commandShapes.containsKey(player.m_20148_())) {
                commandOwners.put(entity.m_20148_(), player.m_20148_());
            }
        }
        return cached;
    }

    private static void syncPose(Player player, LivingEntity disguise, CachedShape cached) {
        // Copying at most once per player tick keeps previous and current values one tick apart; a
        // second copy in the same tick would collapse them and break interpolation.
        if (cached.syncedTick == player.f_19797_) {
            return;
        }
        // Integer.MIN_VALUE marks a newly built entity that has never been synced.
        boolean first = cached.syncedTick == Integer.MIN_VALUE;
        cached.syncedTick = player.f_19797_;
        // Before the new values are written, the current position, rotation and head angles become
        // the previous ones, which the renderer interpolates between.
        if (!first) {
            disguise.f_19854_ = disguise.m_20185_();
            disguise.f_19855_ = disguise.m_20186_();
            disguise.f_19856_ = disguise.m_20189_();
            disguise.f_19859_ = disguise.m_146908_();
            disguise.f_19860_ = disguise.m_146909_();
            disguise.f_20884_ = disguise.f_20883_;
            disguise.f_20886_ = disguise.f_20885_;
        }
        disguise.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        disguise.m_146922_(player.m_146908_());
        disguise.m_146926_(player.m_146909_());
        disguise.f_20883_ = player.f_20883_;
        disguise.f_20885_ = player.f_20885_;
        // On the first sync, previous is set equal to current, so a new disguise does not slide in
        // from its spawn position.
        if (first) {
            disguise.f_19854_ = disguise.m_20185_();
            disguise.f_19855_ = disguise.m_20186_();
            disguise.f_19856_ = disguise.m_20189_();
            disguise.f_19859_ = disguise.m_146908_();
            disguise.f_19860_ = disguise.m_146909_();
            disguise.f_20884_ = disguise.f_20883_;
            disguise.f_20886_ = disguise.f_20885_;
            // The first sync copies the walk animation state with m_267771_; later ticks feed it
            // through m_267566_ with factor 1.0F.
            disguise.f_267362_.m_267771_(player.f_267362_.m_267731_());
        } else {
            disguise.f_267362_.m_267566_(player.f_267362_.m_267731_(), 1.0F);
        }
        disguise.f_19797_ = player.f_19797_;
        // f_19867_ takes the old f_19787_ before it is overwritten, keeping a previous/current
        // pair.
        disguise.f_19867_ = disguise.f_19787_;
        disguise.f_19787_ = player.f_19787_;
        disguise.f_19788_ = player.f_19788_;
        disguise.f_146794_ = player.f_146794_;
        disguise.f_19789_ = player.f_19789_;
        disguise.f_19862_ = player.f_19862_;
        disguise.f_19863_ = player.f_19863_;
        disguise.f_201939_ = player.f_201939_;
        disguise.f_185931_ = player.f_185931_;
        disguise.f_20911_ = player.f_20911_;
        disguise.f_20912_ = player.f_20912_;
        disguise.f_20913_ = player.f_20913_;
        disguise.f_20916_ = player.f_20916_;
        disguise.f_20917_ = player.f_20917_;
        disguise.f_20919_ = player.f_20919_;
        disguise.f_20920_ = player.f_20920_;
        disguise.f_20921_ = player.f_20921_;
        disguise.f_20900_ = player.f_20900_;
        disguise.f_20901_ = player.f_20901_;
        disguise.f_20902_ = player.f_20902_;
        disguise.m_6853_(player.m_20096_());
        disguise.m_20256_(player.m_20184_());
        disguise.m_6858_(player.m_20142_());
        disguise.m_20260_(player.m_6144_());
        disguise.m_20282_(player.m_6069_());
        disguise.m_20124_(player.m_20089_());
    }

    private static void applyAttackPulse(Player player, LivingEntity disguise) {
        Minecraft minecraft = Minecraft.m_91087_();
        Long until = attackUntil.get(player.m_20148_());
        if (minecraft.f_91073_ == null || until == null) {
            return;
        }
        // Ticks left in the swing; at zero or below the entry is removed and the player's own
        // swing state stands.
        long remaining = until - minecraft.f_91073_.m_46467_();
        if (remaining <= 0L) {
            attackUntil.remove(player.m_20148_());
            return;
        }
        // For example, with 5 ticks remaining progress is 0.5, attack is m_14031_(0.5π), and
        // f_20913_ becomes (int)3.0 = 3, clamped to 0..6.
        float progress = 1.0F - remaining / (float) ATTACK_TICKS;
        float attack = Mth.m_14031_(progress * (float) Math.PI);
        disguise.f_20911_ = true;
        disguise.f_20912_ = InteractionHand.MAIN_HAND;
        disguise.f_20913_ = Mth.m_14045_((int) (progress * 6.0F), 0, 6);
        // Math.max keeps whichever is larger, the value copied from the player or the pulse.
        disguise.f_20920_ = Math.max(disguise.f_20920_, attack * 0.75F);
        disguise.f_20921_ = Math.max(disguise.f_20921_, attack);
    }

    private static EntityType<?> mobShape(Player player) {
        String shape = shapeFor(player);
        // A setShape shape shows only while the armor check passes; a command shape shows
        // regardless.
        if (shape == null || (!commandShapes.containsKey(player.m_20148_()) && !isActiveCoupleBreaker(player))) {
            return null;
        }
        // "player:" ids never become mob disguises here.
        if (shape.startsWith("player:")) {
            return null;
        }
        ResourceLocation typeId = ResourceLocation.m_135820_(shape);
        // Only "minecraft" ids are drawn, matching the filter in setCommandShape.
        if (typeId == null || !"minecraft".equals(typeId.m_135827_())) {
            return null;
        }
        EntityType<?> type = EntityType.m_20632_(typeId.toString()).orElse(null);
        // Unknown ids and EntityType.f_20532_ both give null, and the player renders normally.
        return type == null || type == EntityType.f_20532_ ? null : type;
    }

    private static String shapeFor(Player player) {
        // Command shape first, then the setShape shape, or null if the player has neither.
        return commandShapes.getOrDefault(player.m_20148_(), shapes.get(player.m_20148_()));
    }

    private static boolean isActiveCoupleBreaker(Player player) {
        // A null player is never active.
        return player != null
                && com.prisano.antikuma.init.CatalystItems.isCoupleBreakerArmor(player.m_6844_(EquipmentSlot.CHEST));
    }

    /**
     * A disguise entity, the type id it was built for, and the last player tick it was synced to.
     */
    private static final class CachedShape {
        private final String typeId;
        private final Entity entity;
        private int syncedTick = Integer.MIN_VALUE;

        private CachedShape(String typeId, Entity entity) {
            this.typeId = typeId;
            this.entity = entity;
        }
    }
}
