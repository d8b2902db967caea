// Stand-in for the parent mod's particle types the add-on spawns.
package net.mcreator.nastyasmiraclestonesmod.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.*;

public class NastyasMiracleStonesModModParticleTypes {
    public static final DeferredRegister<ParticleType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "nastyas_miracle_stones_mod");
    public static final RegistryObject<SimpleParticleType> REDSPARK = particle("redspark");
    public static final RegistryObject<SimpleParticleType> COLORED_SMOKE = particle("colored_smoke");
    public static final RegistryObject<SimpleParticleType> BUTTERFLY_PARTICLE_1 = particle("butterfly_particle_1");
    public static final RegistryObject<SimpleParticleType> FOX_PARTICLE_2 = particle("fox_particle_2");
    public static final RegistryObject<SimpleParticleType> TURTLE_PARTICLE_2 = particle("turtle_particle_2");
    public static final RegistryObject<SimpleParticleType> PEACOCK_PARTICLES_8 = particle("peacock_particles_8");
    public static final RegistryObject<SimpleParticleType> SENTI_PARTICLES = particle("senti_particles");

    private static RegistryObject<SimpleParticleType> particle(String name) {
        return REGISTRY.register(name, () -> new SimpleParticleType(false));
    }
}
