/*
 * Dismisses every clone that the caster owns within 256 blocks in each direction. It matches
 * clones by their OmegaOwnerUUID, puts a particle burst at each one and discards it, then tells a
 * Player "Omegas returned." even when no clone was found.
 */
package net.valnolio.procedures.mitosis;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.valnolio.entity.OmegaEntity;

public class ReturnOmegaProcedure {
    public static void execute(ServerLevel level, LivingEntity caster) {
        UUID ownerId = caster.m_20148_();
        List<OmegaEntity> clones = level.m_6443_(OmegaEntity.class,
                new AABB(caster.m_20182_(), caster.m_20182_()).m_82400_(256.0),
                e -> e.getPersistentData().m_128403_("OmegaOwnerUUID")
                        && e.getPersistentData().m_128342_("OmegaOwnerUUID").equals(ownerId));

        for (OmegaEntity clone : clones) {
            level.m_8767_(ParticleTypes.f_123759_, clone.m_20185_(), clone.m_20186_() + 1, clone.m_20189_(), 5, 0.3,
                    0.3, 0.3, 0.0);
            clone.m_146870_();
        }
        if (caster instanceof Player p)
            p.m_5661_(Component.m_237113_("Omegas returned.").m_130940_(ChatFormatting.GRAY), true);
    }
}
