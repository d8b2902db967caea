// Stand-in for Minecraft 1.20.1's MobEffects (SRG names): the vanilla effects the code names, registered into ForgeRegistries.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    /**
     * Only these four effects are registered in this stub, while vanilla defines many more.
     */
    public static final MobEffect f_19596_ = register("speed", MobEffectCategory.BENEFICIAL, 0x33EBFF);
    public static final MobEffect f_19597_ = register("slowness", MobEffectCategory.HARMFUL, 0x8BAFE0);
    public static final MobEffect f_19603_ = register("jump_boost", MobEffectCategory.BENEFICIAL, 0xFDFF84);
    public static final MobEffect f_19606_ = register("resistance", MobEffectCategory.BENEFICIAL, 0x9146F0);

    private static MobEffect register(String id, MobEffectCategory category, int color) {
        MobEffect effect = new MobEffect(category, color);
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", id), effect);
        return effect;
    }
}
