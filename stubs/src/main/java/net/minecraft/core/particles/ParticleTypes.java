// Stand-in for Minecraft 1.20.1's ParticleTypes (SRG names): vanilla particles the mod uses, registered by id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ParticleTypes {
    /**
     * Unlike vanilla, dust gets no deserializer or codec, and entries go to ForgeRegistries, not
     * BuiltInRegistries.
     */
    public static final ParticleType<DustParticleOptions> f_123811_ = register("dust", new ParticleType<>(false) {});
    public static final SimpleParticleType f_123810_ = register("end_rod", new SimpleParticleType(false));
    public static final SimpleParticleType f_175830_ = register("electric_spark", new SimpleParticleType(false));
    public static final SimpleParticleType f_123796_ = register("cloud", new SimpleParticleType(false));
    public static final SimpleParticleType f_123747_ = register("explosion", new SimpleParticleType(true));
    public static final SimpleParticleType f_123755_ = register("large_smoke", new SimpleParticleType(false));

    private ParticleTypes() {
    }

    private static <T extends ParticleType<?>> T register(String id, T type) {
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation(id), type);
        return type;
    }
}
