// Stand-in for Lodestone's ScreenParticleType: plain, not the real code.
package team.lodestar.lodestone.systems.particle.screen;

public class ScreenParticleType {
}
