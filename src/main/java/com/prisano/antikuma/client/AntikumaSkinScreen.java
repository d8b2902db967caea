/*
 * Lets the player pick an Antikuma skin from five thumbnail buttons. The screen opens with the
 * current skin id and lays the choices out in a row of three above a row of two, centred on the
 * butterfly panel. A click marks the choice locally, so the highlight moves at once, and sends a
 * SelectAntikumaSkinPacket with the skin's id to the server. A Back button opens a new
 * ButterflyPrefsPage.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.SelectAntikumaSkinPacket;
import com.prisano.antikuma.power.AntikumaSkins;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class AntikumaSkinScreen extends Screen {
	private static final int CHOICE_SIZE = 42;
	/**
	 * Each Choice holds a skin, its label, a thumbnail texture with its full pixel size, and the
	 * crop rectangle within that texture shown on the button. m_7856_ places entries 0 to 2 on the
	 * first row and 3 to 4 on the second, so the list order is the on-screen order.
	 */
	private static final List<Choice> CHOICES = List.of(
		new Choice(AntikumaSkins.Skin.BLUE, "Blue", AntikumaAddon.id("textures/gui/antikuma_blue.png"), 525, 475, 91, 81, 350, 336),
		new Choice(AntikumaSkins.Skin.DEFAULT, "Default", AntikumaAddon.id("textures/gui/antikuma_default.png"), 475, 525, 52, 95, 380, 365),
		new Choice(AntikumaSkins.Skin.WHITE, "White", AntikumaAddon.id("textures/gui/antikuma_white.png"), 553, 452, 90, 72, 373, 302),
		new Choice(AntikumaSkins.Skin.PINK, "Pink", AntikumaAddon.id("textures/gui/antikuma_pink.png"), 498, 501, 64, 63, 370, 354),
		new Choice(AntikumaSkins.Skin.RED, "Red", AntikumaAddon.id("textures/gui/antikuma_red.png"), 571, 437, 79, 61, 409, 320)
	);
	/**
	 * Skin shown as chosen; it starts from the id given to the constructor and changes on every
	 * click, without waiting for any reply from the server.
	 */
	private AntikumaSkins.Skin selected;

	public AntikumaSkinScreen(int skinId) {
		super(Component.m_237113_("Select skin"));
		this.selected = AntikumaSkins.Skin.fromId(skinId);
	}

	@Override
	protected void m_7856_() {
		int left = panelLeft();
		int top = panelTop();
		int gap = 3;
		// Three 42-pixel buttons plus two 3-pixel gaps make 132 pixels, so firstX is left + (155 −
		// 132) / 2 = left + 11 after integer division.
		int firstRow = CHOICE_SIZE * 3 + gap * 2;
		int firstX = left + (ButterflyPrefsPage.PANEL_WIDTH - firstRow) / 2;
		// Two buttons and one gap make 87 pixels, which centres the second row at left + 34.
		int secondRow = CHOICE_SIZE * 2 + gap;
		int secondX = left + (ButterflyPrefsPage.PANEL_WIDTH - secondRow) / 2;

		m_142416_(new SkinButton(firstX, top + 25, CHOICES.get(0)));
		m_142416_(new SkinButton(firstX + CHOICE_SIZE + gap, top + 25, CHOICES.get(1)));
		m_142416_(new SkinButton(firstX + (CHOICE_SIZE + gap) * 2, top + 25, CHOICES.get(2)));
		m_142416_(new SkinButton(secondX, top + 70, CHOICES.get(3)));
		m_142416_(new SkinButton(secondX + CHOICE_SIZE + gap, top + 70, CHOICES.get(4)));
		// Back builds a fresh ButterflyPrefsPage and does not reopen an earlier instance.
		m_142416_(new ButterflyPrefsPage.MenuButton(left + 47, top + 137, 60, 20, Component.m_237113_("Back"), () -> Minecraft.m_91087_().m_91152_(new ButterflyPrefsPage())));
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		this.m_280273_(graphics);
		graphics.m_280163_(ButterflyPrefsPage.BACKGROUND, panelLeft(), panelTop(), 0.0F, 0.0F,
			ButterflyPrefsPage.PANEL_WIDTH, ButterflyPrefsPage.PANEL_HEIGHT, ButterflyPrefsPage.PANEL_WIDTH, ButterflyPrefsPage.PANEL_HEIGHT);
		// The title is centred on the full screen width, 8 pixels below the panel top.
		graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, panelTop() + 8, 0x4A197B);
		super.m_88315_(graphics, mouseX, mouseY, partialTick);
	}

	@Override
	public void m_7379_() {
		// The null checks let the screen close even when there is no client or no local player.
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
		return (this.f_96543_ - ButterflyPrefsPage.PANEL_WIDTH) / 2;
	}

	private int panelTop() {
		return (this.f_96544_ - ButterflyPrefsPage.PANEL_HEIGHT) / 2;
	}

	private final class SkinButton extends AbstractButton {
		private final Choice choice;

		private SkinButton(int x, int y, Choice choice) {
			super(x, y, CHOICE_SIZE, CHOICE_SIZE, Component.m_237113_(choice.label()));
			this.choice = choice;
			this.m_257544_(Tooltip.m_257550_(Component.m_237113_(choice.label())));
		}

		@Override
		public void m_5691_() {
			// The selection changes before the packet is sent, so the new highlight appears on the
			// next frame whatever the server does.
			AntikumaSkinScreen.this.selected = this.choice.skin();
			AntikumaNetwork.sendToServer(new SelectAntikumaSkinPacket(AntikumaSkinScreen.this.selected.id()));
		}

		@Override
		protected void m_168797_(NarrationElementOutput output) {
			this.m_168802_(output);
		}

		@Override
		protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
			boolean chosen = AntikumaSkinScreen.this.selected == this.choice.skin();
			// The chosen state takes priority over hover for both fill and border; otherwise a
			// hovered button gets brighter colours than an idle one.
			int fill = chosen ? 0x704D1DA1 : (this.m_198029_() ? 0x503A146E : 0x18000000);
			int border = chosen ? 0xFFFFFFFF : (this.m_198029_() ? 0xFFE5B7FF : 0x708D47BD);
			graphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, fill);
			// The two calls with a fixed y trace the top and bottom edges and the two with a fixed
			// x trace the left and right, each ending one pixel inside the button's width or
			// height.
			graphics.m_280656_(this.m_252754_(), this.m_252754_() + this.f_93618_ - 1, this.m_252907_(), border);
			graphics.m_280656_(this.m_252754_(), this.m_252754_() + this.f_93618_ - 1, this.m_252907_() + this.f_93619_ - 1, border);
			graphics.m_280315_(this.m_252754_(), this.m_252907_(), this.m_252907_() + this.f_93619_ - 1, border);
			graphics.m_280315_(this.m_252754_() + this.f_93618_ - 1, this.m_252907_(), this.m_252907_() + this.f_93619_ - 1, border);

			// Fits the crop into a 36 by 34 box and keeps its aspect ratio. For Blue's 350 by 336
			// crop, scale = min(0.1029, 0.1012) = 0.1012, which draws it 35 by 34 at offsets 3 and
			// 4 inside the 42-pixel button.
			double scale = Math.min(36.0D / this.choice.cropWidth(), 34.0D / this.choice.cropHeight());
			// Math.max keeps each drawn side at least one pixel, even for a very thin crop.
			int drawWidth = Math.max(1, (int) Math.round(this.choice.cropWidth() * scale));
			int drawHeight = Math.max(1, (int) Math.round(this.choice.cropHeight() * scale));
			int drawX = this.m_252754_() + (this.f_93618_ - drawWidth) / 2;
			int drawY = this.m_252907_() + (this.f_93619_ - drawHeight) / 2;
			// Blend is on only around the thumbnail, so its transparent pixels let the fill show
			// through, and it is turned off again afterwards.
			RenderSystem.enableBlend();
			RenderSystem.defaultBlendFunc();
			graphics.m_280411_(this.choice.texture(), drawX, drawY, drawWidth, drawHeight,
				this.choice.cropX(), this.choice.cropY(), this.choice.cropWidth(), this.choice.cropHeight(),
				this.choice.textureWidth(), this.choice.textureHeight());
			RenderSystem.disableBlend();
		}
	}

	/**
	 * textureWidth and textureHeight are the full image size in pixels; cropX, cropY, cropWidth
	 * and cropHeight select the part of it that is drawn.
	 */
	private record Choice(AntikumaSkins.Skin skin, String label, ResourceLocation texture, int textureWidth, int textureHeight,
		int cropX, int cropY, int cropWidth, int cropHeight) {
	}
}
