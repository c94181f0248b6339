/*
 * Tests a raised Veil as it stands in the level. Its blocks lie only on a spherical shell, a
 * CursedSpirit mob is held outside while the flagged owner walks through, dissolving puts back the
 * earlier blocks and removes the manager, logging out dissolves it, and only the caster's
 * interaction opens the menu. Each test clears Veils in finally, and the wall test also restores
 * the player's position and flag.
 */
package net.valnolio.veil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.host.Host;
import net.valnolio.Arena;
import net.valnolio.Play;
import net.valnolio.entity.OmegaVeilManagerEntity;
import org.junit.jupiter.api.Test;

class VeilManagerTest {
    @Test
    void blocksStandOnTheShellOfTheRadius() {
        try {
            OmegaVeilManagerEntity veil = Veils.raise();
            int r = Veils.R;
            // Scans a cube two blocks past the radius on each side, so positions just outside the
            // shell are checked too.
            for (int x = -r - 2; x <= r + 2; x++) for (int y = -r - 2; y <= r + 2; y++) for (int z = -r - 2; z <= r + 2; z++) {
                BlockPos p = Veils.at(veil, x, y, z);
                // d is the distance from the manager to the block's coordinates, taken as the
                // square root of the squared distance.
                double d = Math.sqrt(veil.m_20275_(p.m_123341_(), p.m_123342_(), p.m_123343_()));
                // A position must hold a Veil block exactly when r - 1 <= d < r + 0.5. For
                // example, with r = 10, a block at d 9.2 is part of the shell and one at d 10.6 is
                // not.
                assertEquals(d >= r - 1 && d < r + 0.5, Veils.veil(p), p.toString());
            }
        } finally {
            Veils.clear();
        }
    }

    @Test
    void aBlockedMobIsStoppedAtTheWallAndTheOwnerPasses() {
        Vec3 start = Host.player.m_20182_();
        try {
            OmegaVeilManagerEntity veil = Veils.raise();
            // The zombie is spawned 6 blocks off and flagged CursedSpirit, which the default
            // settings stop. After 80 ticks it must still be at least R from the manager.
            Entity mob = Arena.spawned(Play.lines("spawn minecraft:zombie 6"));
            mob.getPersistentData().m_128379_("CursedSpirit", true);
            Play.lines("tick 80");
            assertTrue(mob.m_20270_(veil) >= Veils.R, "the cursed spirit got through to " + mob.m_20182_());
            Host.player.getPersistentData().m_128379_("CursedSpirit", true);
            // Twelve moves of 0.5 along x carry the player 6 blocks. The owner passes despite the
            // flag and must end more than R + 1 away.
            for (int i = 0; i < 12; i++) Host.player.m_6478_(MoverType.SELF, new Vec3(0.5, 0, 0));
            assertTrue(Host.player.m_20270_(veil) > Veils.R + 1, "the owner was stopped at " + Host.player.m_20182_());
            mob.m_146870_();
        } finally {
            Host.player.getPersistentData().m_128473_("CursedSpirit");
            // Moves the player back to the starting position so later tests see the same spot.
            Host.player.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
            Veils.clear();
        }
    }

    @Test
    void dissolvingPutsBackTheOriginalBlocks() {
        try {
            OmegaVeilManagerEntity veil = Veils.raise();
            BlockPos floor = Veils.at(veil, Veils.R, -1, 0);
            BlockPos open = Veils.at(veil, Veils.R, 1, 0);
            assertTrue(Veils.veil(floor) && Veils.veil(open));
            veil.startDissolving();
            Play.lines("wait");
            assertEquals(Blocks.f_50330_, Host.level.m_8055_(floor).m_60734_());
            // The spot above the floor, which held a Veil block, must be empty again rather than
            // keep the Veil's block.
            assertTrue(Host.level.m_8055_(open).m_60795_());
            assertTrue(veil.m_213877_());
        } finally {
            Veils.clear();
        }
    }

    @Test
    void loggingOutDissolvesTheVeil() {
        try {
            OmegaVeilManagerEntity veil = Veils.raise();
            // Posts the logout event directly on the Forge event bus, as a real logout would.
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(Host.player));
            Play.lines("wait");
            assertNull(Veils.owned());
            assertTrue(!Veils.veil(Veils.at(veil, Veils.R, 0, 0)));
        } finally {
            Veils.clear();
        }
    }

    @Test
    void theOwnersRightClickOpensTheMenuAndASecondPlayersIsRefused() {
        try {
            int id = Veils.raise().m_19879_();
            // The second player's interaction must print the refusal and leave no screen open. The
            // owner's own interaction then opens the configuration screen.
            String other = Play.lines("as2 interact " + id, "screen");
            String owner = Play.lines("interact " + id, "screen");
            assertTrue(other.contains("Only the caster can adjust the Veil.") && other.contains("No screen is open."), other);
            assertTrue(owner.contains("Veil Configuration"), owner);
        } finally {
            Veils.clear();
        }
    }
}
