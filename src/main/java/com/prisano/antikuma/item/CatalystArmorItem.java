/*
 * Provides a netherite-material armour item whose look comes from a CatalystArmorRenderer that is
 * built lazily, and whose helmet piece runs VillainEffectsProcedure from onArmorTick when
 * world.f_46443_ is false. GeckoLib reads animation state through the per-item cache. No animation
 * controllers are registered.
 */
package com.prisano.antikuma.item;

import com.prisano.antikuma.client.CatalystArmorRenderer;

import java.util.function.Consumer;

import net.mcreator.nastyasmiraclestonesmod.procedures.VillainEffectsProcedure;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A single item class backing every armour piece, rendered through GeckoLib.
 */
public final class CatalystArmorItem extends ArmorItem implements GeoItem {

    /**
     * One cache per item instance, created with this item as its animatable and handed back
     * unchanged by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public CatalystArmorItem(Type type, Properties properties) {
        // Every piece shares ArmorMaterials.NETHERITE, so only the Type passed in tells the pieces
        // apart. onArmorTick later tests that Type.
        super(ArmorMaterials.NETHERITE, type, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private GeoArmorRenderer<?> renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                // The renderer is built on the first request and reused for every later call, so
                // each item instance keeps a single renderer.
                if (renderer == null) {
                    renderer = new CatalystArmorRenderer();
                }
                // prepForRender runs on every call before the renderer is returned, binding it to
                // this call's entity, stack, slot and base model rather than those of an earlier
                // call.
                renderer.prepForRender(entity, stack, slot, original);
                return renderer;
            }
        });
    }

    @Override
    public void onArmorTick(ItemStack itemstack, Level world, Player entity) {
        // Both tests must pass: world.f_46443_ must be false and this piece's Type from
        // m_266204_() must be HELMET. Chestplate, leggings and boots do nothing here.
        if (!world.f_46443_ && m_266204_() == Type.HELMET) {
            // Villain effects run from the helmet only, so they apply once per tick.
            VillainEffectsProcedure.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
        }
    }

    /**
     * Left empty, so GeckoLib gets no controllers to run for this item.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
