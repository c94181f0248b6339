// Stand-in for the game's block behaviour base: plain, not the real code.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike the game, skylight and light blocking depend only on whether the state is air, shading is
 * always 1.0, and most property setters store nothing.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return state.m_60795_() ? Shapes.m_83040_() : Shapes.m_83144_();
    }
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return properties.collision ? m_5940_(state, level, pos, ctx) : Shapes.m_83040_();
    }
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) { return state.m_60795_(); }
    /**
     * The game gives 0 or 1 for blocks that are not solid, such as glass or leaves; here every
     * block but air blocks all 15.
     */
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) { return state.m_60795_() ? 0 : 15; }
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) { return 1.0f; }
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    public float m_7325_() { return properties.explosionResistance; }

    public interface StatePredicate { boolean test(BlockState state, BlockGetter level, BlockPos pos); }
    public interface StateArgumentPredicate<A> { boolean test(BlockState state, BlockGetter level, BlockPos pos, A arg); }

    public static class Properties {
        float destroyTime, explosionResistance;
        boolean collision = true;

        public static Properties m_284310_() { return new Properties(); }
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime; this.explosionResistance = Math.max(0, explosionResistance); return this;
        }
        public Properties m_60910_() { collision = false; return this; }
        public Properties m_284180_(MapColor color) { return this; }
        public Properties m_222994_() { return this; }
        public Properties m_60955_() { return this; }
        public Properties m_60922_(StateArgumentPredicate<net.minecraft.world.entity.EntityType<?>> p) { return this; }
        public Properties m_60924_(StatePredicate p) { return this; }
        public Properties m_60960_(StatePredicate p) { return this; }
        public Properties m_60971_(StatePredicate p) { return this; }
        public Properties m_278166_(PushReaction r) { return this; }
    }
}
