// Stand-in for the game's explosion resistance rules: plain, not the real code.
package net.minecraft.world.level;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class ExplosionDamageCalculator {
    /** Air and empty fluid resist nothing; any other block resists by its explosion resistance. */
    public Optional<Float> m_6617_(Explosion explosion, BlockGetter level, BlockPos pos, BlockState state, FluidState fluid) {
        return state.m_60795_() && fluid.m_76178_() ? Optional.empty() : Optional.of(state.m_60734_().m_7325_());
    }

    public boolean m_6714_(Explosion explosion, BlockGetter level, BlockPos pos, BlockState state, float power) { return true; }
}
