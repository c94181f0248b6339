/*
 * Opens the settings screen of the sender's own veil. The sender must have completed the
 * omega:innates/veil_unlocked advancement. The server then searches for veil manager entities
 * around the player and uses the first living one whose owner UUID matches the sender as the menu
 * provider. The entity's numeric id is written into the screen data so the client can address the
 * same veil later. Each failure path ends with a red message instead.
 */
package net.valnolio.network.server;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;
import net.valnolio.entity.OmegaVeilManagerEntity;

public class C2SOpenVeilMenuPacket {

    public C2SOpenVeilMenuPacket() {}
    public C2SOpenVeilMenuPacket(FriendlyByteBuf buf) {}
    public void encode(FriendlyByteBuf buf) {}

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            Advancement adv = player.m_20194_().m_129889_().m_136041_(
                    new ResourceLocation("omega", "innates/veil_unlocked"));

            // A null advancement counts as not unlocked and falls through to the else branch.
            if (adv != null && player.m_8960_().m_135996_(adv).m_8193_()) {
                // The box is the player's block grown by 100 in every direction, about 201 blocks
                // per axis; veils farther away are not found.
                List<OmegaVeilManagerEntity> mgrs = player.m_9236_().m_45976_(
                        OmegaVeilManagerEntity.class, new AABB(player.m_20183_()).m_82400_(100.0));

                OmegaVeilManagerEntity target = null;
                for (OmegaVeilManagerEntity mgr : mgrs) {
                    // Aliveness is tested per entity here, not in the query; a manager with no
                    // owner never matches.
                    if (mgr.m_6084_() && mgr.getOwnerUUID() != null && mgr.getOwnerUUID().equals(player.m_20148_())) {
                        target = mgr; break;
                    }
                }

                if (target != null) {
                    final OmegaVeilManagerEntity finalTarget = target;
                    // finalTarget exists because the lambda needs an effectively final variable;
                    // the lambda writes the entity id into the extra data sent to the client.
                    NetworkHooks.openScreen(player, finalTarget, (buf) -> buf.writeInt(finalTarget.m_19879_()));
                } else {
                    player.m_5661_(Component.m_237113_("No active Veil found nearby.").m_130940_(ChatFormatting.RED), true);
                }
            } else {
                player.m_5661_(Component.m_237113_("You lack the knowledge to cast a Veil.").m_130940_(ChatFormatting.RED), true);
            }
        });
        return true;
    }
}
