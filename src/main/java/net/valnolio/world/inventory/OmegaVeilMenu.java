/*
 * Menu bound to one OmegaVeilManagerEntity. The client form resolves that entity from an int id
 * read from the buffer. The menu stays valid only while the entity exists, passes its own check
 * and is near enough to the player.
 */
package net.valnolio.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.valnolio.entity.OmegaVeilManagerEntity;
import net.valnolio.registry.MenuRegistry;

public class OmegaVeilMenu extends AbstractContainerMenu {

    public final OmegaVeilManagerEntity entity;

    public OmegaVeilMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        // Looks up the id in the inventory player's level and casts the result. A missing entity
        // yields null, which the validity check rejects, while an entity of another type throws
        // ClassCastException here.
        this(id, inv, (OmegaVeilManagerEntity) inv.f_35978_.m_9236_().m_6815_(extraData.readInt()));
    }

    public OmegaVeilMenu(int id, Inventory inv, OmegaVeilManagerEntity entity) {
        super(MenuRegistry.OMEGA_VEIL_MENU.get(), id);
        this.entity = entity;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The null test runs first so the calls after it never hit a null entity; the m_20280_
        // value for the player must stay below 10000.0.
        return entity != null && entity.m_6084_() && entity.m_20280_(player) < 10000.0D;
    }
}
