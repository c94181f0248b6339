// Stand-in for Lodestone's DirectionalBehaviorComponent: plain, not the real code.
package team.lodestar.lodestone.systems.particle.world.behaviors.components;

import net.minecraft.world.phys.Vec3;

/** Faces particles along a fixed direction. */
public record DirectionalBehaviorComponent(Vec3 direction) {
}
