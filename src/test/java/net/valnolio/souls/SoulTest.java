/*
 * Exercises soul shards and the musashi soul: absorbing only into a Vessel body, refusing a
 * repeated or empty shard, parrying mob blows with a counter, and a combat line typed out one
 * character at a time. Every test starts from Arena.reborn() and ends by resetting the clan,
 * clearing souls and running one tick.
 */
package net.valnolio.souls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.host.Host;
import net.valnolio.Arena;
import net.valnolio.Play;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SoulTest {
    @BeforeEach
    void fresh() { Arena.reborn(); }

    @AfterEach
    void cleanUp() { Play.lines("/omega clan reset @s", "/omega soul clear @s", "tick"); }

    /**
     * Spawns a zombie through the spawn command and returns the entity read back from the
     * command's printed output.
     */
    private static LivingEntity zombie() {
        return Arena.spawned(Play.lines("spawn minecraft:zombie 1"));
    }

    @Test
    void aShardIsAbsorbedOnlyWhenItHoldsANewSoulAndTheBodyIsAVessel() {
        String out = Play.lines("/omega soul give @s musashi", "use", "tick");
        assertTrue(out.contains("Your body cannot contain this soul."), out);
        // Without a Vessel body the use fails, leaves health at exactly 10 and keeps the shard in
        // hand.
        assertEquals(10, Host.player.m_21223_(), 1e-6, "10 damage for trying");
        assertTrue(Host.player.m_21205_().m_41783_().m_128461_("SoulID").equals("musashi"), "shard kept");
        // After Vessel is added the kept shard is absorbed; a second musashi shard is then refused
        // as already absorbed, and state must list musashi as the only active soul.
        out = Play.lines("/omega physical_trait add @s Vessel", "tick", "use", "/omega soul give @s musashi", "use", "state");
        assertTrue(out.contains("Soul absorbed.") && out.contains("You have already absorbed this soul."), out);
        assertTrue(out.contains("omega.souls.active:[\"musashi\"]"), out);
        // A freshly given shard holds no soul, so using it reports that it is empty.
        assertTrue(Play.lines("give omega:soul_shard", "use").contains("This shard is empty."));
    }

    @Test
    void musashiParriesMobBlowsAndStrikesBack() {
        Play.lines("/omega physical_trait add @s Vessel", "tick", "/omega soul give @s musashi", "use");
        // A blow is not parried every time, so up to 100 rounds of a zombie fighting for 20 ticks
        // are tried, returning at the first parry.
        for (int round = 0; round < 100; round++) {
            LivingEntity mob = zombie();
            String out = Play.lines("tick 20");
            mob.m_146870_();
            if (out.contains("[actionbar] Parried")) {
                // The counter must leave the mob at exactly 16 health.
                assertEquals(16, mob.m_21223_(), 1e-6, "counter damage");
                return;
            }
            // Below 8 health the player dies and respawns, so a later round does not begin with
            // the player too weak to last it.
            if (Host.player.m_21223_() < 8) Play.lines("die", "respawn");
        }
        throw new AssertionError("no parry in 100 blows");
    }

    @Test
    void aSoulSpeaksWhenCombatStartsTypingItsLineOut() {
        Play.lines("/omega physical_trait add @s Vessel", "tick", "/omega soul give @s musashi", "use");
        LivingEntity mob = zombie();
        String out = Play.lines("attack " + mob.m_19879_());
        mob.m_146870_();
        out += Play.lines("tick 80");
        assertTrue(out.contains("<Miyamoto Musashi> Focus. A single mistake is all it takes."), out);
        // The action bar shows the line growing one character per message, F then Fo then Foc.
        assertTrue(out.contains("[actionbar] <Miyamoto Musashi> F\n[actionbar] <Miyamoto Musashi> Fo\n[actionbar] <Miyamoto Musashi> Foc\n"), out);
    }
}
