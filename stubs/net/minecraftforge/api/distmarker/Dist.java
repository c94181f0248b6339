// Stand-in for Forge's Dist: plain, not the real code.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
