/*
 * Carries one named int, float or string value from server to client and writes it into an
 * entity's persistent data there, and for players also into their capability. Each typed
 * constructor fills only the field that matches a type code of 0, 1 or 2 and leaves the others at
 * zero or empty. encode writes the entity id, the tag name and the type code, then only the one
 * matching value, and the buffer constructor reads them back in that same order. handle queues
 * handleClient, which stores the value and may rebuild an open All For One screen.
 */
package net.valnolio.network.client;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.client.screen.AllForOneRadialScreen;
import net.valnolio.client.screen.AllForOneScreen;

public class SyncOmegaNbtPacket {
    private final int entityId;
    private final String tagName;
    private final int intValue;
    private final float floatValue;
    private final String stringValue;
    /**
     * Type code set by the constructor: 0 int, 1 float, 2 string; decoding and handleClient treat
     * any other code like 0.
     */
    private final int type;

    public SyncOmegaNbtPacket(int entityId, String tagName, int value) {
        this.entityId = entityId; this.tagName = tagName; this.intValue = value; this.floatValue = 0.0f; this.stringValue = ""; this.type = 0;
    }
    public SyncOmegaNbtPacket(int entityId, String tagName, float value) {
        this.entityId = entityId; this.tagName = tagName; this.intValue = 0; this.floatValue = value; this.stringValue = ""; this.type = 1;
    }
    public SyncOmegaNbtPacket(int entityId, String tagName, String value) {
        this.entityId = entityId; this.tagName = tagName; this.intValue = 0; this.floatValue = 0.0f; this.stringValue = value; this.type = 2;
    }
    public SyncOmegaNbtPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.tagName = buf.m_130277_();
        // The type must be read before the value because it decides which reader follows; for
        // example type 1 reads the next four bytes as a float.
        this.type = buf.readInt();
        if (type == 1) {
            this.floatValue = buf.readFloat(); this.intValue = 0; this.stringValue = "";
        } else if (type == 2) {
            this.stringValue = buf.m_130277_(); this.floatValue = 0.0f; this.intValue = 0;
        } else {
            this.intValue = buf.readInt(); this.floatValue = 0.0f; this.stringValue = "";
        }
    }
    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.m_130070_(tagName);
        buf.writeInt(type);
        if (type == 1) { buf.writeFloat(floatValue); }
        else if (type == 2) { buf.m_130070_(stringValue); }
        else { buf.writeInt(intValue); }
    }
    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // enqueueWork defers the update to the main game thread, where the world and its entities
        // may be changed.
        context.enqueueWork(() -> handleClient(this));
        return true;
    }
    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncOmegaNbtPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is applied while either client field is null, and an id with no matching entity
        // in this world is ignored below.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        Entity target = mc.f_91073_.m_6815_(msg.entityId);
        if (target != null) {
            if (msg.type == 1) target.getPersistentData().m_128350_(msg.tagName, msg.floatValue);
            else if (msg.type == 2) target.getPersistentData().m_128359_(msg.tagName, msg.stringValue);
            else target.getPersistentData().m_128405_(msg.tagName, msg.intValue);

            if (target instanceof Player playerTarget) {
                playerTarget.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                    boolean updated = false;
                    // The switch reads the field that matches each key's expected type, so a key
                    // must be sent with the matching constructor: a fast skill slot sent with the
                    // string constructor arrives here as intValue 0. Keys not listed only change
                    // persistent data.
                    switch (msg.tagName) {
                        case "omega_afo_fast_skill_1": cap.setAfoFastSkillSlot1(msg.intValue); updated = true; break;
                        case "omega_afo_fast_skill_2": cap.setAfoFastSkillSlot2(msg.intValue); updated = true; break;
                        case "omega_afo_fast_skill_3": cap.setAfoFastSkillSlot3(msg.intValue); updated = true; break;
                        case "omega_afo_fast_skill_4": cap.setAfoFastSkillSlot4(msg.intValue); updated = true; break;
                        case "omega_clanName": cap.setClanName(msg.stringValue); break;
                        case "omega_zenkaiStacks": cap.setZenkaiStacks(msg.intValue); break;
                        case "omega_zenkaiSpecialization": cap.setZenkaiSpecialization(msg.stringValue); break;
                        case "omega_afo_current_index": cap.setAllForOneCurrentIndex(msg.intValue); break;
                        case "omega_afo_original_id": cap.setAllForOneOriginalTechniqueId(msg.intValue); break;
                        case "omega_afo_selection_index": cap.setAllForOneSelectionIndex(msg.intValue); break;
                        // Any value other than exactly 1 clears the flag.
                        case "omega_technique_protected": cap.setTechniqueProtected(msg.intValue == 1); break;
                    }
                    
                    // If a sync was received for the All For One fast skill slots, ensure the currently open screen updates its display immediately
                    if (updated && mc.f_91080_ != null && (mc.f_91080_ instanceof AllForOneRadialScreen || mc.f_91080_ instanceof AllForOneScreen)) {
                        // Only the four fast skill keys set updated, so only they rebuild the
                        // screen, reusing its current width and height so the layout stays the
                        // same.
                        mc.f_91080_.m_6575_(mc, mc.f_91080_.f_96543_, mc.f_91080_.f_96544_);
                    }
                });
            }
        }
    }
}
