/*
 * Replaces the client player's All-For-One technique list with integer ids sent from the server.
 * Three constructors build the same List<Integer>: from a ListTag, from a ready list, or from the
 * buffer; encode writes a size prefix then each id. handleClient rebuilds a ListTag of IntTag
 * values from the list and passes it to setAllForOneTechniques on the PLAYER_DATA capability.
 */
package net.valnolio.network.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;

public class SyncAfoTechniquesPacket {
    private final List<Integer> techniques;

    public SyncAfoTechniquesPacket(ListTag tagList) {
        this.techniques = new ArrayList<>();
        for (int i = 0; i < tagList.size(); i++) {
            this.techniques.add(tagList.m_128763_(i));
        }
    }

    /**
     * Keeps the given list itself, not a copy, so caller changes made before encode are what gets
     * sent; a null element fails on unboxing in encode.
     */
    public SyncAfoTechniquesPacket(List<Integer> techniques) {
        this.techniques = techniques;
    }

    public SyncAfoTechniquesPacket(FriendlyByteBuf buf) {
        this.techniques = new ArrayList<>();
        // The leading int is the element count written by encode; each id follows as a plain int.
        int size = buf.readInt();
        for (int i = 0; i < size; i++) {
            techniques.add(buf.readInt());
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(techniques.size());
        for (int id : techniques) {
            buf.writeInt(id);
        }
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> handleClient(this));
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncAfoTechniquesPacket msg) {
        if (Minecraft.m_91087_().f_91074_ != null) {
            // ifPresent skips the update when the capability is absent; an empty technique list
            // still yields an empty ListTag that is passed on.
            Minecraft.m_91087_().f_91074_.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(data -> {
                IOmegaPlayerData cap = (IOmegaPlayerData) data;
                ListTag listTag = new ListTag();
                for (int id : msg.techniques) {
                    listTag.add(IntTag.m_128679_(id));
                }
                cap.setAllForOneTechniques(listTag);
            });
        }
    }
}
