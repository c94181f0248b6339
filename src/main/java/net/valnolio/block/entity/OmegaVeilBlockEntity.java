/*
 * Each veil block keeps the block state and block-entity tag given through setOriginalBlockData
 * and saves them under two fixed keys. It also locates the OmegaVeilManagerEntity that governs it.
 * The manager reference lives only in memory: getManager reuses it while its m_6084_ check holds
 * and otherwise searches the level again, and setManager lets a caller set it directly.
 */
package net.valnolio.block.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.valnolio.entity.OmegaVeilManagerEntity;
import net.valnolio.registry.BlockEntityRegistry;

public class OmegaVeilBlockEntity extends BlockEntity {

    /**
     * Not written by m_183515_, so after a reload it starts null and is filled by the first
     * getManager search.
     */
    private OmegaVeilManagerEntity cachedManager;
    private BlockState originalBlockState = null;
    private CompoundTag originalBlockEntityData = null;

    public OmegaVeilBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType<?>) BlockEntityRegistry.OMEGA_VEIL_BE.get(), pos, state);
    }

    public void setOriginalBlockData(BlockState state, CompoundTag beData) {
        this.originalBlockState = state;
        this.originalBlockEntityData = beData;
        this.m_6596_();
    }
    public BlockState getOriginalBlockState() { return originalBlockState; }
    public CompoundTag getOriginalBlockEntityData() { return originalBlockEntityData; }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Uses the level's block lookup when f_58857_ is set, and the built-in registry lookup
        // when it is still null, so the state can be read before a level is attached.
        if (tag.m_128441_("OriginalBlockState"))
            originalBlockState = NbtUtils.m_247651_(f_58857_ != null ? (HolderGetter<Block>) f_58857_.m_246945_(Registries.f_256747_) : (HolderGetter<Block>) BuiltInRegistries.f_256975_.m_255303_(), tag.m_128469_("OriginalBlockState"));
        if (tag.m_128441_("OriginalBEData")) originalBlockEntityData = tag.m_128469_("OriginalBEData");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Null fields are skipped. The keys must match those read in m_142466_, or the stored data
        // is not found on reload.
        if (originalBlockState != null) tag.m_128365_("OriginalBlockState", NbtUtils.m_129202_(originalBlockState));
        if (originalBlockEntityData != null) tag.m_128365_("OriginalBEData", originalBlockEntityData);
    }

    public OmegaVeilManagerEntity getManager() {
        if (cachedManager != null && cachedManager.m_6084_()) return cachedManager;
        // Without a level no search can run, and the existing cache is left as it is.
        if (f_58857_ == null) return null;
        // Searches the box around this position grown by m_82400_(64.0) and keeps the manager with
        // the smallest m_20275_ value. On a tie, the first one in list order wins.
        List<OmegaVeilManagerEntity> managers = f_58857_.m_45976_(OmegaVeilManagerEntity.class, new AABB(f_58858_).m_82400_(64.0));
        OmegaVeilManagerEntity closest = null;
        double dist = Double.MAX_VALUE;
        for (OmegaVeilManagerEntity m : managers) {
            double d = m.m_20275_(f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_());
            if (d < dist) { dist = d; closest = m; }
        }
        // An empty result caches null, so every later call searches again until a manager turns
        // up.
        cachedManager = closest;
        return closest;
    }

    public void setManager(OmegaVeilManagerEntity manager) {
        this.cachedManager = manager;
    }
}
