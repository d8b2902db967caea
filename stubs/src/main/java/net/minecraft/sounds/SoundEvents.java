// Stand-in for Minecraft 1.20.1's SoundEvents (SRG names): vanilla sounds the mod plays, registered by id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only five vanilla sounds are declared here, registered when the class loads. The real class
 * declares every vanilla sound.
 */
public final class SoundEvents {
    public static final SoundEvent f_11687_ = register("block.beacon.activate");
    public static final SoundEvent f_12317_ = register("entity.illusioner.cast_spell");
    public static final SoundEvent f_11932_ = register("entity.evoker.prepare_summon");
    public static final SoundEvent f_12230_ = register("block.stone.place");
    public static final SoundEvent f_144050_ = register("block.amethyst_block.break");

    private SoundEvents() {
    }

    private static SoundEvent register(String id) {
        SoundEvent sound = SoundEvent.m_262824_(new ResourceLocation(id));
        ForgeRegistries.SOUND_EVENTS.register(sound.m_11660_(), sound);
        return sound;
    }
}
