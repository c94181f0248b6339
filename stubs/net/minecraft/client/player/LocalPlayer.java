// Stand-in for the client's own player: plain, not the real code. Chat and action-bar messages it
// is shown are kept in `messages` for the host program to print.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    public final List<String> messages = new ArrayList<>();

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        messages.add((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }
}
