/*
 * Declares the mod's entity types and the attribute maps some of them need, both keyed to the
 * "antikuma_addon" namespace. Each type is a lazy supplier that runs a builder with the entity
 * constructor, a mob category and an id string derived from the same path as its registry name.
 * registerAttributes must run after the entity registry has fired, because it calls get() on the
 * registered types. Some of the attribute sets come from classes of the nastyasmiraclestonesmod
 * package rather than from the entity classes being registered.
 */
package com.prisano.antikuma.init;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.entity.AntikumaEntity;
import com.prisano.antikuma.entity.CatNoirBlockEntity;
import com.prisano.antikuma.entity.CatNoirEffectOneEntity;
import com.prisano.antikuma.entity.CatNoirEffectTwoEntity;
import com.prisano.antikuma.entity.HeartfixerNpcEntity;
import com.prisano.antikuma.entity.HeartfixerProjectileEntity;
import com.prisano.antikuma.entity.StrikeBackCatEffectEntity;
import com.prisano.antikuma.entity.StrikeBackEntity;
import com.prisano.antikuma.entity.StrikeBackGaletteEntity;
import com.prisano.antikuma.entity.StrikeBackMirageEntity;
import com.prisano.antikuma.entity.StrikeBackShellterEntity;

import net.mcreator.nastyasmiraclestonesmod.entity.CataclysmActivateEffectEntity;
import net.mcreator.nastyasmiraclestonesmod.entity.GiantLuckyCharmGaletteEntity;
import net.mcreator.nastyasmiraclestonesmod.entity.Miraculousladybugpowereffect1Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class AntikumaEntities {
    /**
     * Every entity type in this class goes through this one register; it registers nothing until
     * it is attached to the mod event bus.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "antikuma_addon");

    /**
     * The id passed at the end of the chain is AntikumaAddon.id("antikuma") as a string, so it
     * always matches the registry name "antikuma" given to register.
     */
    public static final RegistryObject<EntityType<AntikumaEntity>> ANTIKUMA = ENTITY_TYPES.register("antikuma", () -> EntityType.Builder.<AntikumaEntity>m_20704_(AntikumaEntity::new, MobCategory.MISC)
            .m_20699_(0.45f, 0.35f).m_20702_(64).m_20717_(1).m_20712_(AntikumaAddon.id("antikuma").toString()));
    /**
     * This shares the name "miraculous_cat_noir_block" with the block in AntikumaBlocks; they live
     * in separate registries, so the two do not collide.
     */
    public static final RegistryObject<EntityType<CatNoirBlockEntity>> CAT_NOIR_BLOCK = ENTITY_TYPES.register("miraculous_cat_noir_block", () -> EntityType.Builder.<CatNoirBlockEntity>m_20704_(CatNoirBlockEntity::new, MobCategory.MISC)
            .m_20699_(1f, 1f).m_20702_(256).m_20717_(1).m_20712_(AntikumaAddon.id("miraculous_cat_noir_block").toString()));
    /*Cat Noir's Entites*/
    /*------ First -------*/
    public static final RegistryObject<EntityType<CatNoirEffectOneEntity>> CAT_NOIR_EFFECT_1 = ENTITY_TYPES.register("miraculouscatnoirpowereffect_1", () -> EntityType.Builder.<CatNoirEffectOneEntity>m_20704_(CatNoirEffectOneEntity::new, MobCategory.MISC)
            .m_20699_(1f, 1f).m_20702_(256).m_20717_(1).m_20712_(AntikumaAddon.id("miraculouscatnoirpowereffect_1").toString()));
    /*---- Second -----*/
    public static final RegistryObject<EntityType<CatNoirEffectTwoEntity>> CAT_NOIR_EFFECT_2 = ENTITY_TYPES.register("miraculous_cat_noir_effect_2", () -> EntityType.Builder.<CatNoirEffectTwoEntity>m_20704_(CatNoirEffectTwoEntity::new, MobCategory.MISC)
            .m_20699_(0.55f, 0.55f).m_20702_(256).m_20717_(1).m_20712_(AntikumaAddon.id("miraculous_cat_noir_effect_2").toString()));

    /**
     * Reads fields declared further down in this class; that forward use works because the method
     * runs only after class initialization has set all static fields.
     */
    public static void registerAttributes(
            EntityAttributeCreationEvent event) {

        // Only the six types put here get attribute maps; ANTIKUMA, CAT_NOIR_BLOCK,
        // STRIKE_BACK_SHELLTER, STRIKE_BACK_MIRAGE and HEARTFIXER_PROJECTILE receive none from
        // this method.
        event.put(HEARTFIXER_NPC.get(), HeartfixerNpcEntity.createAttributes().m_22265_());
        /*--- Strike Back Cat's Addon --- */
        event.put(STRIKE_BACK.get(), StrikeBackEntity.createAttributes().m_22265_());
        /*-----Cat effect    ----*/
        event.put(STRIKE_BACK_CAT_EFFECT.get(), CataclysmActivateEffectEntity.createAttributes().m_22265_());
        /*--- galette -- */
        event.put(STRIKE_BACK_GALETTE.get(), GiantLuckyCharmGaletteEntity.createAttributes().m_22265_());
        // The attributes for CAT_NOIR_EFFECT_1 are built by Miraculousladybugpowereffect1Entity,
        // not by CatNoirEffectOneEntity, the class this type constructs.
        event.put(CAT_NOIR_EFFECT_1.get(), Miraculousladybugpowereffect1Entity.createAttributes().m_22265_());
        // Unlike effect one, effect two takes its attributes from its own class,
        // CatNoirEffectTwoEntity.
        event.put(CAT_NOIR_EFFECT_2.get(), CatNoirEffectTwoEntity.createAttributes().m_22265_());
    }
/*------------------------------*/

    public static final RegistryObject<EntityType<StrikeBackEntity>> STRIKE_BACK = ENTITY_TYPES.register("strike_back", () -> EntityType.Builder.<StrikeBackEntity>m_20704_(StrikeBackEntity::new, MobCategory.CREATURE)
            .m_20699_(10f, 40f).m_20702_(32).m_20717_(1).m_20712_(AntikumaAddon.id("strike_back").toString()));
    /**
     * STRIKE_BACK, declared just above, is the only type here in MobCategory.CREATURE; this cat
     * effect and the rest of the Strike Back family use MISC.
     */
    public static final RegistryObject<EntityType<StrikeBackCatEffectEntity>> STRIKE_BACK_CAT_EFFECT = ENTITY_TYPES.register("strike_back_cat_effect", () -> EntityType.Builder.<StrikeBackCatEffectEntity>m_20704_(StrikeBackCatEffectEntity::new, MobCategory.MISC)
            .m_20699_(0.5f, 0.5f).m_20702_(32).m_20717_(1).m_20712_(AntikumaAddon.id("strike_back_cat_effect").toString()));
    /**
     * The attributes registered for this type come from GiantLuckyCharmGaletteEntity, while
     * instances are built by StrikeBackGaletteEntity.
     */
    public static final RegistryObject<EntityType<StrikeBackGaletteEntity>> STRIKE_BACK_GALETTE = ENTITY_TYPES.register("strike_back_galette", () -> EntityType.Builder.<StrikeBackGaletteEntity>m_20704_(StrikeBackGaletteEntity::new, MobCategory.MISC)
            .m_20699_(0.9f, 0.3f).m_20702_(32).m_20717_(1).m_20712_(AntikumaAddon.id("strike_back_galette").toString()));
    /**
     * Shellter and mirage are configured with identical builder arguments and differ only in
     * constructor and id.
     */
    public static final RegistryObject<EntityType<StrikeBackShellterEntity>> STRIKE_BACK_SHELLTER = ENTITY_TYPES.register("strike_back_shellter", () -> EntityType.Builder.<StrikeBackShellterEntity>m_20704_(StrikeBackShellterEntity::new, MobCategory.MISC)
            .m_20699_(1.5f, 1.5f).m_20702_(32).m_20717_(1).m_20712_(AntikumaAddon.id("strike_back_shellter").toString()));
    /**
     * STRIKE_BACK_MIRAGE is absent from registerAttributes, so no attribute map is added for it
     * there.
     */
    public static final RegistryObject<EntityType<StrikeBackMirageEntity>> STRIKE_BACK_MIRAGE = ENTITY_TYPES.register("strike_back_mirage", () -> EntityType.Builder.<StrikeBackMirageEntity>m_20704_(StrikeBackMirageEntity::new, MobCategory.MISC)
            .m_20699_(1.5f, 1.5f).m_20702_(32).m_20717_(1).m_20712_(AntikumaAddon.id("strike_back_mirage").toString()));

    /**
     * The projectile passes 8 where most types here pass 32 or more to the same builder call,
     * matching only HEARTFIXER_NPC.
     */
    public static final RegistryObject<EntityType<HeartfixerProjectileEntity>> HEARTFIXER_PROJECTILE = ENTITY_TYPES.register("heartfixer_projectile", () -> EntityType.Builder.<HeartfixerProjectileEntity>m_20704_(HeartfixerProjectileEntity::new, MobCategory.MISC)
            .m_20699_(0.4f, 0.4f).m_20702_(8).m_20717_(1).m_20712_(AntikumaAddon.id("heartfixer_projectile").toString()));

    /**
     * HEARTFIXER_NPC adds one builder call before the id that no other type in this class makes.
     */
    public static final RegistryObject<EntityType<HeartfixerNpcEntity>> HEARTFIXER_NPC = ENTITY_TYPES.register("heartfixer_npc", () -> EntityType.Builder.<HeartfixerNpcEntity>m_20704_(HeartfixerNpcEntity::new, MobCategory.MISC)
            .m_20699_(0.6f, 1.8f).m_20702_(8).m_20717_(1).m_20716_().m_20712_(AntikumaAddon.id("heartfixer_npc").toString()));

    /**
     * The private constructor keeps this holder of static registrations from being instantiated.
     */
    private AntikumaEntities() {
    }
}
