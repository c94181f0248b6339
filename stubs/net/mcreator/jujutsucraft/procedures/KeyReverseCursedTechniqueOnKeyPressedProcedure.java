// Stand-in for the host mod's KeyReverseCursedTechniqueOnKeyPressedProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Toggles REVERSE_CURSED_TECHNIQUE (long duration) for types allowed to use it. */
public class KeyReverseCursedTechniqueOnKeyPressedProcedure {
    public static void execute(Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;
        if (living.m_21023_(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get()))
            living.m_21195_(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get());
        else if (entity.m_6095_().m_204039_(JujutsucraftModTags.entity("jujutsucraft:can_use_reverse_cursed_technique")))
            living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get(), Integer.MAX_VALUE, 0, false, false));
    }
}
