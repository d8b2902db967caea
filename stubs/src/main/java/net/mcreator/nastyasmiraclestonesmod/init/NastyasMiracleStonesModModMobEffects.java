// Stand-in for the parent mod's mob effects the add-on names: plain status markers.
package net.mcreator.nastyasmiraclestonesmod.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.*;

public class NastyasMiracleStonesModModMobEffects {
    public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "nastyas_miracle_stones_mod");
    public static final RegistryObject<MobEffect> AKUMATIZATION = effect("akumatization", 0x7A2E9B);
    public static final RegistryObject<MobEffect> CATACLYSMED = effect("cataclysmed", 0x1A1A1A);
    public static final RegistryObject<MobEffect> FOG_MIRAGE = effect("fog_mirage", 0xF18C25);
    public static final RegistryObject<MobEffect> HAND_SHELLTER = effect("hand_shellter", 0x35C55E);
    public static final RegistryObject<MobEffect> MIRAGE_CONTROLING = effect("mirage_controling", 0xF18C25);
    public static final RegistryObject<MobEffect> SENTI_CONTROLE = effect("senti_controle", 0x2E5FB3);
    public static final RegistryObject<MobEffect> SHELLTER_CUBE = effect("shellter_cube", 0x35C55E);
    public static final RegistryObject<MobEffect> SHELLTER_SPHERE = effect("shellter_sphere", 0x35C55E);
    public static final RegistryObject<MobEffect> VENOM_EFFECT = effect("venom_effect", 0xF2C12E);

    private static RegistryObject<MobEffect> effect(String name, int color) {
        return REGISTRY.register(name, () -> new MobEffect(MobEffectCategory.NEUTRAL, color) {});
    }
}
