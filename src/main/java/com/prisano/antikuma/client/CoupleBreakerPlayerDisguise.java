/*
 * Keeps client-side disguise state that makes one player render with another player's skin, model
 * and equipment. A disguise comes from setShape, which takes effect only while the player wears
 * Couple Breaker chest armor or is between beginRender and endRender, or from setCommandShape,
 * which is active on its own and can also carry a display name and fixed armor. skin and model get
 * the target's look through lookFor, which prefers the connection's player-info entry for the
 * target, then remembered looks, then the target's default skin while a skin request runs.
 * beginRender/endRender and beginCommandArmor/endCommandArmor work in pairs: each saves the
 * player's real equipment, applies the disguise's, and restores it afterwards. All state lives in
 * static UUID-keyed collections that reset empties.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.init.CatalystItems;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class CoupleBreakerPlayerDisguise {
    private static final String PREFIX = "player:";
    /**
     * Armor-gated disguises: wearer UUID to the UUID whose look they take.
     */
    private static final Map<UUID, UUID> shapes = new HashMap<>();
    /**
     * Command disguises, active regardless of armor; commandEquipment is written and removed
     * together with this map.
     */
    private static final Map<UUID, UUID> commandShapes = new HashMap<>();
    private static final Map<UUID, String> commandNames = new HashMap<>();
    private static final Map<UUID, Equipment> commandEquipment = new HashMap<>();
    /**
     * Last look resolved for each disguised wearer, keyed by the wearer.
     */
    private static final Map<UUID, Look> looks = new HashMap<>();
    /**
     * Looks keyed by target UUID, filled by remember, lookFor and finished skin loads, and reused
     * at once when a new disguise points at the same target.
     */
    private static final Map<UUID, Look> remembered = new HashMap<>();
    /**
     * Real equipment saved by beginRender and restored by endRender; while an entry exists, a
     * nested beginRender cannot save the disguised gear as the original.
     */
    private static final Map<UUID, Equipment> renderSwaps = new HashMap<>();
    private static final Map<UUID, Equipment> armorSwaps = new HashMap<>();
    /**
     * Players between beginRender and endRender; keeps active true after their real chest armor
     * has been swapped out.
     */
    private static final Set<UUID> rendering = new HashSet<>();
    /**
     * Targets with a skin request in flight, so each target is requested only once at a time.
     */
    private static final Set<UUID> loading = new HashSet<>();

    private CoupleBreakerPlayerDisguise() {
    }

    /**
     * A shape that fails to parse or points at the player themselves clears the armor-gated
     * disguise. Otherwise any remembered look of the target is used at once, so the first frame
     * does not wait for resolution.
     */
    public static void setShape(UUID player, String shape) {
        UUID target = targetId(shape);
        if (target == null || target.equals(player)) {
            shapes.remove(player);
            looks.remove(player);
            return;
        }
        shapes.put(player, target);
        Look cached = remembered.get(target);
        if (cached != null) looks.put(player, cached);
    }

    public static void remember(AbstractClientPlayer player) {
        if (player != null) remembered.put(player.m_20148_(), capture(player));
    }

    /**
     * An unparseable shape drops all command state for the player. A blank name removes any
     * earlier name, and each armor id goes through stack, so unknown ids show as empty slots; both
     * hands are always empty.
     */
    public static void setCommandShape(UUID player, String shape,
            String head, String chest, String legs, String feet) {
        UUID target = targetId(shape);
        if (target == null) {
            commandShapes.remove(player);
            commandNames.remove(player);
            commandEquipment.remove(player);
            looks.remove(player);
            return;
        }
        commandShapes.put(player, target);
        String name = targetName(shape);
        if (name.isBlank()) commandNames.remove(player);
        else commandNames.put(player, name);
        commandEquipment.put(player, new Equipment(stack(head), stack(chest),
                stack(legs), stack(feet), ItemStack.f_41583_, ItemStack.f_41583_));
        Look cached = remembered.get(target);
        if (cached != null) looks.put(player, cached);
    }

    /**
     * Null when the player has no active disguise, so the caller keeps the normal skin; model
     * behaves the same way.
     */
    public static ResourceLocation skin(Player player) {
        Look look = lookFor(player);
        return look == null ? null : look.texture();
    }

    public static String model(Player player) {
        Look look = lookFor(player);
        return look == null ? null : look.model();
    }

    /**
     * Only command disguises carry a name; a missing or whitespace-only name gives null.
     */
    public static Component commandName(Player player) {
        if (player == null || !commandShapes.containsKey(player.m_20148_())) return null;
        String name = commandNames.getOrDefault(player.m_20148_(), "").trim();
        return name.isEmpty() ? null : Component.m_237113_(name);
    }

    /**
     * Command-disguised players are skipped because their armor goes through beginCommandArmor. If
     * applying the target's gear throws, the real gear is put back and both markers are dropped,
     * so endRender has nothing to restore.
     */
    public static void beginRender(AbstractClientPlayer player) {
        if (!active(player) || renderSwaps.containsKey(player.m_20148_())) return;
        if (commandShapes.containsKey(player.m_20148_())) return;
        Look look = lookFor(player);
        if (look == null) return;
        UUID uuid = player.m_20148_();
        Equipment original = Equipment.capture(player);
        renderSwaps.put(uuid, original);
        // Added before apply: once the chest slot holds the target's item, active would otherwise
        // fail its Couple Breaker armor check.
        rendering.add(uuid);
        try {
            commandEquipment.getOrDefault(uuid, look.equipment()).apply(player);
        } catch (RuntimeException exception) {
            original.apply(player);
            renderSwaps.remove(uuid);
            rendering.remove(uuid);
        }
    }

    /**
     * The finally clears the rendering marker even if restoring throws, so active is not left
     * forced on.
     */
    public static void endRender(AbstractClientPlayer player) {
        if (player == null) return;
        UUID uuid = player.m_20148_();
        Equipment original = renderSwaps.remove(uuid);
        try {
            if (original != null) original.apply(player);
        } finally {
            rendering.remove(uuid);
        }
    }

    /**
     * Null means no command disguise and the real stack should be used; otherwise the command
     * armor for that slot, or an empty stack if none is stored.
     */
    public static ItemStack renderStack(Player player, EquipmentSlot slot) {
        if (player == null || slot == null || !commandShapes.containsKey(player.m_20148_())) {
            return null;
        }
        Equipment equipment = commandEquipment.get(player.m_20148_());
        return equipment == null ? ItemStack.f_41583_ : equipment.stack(slot).m_41777_();
    }

    /**
     * The armorSwaps check stops a second call before endCommandArmor from saving the
     * already-swapped gear as the original.
     */
    public static void beginCommandArmor(Player player) {
        if (player == null || !commandShapes.containsKey(player.m_20148_())
                || armorSwaps.containsKey(player.m_20148_())) return;
        Equipment original = Equipment.capture(player);
        armorSwaps.put(player.m_20148_(), original);
        commandEquipment.getOrDefault(player.m_20148_(), Equipment.empty()).apply(player);
    }

    public static void endCommandArmor(Player player) {
        if (player == null) return;
        Equipment original = armorSwaps.remove(player.m_20148_());
        if (original != null) original.apply(player);
    }

    /**
     * && binds tighter than ||, so a command disguise is active by itself, while an armor-gated
     * one also needs Couple Breaker armor in the chest slot or the player to be inside
     * beginRender.
     */
    public static boolean active(Player player) {
        return player != null && (commandShapes.containsKey(player.m_20148_())
                || shapes.containsKey(player.m_20148_())
                && (rendering.contains(player.m_20148_())
                || CatalystItems.isCoupleBreakerArmor(
                player.m_6844_(EquipmentSlot.CHEST))));
    }

    /**
     * The saved originals in renderSwaps and armorSwaps are discarded too, so a swap still open at
     * this point is never restored.
     */
    public static void reset() {
        shapes.clear();
        commandShapes.clear();
        commandNames.clear();
        commandEquipment.clear();
        looks.clear();
        remembered.clear();
        renderSwaps.clear();
        armorSwaps.clear();
        rendering.clear();
        loading.clear();
    }

    /**
     * The command target wins over the armor-gated one. A fresh resolution is stored per wearer
     * and per target, so later calls and new disguises of the same target can reuse it.
     */
    private static Look lookFor(Player player) {
        if (!active(player)) return null;
        UUID target = commandShapes.getOrDefault(player.m_20148_(),
                shapes.get(player.m_20148_()));
        String expectedName = commandNames.getOrDefault(player.m_20148_(), "");
        Look resolved = resolve(target, expectedName);
        if (resolved != null) {
            looks.put(player.m_20148_(), resolved);
            remembered.put(target, resolved);
            return resolved;
        }
        Look cached = looks.get(player.m_20148_());
        if (cached != null && target.equals(cached.targetId())) return cached;
        return remembered.get(target);
    }

    /**
     * A connection entry for the target supplies its current skin and model; equipment comes from
     * the target's entity when it is loaded in the level, else from the remembered look, else
     * empty. Without an entry, a named command disguise starts a skin load when nothing is
     * remembered or only the default skin is, and the method returns the remembered look or the
     * target UUID's default skin and model.
     */
    private static Look resolve(UUID target, String expectedName) {
        Minecraft minecraft = Minecraft.m_91087_();
        AbstractClientPlayer liveTarget = null;
        if (minecraft.f_91073_ != null) {
            Player player = minecraft.f_91073_.m_46003_(target);
            if (player instanceof AbstractClientPlayer clientPlayer) liveTarget = clientPlayer;
        }
        if (minecraft.m_91403_() != null) {
            PlayerInfo info = minecraft.m_91403_().m_104949_(target);
            if (info != null) {
                Look previous = remembered.get(target);
                Equipment equipment = liveTarget != null ? Equipment.capture(liveTarget)
                        : previous == null ? Equipment.empty() : previous.equipment();
                return new Look(target, info.m_105337_(), info.m_105336_(), equipment);
            }
        }
        Look cached = remembered.get(target);
        if (!expectedName.isBlank() && (cached == null
                || cached.texture().equals(DefaultPlayerSkin.m_118627_(target)))) {
            loadSkin(target, expectedName);
        }
        if (cached != null) return cached;
        return new Look(target, DefaultPlayerSkin.m_118627_(target),
                DefaultPlayerSkin.m_118629_(target), Equipment.empty());
    }

    /**
     * Set.add returns false for a target already loading, which blocks duplicate requests. The
     * callback ignores non-skin textures, uses the UUID's default model when the metadata names
     * none, keeps any remembered equipment, and stores the result in remembered, where the next
     * lookFor finds it.
     */
    private static void loadSkin(UUID target, String expectedName) {
        if (!loading.add(target)) return;
        Minecraft minecraft = Minecraft.m_91087_();
        GameProfile profile = new GameProfile(target, expectedName);
        minecraft.m_91109_().m_118817_(profile, (type, texture, metadata) -> {
            if (type != MinecraftProfileTexture.Type.SKIN) return;
            String model = metadata.getMetadata("model");
            if (model == null || model.isBlank()) model = DefaultPlayerSkin.m_118629_(target);
            Look previous = remembered.get(target);
            Equipment equipment = previous == null ? Equipment.empty() : previous.equipment();
            remembered.put(target, new Look(target, texture, model, equipment));
            loading.remove(target);
        }, true);
    }

    /**
     * Takes the player's look as it is now; remember uses it to seed remembered before anyone
     * disguises as them.
     */
    private static Look capture(AbstractClientPlayer player) {
        Minecraft minecraft = Minecraft.m_91087_();
        PlayerInfo info = minecraft.m_91403_() == null ? null
                : minecraft.m_91403_().m_104949_(player.m_20148_());
        ResourceLocation texture = info == null ? DefaultPlayerSkin.m_118627_(player.m_20148_())
                : info.m_105337_();
        String model = info == null ? DefaultPlayerSkin.m_118629_(player.m_20148_())
                : info.m_105336_();
        return new Look(player.m_20148_(), texture, model, Equipment.capture(player));
    }

    // Shapes have the form "player:<uuid>" or "player:<uuid>:<name>".
    private static UUID targetId(String shape) {
        // Null for a null or unprefixed shape and for an unparseable UUID; when a name follows,
        // only the text before the first colon is parsed. Example:
        // "player:123e4567-e89b-12d3-a456-426614174000:Alex" yields that UUID.
        if (shape == null || !shape.startsWith(PREFIX)) return null;
        try {
            String remoteId = shape.substring(PREFIX.length());
            int separator = remoteId.indexOf(':');
            return UUID.fromString(
                    separator < 0 ? remoteId : remoteId.substring(0, separator));
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }

    /**
     * Everything after the first colon that follows the prefix, trimmed, so the example above
     * gives "Alex"; without that colon the name is empty.
     */
    private static String targetName(String shape) {
        if (shape == null || !shape.startsWith(PREFIX)) return "";
        String remoteId = shape.substring(PREFIX.length());
        int separator = remoteId.indexOf(':');
        return separator < 0 ? "" : remoteId.substring(separator + 1).trim();
    }

    /**
     * A null id is parsed like an empty one; an id that fails to parse or is not a registered item
     * gives an empty stack.
     */
    private static ItemStack stack(String id) {
        ResourceLocation location = ResourceLocation.m_135820_(id == null ? "" : id);
        return location != null && ForgeRegistries.ITEMS.containsKey(location)
                ? new ItemStack(ForgeRegistries.ITEMS.getValue(location))
                : ItemStack.f_41583_;
    }

    /**
     * targetId lets lookFor reject a per-wearer cached look left over from an earlier target.
     */
    private record Look(UUID targetId, ResourceLocation texture,
            String model, Equipment equipment) {
    }

    /**
     * capture and apply read and write the same six slots in the same order, so a capture later
     * passed to apply puts the player's gear back.
     */
    private record Equipment(ItemStack head, ItemStack chest, ItemStack legs,
            ItemStack feet, ItemStack main, ItemStack off) {
        private static Equipment capture(Player player) {
            return new Equipment(player.m_6844_(EquipmentSlot.HEAD).m_41777_(),
                    player.m_6844_(EquipmentSlot.CHEST).m_41777_(),
                    player.m_6844_(EquipmentSlot.LEGS).m_41777_(),
                    player.m_6844_(EquipmentSlot.FEET).m_41777_(),
                    player.m_6844_(EquipmentSlot.MAINHAND).m_41777_(),
                    player.m_6844_(EquipmentSlot.OFFHAND).m_41777_());
        }

        private static Equipment empty() {
            return new Equipment(ItemStack.f_41583_, ItemStack.f_41583_,
                    ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_,
                    ItemStack.f_41583_);
        }

        private void apply(Player player) {
            player.m_8061_(EquipmentSlot.HEAD, head.m_41777_());
            player.m_8061_(EquipmentSlot.CHEST, chest.m_41777_());
            player.m_8061_(EquipmentSlot.LEGS, legs.m_41777_());
            player.m_8061_(EquipmentSlot.FEET, feet.m_41777_());
            player.m_8061_(EquipmentSlot.MAINHAND, main.m_41777_());
            player.m_8061_(EquipmentSlot.OFFHAND, off.m_41777_());
        }

        private ItemStack stack(EquipmentSlot slot) {
            return switch (slot) {
                case HEAD -> head;
                case CHEST -> chest;
                case LEGS -> legs;
                case FEET -> feet;
                case MAINHAND -> main;
                case OFFHAND -> off;
            };
        }
    }
}
