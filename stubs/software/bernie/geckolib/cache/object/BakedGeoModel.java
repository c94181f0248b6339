// Stand-in for GeckoLib's BakedGeoModel: plain, not the real code.
package software.bernie.geckolib.cache.object;

import net.minecraft.resources.ResourceLocation;

/** Names the geometry file it stands for; it holds no bones. */
public record BakedGeoModel(ResourceLocation geometry) {
}
