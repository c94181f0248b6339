// Stand-in for Lodestone's RenderTypeToken: plain, not the real code.
package team.lodestar.lodestone.systems.rendering.rendeertype;

import net.minecraft.resources.ResourceLocation;

/** The texture a render type is made for. */
public record RenderTypeToken(ResourceLocation texture) {
    public static RenderTypeToken createToken(ResourceLocation texture) {
        return new RenderTypeToken(texture);
    }

    public static RenderTypeToken createCachedToken(ResourceLocation texture) {
        return new RenderTypeToken(texture);
    }
}
