/*
 * Imbues a soul on a zombie and on the player, gives shard items, and refuses an unknown soul id.
 * It then clears the souls from both and checks that the player's active list is empty.
 */
package net.valnolio.commands;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.nbt.StringTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.Host;
import net.valnolio.Play;
import net.valnolio.registry.ItemRegistry;
import org.junit.jupiter.api.Test;

class OmegaSoulCommandTest {
    @Test
    void imbuesGivesAndClearsSouls() {
        Zombie mob = Zombie.spawn();
        String out = Play.lines("/omega soul imbue " + mob.uuid() + " musashi", "/omega soul imbue @s musashi",
                "/omega soul give @s michizane 2", "/omega soul give @s nosuch", "tick", "data");
        // Scans the first 36 slots and empties each one holding a soul shard, so the given shards
        // do not stay in the inventory for later tests.
        for (int i = 0; i < 36; i++) if (Host.player.m_150109_().m_8020_(i).m_150930_(ItemRegistry.SOUL_SHARD.get())) Host.player.m_150109_().m_6836_(i, ItemStack.f_41583_);
        assertTrue(out.contains("Imbued zombie with soul: Miyamoto Musashi") && out.contains("Imbued Dev with soul: Miyamoto Musashi"), out);
        assertTrue(out.contains("Gave 2 Soul Shard(s) (Sugawara no Michizane) to 1 player(s)"), out);
        // The shard's soul id sits in the item tag, with the count of 2 from the give command.
        assertTrue(out.contains("{id:\"omega:soul_shard\",Count:2b,tag:{SoulID:\"michizane\"}}"), out);
        assertTrue(out.contains("Unknown Soul ID: nosuch"), out);
        assertTrue(mob.entity().getPersistentData().m_128437_("omega.souls.active", 8).contains(StringTag.m_129297_("musashi")));
        // Both targets are cleared and a tick runs before the player's list is checked for
        // emptiness.
        out = Play.lines("/omega soul clear @s", "/omega soul clear " + mob.uuid(), "tick");
        assertTrue(out.contains("Cleared souls from Dev") && out.contains("Cleared souls from zombie"), out);
        assertTrue(Host.player.getPersistentData().m_128437_("omega.souls.active", 8).isEmpty());
        mob.discard();
    }
}
