/*
 * Declares the block entity type for the veil block in the omega namespace through a Forge
 * DeferredRegister. register must be handed the mod event bus for the entry to be created.
 */
package net.valnolio.registry;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.valnolio.block.entity.OmegaVeilBlockEntity;

public class BlockEntityRegistry {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "omega");

    /**
     * The supplier calls BlockRegistry.OMEGA_VEIL_BLOCK.get(), so it has to run after blocks are
     * registered. Wrapping it in a lambda keeps that call from happening when this class loads.
     */
    public static final RegistryObject<BlockEntityType<OmegaVeilBlockEntity>> OMEGA_VEIL_BE =
            BLOCK_ENTITIES.register("omega_veil_be", () -> BlockEntityType.Builder.m_155273_(
                    OmegaVeilBlockEntity::new, BlockRegistry.OMEGA_VEIL_BLOCK.get()).m_58966_(null));

    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
