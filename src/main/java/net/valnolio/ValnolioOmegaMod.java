/*
 * Sets up the mod when it is constructed. The constructor attaches deferred registries to the mod
 * bus, registers the config specs and the mod's own registries, game rules and global modifiers,
 * and subscribes its event handlers to the Forge bus. It also gives the API a reset action that
 * clears stored progression and a predicate that reads a persistent-data flag. A static work queue
 * lets any code schedule a Runnable with a tick delay, which the server tick handler counts down
 * and runs. The nested client-only class wires renderers, model layers, key mappings, particle
 * providers and a block render layer.
 */
package net.valnolio;

import com.mojang.logging.LogUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.nbt.ListTag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.valnolio.api.ValnolioOmegaAPI;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.client.Keybinds;
import net.valnolio.client.OmegaPlayerAnimIntegration;
import net.valnolio.client.renderer.AllForOneRenderer;
import net.valnolio.client.renderer.AllMightRenderer;
import net.valnolio.client.renderer.GibRenderer;
import net.valnolio.client.renderer.OmegaDummyRenderer;
import net.valnolio.client.renderer.model.GibModel;
import net.valnolio.commands.OmegaAfoCommand;
import net.valnolio.commands.OmegaClanCommand;
import net.valnolio.commands.OmegaDebugCommand;
import net.valnolio.commands.OmegaOfaCommand;
import net.valnolio.commands.OmegaSetAICommand;
import net.valnolio.commands.OmegaSoulCommand;
import net.valnolio.commands.OmegaTraitCommand;
import net.valnolio.commands.OmegaVowCommand;
import net.valnolio.config.OmegaClanConfigs;
import net.valnolio.config.OmegaClientConfigs;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.config.OmegaInnatesConfig;
import net.valnolio.event.OmegaCapabilityEvents;
import net.valnolio.event.VeilLifecycleEvents;
import net.valnolio.event.innate.MaximumTechniqueHandler;
import net.valnolio.event.soul.SoulDialogueEvents;
import net.valnolio.event.soul.SoulEventHandler;
import net.valnolio.event.technique.OneForAllEvents;
import net.valnolio.event.vow.BindingVowEventHandler;
import net.valnolio.integration.TabularIntegration;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.SyncOmegaNbtPacket;
import net.valnolio.registry.BindingVowRegistry;
import net.valnolio.registry.BlockEntityRegistry;
import net.valnolio.registry.BlockRegistry;
import net.valnolio.registry.ClanRegistry;
import net.valnolio.registry.CreativeTabRegistry;
import net.valnolio.registry.EffectRegistry;
import net.valnolio.registry.ItemRegistry;
import net.valnolio.registry.MenuRegistry;
import net.valnolio.registry.OmegaEntities;
import net.valnolio.registry.OmegaGameRules;
import net.valnolio.registry.OmegaParticleRegistry;
import net.valnolio.registry.PhysicalTraitRegistry;
import net.valnolio.registry.SoulRegistry;
import net.valnolio.registry.SoundRegistry;
import net.valnolio.registry.TraitRegistry;
import net.valnolio.techniques.TechniqueGlobalModifier;
import net.valnolio.techniques.TechniqueLogicRegistry;
import net.valnolio.techniques.TechniqueRegistry;
import net.valnolio.vows.BindingVowGlobalModifier;

import org.slf4j.Logger;

import team.lodestar.lodestone.handlers.RenderHandler;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

@Mod(ValnolioOmegaMod.MODID)
public class ValnolioOmegaMod {

    public static final String MODID = "omega";
    public static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Each entry pairs a task with its remaining tick count, and the count is changed in place on
     * the entry. A concurrent queue lets queueServerWork add from any thread while the tick
     * handler iterates without a ConcurrentModificationException.
     */
    private static final Collection<AbstractMap.SimpleEntry<Runnable, Integer>> workQueue = new ConcurrentLinkedQueue<>();

