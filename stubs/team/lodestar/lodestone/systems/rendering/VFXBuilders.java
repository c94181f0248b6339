// Stand-in for Lodestone's VFXBuilders: plain, not the real code.
package team.lodestar.lodestone.systems.rendering;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import team.lodestar.lodestone.systems.rendering.trail.TrailPoint;

public final class VFXBuilders {
    public static WorldVFXBuilder createWorld() {
        return new WorldVFXBuilder();
    }

    /** Draws nothing. */
    public static class WorldVFXBuilder {
        public WorldVFXBuilder setRenderType(RenderType renderType) {
            return this;
        }

        public WorldVFXBuilder replaceBufferSource(MultiBufferSource bufferSource) {
            return this;
        }

        public WorldVFXBuilder setColor(Color color) {
            return this;
        }

        public WorldVFXBuilder setAlpha(float alpha) {
            return this;
        }

        /**
         * The points and both functions are never read or called here, whereas Lodestone builds
         * and draws the trail geometry from them.
         */
        public WorldVFXBuilder renderTrail(PoseStack poseStack, List<TrailPoint> points,
                Function<Float, Float> widthFunc, Consumer<Float> vfxOperator) {
            return this;
        }
    }
}
