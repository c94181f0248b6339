package net.valnolio.techniques;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.host.Host;
import net.valnolio.Play;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.server.SelectOmegaTechniquePacket;

/** Shared steps of the technique tests: a fresh start with a chosen technique, and the mob a line spawned. */
final class TechniquePlay {
    private TechniquePlay() { }

    /** The host's variables of the player from before the technique was chosen, put back by cleanUp. */
    private static final JujutsucraftModVariables.PlayerVariables before = new JujutsucraftModVariables.PlayerVariables();

    /** Revives and clears the player (and lets a second pass for the last hit to wear off), then picks the technique as the scroll's screen does (its selection packet) and sets the cursed energy. */
    static JujutsucraftModVariables.PlayerVariables choose(int technique, double cursedEnergy) {
        Play.lines("/omega debug respawn", "tick 20");
        copy(vars(), before);
        PacketHandler.sendToServer(new SelectOmegaTechniquePacket(technique));
        JujutsucraftModVariables.PlayerVariables vars = vars();
        vars.PlayerCursePower = cursedEnergy;
        return vars;
    }

    private static void copy(JujutsucraftModVariables.PlayerVariables from, JujutsucraftModVariables.PlayerVariables to) {
        try {
            for (Field f : JujutsucraftModVariables.PlayerVariables.class.getFields()) if (!Modifier.isStatic(f.getModifiers())) f.set(to, f.get(from));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static JujutsucraftModVariables.PlayerVariables vars() {
        return Host.player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
    }

    /** The entity the "spawn" word reported in the printed text. */
    static LivingEntity spawned(String out) {
        Matcher m = Pattern.compile("Spawned \\S+ as (\\d+)").matcher(out);
        if (!m.find()) throw new AssertionError(out);
        return (LivingEntity) Host.level.m_6815_(Integer.parseInt(m.group(1)));
    }

    /** Ends the test's mob (if any still stands), the player's effects, domain and technique, so no other test meets them. */
    static void cleanUp(LivingEntity mob) {
        if (mob != null && mob.m_6084_()) Play.lines("/damage " + mob.m_20148_() + " 1000");
        Play.lines("/omega debug respawn", "/gamerule mobGriefing true");
        Host.player.getPersistentData().m_128473_("skill_domain");
        copy(before, vars());
        vars().syncPlayerVariables(Host.player);
    }
}
