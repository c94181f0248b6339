// Stand-in for the game's mob look control: plain, not the real code.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Turns the mob to face the given entity at once (turn limits are not modelled). */
public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) { this.mob = mob; }

    public void m_24960_(Entity e, float maxYaw, float maxPitch) {
        double dx = e.m_20185_() - mob.m_20185_(), dz = e.m_20189_() - mob.m_20189_();
        double dy = e.m_20186_() + e.m_20206_() / 2 - (mob.m_20186_() + mob.m_20206_() * 0.85);
        mob.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90f);
        mob.m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        mob.f_20885_ = mob.m_146908_();
    }
}
