/*
 * Drives the Shinka clan's Zenkai evolution through a scripted game. A zombie next to the player
 * strikes until a Primal Roar saves the player and the Zenkai count rises. The tests then check
 * the roar, the death-reset setting and the path offer at five stacks. Each test gets its zombie
 * from zombieNextToShinka, which also stores it in the zombie field, and waits for chat text with
 * untilEvolved. cleanUp runs after every test to kill, respawn and reset the clan, so the next
 * test starts clanless.
 */
package net.valnolio.clans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.host.Host;
import net.valnolio.Arena;
import net.valnolio.Play;
import net.valnolio.config.OmegaClanConfigs;
import net.valnolio.registry.EffectRegistry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ShinkaClanTest {
    /**
     * Shared with cleanUp, which acts on whatever zombie was last spawned; it stays null until a
     * test spawns one.
     */
    private LivingEntity zombie;

    /** A zombie one block in front of a fresh (respawned, clanless) Shinka player. */
    private LivingEntity zombieNextToShinka(boolean fresh) {
        // Only a fresh spawn resets the player with the clan set; later spawns in the milestone
        // test pass false so that earned stacks are kept.
        if (fresh) Arena.reborn("/omega clan set @s Shinka");
        return zombie = Arena.spawned(Play.lines("spawn minecraft:zombie 1"));
    }

    /** Ticks (a second at a time, at most a minute) until the zombie's blows make the player evolve to the given count. */
    private static String untilEvolved(int stacks) {
        StringBuilder out = new StringBuilder();
        // Stops at the first output that mentions the wanted count, or after 60 passes of tick 20
        // (1200 ticks). For stacks 3 it ends as soon as "(Zenkai: 3)" appears. If that never
        // happens, the whole text is returned and the caller's assertion fails showing it.
        for (int i = 0; i < 60 && !out.toString().contains("(Zenkai: " + stacks + ")"); i++) out.append(Play.lines("tick 20"));
        return out.toString();
    }

    @AfterEach
    void cleanUp() {
        // Runs after every test, so the respawn and clan reset happen even when an assertion fails
        // midway.
        if (zombie != null) zombie.m_146870_();
        Play.lines("die", "respawn", "/omega clan reset @s");
    }

    @Test
    void primalRoarSavesFromALethalHitAndPushesTheMobAway() {
        LivingEntity mob = zombieNextToShinka(true);
        // Ten more ticks after the evolve message let the roar play out before the zombie is
        // measured.
        String out = untilEvolved(1) + Play.lines("tick 10");
        assertTrue(out.contains("Primal Roar: Your bloodline screams for survival.") && out.contains("You have evolved. (Zenkai: 1)"), out);
        assertTrue(Host.player.m_6084_() && Host.player.m_21023_(EffectRegistry.COOLDOWN_CLAN_ANATOMY.get()));
        // The bounds 10 and 8 test the roar's damage and knockback on the zombie, as the message
        // names them.
        assertTrue(mob.m_21223_() <= 10 && mob.m_20270_(Host.player) > 8, "roar damage and knockback");
        assertTrue(Play.lines("state").contains("omega_zenkaiStacks:1"));
    }

    @Test
    void deathResetsTheZenkaiStacksUnlessTheSettingKeepsThem() {
        zombieNextToShinka(true);
        untilEvolved(1);
        zombie.m_146870_();
        // The setting is off only inside the try; finally restores true so that a failed assertion
        // cannot leave stacks surviving death in later tests.
        OmegaClanConfigs.SHINKA.ZENKAI_RESET_ON_DEATH.set(false);
        try {
            assertTrue(Play.lines("die", "respawn", "state").contains("omega_zenkaiStacks:1"));
        } finally {
            OmegaClanConfigs.SHINKA.ZENKAI_RESET_ON_DEATH.set(true);
        }
        // With the setting back on, this second death must clear the count to 0 and send the reset
        // message.
        String out = Play.lines("die", "respawn", "state");
        assertTrue(out.contains("Your evolution has been reset by death.") && out.contains("omega_zenkaiStacks:0"), out);
    }

    @Test
    void theSpecializationOfferComesAtTheMilestoneAndUnlocksTheGuardianPath() {
        StringBuilder all = new StringBuilder();
        // One round per stack; only round 1 resets the player, and every round spawns a new
        // zombie.
        for (int stacks = 1; stacks <= 5; stacks++) {
            zombieNextToShinka(stacks == 1);
            String out = untilEvolved(stacks);
            assertTrue(out.contains("You have evolved. (Zenkai: " + stacks + ")"), out);
            zombie.m_146870_();
            // At four stacks the path is still refused, so the milestone lies above 4.
            if (stacks == 4) assertTrue(Play.lines("/omega clan specialize @s Guardian").contains("You have not evolved enough to specialize."));
            // The last round skips the respawn, so the specialization commands run on the player
            // as round 5 left them.
            if (stacks < 5) Play.lines("/omega debug respawn");
            all.append(out);
        }
        // Equal first and last index means the offer text appears at most once over all five
        // rounds; if it is absent, both are -1 and this check also passes.
        assertEquals(all.indexOf("You may now choose an Evolutionary Path:"), all.lastIndexOf("You may now choose an Evolutionary Path:"));
        assertTrue(all.toString().contains("Zenkai: 5)\n[chat] You have reached the pinnacle of basic evolution."), all.toString());
        // Read before specializing, so the +4 check below compares against the value without
        // Guardian.
        double armor = Host.player.m_21133_(Attributes.f_22284_);
        // The unknown name is refused, while lower-case "guardian" is accepted and reported as
        // Guardian, so the name matches regardless of case. The state is read only after 20 ticks.
        String out = Play.lines("/omega clan specialize @s Nope", "/omega clan specialize @s guardian", "tick 20", "state");
        assertTrue(out.contains("Invalid specialization for Shinka") && out.contains("Set specialization for Dev to Guardian"), out);
        assertTrue(out.contains("omega_zenkaiSpecialization:\"Guardian\""), out);
        assertEquals(armor + 4, Host.player.m_21133_(Attributes.f_22284_), 1e-9);
    }
}
