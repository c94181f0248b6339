/*
 * Calls the two domain block-placing procedures directly against a raised Veil. Placing over a
 * Veil block leaves that block in place, the Veil later restores its own remembered block there,
 * and neither procedure places the Veil block itself. The finally block clears the Veil and resets
 * both positions for later tests.
 */
package net.valnolio.veil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.jujutsucraft.procedures.DomainExpansionBattleProcedure;
import net.mcreator.jujutsucraft.procedures.DomainHoleOnTickUpdateProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.host.Host;
import net.valnolio.Play;
import net.valnolio.entity.OmegaVeilManagerEntity;
import org.junit.jupiter.api.Test;

class VeilDomainMixinTest {
    @Test
    void aDomainKeepsTheVeilBlockAndItsBlockComesBackAfterwards() {
        BlockPos battle = null, hole = null;
        try {
            OmegaVeilManagerEntity veil = Veils.raise();
            // Two shell positions one block above centre height, on opposite sides, one for each
            // procedure.
            battle = Veils.at(veil, Veils.R, 1, 0);
            hole = Veils.at(veil, -Veils.R, 1, 0);
            // The two procedures receive the block name with and without a namespace. Either way,
            // the Veil block must survive.
            DomainExpansionBattleProcedure.placeBlockSafe(Host.level, battle, "redstone_block");
            DomainHoleOnTickUpdateProcedure.placeBlockSafe(Host.level, hole, "minecraft:redstone_block");
            assertTrue(Veils.veil(battle) && Veils.veil(hole));
            veil.startDissolving();
            // Waits for dissolving to finish. Afterwards both spots must hold the block the Veil
            // remembered, not the redstone block.
            Play.lines("wait");
            assertEquals(Blocks.f_50330_, Host.level.m_8055_(battle).m_60734_());
            assertEquals(Blocks.f_50330_, Host.level.m_8055_(hole).m_60734_());
        } finally {
            Veils.clear();
            if (battle != null) Host.level.m_7731_(battle, Blocks.f_50016_.m_49966_(), 3);
            if (hole != null) Host.level.m_7731_(hole, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    @Test
    void aDomainNeverPlacesAVeilBlock() {
        Play.lines("tick");
        // A spot five blocks above the player, used as the target for both calls.
        BlockPos p = Host.player.m_20183_().m_7918_(0, 5, 0);
        DomainExpansionBattleProcedure.placeBlockSafe(Host.level, p, "omega:omega_veil");
        // Both id forms are tried, and the check below expects the spot to be left as it was by
        // either call.
        DomainHoleOnTickUpdateProcedure.placeBlockSafe(Host.level, p, "omega_veil");
        assertTrue(Host.level.m_8055_(p).m_60795_());
    }
}
