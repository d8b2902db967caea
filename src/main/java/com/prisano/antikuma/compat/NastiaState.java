/*
 * Decides whether a player or mob is in a miraculous form, and of which kind (butterfly, peacock,
 * cat). It does this by combining item tags on worn gear, registry ids of items and entity types,
 * persistent-data flags, and the miracle-stones mod's per-player capability variables. Reads go
 * through variables(), which is empty for entities without that capability, so mobs are judged
 * only by their entity-type id. Writers change stress or the akuma flag and call
 * syncPlayerVariables after each change. Other helpers strip a held cataclysm, clear armor or mob
 * power flags, and run a detransform procedure loaded by class name, which reports false when it
 * cannot run.
 */
package com.prisano.antikuma.compat;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import net.mcreator.nastyasmiraclestonesmod.entity.BeellagerEntity;
import net.mcreator.nastyasmiraclestonesmod.entity.EmeraldNoirEntity;
import net.mcreator.nastyasmiraclestonesmod.entity.JademeraldEntity;
import net.mcreator.nastyasmiraclestonesmod.entity.PillageShockEntity;
import net.mcreator.nastyasmiraclestonesmod.entity.PillageWalkerEntity;
import net.mcreator.nastyasmiraclestonesmod.entity.ShadyllagerBugEntity;
import net.mcreator.nastyasmiraclestonesmod.entity.VillagebugEntity;
import net.mcreator.nastyasmiraclestonesmod.entity.VillagebugSwordEntity;
import net.mcreator.nastyasmiraclestonesmod.entity.WaspillagerEntity;
import net.mcreator.nastyasmiraclestonesmod.network.NastyasMiracleStonesModModVariables;
import net.mcreator.nastyasmiraclestonesmod.procedures.PowerUpDetransformByKwamyProcedure;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

final class NastiaState {
    /**
     * Compared against the namespace of item and entity-type registry ids; the single-argument
     * tag() helper does not use these.
     */
    private static final String NASTIA_NAMESPACE = "nastyas_miracle_stones_mod";
    private static final String UNIFIES_NAMESPACE = "unks_unifies";
    private static final String UNIFIED_STONES_NAMESPACE = "unified_stones_nastias_extension";
    private static final String ILLIA_NAMESPACE = "illiasaddon";
    private static final String DEKU_NAMESPACE = "dekus_forgotten_secrets";

    /**
     * The single-argument tag() builds tags in the forge namespace, so this matches
     * forge:all_masks; only UNIFY_MASKS and UNKS_BUTTERFLY_UNIFY use an addon namespace.
     */
    private static final TagKey<Item> ALL_MASKS = tag("all_masks");
    private static final TagKey<Item> BUTTERFLY_MASKS = tag("butterfly_masks");
    private static final TagKey<Item> PEACOCK_MASKS = tag("peacock_masks");
    private static final TagKey<Item> CAT_MASKS = tag("cat_masks");
    private static final TagKey<Item> CAT_UNIFY = tag("cat_unify");
    private static final TagKey<Item> CATACLYSMS = tag("cataclysms");
    private static final TagKey<Item> UNIFY_MASKS = tag(UNIFIES_NAMESPACE, "unify_masks");
    private static final TagKey<Item> BUTTERFLY_UNIFY = tag("butterfly_unify");
    private static final TagKey<Item> UNKS_BUTTERFLY_UNIFY = tag(UNIFIES_NAMESPACE, "mothbee_masks");
    private static final TagKey<Item> PHOENIX_HELMETS = tag("phoenix_helmet");
    private static final TagKey<Item> RABBIT_MASKS = tag("d_rabbit_masks");
    private static final TagKey<Item> POWER_UP_MASKS = tag("power_up_masks");
    private static final TagKey<Item> POWERUP_MASK = tag("powerup_mask");
    private static final TagKey<Item> VILLAIN_MASKS = tag("villains_masks");

    /**
     * Entity-type paths counted as miraculous mobs only under NASTIA_NAMESPACE; entityPathIs
     * compares whole paths exactly, so each spelling variant has to be listed on its own.
     */
    private static final Set<String> MIRACULOUS_MOB_FORMS = Set.of(
            "villagebug", "villagebug_sword", "shadyllager_bug", "shadyllager",
            "emerald_noir", "pillage_walker", "villag_fly", "monarchger",
            "foxerald", "vulpillager", "vulpiliger", "beellager", "beeliger",
            "waspillager", "jademerald", "jadeemerald", "pillage_shock",
            "traderpaon", "plumeger", "plumager");

