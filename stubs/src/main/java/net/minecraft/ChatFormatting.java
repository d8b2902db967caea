// Stand-in for Minecraft 1.20.1's ChatFormatting (SRG names): colour and style codes.
package net.minecraft;

public enum ChatFormatting {
    BLACK('0'), DARK_PURPLE('5'), GREEN('a'), RED('c'), LIGHT_PURPLE('d'), RESET('r');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override public String toString() { return "\u00a7" + code; }
}
