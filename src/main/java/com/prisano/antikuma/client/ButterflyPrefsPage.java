/*
 * Shows a butterfly preferences page with the shared panel background. AntikumaSkinScreen reuses
 * its panel size, background and MenuButton. Its Antikumas button only sends a
 * RequestAntikumaSkinPacket to the server and opens nothing itself. Its left arrow leads back to
 * the main butterfly screen when the player's open container allows it. nextPageButton builds the
 * right arrow that another screen can add to open this page.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.RequestAntikumaSkinPacket;

import net.mcreator.nastyasmiraclestonesmod.client.gui.ButterflyPreferenceMainScreen;
import net.mcreator.nastyasmiraclestonesmod.world.inventory.ButterflyPreferenceMainMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class ButterflyPrefsPage extends Screen {
	/**
	 * Panel size in pixels; m_88315_ draws the background at exactly this size, and both screens
	 * centre their layout with it.
	 */
	static final int PANEL_WIDTH = 155;
	static final int PANEL_HEIGHT = 166;
	static final ResourceLocation BACKGROUND = new ResourceLocation("nastyas_miracle_stones_mod",
		"textures/screens/general_butterfly_menu.png");
	/**
	 * The sprite sheet is 60 by 40: the normal button is in the top 20 rows and the hovered one in
	 * the bottom 20.
	 */
	private static final ResourceLocation BUTTON = new ResourceLocation("nastyas_miracle_stones_mod",
		"textures/screens/atlas/imagebutton_butterfly_button1.png");

	public ButterflyPrefsPage() {
		super(Component.m_237113_("Butterfly Preferences"));
	}

	@Override
	protected void m_7856_() {
		int left = panelLeft();
		int top = panelTop();
		m_142416_(new MenuButton(left + 47, top + 32, 60, 20, Component.m_237113_("Antikumas"), () ->
			AntikumaNetwork.sendToServer(new RequestAntikumaSkinPacket())));
		// The arrow sits 26 pixels left of the panel, outside its edge, at the same height as the
		// arrow made by nextPageButton.
		m_142416_(new ArrowButton(left - 26, top + 71, 22, 24, Component.m_237113_("<"), this::returnToMain));
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		this.m_280273_(graphics);
		graphics.m_280163_(BACKGROUND, panelLeft(), panelTop(), 0.0F, 0.0F, PANEL_WIDTH, PANEL_HEIGHT, PANEL_WIDTH, PANEL_HEIGHT);
		super.m_88315_(graphics, mouseX, mouseY, partialTick);
	}

	@Override
	public void m_7379_() {
		if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
			this.f_96541_.f_91074_.m_6915_();
		}
		super.m_7379_();
	}

	@Override
	public boolean m_7043_() {
		return false;
	}

	private int panelLeft() {
		return (this.f_96543_ - PANEL_WIDTH) / 2;
	}

	private int panelTop() {
		return (this.f_96544_ - PANEL_HEIGHT) / 2;
	}

	/**
	 * Goes back only when the player's open container is a ButterflyPreferenceMainMenu, and reuses
	 * that menu to build the main screen. With no client, no player or any other container, the
	 * page just closes.
	 */
	private void returnToMain() {
		if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
			m_7379_();
		} else if (this.f_96541_.f_91074_.f_36096_ instanceof ButterflyPreferenceMainMenu mainMenu) {
			this.f_96541_.m_91152_(new ButterflyPreferenceMainScreen(mainMenu, this.f_96541_.f_91074_.m_150109_(),
				Component.m_237113_("Butterfly Preferences")));
		} else {
			m_7379_();
		}
	}

	/**
	 * The position is measured from the caller's screen corner. Each click builds a new
	 * ButterflyPrefsPage rather than reusing one.
	 */
	public static AbstractButton nextPageButton(int screenLeft, int screenTop) {
		return new ArrowButton(screenLeft + 169, screenTop + 71, 22, 24, Component.m_237113_(">"), () ->
			Minecraft.m_91087_().m_91152_(new ButterflyPrefsPage()));
	}

	/**
	 * Package-visible, so AntikumaSkinScreen can use it for its Back button.
	 */
	static final class MenuButton extends AbstractButton {
		private final Runnable action;

		MenuButton(int x, int y, int width, int height, Component message, Runnable action) {
			super(x, y, width, height, message);
			this.action = action;
		}

		@Override
		public void m_5691_() {
			action.run();
		}

		@Override
		protected void m_168797_(NarrationElementOutput output) {
			this.m_168802_(output);
		}

		@Override
		protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
			// Picks the sprite row, 0 for normal and 20 for hovered, from the 40-row sheet.
			int textureY = this.m_198029_() ? 20 : 0;
			graphics.m_280163_(BUTTON, this.m_252754_(), this.m_252907_(), 0.0F, textureY, this.f_93618_, this.f_93619_, 60, 40);
			// The label is centred across the width; (height − 8) / 2 centres text 8 pixels tall,
			// giving 6 for a 20-pixel button.
			graphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), this.m_252754_() + this.f_93618_ / 2,
				this.m_252907_() + (this.f_93619_ - 8) / 2, 0x4A197B);
		}
	}

	private static final class ArrowButton extends AbstractButton {
		private final Runnable action;

		private ArrowButton(int x, int y, int width, int height, Component message, Runnable action) {
			super(x, y, width, height, message);
			this.action = action;
		}

		@Override
		public void m_5691_() {
			action.run();
		}

		@Override
		protected void m_168797_(NarrationElementOutput output) {
			this.m_168802_(output);
		}

		@Override
		protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
			// Hover brightens both the fill and the border.
			int fill = this.m_198029_() ? 0xD0642EC8 : 0xC04D1DA1;
			int border = this.m_198029_() ? 0xFFE5B7FF : 0xFFB56AF0;
			graphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_,
				this.m_252907_() + this.f_93619_, fill);
			// As on the skin buttons, the four one-pixel lines trace the top, bottom, left and
			// right edges inside the button's bounds.
			graphics.m_280656_(this.m_252754_(), this.m_252754_() + this.f_93618_ - 1, this.m_252907_(), border);
			graphics.m_280656_(this.m_252754_(), this.m_252754_() + this.f_93618_ - 1,
				this.m_252907_() + this.f_93619_ - 1, border);
			graphics.m_280315_(this.m_252754_(), this.m_252907_(), this.m_252907_() + this.f_93619_ - 1, border);
			graphics.m_280315_(this.m_252754_() + this.f_93618_ - 1, this.m_252907_(),
				this.m_252907_() + this.f_93619_ - 1, border);
			graphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), this.m_252754_() + this.f_93618_ / 2,
				this.m_252907_() + (this.f_93619_ - 8) / 2, 0xFFFFFF);
		}
	}
}
