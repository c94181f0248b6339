/*
 * Turns a client's custom technique design into an item on the server. The packet carries a name,
 * a domain flag, six parallel arrays that describe the skills and the domain's settings; the
 * buffer constructor reads exactly what encode writes, in the same order. handle runs on the
 * server thread, requires a CustomTechniqueBuilderItem in either hand, refuses designs with more
 * than nineteen skills or with negative or non-number costs, then writes the fields into the tag
 * of a new CUSTOM_TECHNIQUE_ORB stack and gives it to the player, dropping it if the inventory is
 * full.
 */
package net.valnolio.network.server;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.valnolio.item.CustomTechniqueBuilderItem;
import net.valnolio.registry.ItemRegistry;

public class C2SCreateCustomTechniquePacket {
    private final String techName;
    private final boolean hasDomain;
    /**
     * Parallel arrays indexed by skill position; an id of 0 marks an empty position.
     */
    private final int[] skillIds;
    private final String[] skillNames;
    private final double[] skillCosts;
    private final int[] skillCooldowns;
    private final boolean[] skillUseDefaultCd;
    private final boolean[] skillIsPhysical;
    
    /**
     * The domain fields are always encoded and decoded, even when hasDomain is false; handle only
     * stores them when it is true.
     */
    private final int domainId;
    private final String domainName;
    private final double domainCost;
    private final int domainCooldown;
    private final boolean domainUseDefaultCd;

    public C2SCreateCustomTechniquePacket(String techName, boolean hasDomain, int[] skillIds, String[] skillNames, double[] skillCosts, int[] skillCooldowns, boolean[] skillUseDefaultCd, boolean[] skillIsPhysical, int domainId, String domainName, double domainCost, int domainCooldown, boolean domainUseDefaultCd) {
        this.techName = techName;
        this.hasDomain = hasDomain;
        this.skillIds = skillIds;
        this.skillNames = skillNames;
        this.skillCosts = skillCosts;
        this.skillCooldowns = skillCooldowns;
        this.skillUseDefaultCd = skillUseDefaultCd;
        this.skillIsPhysical = skillIsPhysical;
        this.domainId = domainId;
        this.domainName = domainName;
        this.domainCost = domainCost;
        this.domainCooldown = domainCooldown;
        this.domainUseDefaultCd = domainUseDefaultCd;
    }

    public C2SCreateCustomTechniquePacket(FriendlyByteBuf buf) {
        this.techName = buf.m_130277_();
        this.hasDomain = buf.readBoolean();
        int length = buf.readInt();
        // Each skill entry takes at least 19 bytes: int, string length, double, int and two booleans
        if (length < 0 || length > buf.readableBytes() / 19) {
            throw new IllegalArgumentException("Invalid skill count: " + length);
        }
        this.skillIds = new int[length];
        this.skillNames = new String[length];
        this.skillCosts = new double[length];
        this.skillCooldowns = new int[length];
        this.skillUseDefaultCd = new boolean[length];
        this.skillIsPhysical = new boolean[length];
        for (int i = 0; i < length; i++) {
            this.skillIds[i] = buf.readInt();
            this.skillNames[i] = buf.m_130277_();
            this.skillCosts[i] = buf.readDouble();
            this.skillCooldowns[i] = buf.readInt();
            this.skillUseDefaultCd[i] = buf.readBoolean();
            this.skillIsPhysical[i] = buf.readBoolean();
        }
        this.domainId = buf.readInt();
        this.domainName = buf.m_130277_();
        this.domainCost = buf.readDouble();
        this.domainCooldown = buf.readInt();
        this.domainUseDefaultCd = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(this.techName);
        buf.writeBoolean(this.hasDomain);
        buf.writeInt(this.skillIds.length);
        for (int i = 0; i < this.skillIds.length; i++) {
            buf.writeInt(this.skillIds[i]);
            buf.m_130070_(this.skillNames[i]);
            buf.writeDouble(this.skillCosts[i]);
            buf.writeInt(this.skillCooldowns[i]);
            buf.writeBoolean(this.skillUseDefaultCd[i]);
            buf.writeBoolean(this.skillIsPhysical[i]);
        }
        buf.writeInt(this.domainId);
        buf.m_130070_(this.domainName);
        buf.writeDouble(this.domainCost);
        buf.writeInt(this.domainCooldown);
        buf.writeBoolean(this.domainUseDefaultCd);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            // Either hand may hold the builder; without one the request is dropped with no
            // message.
            boolean hasBuilderMain = player.m_21205_().m_41720_() instanceof CustomTechniqueBuilderItem;
            boolean hasBuilderOff = player.m_21206_().m_41720_() instanceof CustomTechniqueBuilderItem;
            if (!hasBuilderMain && !hasBuilderOff) return;
            // Nineteen positions is the limit because position 20 holds the domain below.
            if (this.skillIds.length > 19) return;
            for (int i = 0; i < this.skillIds.length; i++) {
                // The negated >= test refuses negative costs and also NaN, for which every
                // comparison is false; empty positions are not checked.
                if (this.skillIds[i] != 0 && !(this.skillCosts[i] >= 0)) return;
            }
            if (this.hasDomain && !(this.domainCost >= 0)) return;

            ItemStack orb = new ItemStack(ItemRegistry.CUSTOM_TECHNIQUE_ORB.get());
            // The tag is obtained from the new stack itself, so everything written below travels
            // with the item.
            CompoundTag tag = orb.m_41784_();

            tag.m_128359_("omega_custom_tech_name", this.techName);
            tag.m_128379_("omega_custom_tech_has_domain", this.hasDomain);
            // The count is the full array length including empty positions, so readers loop over
            // slots 1 to that count and must expect gaps.
            tag.m_128405_("omega_custom_tech_skill_count", this.skillIds.length);

            for (int i = 0; i < this.skillIds.length; i++) {
                // Empty skill slots are skipped; stored slots are 1-based
                if (this.skillIds[i] == 0) continue; 

                int slot = i + 1;
                tag.m_128405_("omega_custom_tech_skill_id_" + slot, this.skillIds[i]);
                tag.m_128359_("omega_custom_tech_skill_name_" + slot, this.skillNames[i]);
                tag.m_128347_("omega_custom_tech_skill_cost_" + slot, this.skillCosts[i]);
                tag.m_128405_("omega_custom_tech_skill_cd_" + slot, this.skillCooldowns[i]);
                tag.m_128379_("omega_custom_tech_skill_def_cd_" + slot, this.skillUseDefaultCd[i]);
                tag.m_128379_("omega_custom_tech_skill_is_phys_" + slot, this.skillIsPhysical[i]);
            }

            if (this.hasDomain) {
                // Domain is stored in slot 20
                tag.m_128405_("omega_custom_tech_skill_id_20", this.domainId);
                tag.m_128359_("omega_custom_tech_skill_name_20", this.domainName);
                tag.m_128347_("omega_custom_tech_skill_cost_20", this.domainCost);
                tag.m_128405_("omega_custom_tech_skill_cd_20", this.domainCooldown);
                tag.m_128379_("omega_custom_tech_skill_def_cd_20", this.domainUseDefaultCd);
                // The domain entry is always marked non-physical whatever the client sent.
                tag.m_128379_("omega_custom_tech_skill_is_phys_20", false);
            }

            // Drop the orb if it does not fit in the inventory
            if (!player.m_150109_().m_36054_(orb)) {
                player.m_36176_(orb, false);
            }
        });
        return true;
    }
}
