/*
 * Declares six items and two spawn eggs as deferred entries under the "omega" namespace. Each
 * entry is a supplier that Forge calls during item registration, and register(IEventBus) attaches
 * the whole list to the bus. Each egg is an anonymous ForgeSpawnEggItem subclass that adds one
 * styled line to the list passed to m_7373_ before deferring to the parent.
 */
package net.valnolio.registry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.valnolio.item.CustomTechniqueBuilderItem;
import net.valnolio.item.CustomTechniqueOrbItem;
import net.valnolio.item.OmegaTechniqueScrollItem;
import net.valnolio.item.OmegaVeilItem;
import net.valnolio.item.SoulShardItem;
import net.valnolio.item.TechniqueCapsuleItem;

import org.jetbrains.annotations.NotNull;

public class ItemRegistry {
        /**
         * Every RegistryObject below is created through this register, so they all share the
         * "omega" namespace; "omega_veil", for example, becomes "omega:omega_veil".
         */
        public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(
            ForgeRegistries.ITEMS, "omega");

    /**
     * The lambda runs only when Forge fires the item registry event, not when this class loads, so
     * the item instance is built at the point registration allows.
     */
    public static final RegistryObject<Item> OMEGA_TECHNIQUE_SCROLL = ITEMS.register("omega_technique_scroll",
            () -> new OmegaTechniqueScrollItem(new Item.Properties().m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> SOUL_SHARD = ITEMS.register("soul_shard",
        () -> new SoulShardItem(new Item.Properties().m_41497_(Rarity.EPIC)));

    /**
     * Unlike the scroll and the shard, this entry and the next three also chain m_41487_(1). Each
     * entry builds its own Item.Properties, so changing one chain affects only that item.
     */
    public static final RegistryObject<Item> CUSTOM_TECHNIQUE_BUILDER = ITEMS.register("custom_technique_builder",
        () -> new CustomTechniqueBuilderItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41487_(1)));

    public static final RegistryObject<Item> CUSTOM_TECHNIQUE_ORB = ITEMS.register("custom_technique_orb",
        () -> new CustomTechniqueOrbItem(new Item.Properties().m_41497_(Rarity.EPIC).m_41487_(1)));

    public static final RegistryObject<Item> TECHNIQUE_CAPSULE = ITEMS.register("technique_capsule",
        () -> new TechniqueCapsuleItem(new Item.Properties().m_41497_(Rarity.RARE).m_41487_(1)));

    public static final RegistryObject<Item> OMEGA_VEIL = ITEMS.register("omega_veil",
        () -> new OmegaVeilItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    // --- Spawn eggs ---
    public static final RegistryObject<Item> ALL_FOR_ONE_SPAWN_EGG = ITEMS.register("all_for_one_spawn_egg",
        () -> new ForgeSpawnEggItem(OmegaEntities.ALL_FOR_ONE, 0x1E1E1E, 0x8A2BE2, new Item.Properties()) {
            // The RegistryObject OmegaEntities.ALL_FOR_ONE is passed as a supplier rather than
            // resolved with get(), so the egg can be built before the entity type is usable. The
            // two hex values are the egg's base and spot colors.
            @Override
            public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
                // The line is appended before the parent call, so it comes ahead of any lines the
                // parent appends to the same list.
                pTooltipComponents.add(Component.m_237113_("The Symbol of Evil.").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
                super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
            }
        });

    /**
     * Same pattern as the All For One egg, bound to OmegaEntities.ALL_MIGHT with its own colors
     * and its own tooltip line.
     */
    public static final RegistryObject<Item> ALL_MIGHT_SPAWN_EGG = ITEMS.register("all_might_spawn_egg",
        () -> new ForgeSpawnEggItem(OmegaEntities.ALL_MIGHT, 0xFFFFFF, 0xFFD700, new Item.Properties()) {
            @Override
            public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
                pTooltipComponents.add(Component.m_237113_("The Symbol of Peace.").m_130944_(ChatFormatting.GOLD, ChatFormatting.ITALIC));
                super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
            }
        });

    /**
     * This must be given the mod event bus during mod construction. Until registration has run,
     * get() on any field here throws instead of returning an item.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
