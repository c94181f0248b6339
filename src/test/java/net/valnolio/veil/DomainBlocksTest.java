/*
 * Raises a Veil, casts a host Domain Expansion inside it, and checks which blocks each one owns.
 * The domain's floor and wall take the domain stone while the Veil's ring block stays, and a
 * removed wall block is refilled. Lifting the domain effect and then clearing the Veil puts back
 * the earlier blocks. The finally block clears the Veil and restores the arena even when an
 * assertion fails.
 */
package net.valnolio.veil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.host.Host;
import net.minecraftforge.registries.ForgeRegistries;
import net.valnolio.Arena;
import net.valnolio.Play;
import net.valnolio.entity.OmegaVeilManagerEntity;
import org.junit.jupiter.api.Test;

/** A host domain's shell meets a raised Veil: the Veil's blocks stand, and each block comes back afterwards. */
class DomainBlocksTest {
    private static Block at(BlockPos p) { return Host.level.m_8055_(p).m_60734_(); }

    @Test
    void aHostDomainIsBuiltOfTheHostsBlocksAndSparesTheVeil() {
        try {
            OmegaVeilManagerEntity veil = Veils.raise();
            Block stone = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("jujutsucraft:domain_dark_stone"));
            Arena.save();
            // ring lies on the Veil's shell at radius R one block down. floor is one block out
            // from the centre and one down. wall is 16 blocks out at centre height.
            BlockPos ring = Veils.at(veil, Veils.R, -1, 0), floor = Veils.at(veil, 1, -1, 0), wall = Veils.at(veil, 16, 0, 0);
            assertTrue(Veils.veil(ring));
            Arena.vars().PlayerCurseTechnique = 1;
            Arena.changeTo("Domain Expansion");
            Play.lines("cast", "tick 2");
            assertEquals(stone, at(floor));
            assertEquals(stone, at(wall));
            assertTrue(Veils.veil(ring), "the domain leaves the Veil's block");
            // Removes the wall block. Two ticks later the domain must have placed its stone there
            // again.
            Host.level.m_7471_(wall, false);
            Play.lines("tick 2");
            assertEquals(stone, at(wall), "a hole in the shell is filled again");
            // Removing the Domain Expansion effect ends the domain at once, so floor and wall show
            // their earlier blocks without a tick.
            Host.player.m_21195_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
            assertEquals(Blocks.f_50330_, at(floor));
            assertEquals(Blocks.f_50016_, at(wall));
            // Clearing the Veil then restores the ring's remembered block, which is the floor
            // block from before the domain.
            Veils.clear();
            assertEquals(Blocks.f_50330_, at(ring), "the Veil puts back the floor, not the domain's block");
        } finally {
            Veils.clear();
            Arena.restore();
        }
    }
}
