/*
 * Carries an entity id and an aura colour to the client, where that entity's aura particles are
 * spawned. The buffer constructor must read the fields in the same order that encode writes them:
 * the int id first, then the enum.
 */
package net.valnolio.network.client;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.valnolio.client.event.OmegaClientLogic;

public class OmegaVisualsPacket {
	public enum VisualType {
		AURA_BLUE,
		AURA_RED,
		AURA_GREEN,
		AURA_ORANGE,
		AURA_PURPLE,
		AURA_SUKUNA
	}

	private final int entityId;
	private final VisualType type;

	public OmegaVisualsPacket(int entityId, VisualType type) {
		this.entityId = entityId;
		this.type = type;
	}
	public OmegaVisualsPacket(FriendlyByteBuf buf) {
		this.entityId = buf.readInt();
		this.type = buf.m_130066_(VisualType.class);
	}

	public void encode(FriendlyByteBuf buf) {
		buf.writeInt(this.entityId);
		buf.m_130068_(this.type);
	}
	public boolean handle(Supplier<NetworkEvent.Context> supplier) {
		NetworkEvent.Context context = supplier.get();
		// The client work is queued with enqueueWork rather than run directly, so the entity
		// lookup and particle spawn happen on the game's main thread, not the network thread.
		context.enqueueWork(() -> handleClient(this));
		return true;
	}
	@OnlyIn(Dist.CLIENT)
	private static void handleClient(OmegaVisualsPacket msg) {
		// The packet is dropped with no error if this field is null or if the id resolves to no
		// entity, for example because the entity despawned before the packet arrived.
		if (Minecraft.m_91087_().f_91073_ != null) {
			Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(msg.entityId);
			if (entity != null) {
				OmegaClientLogic.spawnAuraParticles(entity, msg.type);
			}
		}
	}
}
