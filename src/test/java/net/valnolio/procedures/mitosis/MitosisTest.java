package net.valnolio.procedures.mitosis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.host.Host;
import net.valnolio.Play;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.entity.OmegaEntity;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.server.SelectOmegaTechniquePacket;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MitosisTest {
    private Vec3 start;
    private final JujutsucraftModVariables.PlayerVariables saved = new JujutsucraftModVariables.PlayerVariables();

    /** Copies every host variable, to put back what a test changed. */
    static void copy(JujutsucraftModVariables.PlayerVariables from, JujutsucraftModVariables.PlayerVariables to) {
        try {
            for (Field f : JujutsucraftModVariables.PlayerVariables.class.getFields()) if (!Modifier.isStatic(f.getModifiers())) f.set(to, f.get(from));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static JujutsucraftModVariables.PlayerVariables vars() {
        return Host.player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
    }

    /** Chooses Mitosis as the scroll's selection packet does, with Cursed Energy to spare and no cooldown. */
    @BeforeEach
    void chooseMitosis() {
        Play.lines("tick");
        start = Host.player.m_20182_();
        copy(vars(), saved);
        PacketHandler.sendToServer(new SelectOmegaTechniquePacket(2280));
        vars().PlayerCursePower = 5000;
        Host.player.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
    }

    @AfterEach
    void cleanUp() {
        clones().forEach(Entity::m_146870_);
        Host.player.m_6021_(start.f_82479_, start.f_82480_, start.f_82481_);
        Host.player.m_21153_(Host.player.m_21233_());
        copy(saved, vars());
        vars().syncPlayerVariables(Host.player);
    }

    static List<OmegaEntity> clones() {
        return Host.level.m_6443_(OmegaEntity.class, Host.player.m_20191_().m_82400_(200),
                e -> e.getOwnerUUID().filter(Host.player.m_20148_()::equals).isPresent());
    }

    /** Presses the change key until the HUD names the skill, casts it and waits out its cooldown. */
    static String cast(String skill) {
        for (int i = 0; i < 25 && !skill.equals(vars().PlayerSelectCurseTechniqueName); i++) Play.lines("change");
        assertEquals(skill, vars().PlayerSelectCurseTechniqueName);
        return Play.lines("cast", "tick 25");
    }

    @Test
    void summonedCloneTakesTheOwnersTargetAndFollowsTheOwner() {
        String id = Play.lines("spawn minecraft:zombie 2").replaceAll("(?s).* as (\\d+).*", "$1");
        LivingEntity zombie = (LivingEntity) Host.level.m_6815_(Integer.parseInt(id));
        Play.lines("attack " + id);
        cast("Summon Omega");
        assertEquals(1, clones().size());
        OmegaEntity clone = clones().get(0);
        assertEquals(zombie, clone.m_5448_());
        zombie.m_146870_();
        Host.player.m_6021_(start.f_82479_ + 20, start.f_82480_, start.f_82481_);
        double before = clone.m_20270_(Host.player);
        Play.lines("tick 20");
        assertTrue(clone.m_20270_(Host.player) < before - 4, "the clone walks after its owner");
    }

    @Test
    void splitDisplacementRecombinationAndReturnActOnTheClones() {
        cast("Summon Omega");
        cast("Mitosis (Split)");
        assertEquals(2, clones().size());
        List<Vec3> spots = clones().stream().map(Entity::m_20182_).toList();
        assertTrue(cast("Displacement").contains("Displacement successful."));
        assertTrue(spots.contains(Host.player.m_20182_()), "the owner stands where a clone stood");
        assertTrue(cast("Recombination").contains("Recombined 2 clones."));
        assertEquals(0, clones().size());
        cast("Summon Omega");
        assertTrue(cast("Return Shadow").contains("Omegas returned."));
        assertEquals(0, clones().size());
        assertTrue(cast("Recombination").contains("No clones nearby to recombine."));
    }

    @Test
    void summonIsRefusedAtTheConfiguredCloneLimit() {
        OmegaConfigs.Mitosis.MAX_CLONES.set(2);
        try {
            cast("Summon Omega");
            cast("Summon Omega");
            assertTrue(cast("Summon Omega").contains("Max clones reached."));
            assertTrue(cast("Mitosis (Split)").contains("Max clones reached."));
            assertEquals(2, clones().size());
        } finally {
            OmegaConfigs.Mitosis.MAX_CLONES.set(10);
        }
    }
}
