/*
 * Checks that trait capsules, physical-trait capsules and the trait commands change the player's
 * attributes by exactly each trait's bonus. Each test starts from Arena.reborn and records the
 * three baselines. cleanUp resets the clan and ticks, so the next test starts without traits.
 */
package net.valnolio.traits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.host.Host;
import net.valnolio.Arena;
import net.valnolio.Play;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TraitTest {
    /**
     * Baselines read after rebirth. Every assertion compares against them plus the expected
     * bonuses.
     */
    private double health, armor, attack;

    @BeforeEach
    void fresh() {
        Arena.reborn();
        health = Host.player.m_21233_();
        armor = Host.player.m_21133_(Attributes.f_22284_);
        attack = Host.player.m_21133_(Attributes.f_22281_);
    }

    @AfterEach
    void cleanUp() { Play.lines("/omega clan reset @s", "tick"); }

    @Test
    void aTraitCapsuleAndAPhysicalTraitCapsuleGiveTheirAttributes() {
        String out = Play.lines("tab omega:omega_traits", "tab omega:omega_physical_traits");
        // Finds the list index of the capsule whose content id is Angel, taken from the number
        // before ". " on its line of the tab dump.
        int angel = Integer.parseInt(out.replaceAll("(?s).*\\n  (\\d+)\\. [^\\n]*ContentId:\"Angel\".*", "$1"));
        // Takes capsule 1 from the physical tab, which the assertions below expect to be Vessel.
        out = Play.lines("tab omega:omega_traits " + angel, "use", "tab omega:omega_physical_traits 1", "use", "tick", "state");
        assertTrue(out.contains("You have acquired the trait: Angel") && out.contains("You have acquired the physical trait: Vessel"), out);
        assertTrue(out.contains("omega.traits.active:[\"ANGEL\"]") && out.contains("omega.physical_traits.active:[\"VESSEL\"]"), out);
        assertEquals(health + 20, Host.player.m_21233_(), 1e-9);
        assertEquals(armor + 4, Host.player.m_21133_(Attributes.f_22284_), 1e-9);
    }

    @Test
    void addingAndRemovingTraitsAppliesOnlyTheDifference() {
        // Adding Fallen a second time must not stack. Angel's +20 and Fallen's -10 apply once
        // each, giving health + 10.
        Play.lines("/omega trait add @s Angel", "/omega trait add @s Fallen", "tick", "/omega trait add @s Fallen", "tick");
        assertEquals(health + 20 - 10, Host.player.m_21233_(), 1e-9, "each added once");
        assertEquals(attack + 6, Host.player.m_21133_(Attributes.f_22281_), 1e-9);
        Play.lines("/omega trait remove @s Angel", "tick");
        assertEquals(health - 10, Host.player.m_21233_(), 1e-9);
        // Removing Angel lowers the maximum to health - 10, and current health is clamped down
        // with it.
        assertEquals(health - 10, Host.player.m_21223_(), 1e-9, "health clamped to the lower maximum");
        assertEquals(attack + 6, Host.player.m_21133_(Attributes.f_22281_), 1e-9, "Fallen stays");
        // Fallen is swapped for Deity within one tick. Attack stays at +6 because both traits add
        // 6, while armor gains Deity's 5.
        Play.lines("/omega trait remove @s Fallen", "/omega trait add @s Deity", "tick");
        assertEquals(health, Host.player.m_21233_(), 1e-9);
        assertEquals(attack + 6, Host.player.m_21133_(Attributes.f_22281_), 1e-9, "Fallen's +6 gone, Deity's +6 in");
        assertEquals(armor + 5, Host.player.m_21133_(Attributes.f_22284_), 1e-9);
    }

    @Test
    void fallenLowersHealthWithTheMaximum() {
        Play.lines("/omega trait add @s Fallen", "tick");
        // Fallen lowers current health as well as the maximum.
        assertEquals(health - 10, Host.player.m_21223_(), 1e-9);
    }
}
