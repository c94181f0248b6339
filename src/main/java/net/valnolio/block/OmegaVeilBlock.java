/*
 * Block whose m_5939_ shape is chosen per entity. m_142194_ attaches an OmegaVeilBlockEntity at
 * each position, and m_5939_ reads it back through level.m_7702_ and asks that entity for the
 * nearest manager. The manager's canPass then picks between m_83040_ and m_83144_, while the other
 * overrides return fixed values that ignore state and position.
 */
package net.valnolio.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.valnolio.block.entity.OmegaVeilBlockEntity;

import org.jetbrains.annotations.Nullable;

public class OmegaVeilBlock extends BaseEntityBlock {

    public OmegaVeilBlock() {
        // Every predicate lambda passed here returns false for all states, positions and entity
        // types, so those settings are the same wherever the block sits.
        super(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283808_)
            .m_60913_(-1.0f, 3600000.0f)
            .m_222994_()
            .m_60955_()
            .m_60922_((BlockState state, BlockGetter level, BlockPos pos, EntityType<?> type) -> false)
            .m_60924_((state, level, pos) -> false)
            .m_60960_((state, level, pos) -> false)
            .m_60971_((state, level, pos) -> false)
            .m_278166_(PushReaction.BLOCK)
        );
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter worldIn, BlockPos pos) {
        return true;
    }

    @Override
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        return 0;
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0f;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // This result is constant: m_5940_ gives m_83040_ for every context, whatever the manager
        // check in m_5939_ decides.
        return Shapes.m_83040_();
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Only a context backed by an entity reaches the manager check. A non-entity context, or
        // one whose m_193113_ is null, falls through to m_83144_ at the end.
        if (context instanceof EntityCollisionContext && ((EntityCollisionContext) context).m_193113_() != null) {
            Entity entity = ((EntityCollisionContext) context).m_193113_();
            BlockEntity be = level.m_7702_(pos);

            if (be instanceof OmegaVeilBlockEntity veilBe) {
                // With no manager in range, the result is m_83040_, the same shape an entity
                // approved by canPass gets.
                if (veilBe.getManager() == null) {
                    return Shapes.m_83040_();
                }
                return veilBe.getManager().canPass(entity) ? Shapes.m_83040_() : Shapes.m_83144_();
            }
        }
        // Also reached when the block entity at pos is missing or is of another type.
        return Shapes.m_83144_();
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // The entity created here is the one m_5939_ casts to OmegaVeilBlockEntity to reach the
        // manager.
        return new OmegaVeilBlockEntity(pos, state);
    }
}
