// Stand-in for a render type: plain, not the real code; it has a name and draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    /**
     * Only the name is kept; Minecraft's render type also keeps format, mode, buffer size and its
     * setup and clear actions.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name);
    }

    /**
     * The composite state is ignored here, whereas Minecraft uses it to set the draw state.
     */
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {});
    }

    private static RenderType named(String name) {
        return new RenderType(name, null, VertexFormat.Mode.QUADS, 256, false, false, () -> {}, () -> {});
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return named("entity_texture:" + texture);
    }

    public static RenderType m_110488_(ResourceLocation texture) {
        return named("emissive_texture:" + texture);
    }

    public static RenderType m_110466_() {
        return named("translucent");
    }

    /** The state shards a render type is built from; this stand-in keeps none of them. */
    public static final class CompositeState {
        public static Builder m_110628_() {
            return new Builder();
        }

        /**
         * Every setter ignores its shard, unlike Minecraft's builder.
         */
        public static final class Builder {
            public Builder m_173292_(RenderStateShard shader) {
                return this;
            }

            public Builder m_110685_(RenderStateShard transparency) {
                return this;
            }

            public Builder m_110661_(RenderStateShard cull) {
                return this;
            }

            public Builder m_110671_(RenderStateShard lightmap) {
                return this;
            }

            public Builder m_110687_(RenderStateShard writeMask) {
                return this;
            }

            public CompositeState m_110691_(boolean outline) {
                return new CompositeState();
            }
        }
    }
}
