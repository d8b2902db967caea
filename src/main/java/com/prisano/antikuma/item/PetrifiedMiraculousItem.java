/*
 * Wraps another item stack inside a stone item. create stores the original, the Miraculous label
 * and a session UUID in the stone's tag. restore hands the original back once
 * PetrifiedMiraculousData stops reporting that session as frozen. onEntityItemUpdate drives
 * restore for dropped stones whose level has f_46443_ false, swapping the entity's stack in place.
 * The display name comes from the stored label, and drawing uses a PetrifiedMiraculousRenderer
 * built lazily.
 */
package com.prisano.antikuma.item;

import com.prisano.antikuma.client.PetrifiedMiraculousRenderer;
import com.prisano.antikuma.init.CatalystItems;
import com.prisano.antikuma.power.PetrifiedMiraculousData;
import com.prisano.antikuma.power.PetrifiedMiraculousType;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class PetrifiedMiraculousItem extends Item {
    public PetrifiedMiraculousItem() {
        super(new Properties().m_41487_(1).m_41486_());
    }

    /**
     * The stone's tag receives three keys. Original holds original.m_255036_(1) written into a
     * fresh CompoundTag. Miraculous holds type.label. Petrification holds the session UUID that
     * restore later looks up.
     */
    public static ItemStack create(ItemStack original, PetrifiedMiraculousType type, UUID session) {
        ItemStack stone = new ItemStack(CatalystItems.PETRIFIED_MIRACULOUS.get());
        CompoundTag data = stone.m_41784_();
        data.m_128365_("Original", original.m_255036_(1).m_41739_(new CompoundTag()));
        data.m_128359_("Miraculous", type.label);
        data.m_128362_("Petrification", session);
        return stone;
    }

    public static ItemStack original(ItemStack stack) {
        // A stone with no tag yields ItemStack.f_41583_; otherwise the stack is rebuilt from the
        // Original compound.
        return stack.m_41783_() == null ? ItemStack.f_41583_ : ItemStack.m_41712_(stack.m_41783_().m_128469_("Original"));
    }

    public static ItemStack restore(ItemStack stack, MinecraftServer server) {
        // A stack that is not this item, has no tag, or lacks a Petrification entry comes back as
        // the same object. onEntityItemUpdate relies on that identity to detect that nothing
        // changed.
        if (!(stack.m_41720_() instanceof PetrifiedMiraculousItem) || stack.m_41783_() == null
                || !stack.m_41783_().m_128403_("Petrification")) return stack;
        // Checked before Original is read, so a stone whose session is still frozen is never
        // unpacked.
        if (PetrifiedMiraculousData.get(server).isFrozen(stack.m_41783_().m_128342_("Petrification"))) return stack;
        ItemStack original = original(stack);
        // When the rebuilt original reports m_41619_() as true, the stone itself is returned, so
        // restore never swaps the stone for that result.
        return original.m_41619_() ? stack : original;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // With no tag the name is empty. For example, a stored label Fox displays as "Petrified
        // Fox Miraculous", while a blank label falls back to "Petrified Miraculous".
        String name = stack.m_41783_() == null ? "" : stack.m_41783_().m_128461_("Miraculous");
        return Component.m_237113_(name.isBlank() ? "Petrified Miraculous" : "Petrified " + name + " Miraculous");
    }

    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        // Requires both a false f_46443_ and a non-null m_20194_(), because restore looks up
        // PetrifiedMiraculousData through that server.
        if (!entity.m_9236_().f_46443_ && entity.m_20194_() != null) {
            ItemStack normal = restore(stack, entity.m_20194_());
            // Identity comparison is enough because restore returns the very same stack object
            // whenever no swap is due.
            if (normal != stack) entity.m_32045_(normal);
        }
        // Returns false whether or not the stack was replaced.
        return false;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private PetrifiedMiraculousRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Created on the first request and reused, so each item instance keeps one
                // renderer.
                if (renderer == null) renderer = new PetrifiedMiraculousRenderer();
                return renderer;
            }
        });
    }
}
