/*
 * Sets up the mod's Forge SimpleChannel and wraps the usual ways of sending on it. register gives
 * each packet class a numeric id, a direction, an encoder, a decoding constructor and a handler
 * run on the main thread. It must run before any packet is sent, and both sides must register the
 * same classes in the same order so their ids agree. The four send helpers differ only in which
 * PacketDistributor target chooses the receivers.
 */
package net.valnolio.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.valnolio.network.client.AfoStealParticlePacket;
import net.valnolio.network.client.BacklashParticlePacket;
import net.valnolio.network.client.GibExplosionPacket;
import net.valnolio.network.client.OmegaVisualsPacket;
import net.valnolio.network.client.OverdriveParticlePacket;
import net.valnolio.network.client.S2COmegaPlayAnimationPacket;
import net.valnolio.network.client.S2CSoulDialoguePacket;
import net.valnolio.network.client.ShinkaVisualsPacket;
import net.valnolio.network.client.SyncAfoTechniquesPacket;
import net.valnolio.network.client.SyncBindingVowsPacket;
import net.valnolio.network.client.SyncOmegaNbtPacket;
import net.valnolio.network.server.C2SAfoFastSkillPacket;
import net.valnolio.network.server.C2SAllForOneActionPacket;
import net.valnolio.network.server.C2SCreateCustomTechniquePacket;
import net.valnolio.network.server.C2SCycleAfoTechniquePacket;
import net.valnolio.network.server.C2SGiveAfoTechniquePacket;
import net.valnolio.network.server.C2SMaximumTechniquePacket;
import net.valnolio.network.server.C2SOpenVeilMenuPacket;
import net.valnolio.network.server.C2SRenounceVowPacket;
import net.valnolio.network.server.C2SToggleVeilPacket;
import net.valnolio.network.server.C2SUpdateVeilSettingsPacket;
import net.valnolio.network.server.SelectOmegaTechniquePacket;

