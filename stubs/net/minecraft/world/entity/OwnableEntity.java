// Stand-in for the game's owned-entity interface: plain, not the real code.
package net.minecraft.world.entity;

import java.util.UUID;

public interface OwnableEntity {
    UUID m_21805_();
}
