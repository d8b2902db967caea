// Stand-in for the parent mod's entity types: the ones the add-on names, uses as classes or finds by id.
package net.mcreator.nastyasmiraclestonesmod.init;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.nastyasmiraclestonesmod.entity.*;
import net.minecraft.world.entity.*;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.*;

public class NastyasMiracleStonesModModEntities {
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "nastyas_miracle_stones_mod");
    private static final List<RegistryObject<? extends EntityType<?>>> LIVING = new ArrayList<>();

    public static final RegistryObject<EntityType<BeellagerEntity>> BEELLAGER = mob("beellager", BeellagerEntity::new);
    public static final RegistryObject<EntityType<WaspillagerEntity>> WASPILLAGER = mob("waspillager", WaspillagerEntity::new);
    public static final RegistryObject<EntityType<EmeraldNoirEntity>> EMERALD_NOIR = mob("emerald_noir", EmeraldNoirEntity::new);
    public static final RegistryObject<EntityType<PillageWalkerEntity>> PILLAGE_WALKER = mob("pillage_walker", PillageWalkerEntity::new);
    public static final RegistryObject<EntityType<JademeraldEntity>> JADEMERALD = mob("jademerald", JademeraldEntity::new);
    public static final RegistryObject<EntityType<PillageShockEntity>> PILLAGE_SHOCK = mob("pillage_shock", PillageShockEntity::new);
    public static final RegistryObject<EntityType<VillagebugEntity>> VILLAGEBUG = mob("villagebug", VillagebugEntity::new);
    public static final RegistryObject<EntityType<VillagebugSwordEntity>> VILLAGEBUG_SWORD = mob("villagebug_sword", VillagebugSwordEntity::new);
    public static final RegistryObject<EntityType<ShadyllagerBugEntity>> SHADYLLAGER_BUG = mob("shadyllager_bug", ShadyllagerBugEntity::new);
    public static final RegistryObject<EntityType<VillagerAkumaEntity>> VILLAGER_AKUMA = mob("villager_akuma", VillagerAkumaEntity::new);
    public static final RegistryObject<EntityType<GimmiEntity>> GIMMI = mob("gimmi", GimmiEntity::new);
    public static final RegistryObject<EntityType<GimmiSigilEntity>> GIMMI_SIGIL = mob("gimmi_sigil", GimmiSigilEntity::new);
    public static final RegistryObject<EntityType<GiantLuckyCharmEntity>> GIANT_LUCKY_CHARM = mob("giant_lucky_charm", GiantLuckyCharmEntity::new);
    public static final RegistryObject<EntityType<GiantLuckyCharmGaletteEntity>> GIANT_LUCKY_CHARM_GALETTE = mob("giant_lucky_charm_galette", GiantLuckyCharmGaletteEntity::new);
    public static final RegistryObject<EntityType<MegaCataclysmEntity>> MEGA_CATACLYSM = mob("mega_cataclysm", MegaCataclysmEntity::new);
    public static final RegistryObject<EntityType<CataclysmActivateEffectEntity>> CATACLYSM_ACTIVATE_EFFECT = mob("cataclysm_activate_effect", CataclysmActivateEffectEntity::new);
    public static final RegistryObject<EntityType<Miraculousladybugpowereffect1Entity>> MIRACULOUSLADYBUGPOWEREFFECT_1 = mob("miraculousladybugpowereffect_1", Miraculousladybugpowereffect1Entity::new);
    public static final RegistryObject<EntityType<EntityMirageProjectileEntity>> ENTITY_MIRAGE_PROJECTILE = type("entity_mirage_projectile", EntityMirageProjectileEntity::new, 0.5f);
    public static final RegistryObject<EntityType<ShellterBlockProjectileEntity>> SHELLTER_BLOCK_PROJECTILE = type("shellter_block_projectile", ShellterBlockProjectileEntity::new, 0.5f);
    public static final RegistryObject<EntityType<ParentCreatureEntity>> AKUMA = creature("akuma");
    public static final RegistryObject<EntityType<ParentCreatureEntity>> KAMIKO = creature("kamiko");
    public static final RegistryObject<EntityType<ParentCreatureEntity>> AOGAMI = creature("aogami");
    public static final RegistryObject<EntityType<ParentCreatureEntity>> CELESTO = creature("celesto");
    public static final RegistryObject<EntityType<ParentCreatureEntity>> BLANCO = creature("blanco");
    public static final RegistryObject<EntityType<ParentCreatureEntity>> BUTTERFLY = creature("butterfly");
    public static final RegistryObject<EntityType<ParentCreatureEntity>> AMOK_ENTITY = creature("amok_entity");
    public static final RegistryObject<EntityType<ParentCreatureEntity>> SADNESS = creature("sadness");
    public static final RegistryObject<EntityType<ParentCreatureEntity>> ANGER = creature("anger");
    public static final RegistryObject<EntityType<ParentCreatureEntity>> EUPHORIA = creature("euphoria");
    public static final RegistryObject<EntityType<ParentCreatureEntity>> HAPPINESS = creature("happiness");
    public static final RegistryObject<EntityType<ParentCreatureEntity>> HAWKMOTH_AKUMA_MASK = creature("hawkmoth_akuma_mask");
    public static final RegistryObject<EntityType<ParentCreatureEntity>> MONARCH_AKUMA_MASK = creature("monarch_akuma_mask");
    public static final RegistryObject<EntityType<ParentCreatureEntity>> CHRYZALIS_AKUMA_MASK = creature("chryzalis_akuma_mask");
    public static final RegistryObject<EntityType<ParentCreatureEntity>> FAN_AKUMA_MSK = creature("fan_akuma_msk");
    public static final RegistryObject<EntityType<ParentCreatureEntity>> AKUMATIZATION_EFFECT = creature("akumatization_effect");

    private static RegistryObject<EntityType<ParentCreatureEntity>> creature(String name) {
        return mob(name, ParentCreatureEntity::new);
    }

    private static <T extends Entity> RegistryObject<EntityType<T>> type(String name, EntityType.EntityFactory<T> factory, float size) {
        return REGISTRY.register(name, () -> EntityType.Builder.m_20704_(factory, MobCategory.MISC).m_20699_(size, size).m_20712_(name));
    }

    private static <T extends LivingEntity> RegistryObject<EntityType<T>> mob(String name, EntityType.EntityFactory<T> factory) {
        RegistryObject<EntityType<T>> type = REGISTRY.register(name, () -> EntityType.Builder.m_20704_(factory, MobCategory.MONSTER).m_20699_(0.6f, 1.95f).m_20712_(name));
        LIVING.add(type);
        return type;
    }

    /** Mod bus: default attributes for every living type above. */
    @SuppressWarnings("unchecked")
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        for (RegistryObject<? extends EntityType<?>> type : LIVING)
            event.put((EntityType<? extends LivingEntity>) type.get(), ParentCreatureEntity.createAttributes().m_22265_());
    }
}
