/*
 * Registers seven simple particle types under the "antikuma_addon" namespace: four Cat Noir
 * particles and three peacock feathers. A private helper gives every entry the same supplier, and
 * the types are created when the particle registry fires after the register is attached to the mod
 * event bus.
 */
package com.prisano.antikuma.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class CatNoirParticles {
    /**
     * Declared before the fields below because register() reads it during class initialization; if
     * it were declared later it would still be null then.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "antikuma_addon");

    /**
     * Each call registers a separate SimpleParticleType, so every entry has its own registry name
     * and its own instance.
     */
    public static final RegistryObject<SimpleParticleType> CAT_NOIR_LIGHT = register("cat_noir_light");
    public static final RegistryObject<SimpleParticleType> CAT_NOIR_BLOB = register("cat_noir_blob");
    public static final RegistryObject<SimpleParticleType> CAT_NOIR_STAR = register("cat_noir_star");
    public static final RegistryObject<SimpleParticleType> CAT_NOIR_ORB = register("cat_noir_orb");
    /**
     * The peacock feather types go through the same register and helper as the Cat Noir ones
     * despite the class name.
     */
    public static final RegistryObject<SimpleParticleType> PEACOCK_FEATHER_1 = register("peacock_feather_1");
    public static final RegistryObject<SimpleParticleType> PEACOCK_FEATHER_2 = register("peacock_feather_2");
    public static final RegistryObject<SimpleParticleType> PEACOCK_FEATHER_3 = register("peacock_feather_3");

    private CatNoirParticles() {
    }

    /**
     * Returns the handle directly, so callers reach the particle type through get() after
     * registration.
     */
    private static RegistryObject<SimpleParticleType> register(String name) {
        // All seven types pass the same false flag to the constructor, so they are configured
        // identically apart from their names.
        return PARTICLE_TYPES.register(name, () -> new SimpleParticleType(false));
    }
}
