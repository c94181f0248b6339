/*
 * Registers a listener for TechniqueCastEvent and a logic handler for technique 7777 once per run.
 * It then casts that technique through the use key and compares the skill IDs the event saw with
 * the ones the handler ran. posted and ran are static lists shared by the listener, the handler
 * and the test; cast clears them before each cast. cancel tells the listener whether to cancel,
 * and leave sets it back to false.
 */
package net.valnolio.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.host.Host;
import net.valnolio.Arena;
import net.valnolio.Play;
import net.valnolio.api.ValnolioOmegaAPI;
import net.valnolio.techniques.ITechniqueLogicHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A technique another mod registered (id 7777, logic only), cast with the use key. */
class TechniqueCastEventTest {
    private static boolean cancel;
    private static final List<Integer> posted = new ArrayList<>(), ran = new ArrayList<>();

    /**
     * Guards the registration, since adding the listener a second time would record each cast
     * twice.
     */
    private static boolean registered;

    @BeforeEach
    void register() {
        Play.lines();
        if (registered) return;
        registered = true;
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TechniqueCastEvent.class, e -> {
            // Casts by any other entity are ignored.
            if (e.getCaster() != Host.player) return;
            posted.add(e.getSkillId());
            e.setCanceled(cancel);
        });
        ValnolioOmegaAPI.registerLogicHandler(7777, new ITechniqueLogicHandler() {
            @Override public boolean selectSkill(Player player, int newSkill) { return false; }
            @Override public boolean executeSkill(ServerLevel level, LivingEntity caster, int skill, boolean charged) { ran.add(skill); return true; }
        });
    }

    @AfterEach
    void leave() {
        cancel = false;
        Arena.leave();
    }

    private static void cast() {
        JujutsucraftModVariables.PlayerVariables vars = Arena.vars();
        // Technique 7777 with slot 3 at zero cost gives skill ID 7777 × 100 + 3 = 777703.
        vars.PlayerCurseTechnique = 7777;
        vars.SecondTechnique = false;
        vars.PlayerSelectCurseTechnique = 3;
        vars.PlayerSelectCurseTechniqueCost = 0;
        posted.clear();
        ran.clear();
        // cast 2 gives two cast ticks, and each one is posted.
        Play.lines("cast 2");
        // Clears the player's effects so the second cast starts from the same state.
        Host.player.m_21219_();
    }

    @Test
    void eachCastTickIsPostedAndACancelStopsTheSkill() {
        cast();
        assertEquals(List.of(777703, 777703), posted);
        assertEquals(posted, ran);
        cancel = true;
        cast();
        // The event is still posted twice, but cancelling keeps the handler from running.
        assertEquals(2, posted.size());
        assertTrue(ran.isEmpty());
    }
}
