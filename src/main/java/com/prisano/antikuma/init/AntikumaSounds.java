/*
 * Registers the mod's sound events, each keyed by one path string used for both the registry name
 * and the SoundEvent's resource id. Most entries call the register inline; the gimmi entries go
 * through a helper that does the same thing with a single argument. SoundEvent objects are created
 * only when the sound registry fires, after this register is attached to the mod event bus.
 */
package com.prisano.antikuma.init;

import com.prisano.antikuma.AntikumaAddon;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class AntikumaSounds {
    /**
     * Declared first on purpose: the static initializers below, including the gimmiSound calls,
     * read this field, and it would still be null if it were declared after them.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "antikuma_addon");

    /**
     * The same string appears twice, once as the registry name and once inside AntikumaAddon.id,
     * so renaming one without the other makes the two disagree.
     */
    public static final RegistryObject<SoundEvent> ANTIKUMA_PULSE = SOUND_EVENTS.register("antikuma_pulse", () -> SoundEvent.m_262824_(AntikumaAddon.id("antikuma_pulse")));
    public static final RegistryObject<SoundEvent> ANTIKUMA_IMPACT = SOUND_EVENTS.register("antikuma_impact", () -> SoundEvent.m_262824_(AntikumaAddon.id("antikuma_impact")));
    public static final RegistryObject<SoundEvent> SHAPESHIFT = SOUND_EVENTS.register("shapeshift", () -> SoundEvent.m_262824_(AntikumaAddon.id("shapeshift")));
    public static final RegistryObject<SoundEvent> TIME_STALKER_TELEPORT = SOUND_EVENTS.register("time_stalker_teleport", () -> SoundEvent.m_262824_(AntikumaAddon.id("time_stalker_teleport")));
    public static final RegistryObject<SoundEvent> KWAMI_BUSTER_LASER = SOUND_EVENTS.register("kwami_buster_laser", () -> SoundEvent.m_262824_(AntikumaAddon.id("kwami_buster_laser")));
    public static final RegistryObject<SoundEvent> MIRACULER_STEAL = SOUND_EVENTS.register("miraculer_steal", () -> SoundEvent.m_262824_(AntikumaAddon.id("miraculer_steal")));
    /**
     * gimmiSound runs during class initialization, in declaration order, and returns the handle
     * straight from SOUND_EVENTS.register.
     */
    public static final RegistryObject<SoundEvent> GIMMI_EXPANDING = gimmiSound("gimmi_expanding");
    public static final RegistryObject<SoundEvent> GIMMI_EXPANDING_SPARKLE = gimmiSound("gimmi_expanding_sparkle");
    public static final RegistryObject<SoundEvent> GIMMI_RUSH_WHOOSH = gimmiSound("gimmi_rush_whoosh");
    public static final RegistryObject<SoundEvent> GIMMI_SHELL_PASS = gimmiSound("gimmi_shell_pass");
    public static final RegistryObject<SoundEvent> GIMMI_SPARKLE_BURST = gimmiSound("gimmi_sparkle_burst");
    public static final RegistryObject<SoundEvent> GIMMI_WISH_BURST = gimmiSound("gimmi_wish_burst");
    public static final RegistryObject<SoundEvent> GIMMI_WISH_EXPANSION = gimmiSound("gimmi_wish_expansion");
    /*Strike Back's Power Use Sound*/
    public static final RegistryObject<SoundEvent> STRIKE_BACK_POWER_USE = SOUND_EVENTS.register("strike_back_power_use", () -> SoundEvent.m_262824_(AntikumaAddon.id("strike_back_power_use")));

    //Nemesis Power Use Sounds
    public static final RegistryObject<SoundEvent> NEMESIS_TAKEOFF = SOUND_EVENTS.register("nemesis_takeoff", () -> SoundEvent.m_262824_(AntikumaAddon.id("nemesis_takeoff")));
    /**
     * Like every entry in this class, this uses the same path for the registry name and the sound
     * id.
     */
    public static final RegistryObject<SoundEvent> NEMESIS_BEAM = SOUND_EVENTS.register("nemesis_beam", () -> SoundEvent.m_262824_(AntikumaAddon.id("nemesis_beam")));
    public static final RegistryObject<SoundEvent> HEARTFIXER_SHOOT = SOUND_EVENTS.register("heartfixer_shoot", () -> SoundEvent.m_262824_(AntikumaAddon.id("heartfixer_shoot")));
    public static final RegistryObject<SoundEvent> HEARTFIXER_HIT = SOUND_EVENTS.register("heartfixer_hit", () -> SoundEvent.m_262824_(AntikumaAddon.id("heartfixer_hit")));

    /**
     * Passing the path once rules out the registry name and id disagreeing, unlike the inline
     * entries above.
     */
    private static RegistryObject<SoundEvent> gimmiSound(String path) {
        // The lambda captures path, so the SoundEvent is built with that id only when the registry
        // calls the supplier.
        return SOUND_EVENTS.register(path, () -> SoundEvent.m_262824_(AntikumaAddon.id(path)));
    }

    /**
     * The private constructor blocks instances; only the static handles are used.
     */
    private AntikumaSounds() {
    }
}
