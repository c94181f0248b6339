// Stand-in for input key kinds: plain, not the real code.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }
}
