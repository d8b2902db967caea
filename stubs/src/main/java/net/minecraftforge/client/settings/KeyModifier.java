// Stand-in for Forge's KeyModifier.
package net.minecraftforge.client.settings;

public enum KeyModifier { SHIFT }
