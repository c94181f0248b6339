// Stand-in for a piece of render state: plain, not the real code; it only has a name.
package net.minecraft.client.renderer;

public class RenderStateShard {
    protected static final RenderStateShard f_173104_ = new RenderStateShard("position_color_shader");
    protected static final RenderStateShard f_110136_ = new RenderStateShard("additive_transparency");
    protected static final RenderStateShard f_110110_ = new RenderStateShard("no_cull");
    protected static final RenderStateShard f_110153_ = new RenderStateShard("no_lightmap");
    protected static final RenderStateShard f_110115_ = new RenderStateShard("color_write");
    protected final String name;

    public RenderStateShard(String name) {
        this.name = name;
    }
}