    /**
     * Mobs whose type path is in this set pass isButterflyHolderActive straight away, with no gear
     * or variable checks.
     */
    private static final Set<String> BUTTERFLY_MOB_FORMS = Set.of("villag_fly", "monarchger");
    /**
     * Matched only under ILLIA_NAMESPACE; disableActiveMobPowerState clears these mobs by
     * reflection because they have no typed branch.
     */
    private static final Set<String> ILLIA_MIRACULOUS_MOB_FORMS = Set.of("phondevillager", "pellageck");

    /**
     * First pass of isMiraculousWeaponOrTool: a stack matching any tag here returns true before
     * the id-substring fallback is tried.
     */
    private static final List<TagKey<Item>> WEAPON_TAGS = List.of(
            tag("ladybug_items"),
            tag("cat_items"),
            tag("butterfly_items"),
            tag("bee_items"),
            tag("turtle_items"),
            tag("yoyos"),
            tag("cat_staff"),
            tag("cat_staff_short"),
            tag("butterfly_canes"),
            tag("bee_spinning_tops"),
            tag("bee_shields"),
            tag("fox_flute"),
            tag("fox_only_flutes"),
            tag("volpina_flute"),
            tag("peacock_fans"),
            tag("peacock_fans_closed"),
            tag("turtle_shields"),
            tag("cataclysms"),
            tag("lucky_charms"),
            tag("lucky_charm_wapons"),
            tag("sentiplayer_miraculous_weapon"),
            tag("senti_lucky_charms"),
            tag("rabbit_weapon")
    );

    private NastiaState() {
    }

    /**
     * A butterfly mob form returns true at once. A player must first pass isTransformedPlayer and
     * then match any one of the butterfly selection, a butterfly helmet tag, or butterfly armor in
     * any slot. Every other entity returns false.
     */
    static boolean isButterflyHolderActive(LivingEntity entity) {
        if (isButterflyMobForm(entity)) {
            return true;
        }
        if (entity instanceof Player && isTransformedPlayer(entity)) {
            // Trimmed and compared ignoring case, so " Butterfly " matches; a missing capability
            // yields false here.
            boolean selectedButterfly = variables(entity)
                    .map(vars -> "butterfly".equalsIgnoreCase(safe(vars.main_miraculous)))
                    .orElse(false);
            return selectedButterfly
                    || entity.m_6844_(EquipmentSlot.HEAD).m_204117_(BUTTERFLY_MASKS)
                    || entity.m_6844_(EquipmentSlot.HEAD).m_204117_(BUTTERFLY_UNIFY)
                    || entity.m_6844_(EquipmentSlot.HEAD).m_204117_(UNKS_BUTTERFLY_UNIFY)
                    || hasButterflyEquipment(entity);
        }
        return false;
    }

    /**
     * Players are judged by gear and variables, other entities only by their entity-type id, so a
     * mob wearing a mask is not counted.
     */
    static boolean isAnyMiraculousActive(LivingEntity entity) {
        return entity instanceof Player ? isTransformedPlayer(entity) : isMiraculousMobForm(entity);
    }

    /**
     * There is no mob branch, so only transformed players can count as peacock holders.
     */
    static boolean isPeacockHolderActive(LivingEntity entity) {
        if (entity instanceof Player && isTransformedPlayer(entity)) {
            return entity.m_6844_(EquipmentSlot.HEAD).m_204117_(PEACOCK_MASKS)
                    || variables(entity).map(vars -> "peacock".equalsIgnoreCase(safe(vars.main_miraculous))).orElse(false);
        }
        return false;
    }

    /**
     * A transformed player counts as a cat holder through a cat helmet tag, either persistent flag
     * cat_power or cat_power_r, or main_miraculous equal to "cat".
     */
    static boolean isCatHolderActive(LivingEntity entity) {
        if (entity instanceof Player && isTransformedPlayer(entity)) {
            ItemStack helmet = entity.m_6844_(EquipmentSlot.HEAD);
            return helmet.m_204117_(CAT_MASKS)
                    || helmet.m_204117_(CAT_UNIFY)
                    || entity.getPersistentData().m_128471_("cat_power")
                    || entity.getPersistentData().m_128471_("cat_power_r")
                    || variables(entity).map(vars -> "cat".equalsIgnoreCase(safe(vars.main_miraculous))).orElse(false);
        }
        return false;
    }

