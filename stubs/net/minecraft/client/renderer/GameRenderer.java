// Stand-in for the game renderer: plain, not the real code.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    /**
     * Fixed empty shaders here; Minecraft's shaders are loaded from resources.
     */
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance();
    private static final ShaderInstance LINES = new ShaderInstance();
    private final Camera camera = new Camera();

    public static ShaderInstance m_172811_() {
        return POSITION_COLOR;
    }

    public static ShaderInstance m_172757_() {
        return LINES;
    }

    public Camera m_109153_() {
        return camera;
    }
}
