/*
 * Provides a weapon item on the iron sword tier that is drawn by a HeartfixerBagRenderer built
 * lazily, and exposes a GeckoLib cache with no animation controllers. The male flag fixed at
 * construction is only read back through isMale(). m_41465_, m_7579_ and m_6813_ are overridden
 * with constant results, so their outcome never depends on the stack, entity or block passed in.
 */
package com.prisano.antikuma.item;

import com.prisano.antikuma.client.HeartfixerBagRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Registered twice, as the standard and the male bag; HeartfixerBagModel picks the files by
 * isMale().
 */
public final class HeartfixerBagItem extends SwordItem implements GeoItem {
    /**
     * Per-instance GeckoLib cache, returned unchanged by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Set once in the constructor; two instances built with different values are two separate
     * items sharing this class.
     */
    private final boolean male;

    public HeartfixerBagItem(boolean male) {
        // Iron tier with attack bonus 1 and speed modifier -2.4F. Properties are created here with
        // m_41487_(1) and m_41486_(), so callers cannot pass their own.
        super(Tiers.IRON, 1, -2.4F, new Properties().m_41487_(1).m_41486_());
        this.male = male;
    }

    public boolean isMale() {
        return male;
    }

    @Override
    public boolean m_41465_() {
        return false;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return true;
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity entity) {
        return true;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private HeartfixerBagRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on the first request and reused afterwards, so one renderer exists per
                // item instance.
                if (renderer == null) renderer = new HeartfixerBagRenderer();
                return renderer;
            }
        });
    }

    /**
     * Empty: GeckoLib receives no controllers for this item.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
