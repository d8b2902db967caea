// Stand-in for the parent mod's attributes: sentimonster size and sitting.
package net.mcreator.nastyasmiraclestonesmod.init;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.*;

public class NastyasMiracleStonesModModAttributes {
    public static final DeferredRegister<Attribute> REGISTRY = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "nastyas_miracle_stones_mod");
    public static final RegistryObject<Attribute> SENTIMONSTERSIZE = REGISTRY.register("sentimonstersize", () -> new RangedAttribute("attribute.nastyas_miracle_stones_mod.sentimonstersize", 1, 0, 100));
    public static final RegistryObject<Attribute> SENTIMONSTERSITTING = REGISTRY.register("sentimonstersitting", () -> new RangedAttribute("attribute.nastyas_miracle_stones_mod.sentimonstersitting", 0, 0, 1));
}
