package net.valnolio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.Host;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.server.SelectOmegaTechniquePacket;
import net.valnolio.registry.ItemRegistry;

/** Shared set-up of the tests: the player's host variables (kept and put back), a chosen technique, a fresh player, and the mobs a test spawned. */
public final class Arena {
    private static final List<Entity> SPAWNED = new ArrayList<>();
    /** The host's variables from before a test changed them, put back by restore(). */
    private static final JujutsucraftModVariables.PlayerVariables SAVED = new JujutsucraftModVariables.PlayerVariables();
    private static boolean saved;

    private Arena() { }

    public static JujutsucraftModVariables.PlayerVariables vars() {
        return Host.player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
    }

    /** Keeps a copy of every host variable for restore(); a second call before restore() keeps the first copy. */
    public static void save() {
        if (!saved) copy(vars(), SAVED);
        saved = true;
    }

    /** Puts back the host variables save() kept (if it kept any) and sends them to the client. */
    public static void restore() {
        if (!saved) return;
        saved = false;
        copy(SAVED, vars());
        vars().syncPlayerVariables(Host.player);
    }

    private static void copy(JujutsucraftModVariables.PlayerVariables from, JujutsucraftModVariables.PlayerVariables to) {
        try {
            for (Field f : JujutsucraftModVariables.PlayerVariables.class.getFields()) if (!Modifier.isStatic(f.getModifiers())) f.set(to, f.get(from));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Chooses the technique as the scroll's screen does: by its selection packet, which takes the scroll the player holds. */
    public static void select(int techniqueId) {
        Host.player.m_150109_().m_36054_(new ItemStack(ItemRegistry.OMEGA_TECHNIQUE_SCROLL.get()));
        PacketHandler.sendToServer(new SelectOmegaTechniquePacket(techniqueId));
    }

    /** Keeps the host variables, chooses the technique (by way of 2219, so that it is always a change), fills cursed energy, heals, clears effects and stands the player at the origin facing +z; blocks stay whole. */
    public static void enter(int techniqueId) {
        Play.lines("/gamerule mobGriefing false");
        save();
        Host.player.m_21219_();
        Host.player.m_21153_(Host.player.m_21233_());
        Host.player.m_6021_(0, 0, 0);
        Host.player.m_20334_(0, 0, 0);
        Host.player.m_146922_(0);
        Host.player.m_146926_(0);
        select(2219);
        Play.lines("tick");
        select(techniqueId);
        Play.lines("tick");
        vars().PlayerCursePower = 100000;
    }

    /** Removes what the test spawned, lifts the player's cooldowns, lets blocks break again and puts back the host variables enter() kept. */
    public static void leave() {
        SPAWNED.forEach(Entity::m_146870_);
        SPAWNED.clear();
        Host.player.m_21219_();
        Host.player.m_21153_(Host.player.m_21233_());
        Play.lines("sneak off", "tick", "/gamerule mobGriefing true");
        restore();
    }

    /** Revives and clears the player (and lets a second pass for the last hit to wear off), keeps the host variables, then chooses the technique and sets the cursed energy. */
    public static JujutsucraftModVariables.PlayerVariables choose(int technique, double cursedEnergy) {
        Play.lines("/omega debug respawn", "tick 20");
        save();
        select(technique);
        JujutsucraftModVariables.PlayerVariables vars = vars();
        vars.PlayerCursePower = cursedEnergy;
        return vars;
    }

    /** After choose(): ends the test's mob (if any still stands), the player's effects, domain and technique, so no other test meets them. */
    public static void cleanUp(LivingEntity mob) {
        if (mob != null && mob.m_6084_()) Play.lines("/damage " + mob.m_20148_() + " 1000");
        Play.lines("/omega debug respawn", "/gamerule mobGriefing true");
        Host.player.getPersistentData().m_128473_("skill_domain");
        restore();
    }

    /** A fresh player: dies and respawns, with no clan and no souls; then plays the given lines, and a tick. */
    public static void reborn(String... then) {
        Play.lines("die", "respawn", "/omega clan reset @s", "/omega soul clear @s");
        Play.lines(then);
        Play.lines("tick");
    }

    /** Presses the change-technique key until the selected skill (as the HUD shows it) is the given one. */
    public static void changeTo(String skill) {
        for (int i = 0; i < 26 && !skill.equals(vars().PlayerSelectCurseTechniqueName); i++) Play.lines("change");
        assertEquals(skill, vars().PlayerSelectCurseTechniqueName);
    }

    /** Selects the skill, casts it and ticks on; returns what was printed. */
    public static String cast(String skill, int ticksAfter) {
        changeTo(skill);
        return Play.lines("cast", "tick " + ticksAfter);
    }

    /** The entity the "spawn" word reported in the printed text. */
    public static LivingEntity spawned(String out) {
        Matcher m = Pattern.compile("Spawned \\S+ as (\\d+)").matcher(out);
        if (!m.find()) throw new AssertionError("nothing spawned: " + out);
        return (LivingEntity) Host.level.m_6815_(Integer.parseInt(m.group(1)));
    }

    /** Plays the spawn word and hands back the spawned entity, which leave() removes. */
    public static LivingEntity spawn(String id, int distance) {
        return track(spawned(Play.lines("spawn " + id + " " + distance)));
    }

    /** Has leave() remove the entity. */
    public static LivingEntity track(LivingEntity e) {
        SPAWNED.add(e);
        return e;
    }
}
