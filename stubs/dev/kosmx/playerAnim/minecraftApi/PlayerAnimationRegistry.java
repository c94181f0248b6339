// Stand-in for PlayerAnimator's PlayerAnimationRegistry: plain, not the real code.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import net.minecraft.resources.ResourceLocation;

/** Finds animation ns:path in the class path at assets/ns/player_animation/path.json. */
public final class PlayerAnimationRegistry {
    public static KeyframeAnimation getAnimation(ResourceLocation id) {
        String[] nsPath = id.toString().split(":", 2);
        String file = "assets/" + nsPath[0] + "/player_animation/" + nsPath[1] + ".json";
        try (InputStream in = PlayerAnimationRegistry.class.getClassLoader().getResourceAsStream(file)) {
            return in == null ? null : new KeyframeAnimation(id, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
    }
}
