/*
 * Attaches one lazily created OmegaPlayerData to its holder, hands it out only for PLAYER_DATA,
 * and saves and loads it through a CompoundTag. getCapability, serializeNBT and deserializeNBT all
 * go through getOrCreateBackend, so every call shares one backend.
 */
package net.valnolio.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OmegaPlayerDataProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
    public static final Capability<IOmegaPlayerData> PLAYER_DATA = CapabilityManager.get(new CapabilityToken<>() {});

    private IOmegaPlayerData backend = null;
    private final LazyOptional<IOmegaPlayerData> optional = LazyOptional.of(this::getOrCreateBackend);

    private IOmegaPlayerData getOrCreateBackend() {
        // serializeNBT or deserializeNBT creates the backend even when getCapability was never
        // resolved.
        if (this.backend == null) this.backend = new OmegaPlayerData();
        return this.backend;
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == PLAYER_DATA) return optional.cast();
        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        // The backend is only ever created as OmegaPlayerData here, so this check passes and
        // saveNBTData fills the tag.
        if (getOrCreateBackend() instanceof OmegaPlayerData impl) {
            impl.saveNBTData(tag);
        }
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        if (getOrCreateBackend() instanceof OmegaPlayerData impl) {
            impl.loadNBTData(nbt);
        }
    }
}
