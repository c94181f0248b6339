/*
 * Asks canPass of a veil built in memory for the player, using zombies tagged through
 * persistent-data flags. It covers the blocked categories, the owner, allies sharing friend_num, a
 * blocked technique id, and the dissolving state. With default settings only CursedSpirit is
 * stopped, and updateSettings changes which categories and which technique id are blocked.
 */
package net.valnolio.veil;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.host.Host;
import net.valnolio.Play;
import net.valnolio.entity.OmegaVeilManagerEntity;
import org.junit.jupiter.api.Test;

/** The rules of canPass, asked of a veil cast by the player (not added to the level, so no blocks). */
class VeilCanPassTest {
    private static OmegaVeilManagerEntity veil() {
        Play.lines("tick");
        return new OmegaVeilManagerEntity(Host.level, Host.player);
    }

    private static Zombie mob(String flag) {
        // Creates a fresh zombie that is never added to the level. A given flag is set to true in
        // its persistent data, and null leaves it untagged.
        Zombie z = new Zombie(Zombie.TYPE, Host.level);
        if (flag != null) z.getPersistentData().m_128379_(flag, true);
        return z;
    }

    @Test
    void onlyTheBlockedCategoriesAreStopped() {
        OmegaVeilManagerEntity veil = veil();
        assertFalse(veil.canPass(mob("CursedSpirit")));
        assertTrue(veil.canPass(mob("CurseUser")));
        assertTrue(veil.canPass(mob("JujutsuSorcerer")));
        assertTrue(veil.canPass(mob(null)));
        // With these settings the categories flip: spirits pass while curse users and sorcerers
        // are stopped. The last argument is the blocked technique id, which is set to 5 in the
        // technique test.
        veil.updateSettings(true, false, true, -1);
        assertTrue(veil.canPass(mob("CursedSpirit")));
        assertFalse(veil.canPass(mob("CurseUser")));
        assertFalse(veil.canPass(mob("JujutsuSorcerer")));
    }

    @Test
    void theOwnerPassesWhateverItIs() {
        OmegaVeilManagerEntity veil = veil();
        // All three categories are blocked, yet the owner flagged as a CursedSpirit still passes.
        // The finally block removes the flag from the shared player.
        veil.updateSettings(true, true, true, -1);
        Host.player.getPersistentData().m_128379_("CursedSpirit", true);
        try {
            assertTrue(veil.canPass(Host.player));
        } finally {
            Host.player.getPersistentData().m_128473_("CursedSpirit");
        }
    }

    @Test
    void anAllyOfTheOwnerPassesButNoGroupIsNoAlly() {
        OmegaVeilManagerEntity veil = veil();
        // Saves the player's friend_num so the finally block can put it back for later tests.
        double before = Host.player.getPersistentData().m_128459_("friend_num");
        Zombie spirit = mob("CursedSpirit");
        try {
            Host.player.getPersistentData().m_128347_("friend_num", 7);
            spirit.getPersistentData().m_128347_("friend_num", 7);
            assertTrue(veil.canPass(spirit));
            // When both values are 0 they count as no group, so the matching value no longer makes
            // the spirit an ally and it is stopped.
            Host.player.getPersistentData().m_128347_("friend_num", 0);
            spirit.getPersistentData().m_128347_("friend_num", 0);
            assertFalse(veil.canPass(spirit));
        } finally {
            Host.player.getPersistentData().m_128347_("friend_num", before);
        }
    }

    @Test
    void theBlockedTechniqueIsStoppedAndOthersPass() {
        OmegaVeilManagerEntity veil = veil();
        // Only technique id 5 is blocked here, read from the mob's PlayerCurseTechnique.
        veil.updateSettings(false, false, false, 5);
        Zombie five = mob(null), six = mob(null);
        five.getPersistentData().m_128347_("PlayerCurseTechnique", 5);
        six.getPersistentData().m_128347_("PlayerCurseTechnique", 6);
        assertFalse(veil.canPass(five));
        assertTrue(veil.canPass(six));
    }

    @Test
    void whileDissolvingEveryonePasses() {
        OmegaVeilManagerEntity veil = veil();
        // Dissolving overrides every rule, so even the spirit that defaults to blocked passes.
        veil.setDissolving(true);
        assertTrue(veil.canPass(mob("CursedSpirit")));
    }
}
