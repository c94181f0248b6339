package net.valnolio.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.StartGuardProcedure;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.host.Host;
import net.valnolio.Arena;
import net.valnolio.Play;
import net.valnolio.registry.EffectRegistry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The host's guard and barrage, reached from its keys and skills, with the mod's modifiers. */
class GuardBarrageTest {
    @AfterEach
    void leave() {
        Play.lines("/omega physical_trait remove @s Vessel", "/omega trait remove @s Deity");
        Arena.leave();
    }

    /** Health the zombie loses to one Attack 1 from the player. */
    private static float strike(LivingEntity zombie) {
        float before = zombie.m_21223_();
        Play.lines("cast", "tick 12");
        return before - zombie.m_21223_();
    }

    /** Health the player loses to one blow of Damage 10 from a zombie beside it, by the host's RangeAttack. */
    private static float blow() {
        LivingEntity zombie = Arena.spawn("minecraft:zombie", 1);
        zombie.getPersistentData().m_128347_("Damage", 10);
        zombie.getPersistentData().m_128347_("Range", 3);
        Host.player.m_21153_(Host.player.m_21233_());
        float before = Host.player.m_21223_();
        RangeAttackProcedure.execute(Host.level, 0, 0, 0, zombie);
        zombie.m_146870_();
        return before - Host.player.m_21223_();
    }

    @Test
    void aVesselGuardsLongerAndADeityTakesLessOnGuard() {
        Arena.enter(2270);
        Play.lines("guard");
        int guard = Host.player.m_21124_(MobEffects.f_19606_).m_19557_();
        Play.lines("tick 20", "/omega physical_trait add @s Vessel", "guard");
        assertEquals((int) (guard * 1.25), Host.player.m_21124_(MobEffects.f_19606_).m_19557_());

        Play.lines("/omega trait add @s Deity", "tick 40");
        float open = blow();
        Play.lines("tick 20", "guard");
        // The host halves a guarded blow; the guarding player's Deity (0.7) and Vessel (0.8) lower it further.
        assertEquals(open * 0.5 * 0.7 * 0.8, blow(), 1e-4);

        // The attacker's own Deity and Vessel give a guarding target no such cut.
        Arena.changeTo("Attack 1");
        float strike = strike(Arena.spawn("minecraft:zombie", 2));
        Host.level.allEntities().forEach(e -> { if (e instanceof LivingEntity l && l != Host.player) l.m_146870_(); });
        LivingEntity guarding = Arena.spawn("minecraft:zombie", 2);
        StartGuardProcedure.execute(Host.level, guarding);
        assertEquals(strike * 0.5, strike(guarding), 1e-4);
    }

    @Test
    void fullCowlMakesTheBarrageFaster() {
        Arena.enter(2270);
        Arena.changeTo("Attack 2");
        Play.lines("cast 5");
        assertEquals(5 / 2.0, Host.player.getPersistentData().m_128459_("cnt2"), 1e-9);
        Arena.changeTo("Full Cowl [5%]");
        for (int i = 0; i < 4; i++) Play.lines("tick 10", "cast 1");
        assertEquals(3, Host.player.m_21124_(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get()).m_19564_());
        Play.lines("sneak on");
        Arena.changeTo("Attack 2");
        Play.lines("sneak off", "tick 10", "cast 5");
        assertEquals(5 / (2 - 0.45), Host.player.getPersistentData().m_128459_("cnt2"), 1e-9);
    }
}
