// Stand-in for Minecraft 1.20.1's EditBox (SRG names): real text, max length, responder and editable flag.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public String m_94155_() {
        return value;
    }

    /**
     * Unlike Minecraft, no input filter is applied and no cursor is moved; the text is only cut to
     * the limit and passed to the responder.
     */
    public void m_94144_(String text) {
        String next = text.length() > maxLength ? text.substring(0, maxLength) : text;
        value = next;
        if (responder != null) responder.accept(value);
    }

    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) m_94144_(value.substring(0, length));
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    public void m_94186_(boolean editable) {
        this.editable = editable;
    }

    /**
     * Empty, where Minecraft's tick drives the cursor blink.
     */
    public void m_94120_() {
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
    }
}
