/*
 * Tests the custom technique builder and orb. A technique is entered through the builder screen or
 * sent straight as a packet, then stored on an orb in hotbar slot 2. Using the orb teaches the
 * technique, after which its skill rows are cast or offered. Each test saves the arena after one
 * tick, and cleanUp removes the mod's entities, empties the inventory, returns to slot 1, clears
 * cooldown, refills health and restores the arena, so the tests run independently.
 */
package net.valnolio.techniques.custom;

import static net.valnolio.Arena.cast;
import static net.valnolio.Arena.vars;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.Host;
import net.valnolio.Arena;
import net.valnolio.Play;
import net.valnolio.entity.OmegaEntity;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.server.C2SCreateCustomTechniquePacket;
import net.valnolio.registry.ItemRegistry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CustomTechniqueTest {
    @BeforeEach
    void save() {
        Play.lines("tick");
        Arena.save();
    }

    @AfterEach
    void cleanUp() {
        // Discards every mod entity in a wide box around the player, including those the skills
        // spawned, so entity counts in later tests start at zero.
        Host.level.m_6443_(OmegaEntity.class, Host.player.m_20191_().m_82400_(200), e -> true).forEach(Entity::m_146870_);
        Host.player.m_150109_().m_6211_();
        Play.lines("slot 1");
        Host.player.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
        Host.player.m_21153_(Host.player.m_21233_());
        Arena.restore();
    }

    /** Uses the orb in hotbar slot 2, with Cursed Energy to spare and no cooldown. */
    static String useOrb() {
        String out = Play.lines("slot 2", "use");
        // Sets Cursed Energy to 5000 and clears cooldown after using the orb, so the next cast
        // isn't refused. The output of the use itself is still returned.
        vars().PlayerCursePower = 5000;
        Host.player.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
        return out;
    }

    @Test
    void aTechniqueBuiltInTheScreenIsCastFromTheOrb() {
        // Fills the builder: name suffix Z, then skill id 228005 in row 1 and 105 in row 2. The
        // button at (200,244) then writes the orb into slot 2, which is inventory index 1.
        Play.lines("give omega:custom_technique_builder", "use", "click 90 44", "type Z",
                "click 90 149", "type 228005", "click 90 169", "type 105", "click 315 169", "click 370 116", "click 200 244", "screen");
        ItemStack orb = Host.player.m_150109_().m_8020_(1);
        assertEquals(ItemRegistry.CUSTOM_TECHNIQUE_ORB.get(), orb.m_41720_());
        // Two rows were filled, so the orb's tag counts two skills.
        assertEquals(2, orb.m_41783_().m_128451_("omega_custom_tech_skill_count"));
        assertTrue(useOrb().contains("You have acquired custom technique: My Custom TechniqueZ"));
        // Learning from the orb sets the technique id to 9999.
        assertEquals(9999, vars().PlayerCurseTechnique);

        cast("Skill 1", 5);
        // Exactly one mod entity near the player shows that row 1's stored id was dispatched by
        // the mod like its own skill.
        assertEquals(1, Host.level.m_6443_(OmegaEntity.class, Host.player.m_20191_().m_82400_(10), e -> true).size(),
                "the stored Mitosis id re-entered the mod's dispatch");
        Play.lines("tick 20");
        // The zombie is spawned after row 1's skill has had 20 ticks, so only the row 2 skill can
        // hit it.
        LivingEntity zombie = Arena.spawned(Play.lines("spawn minecraft:zombie 2"));
        cast("Skill 2", 5);
        // The zombie is discarded right after the cast, so the value read below reflects only that
        // cast.
        zombie.m_146870_();
        assertEquals(1, Host.level.m_6443_(OmegaEntity.class, Host.player.m_20191_().m_82400_(10), e -> true).size(),
                "the host skill of row 2 ran on as itself, not as row 1");
        // 16 remaining out of the 20 read elsewhere as full means exactly one strike landed.
        assertEquals(16, zombie.m_21223_(), "the host's strike hit once");
        assertTrue(Host.player.m_21124_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()).m_19557_() > 30, "row 2 (Def? unchecked) gets its own 40-tick cooldown");
    }

    @Test
    void aCostThatIsNoNumberIsReportedAndAHiddenCooldownIsNotRead() {
        // Row 1 gets id 105 and the text x as its cost. Between two clicks at (315,149), the x
        // typed at (275,149) turns the cooldown box into 40x, and the second click hides that box
        // again.
        String out = Play.lines("give omega:custom_technique_builder", "use", "click 90 44", "type Dev", "click 90 149", "type 105",
                "click 230 149", "type x", "click 315 149", "click 275 149", "type x", "click 315 149", "click 200 244", "tick 20", "screen");
        assertTrue(out.contains("Skill 1: ID, cost and cooldown must be numbers."), out);
        assertTrue(out.contains("My Custom TechniqueDev"), "the inventory key's letter is typed and the screen stays open");
        // Backspace removes the x from the cost, leaving a number. The confirm then succeeds even
        // though the hidden cooldown box still reads 40x.
        Play.lines("click 230 149", "press backspace", "click 200 244", "tick 20");
        assertEquals(105, Host.player.m_150109_().m_8020_(1).m_41783_().m_128451_("omega_custom_tech_skill_id_1"),
                "the row is kept though its hidden cooldown box holds 40x");
    }

    @Test
    void anEmptyOrbSaysSo() {
        assertTrue(Play.lines("give omega:custom_technique_orb", "use").contains("This orb is empty."));
    }

    @Test
    void onlyConfiguredSlotsUpToTheCountAreOffered() {
        Play.lines("give omega:custom_technique_builder");
        // Sends the packet directly, bypassing the screen, with three rows whose ids are 105, 0
        // and 106, and a domain with id 107.
        PacketHandler.sendToServer(new C2SCreateCustomTechniquePacket("Rules", true, new int[] {105, 0, 106},
                new String[] {"First", "Second", "Third"}, new double[] {1, 1, 1}, new int[] {0, 0, 0},
                new boolean[3], new boolean[3], 107, "Domain", 1, 0, true));
        useOrb();
        List<String> offered = new ArrayList<>();
        // Changing 25 times cycles through the offered entries enough to see every one that is
        // offered.
        for (int i = 0; i < 25; i++) {
            Play.lines("change");
            offered.add(vars().PlayerSelectCurseTechniqueName);
        }
        assertTrue(offered.contains("First") && offered.contains("Third"), offered.toString());
        assertFalse(offered.contains("Second"), "a slot without an id is skipped");
        assertFalse(offered.contains("Domain"), "the domain needs the Domain Expansion effect");
    }
}
