/*
 * Lets each of two bosses from the mod's spawn eggs fight a zombie, then checks the outcome after
 * a fixed number of ticks. enter sets up Arena with 2219 before each test, and leave tears it
 * down. hatch takes the egg's entity as the last one in the level's entity list and registers it
 * with Arena.track.
 */
package net.valnolio.entity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.host.Host;
import net.valnolio.Arena;
import net.valnolio.Play;
import net.valnolio.registry.EffectRegistry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BossAITest {
    @BeforeEach
    void enter() {
        Arena.enter(2219);
    }

    @AfterEach
    void leave() {
        Arena.leave();
    }

    /** Uses the spawn egg as a player does and hands back the entity it hatched. */
    private static LivingEntity hatch(String egg) {
        Play.lines("give " + egg, "use");
        // The hatched entity is taken as the last in the level's list, so nothing else may be
        // added between use and this read.
        LivingEntity e = (LivingEntity) Host.level.allEntities().get(Host.level.allEntities().size() - 1);
        Arena.track(e);
        return e;
    }

    @Test
    void allMightTakesOnASpawnedZombie() {
        LivingEntity zombie = Arena.spawn("minecraft:zombie", 8);
        LivingEntity allMight = hatch("omega:all_might_spawn_egg");
        // Deals 80% of All Might's maximum health by command (for example 40 for a maximum of 50),
        // then waits 60 ticks.
        Play.lines("/damage @e[type=omega:all_might,limit=1] " + allMight.m_21233_() * 0.8, "tick 60");
        assertTrue(allMight.m_21023_(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get()));
        assertFalse(zombie.m_6084_(), "zombie health " + zombie.m_21223_());
        // DATA_WEAKENED is a flag read from the entity's synced data.
        assertTrue(((AllMightEntity) allMight).m_20088_().m_135370_(AllMightEntity.DATA_WEAKENED));
        // 320 more ticks with the zombie dead and no other enemy nearby.
        Play.lines("tick 320");
        assertFalse(((AllMightEntity) allMight).m_20088_().m_135370_(AllMightEntity.DATA_WEAKENED), "weakened form recovers with no enemy left");
    }

    @Test
    void allForOneTakesOnASpawnedZombie() {
        LivingEntity zombie = Arena.spawn("minecraft:zombie", 8);
        LivingEntity allForOne = hatch("omega:all_for_one_spawn_egg");
        Play.lines("tick 80");
        assertTrue(allForOne.m_6084_());
        assertFalse(zombie.m_6084_(), "zombie health " + zombie.m_21223_());
    }
}
