package net.valnolio.network.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;

/**
 * Syncs an entity's entire binding vows ListTag to the client.
 * Includes the entity's ID so the client knows which entity's data to update.
 */
public class SyncBindingVowsPacket {

    private final int entityId;
    private final List<String> vows;

    // Constructor from a ListTag of vow ids
    public SyncBindingVowsPacket(int entityId, ListTag tagList) {
        this.entityId = entityId;
        this.vows = new ArrayList<>();
        for (int i = 0; i < tagList.size(); i++) {
            this.vows.add(tagList.m_128778_(i));
        }
    }

    // Constructor from a list of vow ids
    public SyncBindingVowsPacket(int entityId, List<String> vows) {
        this.entityId = entityId;
        this.vows = vows;
    }

    // Decodes the packet from bytes
    public SyncBindingVowsPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.vows = new ArrayList<>();
        int size = buf.readInt();
        for (int i = 0; i < size; i++) {
            this.vows.add(buf.m_130277_());
        }
    }

    // Encodes the packet data into bytes
    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeInt(this.vows.size());
        for (String id : this.vows) {
            buf.m_130070_(id);
        }
    }

    // Handles the packet on the Client
    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> handleClient(this));
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncBindingVowsPacket msg) {
        if (Minecraft.m_91087_().f_91073_ == null) return;
        Entity target = Minecraft.m_91087_().f_91073_.m_6815_(msg.entityId);
        if (target instanceof LivingEntity living) {
            living.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                // 1. Update the Capability
                ListTag listTag = new ListTag();
                for (String vow : msg.vows) {
                    listTag.add(StringTag.m_129297_(vow));
                }
                cap.setBindingVows(listTag);

                // 2. Update the entity's client-side NBT as well
                living.getPersistentData().m_128365_("omega.vows.active", listTag.m_6426_());
            });
        }
    }
}
