/*
 * A small page-turn button that runs the given action when pressed and shows its label, Next Page
 * or Previous Page, as a tooltip. The plain style is a 14 by 18 chevron made of filled rectangles.
 * The butterfly style is 32 by 20, drawn from a texture with a chevron on top. The forward flag
 * mirrors the chevron in both styles.
 */
package com.prisano.antikuma.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

final class MenuPageArrow extends AbstractButton {
	private static final ResourceLocation BUTTERFLY_BUTTON = new ResourceLocation("nastyas_miracle_stones_mod",
			"textures/screens/atlas/imagebutton_butterfly_button1.png");

	private final boolean forward;
	private final boolean butterfly;
	private final Runnable action;

	MenuPageArrow(int x, int y, boolean forward, Runnable action) {
		this(x, y, forward, action, false);
	}

	private MenuPageArrow(int x, int y, boolean forward, Runnable action, boolean butterfly) {
		super(x, y, butterfly ? 32 : 14, butterfly ? 20 : 18,
				Component.m_237113_(forward ? "Next Page" : "Previous Page"));
		this.forward = forward;
		this.butterfly = butterfly;
		this.action = action;
		m_257544_(Tooltip.m_257550_(m_6035_()));
	}

	static MenuPageArrow butterfly(int x, int y, boolean forward, Runnable action) {
		return new MenuPageArrow(x, y, forward, action, true);
	}

	@Override
	public void m_5691_() {
		action.run();
	}

	@Override
	protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		if (butterfly) {
			// When m_198029_ is true, the lower half of the 60x40 sheet (v = 20) is used. The
			// 32-wide button is drawn as two 16-wide pieces from u = 0 and u = 44, so the middle
			// of the sheet is skipped.
			int v = m_198029_() ? 20 : 0;
			guiGraphics.m_280163_(BUTTERFLY_BUTTON, m_252754_(), m_252907_(), 0.0F, v, 16, 20, 60, 40);
			guiGraphics.m_280163_(BUTTERFLY_BUTTON, m_252754_() + 16, m_252907_(), 44.0F, v, 16, 20, 60, 40);
			// A dark pass offset by one pixel is drawn first as a shadow, then the white chevron
			// goes over it. Each step moves one pixel sideways and one pixel in from both top and
			// bottom.
			for (int i = 0; i < 4; ++i) {
				int x = m_252754_() + (forward ? 14 + i : 17 - i);
				guiGraphics.m_280509_(x + 1, m_252907_() + 7 + i, x + 2, m_252907_() + 8 + i, 0xFF4A197B);
				guiGraphics.m_280509_(x + 1, m_252907_() + 13 - i, x + 2, m_252907_() + 14 - i, 0xFF4A197B);
			}
			for (int i = 0; i < 4; ++i) {
				int x = m_252754_() + (forward ? 14 + i : 17 - i);
				guiGraphics.m_280509_(x, m_252907_() + 6 + i, x + 1, m_252907_() + 7 + i, 0xFFFFFFFF);
				guiGraphics.m_280509_(x, m_252907_() + 12 - i, x + 1, m_252907_() + 13 - i, 0xFFFFFFFF);
			}
			return;
		}
		int color = m_198029_() ? 0xFFFFFFFF : 0xFF78B5FF;
		// Six columns shrink from top and bottom toward the tip, and the dark rectangle drawn
		// first outlines the coloured one. With forward the columns start at x+3 and go right,
		// otherwise they start at x+9 and go left.
		for (int i = 0; i < 6; ++i) {
			int x = m_252754_() + (forward ? 3 + i : 9 - i);
			guiGraphics.m_280509_(x, m_252907_() + 3 + i, x + 2, m_252907_() + 15 - i, 0xFF142578);
			guiGraphics.m_280509_(x, m_252907_() + 2 + i, x + 1, m_252907_() + 14 - i, color);
		}
	}

	@Override
	protected void m_168797_(NarrationElementOutput output) {
		// Narration is delegated to m_168802_ with the same output.
		m_168802_(output);
	}
}
