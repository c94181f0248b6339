/*
 * Checks the command rules shared by the whole omega tree through a few of its commands. Brigadier
 * parse errors come back as chat text. A source at permission level 0 gets result 0, no side
 * effect and no suggestions, while the host source sees all nine root subcommands. The int result
 * of runCommand counts the targets each selector picked.
 */
package net.valnolio.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.host.Host;
import net.valnolio.Play;
import org.junit.jupiter.api.Test;

/** The Brigadier rules all trees rest on: parse errors, permission level 2, selectors, suggestions and the result. */
class OmegaCommandRulesTest {
    @Test
    void reportsParseErrorsForUnknownSubcommandsAndBadArguments() {
        // Four separate failures in one script: an unknown literal, a bad bool, a count of 65, and
        // a multi-entity selector where only one entity is allowed.
        String out = Play.lines("/omega clan frob @s", "/omega afo protect @s maybe", "/omega soul give @s musashi 65", "/omega debug inspect @e");
        // The position counts from the start without the slash: "omega clan " is 11 characters,
        // and the context shown is the 10 characters before it, hence "mega clan ".
        assertTrue(out.contains("Unknown or incomplete command at position 11: mega clan <--[HERE]frob @s"), out);
        assertTrue(out.contains("Invalid bool, expected true or false but found 'maybe'"), out);
        assertTrue(out.contains("Integer must be between 1 and 64, found 65"), out);
        assertTrue(out.contains("Only one entity is allowed, but the provided selector allows more than one"), out);
    }

    @Test
    void aNonOperatorCanNeitherRunNorSeeTheTrees() {
        CommandSourceStack player = new CommandSourceStack(Host.player, Host.level, Host.server, 0);
        Play.lines();
        assertEquals(0, Host.server.runCommand(player, "/omega vow add @s Overtime"));
        // Refusal must also leave no side effect: the vow list stays empty, not only the result 0.
        assertTrue(Host.player.getPersistentData().m_128437_("omega.vows.active", 8).isEmpty());
        assertTrue(Host.server.m_129892_().getDispatcher().suggest("omega ", player).isEmpty());
        // The host source, by contrast, sees all nine root subcommands in exactly this order.
        assertTrue(Play.lines("complete /omega ").contains("Suggestions: [clan, debug, afo, setmobai, trait, physical_trait, ofa, soul, vow]"));
    }

    @Test
    void selectorsPickTheirTargetsAndTheResultCountsThem() {
        Zombie a = Zombie.spawn(), b = Zombie.spawn();
        // Both spellings of the type select the same zombies, so add and remove must return the
        // same count.
        int zombies = Host.server.runCommand(Host.source, "/omega trait add @e[type=minecraft:zombie] Fallen");
        assertEquals(Host.server.runCommand(Host.source, "/omega trait remove @e[type=zombie] Fallen"), zombies);
        // At least 2 rather than exactly 2, since zombies from elsewhere in the world also match.
        assertTrue(zombies >= 2, "both fresh zombies counted");
        assertEquals(1, Host.server.runCommand(Host.source, "/omega soul clear @p"));
        assertEquals(1, Host.server.runCommand(Host.source, "/omega soul clear " + a.uuid()));
        // An unknown name matches no one and yields 0.
        assertEquals(0, Host.server.runCommand(Host.source, "/omega soul clear NoSuchPlayer"));
        assertTrue(Play.lines("complete /omega clan set " + b.uuid() + " Sh").contains("Suggestions: [Shinka]"));
        a.discard();
        b.discard();
    }
}
