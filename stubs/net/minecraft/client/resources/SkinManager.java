// Stand-in for the skin lookup: plain, not the real code; no skins are downloaded, so a profile gets its default skin.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    public ResourceLocation m_240306_(GameProfile profile) {
        return DefaultPlayerSkin.m_118627_(profile.getId());
    }
}
