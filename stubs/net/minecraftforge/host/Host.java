// Stand-in for Forge's loader and the game itself: loads the mod and plays typed lines (HostMain applies the mixins first).
package net.minecraftforge.host;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/** Single-player in one process: one server level with one operator player, and the client's view of it. */
public final class Host {
    public static MinecraftServer server;
    public static ServerLevel level;
    public static ServerPlayer player;
    public static ClientLevel clientLevel;
    public static LocalPlayer clientPlayer;
    public static CommandSourceStack source;
    private static boolean booted;

    /** Does Forge's part once per JVM: mod loading, registries, setup events, the world and the commands. */
    static synchronized void boot() {
        if (booted) return;
        booted = true;
        ModList.get().loaded.addAll(List.of("minecraft", "forge", "jujutsucraft", "omega"));
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        List<Class<?>> classes = scan("net/valnolio", "net/mcreator/jujutsucraft");
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null) (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class)) {
                try {
                    c.getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot construct " + c, e);
                }
            }
        }
        for (ResourceKey<? extends Registry<?>> registry : List.of(ForgeRegistries.BLOCKS.key, ForgeRegistries.ITEMS.key,
                ForgeRegistries.BLOCK_ENTITY_TYPES.key, ForgeRegistries.MOB_EFFECTS.key, ForgeRegistries.ENTITY_TYPES.key,
                ForgeRegistries.SOUND_EVENTS.key, ForgeRegistries.PARTICLE_TYPES.key, ForgeRegistries.MENU_TYPES.key, Registries.f_279569_)) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        setup(modBus, new FMLCommonSetupEvent());
        setup(modBus, new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterParticleProvidersEvent());

        server = new MinecraftServer();
        level = server.m_129783_();
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes()), "Dev");
        player = new ServerPlayer(server, level, profile);
        level.m_7967_(player);
        server.m_6846_().add(player);
        clientLevel = new ClientLevel(level);
        clientPlayer = new LocalPlayer(clientLevel, profile);
        clientLevel.m_7967_(clientPlayer);
        Minecraft.m_91087_().f_91074_ = clientPlayer;
        Minecraft.m_91087_().f_91073_ = clientLevel;
        source = new CommandSourceStack(player, level, server, 2);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().getDispatcher()));
        server.reloadResources(ResourceManager.fromClassPath(Host.class.getClassLoader()));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        flush();
    }

    private static void setup(IEventBus modBus, ParallelDispatchEvent event) {
        modBus.post(event);
        event.runEnqueuedWork();
    }

    /** Plays one typed line; see the README for the words. */
    public static void run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            if (line.startsWith("/")) server.runCommand(source, line);
            else if (w[0].equals("tick")) tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            else if (w[0].equals("state")) state();
            else if (!w[0].isEmpty()) System.out.println("Unknown word: " + w[0]);
        } catch (RuntimeException e) {
            System.out.println("Error: " + e);
        }
        flush();
    }

    /** One tick of the server, then of the client. */
    public static void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            clientLevel.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    private static void state() {
        System.out.println(player.m_7755_().getString() + " health " + player.m_21223_() + "/" + player.m_21233_()
                + " at " + player.m_20182_() + " data " + player.getPersistentData());
    }

    /** Prints what the client was shown since the last line. */
    private static void flush() {
        clientPlayer.messages.forEach(System.out::println);
        clientPlayer.messages.clear();
    }

    /** Loads (without initialising) every class below the given packages, mixins left out. */
    private static List<Class<?>> scan(String... packages) {
        List<Class<?>> found = new ArrayList<>();
        ClassLoader loader = Host.class.getClassLoader();
        try {
            for (String pkg : packages) {
                for (URL url : Collections.list(loader.getResources(pkg))) {
                    if (!url.getProtocol().equals("file")) continue;
                    Path root = new File(url.toURI()).toPath().resolve("../".repeat(pkg.split("/").length)).normalize();
                    try (Stream<Path> files = Files.walk(new File(url.toURI()).toPath())) {
                        for (Path f : (Iterable<Path>) files::iterator) {
                            String name = root.relativize(f).toString().replace(File.separatorChar, '.');
                            if (!name.endsWith(".class") || name.startsWith("net.valnolio.mixin.")) continue;
                            found.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
