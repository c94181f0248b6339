/*
 * Attaches the omega player-data capability to living entities, keeps it in step with each
 * entity's persistent data and sends parts of it to clients. When an entity joins a level,
 * old-style persistent keys are moved into the capability. mirrorCapabilityToNbt then copies
 * capability values into omega_ keys of the persistent data, and it is called after that
 * migration, on cloning, on respawn and on login. Cloning also carries chosen persistent keys over
 * from the old player, while respawn, login and tracking send packets built from the capability.
 * Four data managers are added as reload listeners, and the capability interface is registered on
 * the mod bus.
 */
package net.valnolio.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;

@Mod.EventBusSubscriber(modid = "omega")
public class OmegaCapabilityEvents {

    public static final ResourceLocation PLAYER_DATA_CAP = new ResourceLocation("omega", "player_data");

    @SubscribeEvent
    public static void onAttachCapabilitiesEntity(final AttachCapabilitiesEvent<Entity> event) {
        // Every living entity gets the provider, not only players, which is why the join, tracking
        // and mirror code accepts any LivingEntity. The presence check skips attaching when the
        // capability is already there.
        if (event.getObject() instanceof LivingEntity) {
            if (!event.getObject().getCapability(OmegaPlayerDataProvider.PLAYER_DATA).isPresent()) {
                event.addCapability(PLAYER_DATA_CAP, new OmegaPlayerDataProvider());
            }
        }
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(net.minecraftforge.event.entity.EntityJoinLevelEvent event) {
        // Runs only when the level's f_46443_ is false, so migration and the mirror write happen
        // there alone.
        if (event.getEntity() instanceof LivingEntity livingEntity && !event.getLevel().f_46443_) {
            CompoundTag persistentData = livingEntity.getPersistentData();
            livingEntity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                boolean changed = false;

                // The legacy keys are removed once read, so this migration runs only once.
                if (persistentData.m_128441_("OmegaClan")) {
                    String legacyClan = persistentData.m_128461_("OmegaClan");
                    // The clan only counts as a change when it differs from the stored name, but
                    // each list key and the stacks key counts as a change whenever it is present.
                    if (!legacyClan.equals(cap.getClanName())) {
                        cap.setClanName(legacyClan);
                        changed = true;
                    }
                }
                if (persistentData.m_128441_("OmegaTraits")) {
                    // Each list key is read, passed through m_6426_ and handed to the matching
                    // setter, replacing what the capability held.
                    ListTag list = persistentData.m_128437_("OmegaTraits", 8);
                    cap.setTraits(list.m_6426_());
                    changed = true;
                }
                if (persistentData.m_128441_("OmegaPhysicalTraits")) {
                    ListTag list = persistentData.m_128437_("OmegaPhysicalTraits", 8);
                    cap.setPhysicalTraits(list.m_6426_());
                    changed = true;
                }
                if (persistentData.m_128441_("OmegaBindingVows")) {
                    ListTag list = persistentData.m_128437_("OmegaBindingVows", 8);
                    cap.setBindingVows(list.m_6426_());
                    changed = true;
                }
                if (persistentData.m_128441_("OmegaSouls")) {
                    ListTag list = persistentData.m_128437_("OmegaSouls", 8);
                    cap.setAbsorbedSouls(list.m_6426_());
                    changed = true;
                }
                if (persistentData.m_128441_("OmegaZenkaiStacks")) {
                    cap.setZenkaiStacks(persistentData.m_128451_("OmegaZenkaiStacks"));
                    changed = true;
                }

                // All six legacy keys are removed whether or not they were present, so a later
                // join finds none of them unless new legacy data has been written.
                for (String legacyKey : new String[]{"OmegaClan", "OmegaTraits", "OmegaPhysicalTraits", "OmegaBindingVows", "OmegaSouls", "OmegaZenkaiStacks"}) persistentData.m_128473_(legacyKey);

                // Mirroring only after a change leaves persistent data alone on ordinary joins;
                // login and respawn mirror every time.
                if (changed) {
                    mirrorCapabilityToNbt(livingEntity, cap);
                }
            });
        }
    }

    /**
     * Writes the clan name, zenkai stacks, zenkai specialization and four tag lists under keys
     * that differ from the legacy ones, so mirroring never sets off the migration in
     * onEntityJoinLevel again.
     */
    public static void mirrorCapabilityToNbt(LivingEntity entity, IOmegaPlayerData cap) {
        CompoundTag persistentData = entity.getPersistentData();
        persistentData.m_128359_("omega_clanName", cap.getClanName());
        persistentData.m_128405_("omega_zenkaiStacks", cap.getZenkaiStacks());
        persistentData.m_128359_("omega_zenkaiSpecialization", cap.getZenkaiSpecialization());
        
        persistentData.m_128365_("omega.traits.active", cap.getTraits());
        persistentData.m_128365_("omega.physical_traits.active", cap.getPhysicalTraits());
        persistentData.m_128365_("omega.vows.active", cap.getBindingVows());
        persistentData.m_128365_("omega.souls.active", cap.getAbsorbedSouls());
    }

    /**
     * LOWEST priority makes this run after higher-priority handlers of the same clone event. The
     * original is revived before its capability is read, and both copy blocks below are skipped if
     * either player's capability is absent.
     */
    @SubscribeEvent(priority = net.minecraftforge.eventbus.api.EventPriority.LOWEST)
    public static void onPlayerCloned(PlayerEvent.Clone event) {
        event.getOriginal().revive();
        event.getOriginal().getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(oldStore -> {
            event.getEntity().getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(newStore -> {
                // The new store is filled from the old one and mirrored at once, so the new
                // persistent data already matches the capability before the keys below are copied
                // over it.
                newStore.copyFrom(oldStore);
                mirrorCapabilityToNbt(event.getEntity(), newStore);

                // Vessel trait penalty
                if (event.isWasDeath() && newStore.hasPhysicalTrait("Vessel")) {
                    event.getEntity().getCapability(net.mcreator.jujutsucraft.network.JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(cjst -> {
                        cjst.PlayerCursePowerFormer = Math.max(0, cjst.PlayerCursePowerFormer - 200);
                    });
                }
            });
        });

        CompoundTag oldData = event.getOriginal().getPersistentData();
        CompoundTag newData = event.getEntity().getPersistentData();

        // Migrate critical data (previous traits/vows, vow cooldowns, custom technique) if the player is returning from death
        if (event.isWasDeath()) {
            // These lists are copied only when the clone follows a death, and only the keys the
            // old player actually had.
            if (oldData.m_128441_("omega_trait_previous_traits")) newData.m_128365_("omega_trait_previous_traits", oldData.m_128437_("omega_trait_previous_traits", 8).m_6426_());
            if (oldData.m_128441_("omega_trait_previous_physical_traits")) newData.m_128365_("omega_trait_previous_physical_traits", oldData.m_128437_("omega_trait_previous_physical_traits", 8).m_6426_());
            if (oldData.m_128441_("omega_previous_binding_vows")) newData.m_128365_("omega_previous_binding_vows", oldData.m_128437_("omega_previous_binding_vows", 8).m_6426_());

            // Every key starting with omega_vow_cd_ is copied whatever its suffix, so adding a new
            // vow cooldown key needs no change here.
            for (String key : oldData.m_128431_()) {
                if (key.startsWith("omega_vow_cd_")) {
                    newData.m_128356_(key, oldData.m_128454_(key));
                }
            }

            if (oldData.m_128441_("omega_custom_tech_name")) newData.m_128359_("omega_custom_tech_name", oldData.m_128461_("omega_custom_tech_name"));
            if (oldData.m_128441_("omega_custom_tech_has_domain")) newData.m_128379_("omega_custom_tech_has_domain", oldData.m_128471_("omega_custom_tech_has_domain"));

            if (oldData.m_128441_("omega_custom_tech_skill_count")) newData.m_128405_("omega_custom_tech_skill_count", oldData.m_128451_("omega_custom_tech_skill_count"));
            // Custom skill slots 1 to 20 are checked, and each of the five keys per slot is copied
            // only if present. For example, a slot 3 that has no cost key leaves the new player
            // without one, and slots above 20 are not copied.
            for (int i = 1; i <= 20; ++i) {
                String keyId = "omega_custom_tech_skill_id_" + i;
                String keyName = "omega_custom_tech_skill_name_" + i;
                String keyCost = "omega_custom_tech_skill_cost_" + i;
                String keyCd = "omega_custom_tech_skill_cd_" + i;
                String keyDefCd = "omega_custom_tech_skill_def_cd_" + i;
                if (oldData.m_128441_(keyId)) newData.m_128405_(keyId, oldData.m_128451_(keyId));
                if (oldData.m_128441_(keyName)) newData.m_128359_(keyName, oldData.m_128461_(keyName));
                if (oldData.m_128441_(keyCost)) newData.m_128347_(keyCost, oldData.m_128459_(keyCost));
                if (oldData.m_128441_(keyCd)) newData.m_128405_(keyCd, oldData.m_128451_(keyCd));
                if (oldData.m_128441_(keyDefCd)) newData.m_128379_(keyDefCd, oldData.m_128471_(keyDefCd));
            }
        }
        
        // This key sits outside the death block, so the timestamp carries over on every clone,
        // whether or not it follows a death.
        if (oldData.m_128441_("omega_shinka_last_damage_time")) {
            newData.m_128356_("omega_shinka_last_damage_time", oldData.m_128454_("omega_shinka_last_damage_time"));
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Server players only. Techniques are synced first, then the capability is mirrored, then
        // five packets carry the clan name, zenkai stacks, the two All For One values and the
        // binding vows to the respawned player itself.
        if (event.getEntity() instanceof ServerPlayer player) {
            net.valnolio.util.AllForOneHelper.syncTechniques(player);
            player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                mirrorCapabilityToNbt(player, cap);
                net.valnolio.network.PacketHandler.sendToPlayer(new net.valnolio.network.client.SyncOmegaNbtPacket(player.m_19879_(), "omega_clanName", cap.getClanName()), player);
                net.valnolio.network.PacketHandler.sendToPlayer(new net.valnolio.network.client.SyncOmegaNbtPacket(player.m_19879_(), "omega_zenkaiStacks", cap.getZenkaiStacks()), player);
                net.valnolio.network.PacketHandler.sendToPlayer(new net.valnolio.network.client.SyncOmegaNbtPacket(player.m_19879_(), "omega_afo_current_index", cap.getAllForOneCurrentIndex()), player);
                net.valnolio.network.PacketHandler.sendToPlayer(new net.valnolio.network.client.SyncOmegaNbtPacket(player.m_19879_(), "omega_afo_original_id", cap.getAllForOneOriginalTechniqueId()), player);
                net.valnolio.network.PacketHandler.sendToPlayer(new net.valnolio.network.client.SyncBindingVowsPacket(player.m_19879_(), cap.getBindingVows()), player);
            });
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Follows the respawn sequence, but this handler sends only the clan name, zenkai stacks
        // and binding vows, not the two All For One values.
        if (event.getEntity() instanceof ServerPlayer player) {
            net.valnolio.util.AllForOneHelper.syncTechniques(player);
            player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                mirrorCapabilityToNbt(player, cap);
                net.valnolio.network.PacketHandler.sendToPlayer(new net.valnolio.network.client.SyncOmegaNbtPacket(player.m_19879_(), "omega_clanName", cap.getClanName()), player);
                net.valnolio.network.PacketHandler.sendToPlayer(new net.valnolio.network.client.SyncOmegaNbtPacket(player.m_19879_(), "omega_zenkaiStacks", cap.getZenkaiStacks()), player);
                net.valnolio.network.PacketHandler.sendToPlayer(new net.valnolio.network.client.SyncBindingVowsPacket(player.m_19879_(), cap.getBindingVows()), player);
            });
        }
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // When a server player starts tracking a living entity, the target's values go to the
        // tracker, each packet built with the target's m_19879_ value rather than the tracker's.
        // The arm status is sent only when the target's persistent data holds that key.
        if (event.getTarget() instanceof LivingEntity target && event.getEntity() instanceof ServerPlayer tracker) {
            target.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                net.valnolio.network.PacketHandler.sendToPlayer(new net.valnolio.network.client.SyncOmegaNbtPacket(target.m_19879_(), "omega_clanName", cap.getClanName()), tracker);
                net.valnolio.network.PacketHandler.sendToPlayer(new net.valnolio.network.client.SyncOmegaNbtPacket(target.m_19879_(), "omega_zenkaiStacks", cap.getZenkaiStacks()), tracker);
                net.valnolio.network.PacketHandler.sendToPlayer(new net.valnolio.network.client.SyncBindingVowsPacket(target.m_19879_(), cap.getBindingVows()), tracker);
            });
            
            if (target.getPersistentData().m_128441_("omega_arm_status")) {
                net.valnolio.network.PacketHandler.sendToPlayer(new net.valnolio.network.client.SyncOmegaNbtPacket(target.m_19879_(), "omega_arm_status", target.getPersistentData().m_128451_("omega_arm_status")), tracker);
            }
        }
    }

    @SubscribeEvent
    public static void onAddReloadListener(net.minecraftforge.event.AddReloadListenerEvent event) {
        // Adds the instances returned by each data manager's getInstance() as reload listeners
        // each time this event fires.
        event.addListener(net.valnolio.data.AfoTechniqueDataManager.getInstance());
        event.addListener(net.valnolio.data.SoulDataManager.getInstance());
        event.addListener(net.valnolio.data.ClanDataManager.getInstance());
        event.addListener(net.valnolio.data.ClanSpecializationDataManager.getInstance());
    }

    /**
     * Listens on the mod bus, where RegisterCapabilitiesEvent is fired, rather than on the Forge
     * bus used by the outer class, and registers the IOmegaPlayerData type there.
     */
    @Mod.EventBusSubscriber(modid = "omega", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModEvents {
        @SubscribeEvent
        public static void onRegisterCapabilities(net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent event) {
            event.register(IOmegaPlayerData.class);
        }
    }
}
