// Stand-in for the host mod's entity registry: plain, not the real code.
package net.mcreator.jujutsucraft.init;

import net.mcreator.jujutsucraft.entity.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The host's characters as spawnable mobs (jujutsucraft:gojo_satoru, ...), each with 100 health, and its ranged-attack projectile. */
@Mod.EventBusSubscriber(modid = "jujutsucraft", bus = Mod.EventBusSubscriber.Bus.MOD)
public class JujutsucraftModEntities {
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "jujutsucraft");
    public static final RegistryObject<EntityType<GojoSatoruEntity>> GOJO_SATORU = REGISTRY.register("gojo_satoru",
            () -> EntityType.Builder.<GojoSatoruEntity>m_20704_(GojoSatoruEntity::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f).m_20712_("gojo_satoru"));
    public static final RegistryObject<EntityType<GojoSatoruSchoolDaysEntity>> GOJO_SATORU_SCHOOL_DAYS = REGISTRY.register("gojo_satoru_school_days",
            () -> EntityType.Builder.<GojoSatoruSchoolDaysEntity>m_20704_(GojoSatoruSchoolDaysEntity::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f).m_20712_("gojo_satoru_school_days"));
    public static final RegistryObject<EntityType<SukunaEntity>> SUKUNA = REGISTRY.register("sukuna",
            () -> EntityType.Builder.<SukunaEntity>m_20704_(SukunaEntity::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f).m_20712_("sukuna"));
    public static final RegistryObject<EntityType<SukunaFushiguroEntity>> SUKUNA_FUSHIGURO = REGISTRY.register("sukuna_fushiguro",
            () -> EntityType.Builder.<SukunaFushiguroEntity>m_20704_(SukunaFushiguroEntity::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f).m_20712_("sukuna_fushiguro"));
    public static final RegistryObject<EntityType<SukunaPerfectEntity>> SUKUNA_PERFECT = REGISTRY.register("sukuna_perfect",
            () -> EntityType.Builder.<SukunaPerfectEntity>m_20704_(SukunaPerfectEntity::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f).m_20712_("sukuna_perfect"));
    public static final RegistryObject<EntityType<RangedAmmoEntity>> RANGED_AMMO = REGISTRY.register("ranged_ammo",
            () -> EntityType.Builder.<RangedAmmoEntity>m_20704_(RangedAmmoEntity::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20712_("ranged_ammo"));

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        for (RegistryObject<? extends EntityType<? extends Mob>> type : java.util.List.of(GOJO_SATORU, GOJO_SATORU_SCHOOL_DAYS, SUKUNA, SUKUNA_FUSHIGURO, SUKUNA_PERFECT, RANGED_AMMO))
            event.put(type.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 100.0).m_22265_());
    }
}
