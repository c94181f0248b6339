/*
 * Picks the aura colour sent in OmegaVisualsPacket for an entity, and whether it renders
 * aggressively. The Sukuna effect drives both, and it overrides the energy colour code.
 */
package net.valnolio.util;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.ReturnEnergyColorProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.valnolio.network.client.OmegaVisualsPacket;

public class SixEyesUtil {

    public static OmegaVisualsPacket.VisualType getVisualTypeForEntity(Entity entity) {
        if (entity instanceof LivingEntity living && living.m_21023_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get())) {
            return OmegaVisualsPacket.VisualType.AURA_SUKUNA;
        }

        // Only the codes 2 to 5 map to their own colours. Any other value, such as 1, 6 or a
        // fractional code, falls through to blue. For example, 3.0 gives red and 6.0 gives blue.
        double colorCode = ReturnEnergyColorProcedure.execute(entity);

        if (colorCode == 2.0) return OmegaVisualsPacket.VisualType.AURA_ORANGE;
        if (colorCode == 3.0) return OmegaVisualsPacket.VisualType.AURA_RED;
        if (colorCode == 4.0) return OmegaVisualsPacket.VisualType.AURA_GREEN;
        if (colorCode == 5.0) return OmegaVisualsPacket.VisualType.AURA_PURPLE;

        return OmegaVisualsPacket.VisualType.AURA_BLUE;
    }

    /**
     * Only living entities can carry mob effects, so every other entity returns false.
     */
    public static boolean shouldRenderAggressively(Entity entity) {
        if (entity instanceof LivingEntity living) {
            return living.m_21023_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get());
        }
        return false;
    }
}