    static boolean hasActiveCataclysm(LivingEntity entity) {
        // Both conditions are needed; a cataclysm-tagged item held by someone who is not an active
        // cat holder gives false.
        return isCatHolderActive(entity) && entity.m_21205_().m_204117_(CATACLYSMS);
    }

    /**
     * Falls back to "Cat Noir" when the capability is missing or the preference is blank after
     * trimming, e.g. "  " becomes "" and then "Cat Noir".
     */
    static String catNamePreference(LivingEntity entity) {
        String name = variables(entity).map(vars -> safe(vars.cat_name_pref)).orElse("");
        return name.isEmpty() ? "Cat Noir" : name;
    }

    /**
     * Does not check cat-holder state; it only tests the main-hand stack's tag and removes it when
     * the tag matches.
     */
    static boolean consumeActiveCataclysm(ServerPlayer player) {
        ItemStack cataclysm = player.m_21205_();
        if (!cataclysm.m_204117_(CATACLYSMS)) {
            return false;
        }
        // The main hand is replaced by the empty stack, and then the inventory and the open menu
        // are flagged so the removal reaches the client.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_150109_().m_6596_();
        player.f_36095_.m_38946_();
        return true;
    }

    /**
     * Clamps the sum into 0..100, e.g. 95 + 10 gives 100 and 3 - 5 gives 0. A negative level left
     * by setStressLevel is lifted to at least 0 on the next change: -50 + 10 gives 0.
     */
    static void changeStress(ServerPlayer player, double amount) {
        variables(player).ifPresent(vars -> {
            vars.StressLevel = Math.max(0.0, Math.min(100.0, vars.StressLevel + amount));
            vars.syncPlayerVariables(player);
        });
    }

    /**
     * Reads 0.0 for entities without the capability, including all mobs.
     */
    static double stressLevel(LivingEntity entity) {
        return variables(entity).map(vars -> vars.StressLevel).orElse(0.0);
    }

    static void setStressLevel(ServerPlayer player, double stress) {
        variables(player).ifPresent(vars -> {
            // Unlike changeStress, this allows values down to -100, e.g. -150 is stored as -100.
            vars.StressLevel = Math.max(-100.0, Math.min(100.0, stress));
            vars.syncPlayerVariables(player);
        });
    }

    static double powerUseCount(LivingEntity entity) {
        // Returned unrounded, with 0.0 when the capability is missing.
        return variables(entity).map(vars -> vars.number_of_times_powers_are_used).orElse(0.0);
    }

    static boolean forceDetransform(ServerPlayer player) {
        // The detransform procedure is chosen by the mod that owns the worn helmet
        ResourceLocation helmetId = ForgeRegistries.ITEMS.getKey(player.m_6844_(EquipmentSlot.HEAD).m_41720_());
        // A helmet with no registry id gives the empty namespace, which falls to the default
        // procedure.
        String namespace = helmetId == null ? "" : helmetId.m_135827_();
        String procedure = switch (namespace) {
            case UNIFIES_NAMESPACE -> "net.mcreator.unksmiracleunifies.procedures.DevideonkeypressedProcedure";
            case UNIFIED_STONES_NAMESPACE -> "net.mcreator.unifiedstonesnastiasextension.procedures.DetransformationOnKeyProcedure";
            case ILLIA_NAMESPACE -> "net.mcreator.egyptilliasmiraclesmod.procedures.DetransformPhoenixProcedure";
            case DEKU_NAMESPACE -> "net.mcreator.dekusforgottensecrets.procedures.DetransformationOnKeyPressedProcedure";
            default -> "net.mcreator.nastyasmiraclestonesmod.procedures.DetransfromationPriNazhatiiKlavishiProcedure";
        };
        // False means the class or its execute method could not be found or called, or the call
        // threw.
        return invokeDetransform(procedure, player);
    }

    static void resetAkumaUse(ServerPlayer player) {
        // Syncs only when the flag actually flips from true to false; an already-false flag sends
        // nothing.
        variables(player).ifPresent(vars -> {
            if (vars.AkumaWasCreated) {
                vars.AkumaWasCreated = false;
                vars.syncPlayerVariables(player);
            }
        });
    }

