/*
 * Provides a netherite-material armour item drawn through a CoupleBreakerArmorRenderer that is
 * built lazily, with a GeckoLib instance cache and no animation controllers. On armour ticks where
 * world.f_46443_ is false, only the chestplate acts. It first runs VillainEffectsProcedure and
 * then, for a ServerPlayer wearer, CoupleBreakerGallery.updateShapeMovement, always in that order.
 */
package com.prisano.antikuma.item;

import com.prisano.antikuma.client.CoupleBreakerArmorRenderer;
import com.prisano.antikuma.power.CoupleBreakerGallery;

import java.util.function.Consumer;

import net.mcreator.nastyasmiraclestonesmod.procedures.VillainEffectsProcedure;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.server.level.ServerPlayer;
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

public final class CoupleBreakerArmorItem extends ArmorItem implements GeoItem {
    /**
     * One cache per item instance, returned as-is by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public CoupleBreakerArmorItem(Type type, Properties properties) {
        // Every piece uses ArmorMaterials.NETHERITE, so the Type argument is the only difference
        // between pieces, and onArmorTick keys on it.
        super(ArmorMaterials.NETHERITE, type, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private GeoArmorRenderer<?> renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                // Created on first use and then reused, so one renderer serves every later call
                // for this item.
                if (renderer == null) {
                    renderer = new CoupleBreakerArmorRenderer();
                }
                // Must run before returning, so the renderer draws this call's entity, stack and
                // slot on top of the given original model.
                renderer.prepForRender(entity, stack, slot, original);
                return renderer;
            }
        });
    }

    @Override
    public void onArmorTick(ItemStack itemstack, Level world, Player entity) {
        // Only the chestplate, and only while world.f_46443_ is false, reaches the effects. Other
        // pieces tick without doing anything.
        if (!world.f_46443_ && m_266204_() == Type.CHESTPLATE) {
            VillainEffectsProcedure.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
            // The pattern match limits the gallery update to ServerPlayer wearers. A Player of any
            // other type reaching this branch gets the villain effects alone.
            if (entity instanceof ServerPlayer player) CoupleBreakerGallery.updateShapeMovement(player);
        }
    }

    /**
     * Empty, so no animation controllers are registered for this armour.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
