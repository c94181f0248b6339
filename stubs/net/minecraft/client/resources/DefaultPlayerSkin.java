// Stand-in for the default player skins: plain, not the real code; the UUID's hash picks wide or slim.
package net.minecraft.client.resources;

import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    public static String m_118629_(UUID id) {
        return (id.hashCode() & 1) == 1 ? "slim" : "default";
    }

    public static ResourceLocation m_118627_(UUID id) {
        return new ResourceLocation("minecraft", "slim".equals(m_118629_(id)) ? "textures/entity/alex.png" : "textures/entity/steve.png");
    }
}
