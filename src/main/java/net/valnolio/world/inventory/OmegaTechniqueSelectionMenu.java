/*
 * Menu with no slots that stores a player and that player's level. Every constructor ends in the
 * three-argument one, which sets both fields. Any extra buffer data is dropped.
 */
package net.valnolio.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.valnolio.registry.MenuRegistry;

import org.jetbrains.annotations.NotNull;

public class OmegaTechniqueSelectionMenu extends AbstractContainerMenu {
    public final Player player;
    public final Level level;



    public OmegaTechniqueSelectionMenu(int id, Inventory playerInv) {
        // Takes the player from the inventory's field, so callers that have only an inventory
        // still get a player and level.
        this(id, playerInv, playerInv.f_35978_);
    }

    public OmegaTechniqueSelectionMenu(int id, Inventory playerInv, Player player) {
        super(MenuRegistry.OMEGA_TECHNIQUE_SELECTION_MENU.get(), id);

        this.player = player;
        // The level is fetched once from the player here and, being final, never changes for this
        // menu.
        this.level = player.m_9236_();
    }

    public OmegaTechniqueSelectionMenu(int id, Inventory inv, FriendlyByteBuf extra) {
        // Ignores the buffer; the result matches the two-argument form.
        this(id, inv);
    }

    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        // Accepts every player without any check.
        return true;
    }
}
