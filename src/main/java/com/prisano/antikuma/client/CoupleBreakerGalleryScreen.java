/*
 * A paged screen listing gallery entry names in a centered panel; clicking a name sends its
 * absolute index to the server in a SelectGalleryShapePacket and closes the screen. box()
 * recomputes the panel bounds from the current screen size on every call. Rendering and
 * hoveredEntry walk the same rows, 14 pixels apart starting at top + 42, and must stay in step so
 * that the highlighted row is the one sent. Only the arrow buttons change page, and updateButtons
 * shows each arrow only when there is a page in its direction.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.SelectGalleryShapePacket;
import com.prisano.antikuma.power.CoupleBreakerGallery;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class CoupleBreakerGalleryScreen extends Screen {
    /**
     * A private copy, so the indices sent to the server match what this screen shows even if the
     * caller's list changes.
     */
    private final List<CoupleBreakerGallery.GalleryEntry> entries;
    /**
     * Zero-based page number; the index sent is page * perPage + row, not the row alone.
     */
    private int page;
    private Button previous;
    private Button next;

    public CoupleBreakerGalleryScreen(List<CoupleBreakerGallery.GalleryEntry> entries) {
        super(Component.m_237113_("Gallery"));
        this.entries = new ArrayList<>(entries);
    }

    @Override
    protected void m_7856_() {
        int[] box = box();
        previous = Button.m_253074_(Component.m_237113_("<"), button -> {
            if (page > 0) {
                page--;
                updateButtons();
            }
        }).m_252987_(box[0] + 18, box[3] - 30, 24, 20).m_253136_();
        next = Button.m_253074_(Component.m_237113_(">"), button -> {
            // For example, with 25 entries and 10 per page, page 1 can advance (20 < 25) but page
            // 2 cannot (30 is not < 25).
            if ((page + 1) * entriesPerPage() < entries.size()) {
                page++;
                updateButtons();
            }
        }).m_252987_(box[2] - 42, box[3] - 30, 24, 20).m_253136_();
        m_142416_(previous);
        m_142416_(next);
        updateButtons();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int[] box = box();
        int left = box[0];
        int top = box[1];
        int right = box[2];
        int bottom = box[3];

        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xB0500828);
        graphics.m_280509_(left - 18, top - 18, right + 18, bottom + 18, 0xF06E0B33);
        graphics.m_280509_(left, top, right, bottom, 0xF0101010);
        graphics.m_280509_(left + 36, top + 36, left + 72, bottom - 34, 0x451F1F1F);
        graphics.m_280509_(right - 72, top + 36, right - 36, bottom - 34, 0x451F1F1F);

        graphics.m_280137_(this.f_96547_, "Gallery", this.f_96543_ / 2, top + 14, 0xFFFFFF);

        int perPage = entriesPerPage();
        int start = page * perPage;
        int end = Math.min(start + perPage, entries.size());
        int y = top + 42;
        for (int i = start; i < end; i++) {
            // This hover band, y - 2 to y + 11 between left + 22 and right - 22, must match the
            // hit test in hoveredEntry.
            boolean hover = mouseX >= left + 22 && mouseX <= right - 22 && mouseY >= y - 2 && mouseY <= y + 11;
            if (hover) {
                graphics.m_280509_(left + 20, y - 3, right - 20, y + 12, 0x55302030);
            }
            graphics.m_280056_(this.f_96547_, entries.get(i).name(), left + 28, y, hover ? 0xFFE8FF : 0xFFFFFF, false);
            y += 14;
        }
        if (entries.isEmpty()) {
            graphics.m_280137_(this.f_96547_, "No photos", this.f_96543_ / 2, top + 56, 0xFFFFFF);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Any mouse button selects a row; the last row ends at most at bottom - 42, above the
        // arrows at bottom - 30, so row clicks never overlap the buttons.
        int clicked = hoveredEntry(mouseX, mouseY);
        if (clicked >= 0) {
            AntikumaNetwork.sendToServer(new SelectGalleryShapePacket(clicked));
            m_7379_();
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private void updateButtons() {
        int perPage = entriesPerPage();
        previous.f_93624_ = page > 0;
        next.f_93624_ = (page + 1) * perPage < entries.size();
    }

    private int entriesPerPage() {
        int[] box = box();
        // For example, a 300-pixel panel fits (300 - 84) / 14 = 15 rows; tiny screens still get 1.
        return Math.max(1, (box[3] - box[1] - 84) / 14);
    }

    private int[] box() {
        // For example, a 400-wide screen gives a 356-wide panel at left 22; screens wider than 408
        // cap the panel at 364.
        int panelWidth = Math.min(364, this.f_96543_ - 44);
        int panelHeight = Math.min(300, this.f_96544_ - 44);
        int left = (this.f_96543_ - panelWidth) / 2;
        int top = (this.f_96544_ - panelHeight) / 2;
        return new int[] {left, top, left + panelWidth, top + panelHeight};
    }

    /**
     * Returns the absolute entry index under the pointer on the current page, or -1 outside the
     * rows.
     */
    private int hoveredEntry(double mouseX, double mouseY) {
        int[] box = box();
        if (mouseX < box[0] + 22 || mouseX > box[2] - 22) {
            return -1;
        }
        int perPage = entriesPerPage();
        int start = page * perPage;
        int end = Math.min(start + perPage, entries.size());
        int y = box[1] + 42;
        for (int i = start; i < end; i++) {
            if (mouseY >= y - 2 && mouseY <= y + 11) {
                return i;
            }
            y += 14;
        }
        return -1;
    }
}
