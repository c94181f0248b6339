/*
 * Handles a client request for one of four All For One fast skill slots, either storing the
 * player's current technique in it or equipping the technique stored there. handle queues the work
 * on the server thread, drops it when there is no sending player, then branches on isAssigning.
 * Assigning checks the equipped technique against the player's owned list, writes the slot in the
 * capability and sends a SyncOmegaNbtPacket back so the client's copy and any open radial screen
 * update. Using reads the slot and passes a positive id to AllForOneHelper.equipTechnique.
 */
package net.valnolio.network.server;

import java.util.function.Supplier;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.SyncOmegaNbtPacket;
import net.valnolio.util.AllForOneHelper;

/**
 * Unified packet for both assigning and using an All For One radial fast skill slot.
 * - isAssigning = true: Server sets the fast skill slot to the player's current technique.
 * - isAssigning = false: Server triggers the technique assigned to the slot.
 */
public class C2SAfoFastSkillPacket {
    /**
     * Zero-based: 0 to 3 map to slots 1 to 4, and the number shown to the player is slotIndex + 1.
     */
    private final int slotIndex;
    private final boolean isAssigning;

    public C2SAfoFastSkillPacket(int slotIndex, boolean isAssigning) {
        this.slotIndex = slotIndex;
        this.isAssigning = isAssigning;
    }

    /**
     * Reads the int and then the boolean, the same order encode writes them.
     */
    public C2SAfoFastSkillPacket(FriendlyByteBuf buf) {
        this.slotIndex = buf.readInt();
        this.isAssigning = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.slotIndex);
        buf.writeBoolean(this.isAssigning);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            if (isAssigning) {
                assignFastSkill(player, this.slotIndex);
            } else {
                useFastSkill(player, this.slotIndex);
            }
        });
        return true;
    }

    private static void assignFastSkill(ServerPlayer player, int slotIndex) {
        player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(data -> {
            IOmegaPlayerData cap = (IOmegaPlayerData) data;
            
            player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
                // The technique value is truncated to an int before the check; zero, negative ids
                // and id 2219 are refused with a red message and nothing changes.
                int currentTechId = (int) vars.PlayerCurseTechnique;
                
                // Ensure they have a valid technique equipped (All For One itself cannot be assigned)
                if (currentTechId <= 0 || currentTechId == 2219) {
                    player.m_213846_(Component.m_237113_("Cannot assign this technique to a hotkey.").m_130940_(ChatFormatting.RED));
                    return;
                }

                // Check if the player actually owns the technique equipped
                boolean hasTechnique = false;
                // Each entry of the owned list is cast to IntTag, so the list is expected to hold
                // only int tags; the search stops at the first match.
                for (Tag t : cap.getAllForOneTechniques()) {
                    if (((IntTag) t).m_7047_() == currentTechId) {
                        hasTechnique = true;
                        break;
                    }
                }

                if (!hasTechnique) {
                    player.m_213846_(Component.m_237113_("You do not possess this technique.").m_130940_(ChatFormatting.RED));
                    return;
                }

                String nbtKeyToSync = "";
                
                // For example slotIndex 2 stores the id in slot 3 and picks the key
                // omega_afo_fast_skill_3; an index outside 0 to 3 leaves the key empty, so no slot
                // changes and no sync is sent.
                switch (slotIndex) {
                    case 0: cap.setAfoFastSkillSlot1(currentTechId); nbtKeyToSync = "omega_afo_fast_skill_1"; break;
                    case 1: cap.setAfoFastSkillSlot2(currentTechId); nbtKeyToSync = "omega_afo_fast_skill_2"; break;
                    case 2: cap.setAfoFastSkillSlot3(currentTechId); nbtKeyToSync = "omega_afo_fast_skill_3"; break;
                    case 3: cap.setAfoFastSkillSlot4(currentTechId); nbtKeyToSync = "omega_afo_fast_skill_4"; break;
                }

                if (!nbtKeyToSync.isEmpty()) {
                    // Sync NBT to client
                    PacketHandler.sendToPlayer(new SyncOmegaNbtPacket(player.m_19879_(), nbtKeyToSync, currentTechId), player);
                }

                String techName = AllForOneHelper.getTechniqueName(currentTechId);
                player.m_213846_(Component.m_237113_("Assigned ")
                        .m_7220_(Component.m_237113_(techName).m_130940_(ChatFormatting.LIGHT_PURPLE))
                        .m_130946_(" to hotkey " + (slotIndex + 1)));
            });
        });
    }

    private static void useFastSkill(ServerPlayer player, int slotIndex) {
        player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(data -> {
            IOmegaPlayerData cap = (IOmegaPlayerData) data;
            int techniqueIdToUse = 0;

            switch (slotIndex) {
                case 0: techniqueIdToUse = cap.getAfoFastSkillSlot1(); break;
                case 1: techniqueIdToUse = cap.getAfoFastSkillSlot2(); break;
                case 2: techniqueIdToUse = cap.getAfoFastSkillSlot3(); break;
                case 3: techniqueIdToUse = cap.getAfoFastSkillSlot4(); break;
            }

            // Ids of 0 or less count as empty, including every index outside 0 to 3 because the id
            // then stays 0, and they only produce a yellow notice.
            if (techniqueIdToUse > 0) {
                AllForOneHelper.equipTechnique(player, techniqueIdToUse);
            } else {
                player.m_213846_(Component.m_237113_("No technique assigned to hotkey " + (slotIndex + 1)).m_130940_(ChatFormatting.YELLOW));
            }
        });
    }
}
