// Stand-in for Forge's KeyConflictContext: plain, not the real code.
package net.minecraftforge.client.settings;

public enum KeyConflictContext {
    IN_GAME
}