public class PacketHandler {
    /**
     * Both acceptance tests compare the peer's reported string with this one using equals, so any
     * other value fails the handshake; changing it means client and server must change together.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * The channel is named omega:main. The supplier reports this side's version, and both
     * predicates accept only an exact match with it.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("omega", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        // id starts at 0 and is post-incremented once per registration, so a packet's
        // discriminator is its position in this list. For example, SelectOmegaTechniquePacket gets
        // 0, SyncOmegaNbtPacket 1 and ShinkaVisualsPacket 2, up to OmegaVisualsPacket at 21.
        // Inserting or removing an entry shifts every later id.
        int id = 0;
        // PLAY_TO_SERVER marks packets the client sends. The decoder is the class constructor that
        // reads the buffer. consumerMainThread runs handle on the main game thread instead of the
        // network thread.
        INSTANCE.messageBuilder(SelectOmegaTechniquePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(SelectOmegaTechniquePacket::encode).decoder(SelectOmegaTechniquePacket::new)
                .consumerMainThread(SelectOmegaTechniquePacket::handle).add();
        // PLAY_TO_CLIENT entries are sent by the server through the helpers at the end of this
        // class and handled on the client's main thread.
        INSTANCE.messageBuilder(SyncOmegaNbtPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncOmegaNbtPacket::encode).decoder(SyncOmegaNbtPacket::new)
                .consumerMainThread(SyncOmegaNbtPacket::handle).add();
        INSTANCE.messageBuilder(ShinkaVisualsPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ShinkaVisualsPacket::encode).decoder(ShinkaVisualsPacket::new)
                .consumerMainThread(ShinkaVisualsPacket::handle).add();
        INSTANCE.messageBuilder(GibExplosionPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(GibExplosionPacket::encode).decoder(GibExplosionPacket::new)
                .consumerMainThread(GibExplosionPacket::handle).add();
        // Server-bound and client-bound registrations are interleaved: direction is set per entry,
        // not by where the entry sits in the list.
        INSTANCE.messageBuilder(C2SMaximumTechniquePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SMaximumTechniquePacket::encode).decoder(C2SMaximumTechniquePacket::new)
                .consumerMainThread(C2SMaximumTechniquePacket::handle).add();
        INSTANCE.messageBuilder(C2SAllForOneActionPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SAllForOneActionPacket::encode).decoder(C2SAllForOneActionPacket::new)
                .consumerMainThread(C2SAllForOneActionPacket::handle).add();
        INSTANCE.messageBuilder(C2SCycleAfoTechniquePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SCycleAfoTechniquePacket::encode).decoder(C2SCycleAfoTechniquePacket::new)
                .consumerMainThread(C2SCycleAfoTechniquePacket::handle).add();
        INSTANCE.messageBuilder(C2SGiveAfoTechniquePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SGiveAfoTechniquePacket::encode).decoder(C2SGiveAfoTechniquePacket::new)
                .consumerMainThread(C2SGiveAfoTechniquePacket::handle).add();
        INSTANCE.messageBuilder(C2SAfoFastSkillPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SAfoFastSkillPacket::encode).decoder(C2SAfoFastSkillPacket::new)
                .consumerMainThread(C2SAfoFastSkillPacket::handle).add();
        INSTANCE.messageBuilder(OverdriveParticlePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OverdriveParticlePacket::encode).decoder(OverdriveParticlePacket::new)
                .consumerMainThread(OverdriveParticlePacket::handle).add();
        INSTANCE.messageBuilder(BacklashParticlePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(BacklashParticlePacket::encode).decoder(BacklashParticlePacket::new)
                .consumerMainThread(BacklashParticlePacket::handle).add();
        INSTANCE.messageBuilder(AfoStealParticlePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(AfoStealParticlePacket::encode).decoder(AfoStealParticlePacket::new)
                .consumerMainThread(AfoStealParticlePacket::handle).add();

        // Sync Techniques
        INSTANCE.messageBuilder(SyncAfoTechniquesPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncAfoTechniquesPacket::encode).decoder(SyncAfoTechniquesPacket::new)
                .consumerMainThread(SyncAfoTechniquesPacket::handle).add();

        // From here on the ids continue from 13, so these entries rely on the earlier ones keeping
        // their order.
        INSTANCE.messageBuilder(S2COmegaPlayAnimationPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2COmegaPlayAnimationPacket::encode).decoder(S2COmegaPlayAnimationPacket::new)
                .consumerMainThread(S2COmegaPlayAnimationPacket::handle).add();

        INSTANCE.messageBuilder(S2CSoulDialoguePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CSoulDialoguePacket::encode).decoder(S2CSoulDialoguePacket::new)
                .consumerMainThread(S2CSoulDialoguePacket::handle).add();
        INSTANCE.messageBuilder(C2SCreateCustomTechniquePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SCreateCustomTechniquePacket::encode).decoder(C2SCreateCustomTechniquePacket::new)
                .consumerMainThread(C2SCreateCustomTechniquePacket::handle).add();
        INSTANCE.messageBuilder(C2SRenounceVowPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SRenounceVowPacket::encode).decoder(C2SRenounceVowPacket::new)
                .consumerMainThread(C2SRenounceVowPacket::handle).add();
        INSTANCE.messageBuilder(SyncBindingVowsPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncBindingVowsPacket::encode).decoder(SyncBindingVowsPacket::new)
                .consumerMainThread(SyncBindingVowsPacket::handle).add();
        INSTANCE.messageBuilder(C2SOpenVeilMenuPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SOpenVeilMenuPacket::encode).decoder(C2SOpenVeilMenuPacket::new)
                .consumerMainThread(C2SOpenVeilMenuPacket::handle).add();
        INSTANCE.messageBuilder(C2SToggleVeilPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SToggleVeilPacket::encode).decoder(C2SToggleVeilPacket::new)
                .consumerMainThread(C2SToggleVeilPacket::handle).add();
        INSTANCE.messageBuilder(C2SUpdateVeilSettingsPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SUpdateVeilSettingsPacket::encode).decoder(C2SUpdateVeilSettingsPacket::new)
                .consumerMainThread(C2SUpdateVeilSettingsPacket::handle).add();
        // OmegaVisualsPacket is last with id 21; appending new packets after it leaves all
        // existing ids unchanged.
        INSTANCE.messageBuilder(OmegaVisualsPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OmegaVisualsPacket::encode).decoder(OmegaVisualsPacket::new)
                .consumerMainThread(OmegaVisualsPacket::handle).add();

    }

    /**
     * Only meaningful on the client, which has a server connection; intended for the
     * PLAY_TO_SERVER packets registered above.
     */
    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }

    /**
     * Targets a single player's connection; the supplier simply returns the player passed in.
     */
    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
    /**
     * Reaches every player tracking the entity, plus the entity itself when it is a player, so the
     * acting player also receives what it triggered.
     */
    public static <MSG> void sendToTrackingAndSelf(MSG message, Entity entity) {
        INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), message);
    }
    /**
     * Reaches players near the TargetPoint, which carries a position, radius and dimension and can
     * name a player to exclude.
     */
    public static <MSG> void sendToAllAround(MSG message, PacketDistributor.TargetPoint point) {
        INSTANCE.send(PacketDistributor.NEAR.with(() -> point), message);
    }
}
