// Stand-in for Forge's loader and the game itself: loads the mod and plays typed lines (HostMain applies the mixins first).
package net.minecraftforge.host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.KeyChangeTechniqueOnKeyPressedProcedure;
import net.mcreator.jujutsucraft.procedures.KeyDomainAmplificationOnKeyPressedProcedure;
import net.mcreator.jujutsucraft.procedures.KeyReverseCursedTechniqueOnKeyPressedProcedure;
import net.mcreator.jujutsucraft.procedures.KeySimpleDomainOnKeyPressedProcedure;
import net.mcreator.jujutsucraft.procedures.StartCursedTechniqueProcedure;
import net.mcreator.jujutsucraft.procedures.StartGuardProcedure;
import net.minecraft.advancements.Advancement;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.ScreenEvent;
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
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import org.lwjgl.glfw.GLFW;
import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.screenshake.PositionedScreenshakeInstance;
import team.lodestar.lodestone.systems.screenshake.ScreenshakeInstance;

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
        ModList.get().loaded.addAll(List.of("minecraft", "forge", "playeranimator"));
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        List<Class<?>> classes = scan();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // Every annotated class is registered whatever its value() and modid() say; Forge
            // registers a subscriber only when the running side is among value().
            if (sub != null) (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            if (c.isAnnotationPresent(Mod.class)) ModList.get().loaded.add(c.getAnnotation(Mod.class).value());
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
        // RegisterEvent is posted for these nine registries only, in this order; Forge posts one
        // for each registry.
        for (ResourceKey<? extends Registry<?>> registry : List.of(ForgeRegistries.BLOCKS.key, ForgeRegistries.ITEMS.key,
                ForgeRegistries.BLOCK_ENTITY_TYPES.key, ForgeRegistries.MOB_EFFECTS.key, ForgeRegistries.ENTITY_TYPES.key,
                ForgeRegistries.SOUND_EVENTS.key, ForgeRegistries.PARTICLE_TYPES.key, ForgeRegistries.MENU_TYPES.key, Registries.f_279569_)) {
            modBus.post(new RegisterEvent(registry));
        }
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        modBus.post(attributes);
        attributes.getAttributes().forEach(DefaultAttributes::put);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", "zombie"), Zombie.TYPE);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", "player"), Player.TYPE);
        DefaultAttributes.put(Zombie.TYPE, Mob.m_21552_().m_22268_(Attributes.f_22281_, 3).m_22265_());
        modBus.post(new RegisterCapabilitiesEvent());
        // Both setup events run on this thread one after the other, each followed at once by its
        // enqueued work; Forge dispatches them to mods in parallel on worker threads.
        setup(modBus, new FMLCommonSetupEvent());
        setup(modBus, new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        modBus.post(layers);
        EntityRenderersEvent.RegisterRenderers registered = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(registered);
        makeRenderers(layers, registered);
        modBus.post(new RegisterParticleProvidersEvent());
        // Only this one language file is loaded, whereas the game merges the selected language's
        // files from every resource namespace.
        try (InputStream lang = Host.class.getClassLoader().getResourceAsStream("assets/omega/lang/en_us.json")) { MutableComponent.loadLanguage(lang); } catch (IOException e) { throw new UncheckedIOException(e); }

        server = new MinecraftServer();
        level = server.m_129783_();
        // Instead of generated terrain, the world is a single layer of one block at y -1, covering
        // x and z from -32 to 32, that is 65 by 65 blocks.
        for (int x = -32; x <= 32; x++) for (int z = -32; z <= 32; z++) level.m_7731_(new BlockPos(x, -1, z), Blocks.f_50330_.m_49966_(), 3);
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes()), "Dev");
        player = new ServerPlayer(server, level, profile);
        player.permissionLevel = 2;
        level.m_7967_(player);
        server.m_6846_().add(player);
        SimpleChannel.serverPlayer = player;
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
            int n = w.length > 1 && w[w.length - 1].matches("\\d+") ? Integer.parseInt(w[w.length - 1]) : 1;
            if (line.startsWith("/")) server.runCommand(source, line);
            else if (w[0].equals("tick")) tick(n);
            else if (w[0].equals("sneak")) { player.setShiftKeyDown(w[1].equals("on")); clientPlayer.setShiftKeyDown(w[1].equals("on")); }
            else if (w[0].equals("key")) hold(() -> KeyMapping.byName(w[1]).setDown(true), () -> KeyMapping.byName(w[1]).setDown(false), n);
            else if (w[0].equals("change")) { KeyChangeTechniqueOnKeyPressedProcedure.execute(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player); hud(); }
            else if (w[0].equals("cast")) hold(() -> {
                    player.getPersistentData().m_128379_("PRESS_Z", true);
                    StartCursedTechniqueProcedure.execute(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
                }, () -> player.getPersistentData().m_128379_("PRESS_Z", false), n);
            else if (w[0].equals("rct")) KeyReverseCursedTechniqueOnKeyPressedProcedure.execute(player);
            else if (w[0].equals("simple")) KeySimpleDomainOnKeyPressedProcedure.execute(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
            else if (w[0].equals("amplify")) KeyDomainAmplificationOnKeyPressedProcedure.execute(player);
            else if (w[0].equals("guard")) StartGuardProcedure.execute(level, player);
            else if (w[0].equals("give")) give(w[1], w.length > 2 ? n : 1);
            else if (w[0].equals("use")) use(n);
            else if (w[0].equals("spawn")) spawn(w[1], w.length > 2 ? n : 3);
            else if (w[0].equals("screen")) screen();
            else if (w[0].equals("click")) { Minecraft.m_91087_().f_91080_.m_6375_(Double.parseDouble(w[1]), Double.parseDouble(w[2]), 0); screen(); }
            else if (w[0].equals("type")) type(line.trim().substring(4).trim());
            else if (w[0].equals("jump")) { player.m_6135_(); System.out.println("Jumped, upward speed " + player.m_20184_().f_82480_); }
            else if (w[0].equals("state")) state(w.length > 1 ? entity(w[1]) : player);
            else if (w[0].equals("interact")) entity(w[1]).m_6096_(player, InteractionHand.MAIN_HAND);
            else if (w[0].equals("as2")) as2(line.trim().split("\\s+", 2)[1]);
            else if (w[0].equals("wait")) settle();
            else if (w[0].equals("attack")) attack(w.length > 1 ? entity(w[1]) : null);
            else if (w[0].equals("die")) player.m_6074_();
            else if (w[0].equals("respawn")) respawn();
            else if (w[0].equals("time")) level.m_8615_(Long.parseLong(w[1]));
            else if (w[0].equals("tab")) tab(w[1], w.length > 2 ? n : 0);
            else if (w[0].equals("data")) data(w.length > 1 ? entity(w[1]) : player);
            else if (w[0].equals("grant")) grant(w[1]);
            else if (w[0].equals("complete")) System.out.println("Suggestions: " + server.m_129892_().getDispatcher().suggest(line.replaceFirst("^\\s*complete\\s+/?", ""), source));
            else if (w[0].equals("hold")) KeyMapping.byName(w[1]).setDown(w[2].equals("on"));
            else if (w[0].equals("slot")) { player.m_150109_().selected = n - 1; clientPlayer.m_150109_().selected = n - 1; }
            else if (w[0].equals("creative")) Minecraft.m_91087_().m_91152_(new CreativeModeInventoryScreen(BuiltInRegistries.f_279662_.m_7745_(new ResourceLocation(w[1]))));
            else if (w[0].equals("level")) levelUp(n);
            else if (w[0].equals("press")) press(w[1]);
            else if (w[0].equals("block")) block(new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])));
            else if (w[0].equals("visuals")) visuals();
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
            syncEffects();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            clientLevel.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            // The game draws frames on its own clock, often several per tick; here exactly one
            // frame follows each tick, after the server tick and both client tick phases.
            frame();
        }
    }

    private static ServerPlayer other;
    private static LocalPlayer otherClient;
    private static CommandSourceStack otherSource;

    /** Plays one line as a second player ("Other": no operator, joins at 0 0 -20 on first use) with its own command source and client player; the open screen is shared. */
    private static void as2(String line) {
        boolean joins = other == null;
        if (joins) {
            GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Other".getBytes()), "Other");
            other = new ServerPlayer(server, level, profile);
            other.m_6021_(0, 0, -20);
            level.m_7967_(other);
            server.m_6846_().add(other);
            otherClient = new LocalPlayer(clientLevel, profile);
            otherClient.m_6021_(0, 0, -20);
            clientLevel.m_7967_(otherClient);
            otherSource = new CommandSourceStack(other, level, server, 0);
        }
        ServerPlayer me = player;
        LocalPlayer myClient = clientPlayer;
        CommandSourceStack mine = source;
        player = SimpleChannel.serverPlayer = other;
        // A real second client has its own Minecraft instance; here the one instance's player
        // field is swapped for the line, so the open screen and key states stay shared.
        clientPlayer = Minecraft.m_91087_().f_91074_ = otherClient;
        source = otherSource;
        try {
            if (joins) MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(other));
            run(line);
        } finally {
            other = player;
            otherSource = source;
            player = SimpleChannel.serverPlayer = me;
            clientPlayer = Minecraft.m_91087_().f_91074_ = myClient;
            source = mine;
        }
    }

    /** Ticks once (so pending work starts), lets the mod's own worker threads (e.g. the veil's calculation) finish, then ticks once so the work they queued runs. */
    private static void settle() {
        tick(1);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!t.getClass().getName().startsWith("net.valnolio.")) continue;
            try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        tick(1);
    }

    /** Prints the selected skill as the client's HUD shows it, from the client's copy of the host variables. */
    private static void hud() {
        clientPlayer.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(v ->
                System.out.println("[hud] " + v.PlayerSelectCurseTechniqueName + " (cost " + v.PlayerSelectCurseTechniqueCost + ")"));
    }

    /** The player hits the entity, by default the nearest living one within 4 blocks in front. */
    private static void attack(Entity target) {
        Vec3 look = player.m_20154_();
        if (target == null) target = level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(4), e -> e != player && e.m_6084_()
                && e.m_20182_().m_82546_(player.m_20182_()).m_82526_(look) > 0).stream().min(Comparator.comparingDouble(e -> e.m_20270_(player))).orElse(null);
        if (target == null) { System.out.println("Nothing to attack."); return; }
        player.m_5706_(target);
    }

    /** As the game's respawn: a new player for the dead one, PlayerEvent.Clone (wasDeath), then PlayerRespawnEvent. */
    private static void respawn() {
        ServerPlayer old = player;
        player = new ServerPlayer(server, level, old.m_36316_());
        player.permissionLevel = old.permissionLevel;
        // Only the permission level and what the constructor takes from the old player carry over
        // before Clone is posted; the game's respawn also copies part of the old player's state
        // onto the new one itself.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, old.m_21224_()));
        old.m_142687_(Entity.RemovalReason.DISCARDED);
        level.removeEntity(old);
        server.m_6846_().m_11314_().remove(old);
        level.m_7967_(player);
        server.m_6846_().add(player);
        SimpleChannel.serverPlayer = player;
        source = new CommandSourceStack(player, level, server, player.permissionLevel);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        System.out.println("Respawned as " + player.m_19879_());
    }

    /** Lists what the creative tab shows (its display-items generator, run now), or takes its pick-th item into the hand. */
    private static void tab(String id, int pick) {
        CreativeModeTab tab = BuiltInRegistries.f_279662_.m_7745_(new ResourceLocation(id));
        if (tab == null) throw new IllegalArgumentException("no creative tab " + id);
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(true));
        List<ItemStack> items = new ArrayList<>(tab.m_260957_());
        if (pick > 0) { player.m_21008_(InteractionHand.MAIN_HAND, items.get(pick - 1).m_41777_()); clientPlayer.m_21008_(InteractionHand.MAIN_HAND, items.get(pick - 1).m_41777_()); return; }
        System.out.println("Tab " + tab.m_40786_().getString() + ":");
        for (int i = 0; i < items.size(); i++) System.out.println("  " + (i + 1) + ". " + ForgeRegistries.ITEMS.getKey(items.get(i).m_41720_()) + (items.get(i).m_41783_() == null ? "" : " " + items.get(i).m_41783_()));
    }

    /** Prints the entity's capabilities as Forge saves them and, for a player, the filled inventory slots. */
    private static void data(Entity e) {
        System.out.println(e.m_7755_().getString() + " #" + e.m_19879_() + " caps " + e.serializeCaps());
        if (e instanceof ServerPlayer p) for (int i = 0; i < p.m_150109_().m_6643_(); i++)
            if (!p.m_150109_().m_8020_(i).m_41619_()) System.out.println("  slot " + i + " " + p.m_150109_().m_8020_(i).m_41739_(new CompoundTag()));
    }

    /** As /advancement grant: completes every criterion of the advancement (e.g. omega:innates/veil_unlocked) for the player. */
    private static void grant(String id) {
        Advancement a = server.m_129889_().m_136041_(new ResourceLocation(id));
        if (a == null) throw new IllegalArgumentException("no advancement " + id);
        for (String c : player.m_8960_().m_135996_(a).m_8219_()) player.m_8960_().m_135988_(a, c);
        System.out.println("Granted " + id);
    }

    /** Client setup's renderers, made once as the game makes them: one per registered entity type, the player's, and each item's custom renderer. */
    public static final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    public static final Map<Item, BlockEntityWithoutLevelRenderer> itemRenderers = new LinkedHashMap<>();
    private static LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> playerRenderer;
    private static void makeRenderers(EntityRenderersEvent.RegisterLayerDefinitions layers, EntityRenderersEvent.RegisterRenderers registered) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(layers.getLayers());
        registered.getRenderers().forEach((type, provider) -> renderers.put(type, provider.create(context)));
        // Every player is drawn with this one renderer and a fixed texture, whereas the game
        // chooses a renderer and skin for each player.
        playerRenderer = new LivingEntityRenderer<>(context, new PlayerModel<>(), 0.5f) {
            @Override public ResourceLocation m_5478_(AbstractClientPlayer p) { return new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png"); }
        };
        for (Item item : ForgeRegistries.ITEMS.getValues()) item.initializeClient(ext -> itemRenderers.put(item, ext.getCustomRenderer()));
    }

    /** As the game's effect packets: the client's own player holds the server player's effects (added, changed or gone). */
    private static void syncEffects() {
        for (MobEffectInstance i : new ArrayList<>(clientPlayer.m_21220_())) if (!player.m_21023_(i.m_19544_())) clientPlayer.m_21195_(i.m_19544_());
        for (MobEffectInstance i : player.m_21220_()) {
            MobEffectInstance mine = clientPlayer.m_21124_(i.m_19544_());
            if (mine == null || mine.m_19564_() != i.m_19564_()) { clientPlayer.m_21195_(i.m_19544_()); clientPlayer.m_7292_(new MobEffectInstance(i)); }
        }
    }

    /** One drawn frame as Forge posts its render events: the sky colour, the client's players (RenderLivingEvent around the overlay), the level stage, then the open screen. */
    private static void frame() {
        clientLevel.getSkyColor(clientPlayer.m_20182_(), 0f);
        PoseStack pose = new PoseStack();
        MultiBufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
        for (Entity e : clientLevel.allEntities()) {
            // RenderLivingEvent is posted here for players only; the game posts it for each living
            // entity it renders.
            if (!(e instanceof AbstractClientPlayer p) || MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(p, playerRenderer, 0f, pose, buffers))) continue;
            LivingEntityRenderer.getOverlayCoords(p, 0f);
            MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(p, playerRenderer, 0f, pose, buffers));
        }
        // Only the AFTER_PARTICLES stage is posted, whereas Forge posts RenderLevelStageEvent once
        // for each stage of a frame.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, pose, 0f));
        Screen open = Minecraft.m_91087_().f_91080_;
        if (open != null) {
            open.m_88315_(new GuiGraphics(), 0, 0, 1f);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(open));
        }
    }

    private static Entity entity(String id) {
        Entity e = level.m_6815_(Integer.parseInt(id));
        if (e == null) throw new IllegalArgumentException("no entity " + id);
        return e;
    }

    /** Presses, holds for n ticks, and lets go. */
    private static void hold(Runnable press, Runnable release, int ticks) {
        press.run();
        tick(ticks);
        release.run();
    }

    /** Puts a stack of the item (e.g. omega:omega_veil) in the selected hotbar slot, on both sides. */
    private static void give(String id, int count) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) throw new IllegalArgumentException("no item " + id);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        clientPlayer.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, count));
    }

    /** Right-clicks with the held item on the client and the server, holds it n ticks, and lets go. */
    private static void use(int ticks) {
        hold(() -> { clientPlayer.useItem(InteractionHand.MAIN_HAND); player.useItem(InteractionHand.MAIN_HAND); },
                () -> { clientPlayer.releaseUsingItem(); player.releaseUsingItem(); }, ticks);
    }

    /** Spawns an entity (e.g. minecraft:zombie, omega:all_might) the given number of blocks in front of the player. */
    private static void spawn(String id, int distance) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id));
        if (type == null) throw new IllegalArgumentException("no entity " + id);
        Entity e = type.m_20615_(level);
        Vec3 at = player.m_20182_().m_82549_(player.m_20154_().m_82542_(distance, 0, distance));
        e.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, player.m_146908_() + 180, 0);
        level.m_7967_(e);
        System.out.println("Spawned " + id + " as " + e.m_19879_());
    }

    /** Prints the text the open screen draws. */
    private static void screen() {
        Screen open = Minecraft.m_91087_().f_91080_;
        if (open == null) { System.out.println("No screen is open."); return; }
        GuiGraphics g = new GuiGraphics();
        open.m_88315_(g, 0, 0, 1f);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(open));
        System.out.println("Screen " + open.getClass().getSimpleName() + ":");
        for (GuiGraphics.Text t : g.texts) System.out.println("  (" + t.x() + "," + t.y() + ") " + t.text());
    }

    private static void state(Entity e) {
        StringBuilder b = new StringBuilder(e.m_7755_().getString() + " #" + e.m_19879_() + " at " + e.m_20182_());
        if (e instanceof LivingEntity l) {
            b.append(" health ").append(l.m_21223_()).append("/").append(l.m_21233_());
            for (MobEffectInstance i : l.m_21220_()) b.append(" effect ").append(i);
        }
        System.out.println(b.append(" data ").append(e.getPersistentData()));
    }

    /** Prints what the client was shown since the last line. */
    private static void flush() {
        clientPlayer.messages.forEach(System.out::println);
        clientPlayer.messages.clear();
    }

    /** As Forge reads its mods folder: loads (without initialising) every class in the class path's folders that names @Mod or @Mod.EventBusSubscriber, mixins left out. */
    private static List<Class<?>> scan() {
        List<Class<?>> found = new ArrayList<>();
        ClassLoader loader = Host.class.getClassLoader();
        try {
            // Only file: URLs are searched, so classes inside jars on the class path are never
            // found, unlike Forge, which loads mods from jar files.
            for (URL url : Collections.list(loader.getResources(""))) {
                if (!url.getProtocol().equals("file")) continue;
                Path root = new File(url.toURI()).toPath();
                try (Stream<Path> files = Files.walk(root).sorted()) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        String name = root.relativize(f).toString().replace(File.separatorChar, '.');
                        // Any class whose bytes contain this descriptor text is loaded, not only
                        // annotated ones; boot then checks the annotations itself.
                        if (!name.endsWith(".class") || name.startsWith("net.valnolio.mixin.")
                                || !new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1).contains("Lnet/minecraftforge/fml/common/Mod")) continue;
                        found.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                    }
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    /** The host mod's levelling: sets PlayerLevel, recomputes the maximum cursed energy (base x round((2 + level) / 1.1)) and fills it. */
    private static void levelUp(int n) {
        JujutsucraftModVariables.PlayerVariables v = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        v.PlayerLevel = n;
        v.PlayerCursePower = v.PlayerCursePowerMAX = v.PlayerCursePowerFormer * Math.round((2 + v.PlayerLevel) / 1.1);
        v.syncPlayerVariables(player);
        System.out.println("Level " + n + ": cursed energy " + v.PlayerCursePower + "/" + v.PlayerCursePowerMAX);
    }

    /** As a keyboard does: each letter or digit is a key press, then its character; stops if the screen closes. */
    private static void type(String text) {
        for (char c : text.toCharArray()) {
            Screen open = Minecraft.m_91087_().f_91080_;
            if (open == null) return;
            // Only letters and digits send a key press, with the uppercase character as key code
            // and no modifiers, so capitals come without shift and spaces or punctuation arrive
            // only as characters, unlike a keyboard.
            if (Character.isLetterOrDigit(c)) open.m_7933_(Character.toUpperCase(c), 0, 0);
            if (Minecraft.m_91087_().f_91080_ == open) open.m_5534_(c, 0);
        }
    }

    /** Presses a key (enter, escape, backspace, tab, left, right, up, down) on the open screen, then prints it. */
    private static void press(String key) {
        Map<String, Integer> codes = Map.of("enter", GLFW.GLFW_KEY_ENTER, "escape", GLFW.GLFW_KEY_ESCAPE, "backspace", GLFW.GLFW_KEY_BACKSPACE, "tab", GLFW.GLFW_KEY_TAB,
                "left", GLFW.GLFW_KEY_LEFT, "right", GLFW.GLFW_KEY_RIGHT, "up", GLFW.GLFW_KEY_UP, "down", GLFW.GLFW_KEY_DOWN);
        if (!codes.containsKey(key)) throw new IllegalArgumentException("no key " + key);
        Minecraft.m_91087_().f_91080_.m_7933_(codes.get(key), 0, 0);
        screen();
    }

    /** Prints the block at the position and its block entity's saved data. */
    private static void block(BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        System.out.println("Block " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + ": " + level.m_8055_(pos) + (be == null ? "" : " entity " + be.m_187480_()));
    }

    private static int shakesSeen;

    /** Prints what the client was asked to draw since the last use: particles by type, player animations started, screen shakes. */
    private static void visuals() {
        System.out.println("Particles: " + WorldParticleBuilder.byType);
        System.out.println("Animations: " + ModifierLayer.started.stream().map(a -> a instanceof KeyframeAnimationPlayer k ? k.data.id().toString() : String.valueOf(a)).toList());
        List<ScreenshakeInstance> shakes = ScreenshakeHandler.INSTANCES.subList(shakesSeen, ScreenshakeHandler.INSTANCES.size());
        System.out.println("Screen shakes: " + shakes.stream().map(i -> i.duration + " ticks" + (i instanceof PositionedScreenshakeInstance p ? " at " + p.position : "")).toList());
        WorldParticleBuilder.byType.clear();
        ModifierLayer.started.clear();
        shakesSeen = ScreenshakeHandler.INSTANCES.size();
    }
}
