// Stand-in for the client camera: plain, not the real code; it sits at the client player's position.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    public Vec3 m_90583_() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91074_ == null ? new Vec3(0, 0, 0) : mc.f_91074_.m_20182_();
    }
}
