// Stand-in for the parent mod's sounds: the ones the add-on names or looks up by id.
package net.mcreator.nastyasmiraclestonesmod.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.*;

public class NastyasMiracleStonesModModSounds {
    public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "nastyas_miracle_stones_mod");
    public static final RegistryObject<SoundEvent> LADYBUG_SHIELD = sound("ladybug_shield");

    static {
        for (String name : new String[] {"cataclysm_use", "cataclysm_activation", "blst_sound", "mirage_vanish", "laser", "shellter",
                "lucky_charm", "akumatization", "akuma_possesing", "miraculous_ladybug", "detransformation"}) sound(name);
    }

    private static RegistryObject<SoundEvent> sound(String name) {
        return REGISTRY.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("nastyas_miracle_stones_mod", name)));
    }
}