    public ValnolioOmegaMod() {
        // Deferred registers must be attached here, during construction, so their entries exist
        // when the registry events fire after it.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        BlockRegistry.register(modEventBus);
        BlockEntityRegistry.register(modEventBus);
        ItemRegistry.register(modEventBus);
        CreativeTabRegistry.register(modEventBus);
        MenuRegistry.register(modEventBus);
        SoundRegistry.register(modEventBus);
        EffectRegistry.register(modEventBus);
        OmegaEntities.register(modEventBus);
        OmegaParticleRegistry.register(modEventBus);

        // Only the common setup goes on the mod bus this way; the client hooks are found through
        // the nested subscriber class.
        modEventBus.addListener(this::commonSetup);

        // Three config files are of SERVER type and load with a server, while omega-client.toml is
        // CLIENT type and loads on the client only.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, OmegaConfigs.SPEC, "omega-server.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, OmegaClientConfigs.SPEC, "omega-client.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, OmegaClanConfigs.SPEC, "omega-clans.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, OmegaInnatesConfig.SPEC, "omega-innates.toml");

        // These registries and the game rules take no event bus and fill their contents directly
        // at construction time.
        TechniqueRegistry.register();
        TechniqueLogicRegistry.register();
        TraitRegistry.register();
        PhysicalTraitRegistry.register();
        ClanRegistry.register();
        SoulRegistry.register();
        BindingVowRegistry.register();

        OmegaGameRules.register();

        ValnolioOmegaAPI.registerGlobalModifier(new TechniqueGlobalModifier());
        ValnolioOmegaAPI.registerGlobalModifier(new BindingVowGlobalModifier());

        // Registering the instance is what subscribes the non-static handlers onRegisterCommands
        // and onServerTick to the Forge bus.
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(new MaximumTechniqueHandler());
        MinecraftForge.EVENT_BUS.register(new OneForAllEvents());
        MinecraftForge.EVENT_BUS.register(new SoulEventHandler());
        MinecraftForge.EVENT_BUS.register(new SoulDialogueEvents());
        MinecraftForge.EVENT_BUS.register(new BindingVowEventHandler());
        MinecraftForge.EVENT_BUS.register(new VeilLifecycleEvents());
        // The action first acts on the persistent-data key that the blocker predicate reads. It
        // then clears each non-empty list in the player's capability. For example, a player with a
        // clan but no souls, traits or vows gets three sync packets, and then one mirror and one
        // log line.
        ValnolioOmegaAPI.registerOnTechniqueResetAction(player -> {
            player.getPersistentData().m_128473_("omega:granted_secondary_technique");
            player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(capability -> {
                IOmegaPlayerData cap = (IOmegaPlayerData) capability;
                boolean changed = false;
                if (!cap.getAbsorbedSouls().isEmpty()) { cap.setAbsorbedSouls(new ListTag()); changed = true; }
                // Zenkai stacks and specialization are only zeroed here, inside the clan branch. A
                // player with an empty clan name keeps whatever stacks they had.
                if (!cap.getClanName().isEmpty()) { 
                    cap.setClanName(""); cap.setZenkaiStacks(0); cap.setZenkaiSpecialization("");
                    // Only the clan fields are pushed to clients from this action, each sent to
                    // the player and to everyone tracking them under its own key.
                    PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(player.m_19879_(), "omega_clanName", ""), player);
                    PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(player.m_19879_(), "omega_zenkaiStacks", 0), player);
                    PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(player.m_19879_(), "omega_zenkaiSpecialization", ""), player);
                    changed = true; 
                }
                if (!cap.getTraits().isEmpty()) { cap.setTraits(new ListTag()); changed = true; }
                if (!cap.getPhysicalTraits().isEmpty()) { cap.setPhysicalTraits(new ListTag()); changed = true; }
                if (!cap.getBindingVows().isEmpty()) { cap.setBindingVows(new ListTag()); changed = true; }
                // When no list was cleared, the capability is not mirrored to NBT and nothing is
                // logged.
                if (changed) {
                    OmegaCapabilityEvents.mirrorCapabilityToNbt(player, cap);
                    LOGGER.info("Reset Omega progression (Clan, Traits, Souls, Vows) for {} due to technique change.", player.m_7755_().getString());
                }
            });
        });
        // The predicate's result comes from the same persistent-data key that the reset action
        // acts on, so the two stay tied to each other.
        ValnolioOmegaAPI.registerSecondTechniqueBlocker(player -> 
            player.getPersistentData().m_128471_("omega:granted_secondary_technique"));
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // Common setup runs in parallel across mods, so the packet channel and the integration are
        // set up on the main thread through enqueueWork.
        event.enqueueWork(() -> {
            PacketHandler.register();
            TabularIntegration.init();
        });
    }

    /**
     * The delay counts server ticks; 0 runs like 1, at the next tick end. A task queued with 3 is decremented
     * to 2, 1 and 0 over three tick ends, and runs at the end of the third.
     */
    public static void queueServerWork(int tick, Runnable action) {
        // A negative delay behaves like 0, because the first decrement already gives a value of
        // zero or below. New entries go to the tail, so tasks that come due on the same tick run
        // in the order they were queued.
        workQueue.add(new AbstractMap.SimpleEntry<>(action, tick));
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        OmegaClanCommand.register(event.getDispatcher());
        OmegaDebugCommand.register(event.getDispatcher());
        OmegaAfoCommand.register(event.getDispatcher());
        OmegaSetAICommand.register(event.getDispatcher());
        OmegaTraitCommand.register(event.getDispatcher());
        OmegaOfaCommand.register(event.getDispatcher());
        OmegaSoulCommand.register(event.getDispatcher());
        OmegaVowCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // The server fires this event at both START and END of each tick. Without this check every
        // delay would drop by two per tick.
        if (event.phase == TickEvent.Phase.END) {
            // Due tasks are collected first and run after the countdown pass. Work that a running
            // task queues is therefore first counted down at the next tick end.
            List<AbstractMap.SimpleEntry<Runnable, Integer>> actions = new ArrayList<>();

            // Count down each queued task and run those whose delay has reached zero
            workQueue.forEach(work -> {
                work.setValue(work.getValue() - 1);
                if (work.getValue() <= 0) {
                    actions.add(work);
                }
            });

            actions.forEach(e -> e.getKey().run());
            // Only the entries that were collected this tick are removed, so tasks added during
            // their run stay queued.
            workQueue.removeAll(actions);
        }
    }

    /**
     * Fires on the mod bus and only on the physical client. The static methods are found and
     * registered without any instance being created.
     */
    @Mod.EventBusSubscriber(modid = ValnolioOmegaMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            RenderHandler.onClientSetup(event);

            // The integration is only initialised when the playeranimator mod is loaded, and it is
            // deferred to the main thread like the screen registration.
            if (ModList.get().isLoaded("playeranimator")) {
                event.enqueueWork(OmegaPlayerAnimIntegration::init);
            }
            event.enqueueWork(MenuRegistry::registerScreens);

            // Gives the veil block a non-default render layer for drawing, bound to the block
            // object from the registry.
            ItemBlockRenderTypes.setRenderLayer(
                    BlockRegistry.OMEGA_VEIL_BLOCK.get(),
                    RenderType.m_110466_()
            );
        }

        @SubscribeEvent
        public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // Each entity type gets its renderer factory. The veil manager uses NoopRenderer, so
            // it exists in the world but draws nothing.
            event.registerEntityRenderer(OmegaEntities.GIB.get(), GibRenderer::new);
            event.registerEntityRenderer(OmegaEntities.ALL_FOR_ONE.get(), AllForOneRenderer::new);
            event.registerEntityRenderer(OmegaEntities.ALL_MIGHT.get(), AllMightRenderer::new);
            event.registerEntityRenderer(OmegaEntities.OMEGA.get(), OmegaDummyRenderer::new);
            event.registerEntityRenderer(OmegaEntities.OMEGA_VEIL_MANAGER.get(), NoopRenderer::new);
        }

        @SubscribeEvent
        public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
            // Both gib layers come from the same model builder, with the flag false for the
            // standard layer and true for the slim one.
            event.registerLayerDefinition(GibRenderer.GIB_LAYER, () -> GibModel.createBodyLayer(false));
            event.registerLayerDefinition(GibRenderer.GIB_SLIM_LAYER, () -> GibModel.createBodyLayer(true));
        }

        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            // Key mappings are handed to the Keybinds class, which registers them with the event.
            Keybinds.register(event);
        }

        @SubscribeEvent
        public static void registerParticleFactories(RegisterParticleProvidersEvent event) {
            // All four particle types share Lodestone's world particle factory, each bound to its
            // own sprite set.
            event.registerSpriteSet(OmegaParticleRegistry.RING_PARTICLE.get(), LodestoneWorldParticleType.Factory::new);
            event.registerSpriteSet(OmegaParticleRegistry.PIXEL_PARTICLE.get(), LodestoneWorldParticleType.Factory::new);
            event.registerSpriteSet(OmegaParticleRegistry.AURA_PARTICLE.get(), LodestoneWorldParticleType.Factory::new);
            event.registerSpriteSet(OmegaParticleRegistry.FLAME_PARTICLE.get(), LodestoneWorldParticleType.Factory::new);
        }
    }
}
