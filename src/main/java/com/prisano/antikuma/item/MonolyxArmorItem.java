/*
 * Netherite-grade armour whose client side renders through one GeckoLib armour renderer, created
 * on first request for each item instance and prepared again on every call with the wearer, stack
 * and slot. No animation controllers are registered, so the geo model is only ever drawn in its
 * static pose.
 */
package com.prisano.antikuma.item;

import com.prisano.antikuma.client.MonolyxArmorRenderer;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The private Butterfly suit, one item class for every piece, rendered through GeckoLib.
 * PrivateButterflySuit swaps it in for the hawkmoth pieces.
 */
public final class MonolyxArmorItem extends ArmorItem implements GeoItem {
    /**
     * Created with the item so GeckoLib can keep animation state for its stacks.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public MonolyxArmorItem(Type type, Properties properties) {
        // Armour points, toughness and repair material come from vanilla netherite for every piece
        // type.
        super(ArmorMaterials.NETHERITE, type, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private GeoArmorRenderer<?> renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                // One renderer per item instance, so prepForRender must run before each return.
                if (renderer == null) {
                    renderer = new MonolyxArmorRenderer();
                }
                renderer.prepForRender(entity, stack, slot, original);
                return renderer;
            }
        });
    }

    /**
     * Left empty: with no controllers, no animation ever plays on the suit.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        // Always the single cache made at construction, whatever the stack.
        return cache;
    }
}