    static void setAkumaCreated(ServerPlayer player, boolean created) {
        variables(player).ifPresent(vars -> {
            // Syncs only when the stored value differs, so repeated calls with the same value are
            // no-ops.
            if (vars.AkumaWasCreated != created) {
                vars.AkumaWasCreated = created;
                vars.syncPlayerVariables(player);
            }
        });
    }

    /**
     * Does not consult transformation variables; a player counts as unified only through the unify
     * tags or a unified-stones helmet id ending in "_helmet". Non-players always return false.
     */
    static boolean isUnifiedMiraculousActive(LivingEntity entity) {
        if (!(entity instanceof Player)) {
            return false;
        }
        ItemStack helmet = entity.m_6844_(EquipmentSlot.HEAD);
        return helmet.m_204117_(UNIFY_MASKS)
                || helmet.m_204117_(BUTTERFLY_UNIFY)
                || isUnifiedStonesHelmet(helmet);
    }

    static boolean isValidPlayerTarget(LivingEntity entity) {
        // Requires a living player that is not removed, is not a spectator when server-side, and
        // is transformed; client-side players skip the spectator test.
        return entity instanceof Player
                && entity.m_6084_()
                && !entity.m_213877_()
                && (!(entity instanceof ServerPlayer sp) || !sp.m_5833_())
                && isTransformedPlayer(entity);
    }

    static boolean isValidMobTarget(LivingEntity entity) {
        // Null-checked first, so callers may pass a missing target; players are excluded even in
        // mob form.
        return entity != null
                && !(entity instanceof Player)
                && entity.m_6084_()
                && !entity.m_213877_()
                && isMiraculousMobForm(entity);
    }

    static boolean isMiraculousMobForm(LivingEntity entity) {
        // Either the main mod's mob forms or the Illia forms qualify; the namespace must match the
        // set it is paired with.
        return entityPathIs(entity, NASTIA_NAMESPACE, MIRACULOUS_MOB_FORMS)
                || entityPathIs(entity, ILLIA_NAMESPACE, ILLIA_MIRACULOUS_MOB_FORMS);
    }

    static boolean isButterflyMobForm(LivingEntity entity) {
        // Butterfly mob forms are a subset of MIRACULOUS_MOB_FORMS, so any entity matching here
        // also passes isMiraculousMobForm.
        return entityPathIs(entity, NASTIA_NAMESPACE, BUTTERFLY_MOB_FORMS);
    }

    static boolean isPowerUpSuit(LivingEntity entity) {
        // Works for any entity and checks only the helmet's two tags, not transformation state.
        ItemStack helmet = entity.m_6844_(EquipmentSlot.HEAD);
        return helmet.m_204117_(POWER_UP_MASKS) || helmet.m_204117_(POWERUP_MASK);
    }

    static void removePowerUpSuit(LivingEntity entity) {
        // Runs the kwami detransform only when a power-up helmet is worn, passing the entity's
        // level and x, y, z position.
        if (isPowerUpSuit(entity)) {
            PowerUpDetransformByKwamyProcedure.execute(
                    entity.m_9236_(),
                    entity.m_20185_(),
                    entity.m_20186_(),
                    entity.m_20189_(),
                    entity);
        }
    }

    static void disableActiveMobPowerState(LivingEntity entity) {
        // Only the first matching class branch runs. Each branch turns its power data flag off and
        // resets the animation where the class supports it.
        if (entity instanceof EmeraldNoirEntity emeraldNoir) {
            emeraldNoir.m_20088_().m_135381_(EmeraldNoirEntity.DATA_cataclysm_on, false);
            clearAnimation(emeraldNoir);
        } else if (entity instanceof PillageWalkerEntity pillageWalker) {
            pillageWalker.m_20088_().m_135381_(PillageWalkerEntity.DATA_cataclysm_on, false);
            clearAnimation(pillageWalker);
        } else if (entity instanceof BeellagerEntity beellager) {
            beellager.m_20088_().m_135381_(BeellagerEntity.DATA_venom, false);
        } else if (entity instanceof WaspillagerEntity waspillager) {
            waspillager.m_20088_().m_135381_(WaspillagerEntity.DATA_venom, false);
        } else if (entity instanceof JademeraldEntity jademerald) {
            jademerald.m_20088_().m_135381_(JademeraldEntity.DATA_shellter, false);
        } else if (entity instanceof PillageShockEntity pillageShock) {
            pillageShock.m_20088_().m_135381_(PillageShockEntity.DATA_shellter, false);
        } else if (entity instanceof VillagebugEntity villagebug) {
            clearAnimation(villagebug);
        } else if (entity instanceof VillagebugSwordEntity villagebugSword) {
            clearAnimation(villagebugSword);
        } else if (entity instanceof ShadyllagerBugEntity shadyllager) {
            clearAnimation(shadyllager);
        } else if (entityPathIs(entity, ILLIA_NAMESPACE, ILLIA_MIRACULOUS_MOB_FORMS)) {
            clearIlliaMobPowerState(entity);
        }
        // Runs for every entity, including ones that matched no branch above.
        entity.m_5810_();
    }

