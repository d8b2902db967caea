/*
 * Defines an iron-tier sword item with attack bonus 3 and speed modifier -2.4F, built on
 * Properties it creates itself, whose three overrides return constant results.
 */
package com.prisano.antikuma.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class NemesisSwordItem extends SwordItem {
    public NemesisSwordItem() {
        super(Tiers.IRON, 3, -2.4F, new Properties().m_41487_(1).m_41486_());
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
}
