/*
 * Defines a shield item built from fixed Properties, m_41503_(336) and m_41486_(), adding nothing
 * else.
 */
package com.prisano.antikuma.item;

import net.minecraft.world.item.ShieldItem;

public final class NemesisShieldItem extends ShieldItem {
    public NemesisShieldItem() {
        super(new Properties().m_41503_(336).m_41486_());
    }
}
