/*
 * Gives each client player an empty modifier animation layer stored under LAYER_ID, which other
 * code can then use to start or stop named keyframe animations. init must run before players are
 * set up, so the factory can attach the layer. playAnimation finds that layer in the player's
 * associated data. It clears the layer for an empty name, or else looks the name up under the
 * omega namespace and logs a warning if no such animation is registered.
 */
package net.valnolio.client;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.valnolio.ValnolioOmegaMod;

public class OmegaPlayerAnimIntegration {

    public static final ResourceLocation LAYER_ID = new ResourceLocation("omega", "animation_layer");

    public static void init() {
        // 1000 is the priority the factory gives this layer among the other layers registered with
        // it.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                LAYER_ID,
                1000,
                OmegaPlayerAnimIntegration::registerPlayerAnimations
        );
    }

    private static IAnimation registerPlayerAnimations(AbstractClientPlayer player) {
        return new ModifierLayer<>();
    }

    public static void playAnimation(AbstractClientPlayer player, String animationName) {
        var associatedData = PlayerAnimationAccess.getPlayerAssociatedData(player);

        // The cast relies on registerPlayerAnimations having supplied a ModifierLayer for this id.
        // A null result means no layer was attached, and the call then does nothing.
        ModifierLayer<IAnimation> animationLayer = (ModifierLayer<IAnimation>) associatedData.get(LAYER_ID);

        if (animationLayer != null) {
            // An empty name is the stop signal. playAnimation(player, "") clears the layer, while
            // playAnimation(player, "dash") looks up omega:dash.
            if (animationName.isEmpty()) {
                animationLayer.setAnimation(null);
            } else {
                ResourceLocation animLocation = new ResourceLocation("omega", animationName);

                KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(animLocation);

                if (animation != null) {
                    animationLayer.setAnimation(new KeyframeAnimationPlayer(animation));
                } else {
                    ValnolioOmegaMod.LOGGER.warn("Could not find animation: " + animLocation);
                }
            }
        }
    }
}
