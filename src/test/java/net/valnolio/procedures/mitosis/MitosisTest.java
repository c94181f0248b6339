/*
 * Drives Mitosis (2280) through casts and checks the summoned OmegaEntity clones: following and
 * targeting, Split, Displacement, Recombination, Return Shadow and the configured clone limit.
 * Before each test the arena state is saved, 2280 is selected, cursed energy is set to 5000 and
 * the cooldown is removed; afterwards every owned clone is discarded, the player is moved back and
 * healed, and the arena is restored. clones() is the single query every assertion counts with.
 */
package net.valnolio.procedures.mitosis;

import static net.valnolio.Arena.cast;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.host.Host;
import net.valnolio.Arena;
import net.valnolio.Play;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.entity.OmegaEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MitosisTest {
    private Vec3 start;

    /** Chooses Mitosis as the scroll's selection packet does, with Cursed Energy to spare and no cooldown. */
    @BeforeEach
    void chooseMitosis() {
        Play.lines("tick");
        // Recorded before any test moves the player, so cleanUp can teleport back after the follow
        // test shifts the owner 20 blocks.
        start = Host.player.m_20182_();
        Arena.save();
        Arena.select(2280);
        Arena.vars().PlayerCursePower = 5000;
        // A cooldown left by an earlier cast would otherwise block the first summon.
        Host.player.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
    }

    @AfterEach
    void cleanUp() {
        clones().forEach(Entity::m_146870_);
        Host.player.m_6021_(start.f_82479_, start.f_82480_, start.f_82481_);
        Host.player.m_21153_(Host.player.m_21233_());
        Arena.restore();
    }

    /**
     * Searches 200 blocks around the player's bounding box and keeps only clones whose owner UUID
     * equals the player's; a clone with no owner yields an empty Optional and is left out.
     */
    static List<OmegaEntity> clones() {
        return Host.level.m_6443_(OmegaEntity.class, Host.player.m_20191_().m_82400_(200),
                e -> e.getOwnerUUID().filter(Host.player.m_20148_()::equals).isPresent());
    }

    @Test
    void summonedCloneTakesTheOwnersTargetAndFollowsTheOwner() {
        LivingEntity zombie = Arena.spawned(Play.lines("spawn minecraft:zombie 2"));
        Play.lines("attack " + zombie.m_19879_());
        cast("Summon Omega", 25);
        assertEquals(1, clones().size());
        OmegaEntity clone = clones().get(0);
        // The zombie the player attacked beforehand becomes the new clone's target.
        assertEquals(zombie, clone.m_5448_());
        zombie.m_146870_();
        // Moving the owner 20 blocks along x; after 20 ticks the clone must have closed the gap by
        // more than 4 blocks.
        Host.player.m_6021_(start.f_82479_ + 20, start.f_82480_, start.f_82481_);
        double before = clone.m_20270_(Host.player);
        Play.lines("tick 20");
        assertTrue(clone.m_20270_(Host.player) < before - 4, "the clone walks after its owner");
    }

    @Test
    void splitDisplacementRecombinationAndReturnActOnTheClones() {
        cast("Summon Omega", 25);
        cast("Mitosis (Split)", 25);
        assertEquals(2, clones().size());
        // Clone positions are taken before Displacement, so the owner's new position must equal
        // one of them exactly.
        List<Vec3> spots = clones().stream().map(Entity::m_20182_).toList();
        assertTrue(cast("Displacement", 25).contains("Displacement successful."));
        assertTrue(spots.contains(Host.player.m_20182_()), "the owner stands where a clone stood");
        // Recombination takes in both clones, so none remain afterwards.
        assertTrue(cast("Recombination", 25).contains("Recombined 2 clones."));
        assertEquals(0, clones().size());
        cast("Summon Omega", 25);
        assertTrue(cast("Return Shadow", 25).contains("Omegas returned."));
        assertEquals(0, clones().size());
        // With every clone returned there is nothing left to recombine, which gives the refusal
        // message.
        assertTrue(cast("Recombination", 25).contains("No clones nearby to recombine."));
    }

    @Test
    void summonIsRefusedAtTheConfiguredCloneLimit() {
        // The config value is shared, so it is set to 2 here and put back to 10 in the finally
        // block.
        OmegaConfigs.Mitosis.MAX_CLONES.set(2);
        try {
            cast("Summon Omega", 25);
            cast("Summon Omega", 25);
            double before = Arena.vars().PlayerCursePower;
            assertTrue(cast("Summon Omega", 25).contains("Max clones reached."));
            // The refused third summon still charges SUMMON_COST once: energy must equal the
            // amount before it minus that cost.
            assertEquals(before - OmegaConfigs.Mitosis.SUMMON_COST.get(), Arena.vars().PlayerCursePower, 1e-6, "a refused summon costs only the cast itself");
            assertTrue(cast("Mitosis (Split)", 25).contains("Max clones reached."));
            assertEquals(2, clones().size());
        } finally {
            OmegaConfigs.Mitosis.MAX_CLONES.set(10);
        }
    }
}
