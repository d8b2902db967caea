/*
 * Asks for a password before it shows a single on/off toggle, and sends each toggle to the server.
 * The screen starts locked. Unlocking sets a flag and runs init again, which then builds the
 * toggle and Done buttons instead of the password box. The toggle starts from the constructor's
 * value, and each click flips it, relabels the button, and sends the password together with the
 * new value.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.SaveSecretSettingPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SecretSettingsScreen extends Screen {
    private static final String PASSWORD = "6767";
    /**
     * Value given at construction, copied back into enabled when the screen unlocks.
     */
    private final boolean savedEnabled;
    private EditBox password;
    private boolean unlocked;
    private boolean enabled;
    private boolean wrongPassword;

    public SecretSettingsScreen(boolean enabled) {
        super(Component.m_237113_("Secret settings"));
        this.savedEnabled = enabled;
        this.enabled = enabled;
    }

    @Override
    protected void m_7856_() {
        // Init runs again after unlocking, so the unlocked flag picks which set of widgets to
        // build.
        m_169413_();
        if (unlocked) {
            initSetting();
        } else {
            initPassword();
        }
    }

    private void initPassword() {
        // The 200-wide box is centred by starting 100 pixels left of the middle, and the Unlock
        // button sits 28 pixels below it.
        int left = f_96543_ / 2 - 100;
        int top = f_96544_ / 2 - 18;
        password = new EditBox(f_96547_, left, top, 200, 20, Component.m_237113_("Password"));
        password.m_94199_(16);
        password.m_257771_(Component.m_237113_("Password"));
        m_142416_(password);
        m_264313_(password);

        m_142416_(Button.m_253074_(Component.m_237113_("Unlock"), button -> unlock())
                .m_252987_(f_96543_ / 2 - 50, top + 28, 100, 20)
                .m_253136_());
    }

    private void initSetting() {
        int top = f_96544_ / 2 - 16;
        m_142416_(Button.m_253074_(settingLabel(), button -> {
                    // Each click flips the local value and sends it at once, so the label follows
                    // the local value and not any reply.
                    enabled = !enabled;
                    button.m_93666_(settingLabel());
                    AntikumaNetwork.sendToServer(new SaveSecretSettingPacket(PASSWORD, enabled));
                })
                .m_252987_(f_96543_ / 2 - 125, top, 250, 20)
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Done"), button -> m_7379_())
                .m_252987_(f_96543_ / 2 - 50, top + 34, 100, 20)
                .m_253136_());
    }

    private void unlock() {
        // A null box or any other text marks the attempt wrong and keeps the screen locked. On a
        // match, enabled is reset to the saved value before init rebuilds the screen.
        if (password != null && PASSWORD.equals(password.m_94155_())) {
            unlocked = true;
            enabled = savedEnabled;
            wrongPassword = false;
            m_7856_();
            return;
        }
        wrongPassword = true;
    }

    private Component settingLabel() {
        return Component.m_237113_("Super duper secret setting: ")
                .m_7220_(Component.m_237113_(enabled ? "ON" : "OFF")
                        .m_130940_(enabled ? ChatFormatting.GREEN : ChatFormatting.RED));
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Enter or keypad enter submits the password
        if (!unlocked && (keyCode == 257 || keyCode == 335)) {
            unlock();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, f_96544_ / 2 - 58, 0xFFFFFF);
        // The error line shows only while the screen is locked after a failed attempt, and a
        // matching attempt clears it.
        if (!unlocked && wrongPassword) {
            graphics.m_280653_(f_96547_, Component.m_237113_("Wrong password").m_130940_(ChatFormatting.RED),
                    f_96543_ / 2, f_96544_ / 2 + 38, 0xFFFFFF);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
