// Stand-in for the game's collision context: plain, not the real code.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    static CollisionContext m_82749_() { return new EntityCollisionContext(null); }
    static CollisionContext m_82750_(Entity entity) { return new EntityCollisionContext(entity); }
}
