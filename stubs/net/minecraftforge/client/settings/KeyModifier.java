// Stand-in for Forge's KeyModifier: plain, not the real code.
package net.minecraftforge.client.settings;

public enum KeyModifier {
    NONE
}
