// Stand-in for a player as the client sees it: plain, not the real code.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** The skin model name, "default" or "slim"; no skins are downloaded, so it follows the UUID. */
    public String m_108564_() {
        return DefaultPlayerSkin.m_118629_(m_20148_());
    }
}