    static boolean isMiraculousArmor(ItemStack stack) {
        // Only ArmorItem instances count; tags are not consulted, just the registry namespace
        // against the five known mods.
        if (!(stack.m_41720_() instanceof ArmorItem)) {
            return false;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id != null && (
                NASTIA_NAMESPACE.equals(id.m_135827_())
                        || UNIFIES_NAMESPACE.equals(id.m_135827_())
                        || UNIFIED_STONES_NAMESPACE.equals(id.m_135827_())
                        || ILLIA_NAMESPACE.equals(id.m_135827_())
                        || DEKU_NAMESPACE.equals(id.m_135827_()));
    }

    static boolean isMiraculousWeaponOrTool(ItemStack stack) {
        // Empty stacks are rejected before any tag or id lookup.
        if (stack.m_41619_()) {
            return false;
        }
        for (TagKey<Item> tag : WEAPON_TAGS) {
            if (stack.m_204117_(tag)) {
                return true;
            }
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null) {
            return false;
        }
        String path = id.m_135815_();
        // Each namespace gets its own substring list; an Illia item whose path contains
        // "fire_ball" returns true here without reaching the main-mod list.
        if (ILLIA_NAMESPACE.equals(id.m_135827_())) {
            return path.contains("phoenixweapon")
                    || path.contains("phoenix_weapon")
                    || path.contains("fire_ball")
                    || path.contains("fire_blast");
        }
        if (DEKU_NAMESPACE.equals(id.m_135827_())) {
            return path.contains("umbrella");
        }
        // Items from any namespace other than the three handled return false when no weapon tag
        // matched.
        if (!NASTIA_NAMESPACE.equals(id.m_135827_())) {
            return false;
        }
        // Substring tests, so a main-mod path such as "cat_staff_short" matches "staff", and any
        // path containing "fan" also matches.
        return path.contains("yoyo")
                || path.contains("staff")
                || path.contains("shield")
                || path.contains("flute")
                || path.contains("fan")
                || path.contains("cane")
                || path.contains("spinning_top")
                || path.contains("cataclysm")
                || path.contains("lucky_charm");
    }

    static String butterflyMaskPreference(LivingEntity holder) {
        Optional<NastyasMiracleStonesModModVariables.PlayerVariables> holderVariables = variables(holder);
        // When the capability exists, its stored value is normalized and the helmet id is ignored,
        // even if the value is blank.
        if (holderVariables.isPresent()) {
            return normalizeMaskPreference(holderVariables.get().butterfly_mask_pref);
        }
        // Without player variables, guess the style from the helmet's item id
        ResourceLocation helmetId = ForgeRegistries.ITEMS.getKey(holder.m_6844_(EquipmentSlot.HEAD).m_41720_());
        String path = helmetId == null ? "" : helmetId.m_135815_().toLowerCase(Locale.ROOT);
        // The checks run in order, so a path containing both words, such as "blue_monarch_mask",
        // gives "monarch". No helmet id gives "" and therefore "hawkmoth".
        if (path.contains("monarch")) {
            return "monarch";
        }
        if (path.contains("chrysalis") || path.contains("chryzalis")) {
            return "chrysalis";
        }
        if (path.contains("fan") || path.contains("blue")) {
            return "blue";
        }
        return "hawkmoth";
    }

    static String butterflyWeaponPreference(LivingEntity holder) {
        // Trimmed but not lowercased, unlike the akuma preference; a blank value or a missing
        // capability gives "hawkmoth".
        return variables(holder).map(vars -> safe(vars.butterfly_weapon_pref)).filter(s -> !s.isEmpty()).orElse("hawkmoth");
    }

    static String butterflyAkumaPreference(LivingEntity holder) {
        // Lowercased after trimming, so " AKUMA " becomes "akuma"; blank falls back to "akuma".
        return variables(holder).map(vars -> safe(vars.butterfly_akuma_pref).toLowerCase(Locale.ROOT)).filter(s -> !s.isEmpty()).orElse("akuma");
    }

    static int butterflyParticlePreference(LivingEntity holder) {
        // Math.round rounds half up before the int cast, e.g. 2.5 gives 3 and -2.5 gives -2; a
        // missing capability gives 0.
        return variables(holder).map(vars -> (int) Math.round(vars.butterfly_particle_pref)).orElse(0);
    }

    static Optional<NastyasMiracleStonesModModVariables.PlayerVariables> variables(LivingEntity entity) {
        // The capability result arrives in a callback, and a lambda cannot assign a local, so the
        // value is passed out through this holder; it stays null when the capability is absent,
        // which gives an empty Optional.
        AtomicReference<NastyasMiracleStonesModModVariables.PlayerVariables> ref = new AtomicReference<>();
        entity.getCapability(NastyasMiracleStonesModModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(ref::set);
        return Optional.ofNullable(ref.get());
    }

    static String safe(String value) {
        // Null becomes "", and anything else is trimmed, so callers can compare and test for
        // emptiness without null checks.
        return value == null ? "" : value.trim();
    }

    private static boolean isTransformedPlayer(LivingEntity entity) {
        // Unified helmets, rabbit masks and phoenix helmets count as transformed without reading
        // variables.
        ItemStack helmet = entity.m_6844_(EquipmentSlot.HEAD);
        if (isUnifiedMiraculousActive(entity)
                || helmet.m_204117_(RABBIT_MASKS)
                || isIlliaPhoenixHelmet(helmet)) {
            return true;
        }
        // A mask tagged in all_masks that is also a villain mask is not treated as a real
        // miraculous mask.
        boolean hasRealMiraculousMask = helmet.m_204117_(ALL_MASKS)
                && !helmet.m_204117_(VILLAIN_MASKS);
        // As a last resort both the stored transformed flag and a miraculous-armor helmet are
        // needed; the flag alone with a vanilla helmet gives false.
        return hasRealMiraculousMask
                || variables(entity)
                .map(vars -> vars.is_player_transformed && isMiraculousArmor(helmet))
                .orElse(false);
    }

    private static boolean hasButterflyEquipment(LivingEntity entity) {
        // Scans the four armor slots in order and returns on the first butterfly match.
        for (EquipmentSlot slot : List.of(
                EquipmentSlot.HEAD,
                EquipmentSlot.CHEST,
                EquipmentSlot.LEGS,
                EquipmentSlot.FEET)) {
            ItemStack stack = entity.m_6844_(slot);
            if (stack.m_41619_()) {
                continue;
            }
            if (stack.m_204117_(BUTTERFLY_MASKS)) {
                return true;
            }
            if (stack.m_204117_(BUTTERFLY_UNIFY)) {
                return true;
            }
            if (stack.m_204117_(UNKS_BUTTERFLY_UNIFY)) {
                return true;
            }
            // Name matching applies only to main-mod items; items from other namespaces are
            // skipped unless a tag matched above.
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            if (id == null || !NASTIA_NAMESPACE.equals(id.m_135827_())) {
                continue;
            }
            String path = id.m_135815_();
            boolean butterflyName = path.contains("butterfly")
                    || path.contains("hawkmoth")
                    || path.contains("monarch")
                    || path.contains("chrysalis")
                    || path.contains("chryzalis")
                    || path.contains("moth");
            boolean wearableName = path.contains("suit")
                    || path.contains("mask")
                    || path.contains("miraculous")
                    || path.contains("armor");
            // Both word groups must appear: "hawkmoth_suit_chestplate" passes, while
            // "butterfly_cane" has no wearable word and fails.
            if (butterflyName && wearableName) {
                return true;
            }
        }
        return false;
    }

    private static boolean isIlliaPhoenixHelmet(ItemStack helmet) {
        // Either the forge phoenix tag or an Illia item id ending in "_helmet" qualifies, e.g. a
        // path of "phoenix_helmet" under that namespace.
        if (helmet.m_204117_(PHOENIX_HELMETS)) {
            return true;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(helmet.m_41720_());
        return id != null
                && ILLIA_NAMESPACE.equals(id.m_135827_())
                && id.m_135815_().endsWith("_helmet");
    }

    private static boolean isUnifiedStonesHelmet(ItemStack helmet) {
        // Unlike the phoenix check, there is no tag path; only the namespace and the "_helmet"
        // suffix decide.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(helmet.m_41720_());
        return id != null
                && UNIFIED_STONES_NAMESPACE.equals(id.m_135827_())
                && id.m_135815_().endsWith("_helmet");
    }


    static void clearOrphanedSuitArmor(LivingEntity entity) {
        // Empties every armor slot that holds miraculous armor, with no check of whether the
        // entity is transformed.
        for (EquipmentSlot slot : List.of(
                EquipmentSlot.HEAD,
                EquipmentSlot.CHEST,
                EquipmentSlot.LEGS,
                EquipmentSlot.FEET)) {
            ItemStack stack = entity.m_6844_(slot);
            if (isMiraculousArmor(stack)) {
                entity.m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    /**
     * A null entity or an unregistered type gives false; the path must equal a set entry exactly,
     * not merely contain it.
     */
    private static boolean entityPathIs(LivingEntity entity, String namespace, Set<String> validPaths) {
        if (entity == null) {
            return false;
        }
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return id != null && namespace.equals(id.m_135827_()) && validPaths.contains(id.m_135815_());
    }

    // The addon's entity classes are not on the classpath, so their fields and methods are reached reflectively
    private static void clearIlliaMobPowerState(LivingEntity entity) {
        // Any missing field or method, wrong type, or thrown error stops the remaining steps and
        // is swallowed. Steps that ran before the failure keep their effect.
        try {
            // SHOOT is read as a static field, hence the null receiver; the cast is unchecked, so
            // a non-Boolean accessor would only fail later, when the value is set.
            @SuppressWarnings("unchecked")
            EntityDataAccessor<Boolean> shootAccessor = (EntityDataAccessor<Boolean>) entity.getClass().getField("SHOOT").get(null);
            entity.m_20088_().m_135381_(shootAccessor, false);
            entity.getClass().getField("animationprocedure").set(entity, "empty");
            entity.getClass().getMethod("setAnimation", String.class).invoke(entity, "empty");
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }

    /**
     * Accepts monarch, blue and chrysalis, mapping the spelling "chryzalis" to "chrysalis"; blank
     * or unknown input, such as "red", gives "hawkmoth".
     */
    private static String normalizeMaskPreference(String maskPreference) {
        String value = safe(maskPreference).toLowerCase(Locale.ROOT);
        if (value.equals("monarch") || value.equals("blue")) {
            return value;
        }
        if (value.equals("chrysalis") || value.equals("chryzalis")) {
            return "chrysalis";
        }
        return "hawkmoth";
    }

    private static TagKey<Item> tag(String path) {
        // All single-argument tags live in the forge namespace, so other mods can add items to
        // them through shared tag files.
        return ItemTags.create(new ResourceLocation("forge", path));
    }

    private static TagKey<Item> tag(String namespace, String path) {
        return ItemTags.create(new ResourceLocation(namespace, path));
    }

    /**
     * The procedure class is looked up by name at run time, so an absent addon gives false instead
     * of a link failure. The execute method must be static with the exact (LevelAccessor, double,
     * double, double, Entity) signature.
     */
    private static boolean invokeDetransform(String className, ServerPlayer player) {
        try {
            Class<?> procedure = Class.forName(className);
            procedure.getMethod("execute",
                            LevelAccessor.class,
                            double.class,
                            double.class,
                            double.class,
                            Entity.class)
                    .invoke(null, player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
            // True only when the invoked method returned normally; LinkageError covers classes
            // that are found but fail to load or initialize.
            return true;
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Each overload sets the animationprocedure field and calls setAnimation with "empty", one per
     * entity class that disableActiveMobPowerState handles directly.
     */
    private static void clearAnimation(EmeraldNoirEntity entity) {
        entity.animationprocedure = "empty";
        entity.setAnimation("empty");
    }

    private static void clearAnimation(PillageWalkerEntity entity) {
        entity.animationprocedure = "empty";
        entity.setAnimation("empty");
    }

    private static void clearAnimation(VillagebugEntity entity) {
        entity.animationprocedure = "empty";
        entity.setAnimation("empty");
    }

    private static void clearAnimation(VillagebugSwordEntity entity) {
        entity.animationprocedure = "empty";
        entity.setAnimation("empty");
    }

    private static void clearAnimation(ShadyllagerBugEntity entity) {
        entity.animationprocedure = "empty";
        entity.setAnimation("empty");
    }
}
