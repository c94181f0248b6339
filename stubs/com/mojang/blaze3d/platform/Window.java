// Stand-in for the game window: plain, not the real code. There is no window; its handle is 0.
package com.mojang.blaze3d.platform;

public class Window {
    public long m_85439_() {
        return 0L;
    }
}
