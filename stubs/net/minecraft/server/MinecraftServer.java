// Stand-in for the game's server: plain, not the real code.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.commands.DamageCommand;
import net.minecraft.server.commands.EffectCommand;
import net.minecraft.server.commands.GameRuleCommand;
import net.minecraft.server.commands.ReloadCommand;
import net.minecraft.server.commands.TeleportCommand;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;

/** One thread: tasks handed to execute() run at the next tick. */
public class MinecraftServer implements Executor {
    private final LevelData levelData = new LevelData();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private ResourceManager builtIn;

    /** A server with one level, the overworld, and the built-in /gamerule, /reload, /damage, /effect and /tp commands. */
    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        GameRuleCommand.register(commands.getDispatcher());
        ReloadCommand.register(commands.getDispatcher());
        DamageCommand.register(commands.getDispatcher());
        EffectCommand.register(commands.getDispatcher());
        TeleportCommand.register(commands.getDispatcher());
    }

    public LevelData levelData() { return levelData; }
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public PlayerList m_6846_() { return playerList; }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public Commands m_129892_() { return commands; }

    /** Runs one command line (leading '/' optional) as the source; returns the command's result, 0 on failure. */
    public int runCommand(CommandSourceStack source, String line) { return commands.run(source, line); }

    @Override public void execute(Runnable task) { tasks.add(task); }

    /** One server tick: queued tasks, ServerTickEvent START, every level's tick, ServerTickEvent END. */
    public void tick() {
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : levels.values()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Reloads data (the given folders, then the data packs of the folder named by -Ddatapacks, default run/datapacks): the advancements and every listener added through AddReloadListenerEvent. */
    public void reloadResources(ResourceManager manager) {
        builtIn = manager;
        manager = manager.withPacks(Path.of(System.getProperty("datapacks", "run/datapacks")));
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        advancements.reload(manager);
        for (PreparableReloadListener l : event.getListeners()) l.reload(manager);
    }

    /** Reloads with the data last given plus the data packs read again. */
    public void reloadResources() { reloadResources(builtIn); }
}
