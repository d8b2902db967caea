package com.prisano.antikuma.item;

import com.prisano.antikuma.client.HeartfixerShieldRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.ShieldItem;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * The shield form of the Heartfixer bag. Blocking comes from ShieldItem; with no durability set it
 * never wears out, like the bag it swaps with.
 */
public final class HeartfixerShieldItem extends ShieldItem {
    public HeartfixerShieldItem() {
        super(new Properties().m_41487_(1).m_41486_());
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private HeartfixerShieldRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) renderer = new HeartfixerShieldRenderer();
                return renderer;
            }
        });
    }
}
