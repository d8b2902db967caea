/*
 * Registers the mod's three status effects under the "antikuma_addon" namespace by collecting
 * constructor suppliers in one DeferredRegister. Each effect class is instantiated only when the
 * mob-effect registry fires, after the register is attached to the mod event bus.
 */
package com.prisano.antikuma.init;

import com.prisano.antikuma.effect.ButterflyFormEffect;
import com.prisano.antikuma.effect.PeacockFormEffect;
import com.prisano.antikuma.effect.PetrifiedEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class AntikumaEffects {
    /**
     * All effects share this one register, so attaching it once registers all three.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "antikuma_addon");
    /**
     * The constructor reference serves as the supplier, so PetrifiedEffect is built only during
     * registration, not when this class loads.
     */
    public static final RegistryObject<MobEffect> PETRIFIED =
            MOB_EFFECTS.register("petrified", PetrifiedEffect::new);
    /**
     * The registry name ends in "_iii" while the class is plain ButterflyFormEffect; callers reach
     * the effect through this field.
     */
    public static final RegistryObject<MobEffect> BUTTERFLY_FORM_III =
            MOB_EFFECTS.register("butterfly_form_iii", ButterflyFormEffect::new);
    public static final RegistryObject<MobEffect> PEACOCK_FORM_III =
            MOB_EFFECTS.register("peacock_form_iii", PeacockFormEffect::new);

    private AntikumaEffects() {
    }
}
