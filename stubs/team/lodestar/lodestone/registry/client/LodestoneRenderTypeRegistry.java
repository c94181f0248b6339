// Stand-in for Lodestone's LodestoneRenderTypeRegistry: plain, not the real code.
package team.lodestar.lodestone.registry.client;

import java.util.function.Function;
import net.minecraft.client.renderer.RenderType;
import team.lodestar.lodestone.systems.rendering.rendeertype.RenderTypeToken;

/** Nothing is drawn, so both kinds are a plain translucent render type of the token's texture. */
public final class LodestoneRenderTypeRegistry {
    public static final Function<RenderTypeToken, RenderType> ADDITIVE_TEXTURE_TRIANGLE = token -> RenderType.m_110473_(token.texture());
    public static final Function<RenderTypeToken, RenderType> TRANSPARENT_TEXTURE_TRIANGLE = token -> RenderType.m_110473_(token.texture());
}
