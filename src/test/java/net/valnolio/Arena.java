package net.valnolio;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.host.Host;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.server.SelectOmegaTechniquePacket;

/** Shared set-up for the technique and boss tests: a rested player at the origin with a chosen technique, and the mobs a test spawned. */
public final class Arena {
    private static final List<Entity> SPAWNED = new ArrayList<>();

    private Arena() { }

    /** Chooses the technique as the scroll's screen does (by its selection packet), fills cursed energy, heals, clears effects and stands the player at the origin facing +z; blocks stay whole. */
    public static void enter(int techniqueId) {
        Play.lines("/gamerule mobGriefing false");
        Host.player.m_21219_();
        Host.player.m_21153_(Host.player.m_21233_());
        Host.player.m_6021_(0, 0, 0);
        Host.player.m_20334_(0, 0, 0);
        Host.player.m_146922_(0);
        Host.player.m_146926_(0);
        PacketHandler.sendToServer(new SelectOmegaTechniquePacket(2219));
        Play.lines("tick");
        PacketHandler.sendToServer(new SelectOmegaTechniquePacket(techniqueId));
        Play.lines("tick");
        vars().PlayerCursePower = 100000;
    }

    public static JujutsucraftModVariables.PlayerVariables vars() {
        return Host.player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
    }

    /** Presses the change-technique key until the HUD shows a skill whose name starts with the given text. */
    public static String changeTo(String skill) {
        for (int i = 0; i < 26; i++) {
            String out = Play.lines("change");
            if (out.contains("[hud] " + skill)) return out;
        }
        throw new AssertionError("never selected " + skill);
    }

    /** Plays the spawn word and hands back the spawned entity. */
    public static LivingEntity spawn(String id, int distance) {
        Matcher m = Pattern.compile("Spawned \\S+ as (\\d+)").matcher(Play.lines("spawn " + id + " " + distance));
        if (!m.find()) throw new AssertionError("no spawn of " + id);
        return track((LivingEntity) Host.level.m_6815_(Integer.parseInt(m.group(1))));
    }

    /** Has leave() remove the entity. */
    public static LivingEntity track(LivingEntity e) {
        SPAWNED.add(e);
        return e;
    }

    /** Removes what the test spawned, lifts the player's cooldowns and lets blocks break again. */
    public static void leave() {
        SPAWNED.forEach(Entity::m_146870_);
        SPAWNED.clear();
        Host.player.m_21219_();
        Host.player.m_21153_(Host.player.m_21233_());
        Play.lines("sneak off", "tick", "/gamerule mobGriefing true");
    }
}
