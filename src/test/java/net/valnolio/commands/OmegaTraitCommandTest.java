/*
 * Adds the Angel trait to the player and the zombie and the Vessel physical trait to the zombie,
 * then removes them. It checks the replies and the upper-case names stored in persistent data. It
 * also checks that max health rises with Angel and returns to its old value after removal.
 */
package net.valnolio.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.nbt.StringTag;
import net.minecraftforge.host.Host;
import net.valnolio.Play;
import org.junit.jupiter.api.Test;

class OmegaTraitCommandTest {
    @Test
    void addsAndRemovesTraitsAndPhysicalTraitsOnPlayerAndMob() {
        Zombie mob = Zombie.spawn();
        // Read before any trait, so both later health checks compare against it.
        float maxHealth = Host.player.m_21233_();
        // Names match regardless of case: "angel", "Angel" and "vessel" are all accepted, and the
        // stored names are upper case, ANGEL and VESSEL.
        String out = Play.lines("/omega trait add @s angel", "/omega trait add " + mob.uuid() + " Angel",
                "/omega physical_trait add " + mob.uuid() + " Vessel", "/omega trait add @s NoSuchTrait", "tick 2");
        assertTrue(out.contains("Gave angel trait to Dev") && out.contains("[chat] You have been granted the §eangel §ftrait."), out);
        assertTrue(out.contains("Gave Angel trait to zombie") && out.contains("Gave Vessel physical trait to zombie"), out);
        // An unknown trait must not show its name anywhere in the output.
        assertFalse(out.contains("NoSuchTrait"), out);
        assertTrue(Host.player.getPersistentData().m_128437_("omega.traits.active", 8).contains(StringTag.m_129297_("ANGEL")));
        assertTrue(mob.entity().getPersistentData().m_128437_("omega.physical_traits.active", 8).contains(StringTag.m_129297_("VESSEL")));
        assertTrue(Host.player.m_21233_() > maxHealth, "the Angel trait's handler raised max health");
        out = Play.lines("/omega trait remove @s Angel", "/omega physical_trait remove " + mob.uuid() + " vessel", "tick 2");
        assertTrue(out.contains("Removed Angel trait from Dev") && out.contains("Removed vessel physical trait from zombie"), out);
        // Exact equality: removal must restore the earlier value, not merely lower it.
        assertEquals(maxHealth, Host.player.m_21233_());
        mob.discard();
    }
}
