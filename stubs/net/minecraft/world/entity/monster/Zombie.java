// Stand-in for the game's zombie: plain, not the real code. The host spawns it as a target that fights back.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The host registers it as minecraft:zombie. Walks to the nearest player in 16 blocks and hits it (3 damage) once a second when in reach. */
public class Zombie extends Mob implements Enemy {
    public static final EntityType<Zombie> TYPE = EntityType.Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6f, 1.95f).m_20712_("zombie");

    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_21224_()) return;
        if (m_5448_() == null || !m_5448_().m_6084_()) {
            for (Player p : m_9236_().m_6907_()) if (p.m_6084_() && m_20270_(p) < 16) m_6710_(p);
        }
        LivingEntity target = m_5448_();
        if (target == null) return;
        m_21573_().m_5624_(target, 1.0);
        if (f_19797_ % 20 == 0 && m_20270_(target) < 2) target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
    }
}
