// Stand-in for Forge's NetworkHooks: plain, not the real code.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    private static int lastContainerId;

    /** Carries the entity to spawn; in one process the client already sees the server's entities. */
    private record SpawnEntity(Entity entity) implements Packet<ClientGamePacketListener> {
    }

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntity(entity);
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        openScreen(player, provider, buf -> buf.writeInt(pos.m_123341_()).writeInt(pos.m_123342_()).writeInt(pos.m_123343_()));
    }

    /**
     * Makes the menu on the server through the provider, writes the extra data to bytes, and on the
     * client makes the menu from those bytes with its MenuType's factory and opens its screen.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        lastContainerId = lastContainerId % 100 + 1;
        AbstractContainerMenu serverMenu = provider.m_7208_(lastContainerId, player.m_150109_(), player);
        if (serverMenu == null) return;
        FriendlyByteBuf out = new FriendlyByteBuf();
        extraData.accept(out);
        openOnClient(serverMenu.m_6772_(), lastContainerId, new FriendlyByteBuf(out.toByteArray()), provider);
    }

    private static <T extends AbstractContainerMenu> void openOnClient(MenuType<T> type, int id, FriendlyByteBuf data, MenuProvider provider) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        T clientMenu = type.create(id, mc.f_91074_.m_150109_(), data);
        MenuScreens.open(type, clientMenu, mc.f_91074_.m_150109_(), provider.m_5446_());
    }
}
