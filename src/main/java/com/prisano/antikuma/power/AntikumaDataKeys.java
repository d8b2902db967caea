/*
 * Holds string constants that other code uses as named keys, so each key's text is written once
 * and read through a field rather than retyped. The class has only static final fields and a
 * private constructor, so it carries no state or logic and needs no call order.
 */
package com.prisano.antikuma.power;

/**
 * Declared final, and its only constructor is private, so it is a pure holder of constants that
 * other classes can neither subclass nor instantiate.
 */
public final class AntikumaDataKeys {
    /**
     * These fields are compile-time constant Strings, so Java copies their values into each class
     * that reads them; after a value changes, every class that uses it must be recompiled to see
     * the new text.
     */
    public static final String MASK_HELD = "AntikumaHeldMask";
    public static final String MASK_ALLOW_DISCARD = "AntikumaAllowMaskDiscard";
    /**
     * Unlike its neighbours, this value has no "Antikuma" or "ExampleAddon" prefix and spells
     * "UUID" in capitals; lookups compare the exact text, so its spelling must stay as written.
     */
    public static final String BUTTERFLY_OWNER_UUID = "butterflyOwnerUUID";
    public static final String OWNER_UUID = "AntikumaOwnerUuid";
    public static final String OWNER_NAME = "AntikumaOwnerName";
    public static final String AKUMATIZED_TARGET_UUID = "AntikumaAkumatizedTargetUuid";
    public static final String DISRUPTED = "AntikumaDisrupted";
    public static final String DISRUPTED_WHILE_UNIFIED = "AntikumaDisruptedWhileUnified";
    /**
     * From here on the values start with "ExampleAddon" while the field names leave that prefix
     * out, so a field name alone does not show the exact stored text.
     */
    public static final String SCARLET_HOLDER = "ExampleAddonScarletHolder";
    public static final String SCARLET_AKUMA = "ExampleAddonScarletAkuma";
    public static final String SCARLET_AKUMA_SPREAD = "ExampleAddonScarletAkumaSpread";
    public static final String SCARLET_AKUMA_TARGET_UUID = "ExampleAddonScarletAkumaTargetUuid";
    public static final String SCARLET_AKUMA_TARGET_CLOSE_TICKS = "ExampleAddonScarletAkumaTargetCloseTicks";
    public static final String SCARLET_AKUMATIZED = "ExampleAddonScarletAkumatized";
    public static final String SCARLET_AKUMATIZED_PENDING_TICKS = "ExampleAddonScarletAkumatizedPendingTicks";
    public static final String SCARLET_GEAR = "ExampleAddonScarletGear";
    public static final String SCARLET_CATALYST_UUID = "ExampleAddonScarletCatalystUuid";
    public static final String SCARLET_HOLDER_UUID = "ExampleAddonScarletHolderUuid";
    public static final String SCARLET_TRANSFORM_TICKS = "ExampleAddonScarletTransformTicks";
    /**
     * Every value in this file is distinct; a new key whose text matched an existing one would
     * make two fields name the same entry.
     */
    public static final String COUPLE_BREAKER_PHONE = "ExampleAddonCoupleBreakerPhone";
    public static final String KWAMI_BUSTER_WEAPON = "ExampleAddonKwamiBusterWeapon";
    public static final String MIRACULER_STICK = "ExampleAddonMiraculerStick";
    public static final String NEMESIS_SWORD = "ExampleAddonNemesisSword";
    public static final String NEMESIS_SHIELD = "ExampleAddonNemesisShield";
    public static final String HEARTFIXER_BAG = "ExampleAddonHeartfixerBag";
    public static final String COUPLE_BREAKER_GALLERY = "ExampleAddonCoupleBreakerGallery";
    public static final String COUPLE_BREAKER_SHAPE = "ExampleAddonCoupleBreakerShape";
    public static final String COUPLE_BREAKER_ORIGINAL_SPEED = "ExampleAddonCoupleBreakerOriginalSpeed";
    public static final String COUPLE_BREAKER_PLAYER_SPEED = "ExampleAddonCoupleBreakerPlayerSpeed";
    public static final String COUPLE_BREAKER_PLAYER_JUMP = "ExampleAddonCoupleBreakerPlayerJump";
    public static final String COUPLE_BREAKER_PLAYER_NAME = "ExampleAddonCoupleBreakerPlayerName";
    /**
     * The NC_AKUMA and NC_AMOK groups mirror each other, except that the akuma selected-target key
     * is named NC_SELECTED_TARGET and NC_AKUMA_SELF_WAIT has no amok counterpart.
     */
    public static final String NC_AKUMA_OWNER = "ExampleAddonNcAkumaOwner";
    public static final String NC_AKUMA_TARGET = "ExampleAddonNcAkumaTarget";
    public static final String NC_SELECTED_TARGET = "ExampleAddonNcSelectedTarget";
    public static final String NC_AKUMA_SELECTION_TOKEN = "ExampleAddonNcAkumaSelectionToken";
    public static final String NC_AKUMA_SELF_WAIT = "ExampleAddonNcAkumaSelfWait";
    public static final String NC_AKUMA_RELAYED = "ExampleAddonNcAkumaRelayed";
    public static final String NC_AMOK_OWNER = "ExampleAddonNcAmokOwner";
    public static final String NC_AMOK_TARGET = "ExampleAddonNcAmokTarget";
    public static final String NC_AMOK_SELECTED_TARGET = "ExampleAddonNcAmokSelectedTarget";
    public static final String NC_AMOK_SELECTION_TOKEN = "ExampleAddonNcAmokSelectionToken";
    public static final String NC_AMOK_RELAYED = "ExampleAddonNcAmokRelayed";
    /**
     * Speed and jump each get a plain key and an ORIGINAL_ key, and ORIGINAL_JUMP_DURATION has no
     * plain counterpart.
     */
    public static final String SHAPESHIFT_SHAPE = "ExampleAddonShapeshiftShape";
    public static final String SHAPESHIFT_HEAD = "ExampleAddonShapeshiftHead";
    public static final String SHAPESHIFT_CHEST = "ExampleAddonShapeshiftChest";
    public static final String SHAPESHIFT_LEGS = "ExampleAddonShapeshiftLegs";
    public static final String SHAPESHIFT_FEET = "ExampleAddonShapeshiftFeet";
    public static final String SHAPESHIFT_SPEED = "ExampleAddonShapeshiftSpeed";
    public static final String SHAPESHIFT_JUMP = "ExampleAddonShapeshiftJump";
    public static final String SHAPESHIFT_ORIGINAL_SPEED = "ExampleAddonShapeshiftOriginalSpeed";
    public static final String SHAPESHIFT_ORIGINAL_JUMP = "ExampleAddonShapeshiftOriginalJump";
    public static final String SHAPESHIFT_ORIGINAL_JUMP_DURATION = "ExampleAddonShapeshiftOriginalJumpDuration";

    /**
     * The empty private constructor stops other classes from creating instances; nothing in this
     * class calls it.
     */
    private AntikumaDataKeys() {
    }
}
