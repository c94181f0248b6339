// Stand-in for the game's entity type: plain, not the real code.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<LightningBolt> f_20465_ = Builder.m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0, 0).m_20712_("lightning_bolt");

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final String name;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions, String name) {
        this.factory = factory; this.dimensions = dimensions; this.name = name;
    }

    public T m_20615_(Level level) { return factory.create(this, level); }

    /** Makes one at the block's centre and adds it to the level. */
    public T m_262496_(ServerLevel level, BlockPos pos, MobSpawnType reason) {
        // Skips the game's random facing and the preparation it runs for new mobs.
        T e = m_20615_(level);
        e.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        level.m_7967_(e);
        return e;
    }

    public EntityDimensions getDimensions() { return dimensions; }
    public boolean m_204039_(TagKey<EntityType<?>> tag) { return tag.contains(this); }
    @Override public String toString() { return name; }

    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6f, 1.8f);

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public Builder<T> m_20699_(float width, float height) { dimensions = EntityDimensions.scalable(width, height); return this; }
        /**
         * Tracking range and update interval are dropped here; the game keeps them for sending
         * entity updates to clients.
         */
        public Builder<T> m_20702_(int trackingRange) { return this; }
        public Builder<T> m_20717_(int updateInterval) { return this; }
        public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, dimensions, name); }
    }
}
