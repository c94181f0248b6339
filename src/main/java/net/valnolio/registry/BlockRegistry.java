/*
 * Registers the single veil block as omega:omega_veil through a Forge DeferredRegister that
 * register attaches to the mod event bus.
 */
package net.valnolio.registry;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.valnolio.block.OmegaVeilBlock;

public class BlockRegistry {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "omega");

    /**
     * OmegaVeilBlock::new runs when the registry fires, not at class load, and BlockEntityRegistry
     * reads this entry's value for its block entity type.
     */
    public static final RegistryObject<Block> OMEGA_VEIL_BLOCK = BLOCKS.register("omega_veil",
            OmegaVeilBlock::new);

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
