/*
 * Toggles the sender's veil. If the sender owns a living veil manager within 100 blocks, that veil
 * is dissolved; otherwise a new one is spawned in the sender's level. The veil_unlocked
 * advancement gates both directions. A veil that is not yet constructed cannot be dispelled, so
 * pressing again while it forms only shows a warning. C2SUpdateVeilSettingsPacket applies the same
 * rule to its destroy flag.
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
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;
import net.valnolio.entity.OmegaVeilManagerEntity;

public class C2SToggleVeilPacket {

    public C2SToggleVeilPacket() {}
    public C2SToggleVeilPacket(FriendlyByteBuf buf) {}
    public void encode(FriendlyByteBuf buf) {}

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            Advancement adv = player.m_20194_().m_129889_().m_136041_(
                    new ResourceLocation("omega", "innates/veil_unlocked"));

            // A null advancement is rejected the same way as an unfinished one.
            if (adv == null || !player.m_8960_().m_135996_(adv).m_8193_()) {
                player.m_5661_(Component.m_237113_("You lack the knowledge to cast a Veil.").m_130940_(ChatFormatting.RED), true);
                return;
            }

            Level level = player.m_9236_();
            // The aliveness filter is passed into the query here, so dead managers are never
            // returned, unlike the per-entity check in the menu packet.
            List<OmegaVeilManagerEntity> veils = level.m_6443_(
                    OmegaVeilManagerEntity.class,
                    new AABB(player.m_20183_()).m_82400_(100.0),
                    e -> e.m_6084_()
            );

            OmegaVeilManagerEntity existingVeil = null;
            for (OmegaVeilManagerEntity veil : veils) {
                // Only the first owned veil found is acted on; if the player owns several in
                // range, the query order decides which one.
                if (veil.getOwnerUUID() != null && veil.getOwnerUUID().equals(player.m_20148_())) {
                    existingVeil = veil;
                    break;
                }
            }

            // Logic: If Veil Exists -> Check if Constructed -> Start Dissolve
            if (existingVeil != null) {
                // Dissolving is refused mid-construction; nothing changes and the player is told
                // to wait.
                if (!existingVeil.isConstructed()) {
                    player.m_5661_(Component.m_237113_("The Veil is still forming...").m_130940_(ChatFormatting.RED), true);
                    return;
                }
                existingVeil.startDissolving();
                player.m_5661_(Component.m_237113_("Veil Dispelling...").m_130940_(ChatFormatting.YELLOW), true);
            }
            // Logic: If No Veil -> Spawn New One
            else {
                // Later presses find this veil again only through the owner UUID check above.
                OmegaVeilManagerEntity newVeil = new OmegaVeilManagerEntity(level, player);
                level.m_7967_(newVeil);
                player.m_5661_(Component.m_237113_("Emerge from darkness, blacker than darkness. Purify that which is impure.").m_130940_(ChatFormatting.DARK_PURPLE), true);
            }
        });
        return true;
    }
}
