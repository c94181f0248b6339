// Stand-in for Lodestone's WorldParticleBuilder: plain, not the real code.
package team.lodestar.lodestone.systems.particle.builder;

import java.util.Map;
import java.util.TreeMap;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.DirectionalBehaviorComponent;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

/** Draws nothing; counts the particles spawned in client levels (where particles show), in all and by registered type. */
public class WorldParticleBuilder extends AbstractParticleBuilder<WorldParticleBuilder> {
    public static int spawned;
    public static final Map<String, Integer> byType = new TreeMap<>();
    private final LodestoneWorldParticleType type;

    private WorldParticleBuilder(LodestoneWorldParticleType type) {
        this.type = type;
    }

    public static WorldParticleBuilder create(LodestoneWorldParticleType type) {
        return new WorldParticleBuilder(type);
    }

    /**
     * Spawning only adds to these counters, and only when level.f_46443_ is true; Lodestone's
     * builder adds real particles to the level instead.
     */
    private WorldParticleBuilder count(Level level, int particles) {
        if (!level.f_46443_) return this;
        spawned += particles;
        byType.merge(String.valueOf(ForgeRegistries.PARTICLE_TYPES.getKey(type)), particles, Integer::sum);
        return this;
    }

    /**
     * Behavior, offset, motion, gravity, lighting and no-clip settings are all ignored in this
     * stub, unlike Lodestone, which applies them to spawned particles.
     */
    public WorldParticleBuilder setBehavior(DirectionalBehaviorComponent behavior) {
        return this;
    }

    public WorldParticleBuilder setRandomOffset(double offset) {
        return this;
    }

    public WorldParticleBuilder setRandomOffset(double x, double y, double z) {
        return this;
    }

    public WorldParticleBuilder setMotion(double x, double y, double z) {
        return this;
    }

    public WorldParticleBuilder setMotion(Vec3 motion) {
        return this;
    }

    public WorldParticleBuilder setGravityStrength(double gravity) {
        return this;
    }

    public WorldParticleBuilder setFullBrightLighting() {
        return this;
    }

    public WorldParticleBuilder enableNoClip() {
        return this;
    }

    public WorldParticleBuilder disableNoClip() {
        return this;
    }

    public WorldParticleBuilder spawn(Level level, double x, double y, double z) {
        return count(level, 1);
    }

    public WorldParticleBuilder repeat(Level level, double x, double y, double z, int times) {
        return count(level, times);
    }

    public WorldParticleBuilder repeatCircle(Level level, double x, double y, double z, double distance, int times) {
        return count(level, times);
    }

    public WorldParticleBuilder createCircle(Level level, double x, double y, double z, double distanceX, double distanceZ, double times) {
        return count(level, (int) times);
    }
}
