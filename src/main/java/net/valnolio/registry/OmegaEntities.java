/*
 * Registers five entity types under "omega" and, through a mod-bus event handler, supplies
 * attribute sets for the three MONSTER types. ENTITIES is attached by register(IEventBus). The
 * annotation separately subscribes entityAttributeEvent to the mod bus, which fires after the
 * types exist.
 */
package net.valnolio.registry;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.valnolio.entity.AllForOneEntity;
import net.valnolio.entity.AllMightEntity;
import net.valnolio.entity.GibEntity;
import net.valnolio.entity.OmegaEntity;
import net.valnolio.entity.OmegaVeilManagerEntity;

@Mod.EventBusSubscriber(modid = "omega", bus = Mod.EventBusSubscriber.Bus.MOD)
public class OmegaEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "omega");

    /**
     * GIB and OMEGA_VEIL_MANAGER are the two MISC types, and neither gets an attribute entry
     * below.
     */
    public static final RegistryObject<EntityType<GibEntity>> GIB = ENTITIES.register("gib",
            () -> EntityType.Builder.<GibEntity>m_20704_(GibEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(10)
                    .m_20717_(3)
                    .m_20712_("gib"));

    /**
     * The three MONSTER builders differ only in their size arguments and their name.
     */
    public static final RegistryObject<EntityType<AllForOneEntity>> ALL_FOR_ONE = ENTITIES.register("all_for_one",
            () -> EntityType.Builder.m_20704_(AllForOneEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.66f, 1.98f)
                    .m_20702_(8)
                    .m_20712_("all_for_one"));

    public static final RegistryObject<EntityType<AllMightEntity>> ALL_MIGHT = ENTITIES.register("all_might",
            () -> EntityType.Builder.m_20704_(AllMightEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.9f, 2.7f)
                    .m_20702_(8)
                    .m_20712_("all_might"));

    public static final RegistryObject<EntityType<OmegaEntity>> OMEGA = ENTITIES.register("omega",
            () -> EntityType.Builder.m_20704_(OmegaEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.8f)
                    .m_20702_(8)
                    .m_20712_("omega"));

    public static final RegistryObject<EntityType<OmegaVeilManagerEntity>> OMEGA_VEIL_MANAGER = ENTITIES.register("omega_veil_manager",
            () -> EntityType.Builder.<OmegaVeilManagerEntity>m_20704_(OmegaVeilManagerEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(10)
                    .m_20712_("omega_veil_manager"));

    public static void register(IEventBus eventBus) {
        ENTITIES.register(eventBus);
    }

    /**
     * This runs on the mod bus after entity registration, so get() on each RegistryObject is valid
     * here.
     */
    @SubscribeEvent
    public static void entityAttributeEvent(EntityAttributeCreationEvent event) {
        // Each of the three MONSTER types needs its own put here. A new entity type that uses
        // attributes must be added in the same way.
        event.put(ALL_FOR_ONE.get(), AllForOneEntity.createAttributes().m_22265_());
        event.put(ALL_MIGHT.get(), AllMightEntity.createAttributes().m_22265_());
        event.put(OMEGA.get(), OmegaEntity.createAttributes().m_22265_());
    }
}
