// Stand-in for the host mod's effect registry: plain, not the real code.
package net.mcreator.jujutsucraft.init;

import net.mcreator.jujutsucraft.potion.ProcedureMobEffect;
import net.mcreator.jujutsucraft.procedures.*;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModMobEffects {
    public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "jujutsucraft");

    public static final RegistryObject<MobEffect> CURSED_TECHNIQUE = REGISTRY.register("cursed_technique", () -> new ProcedureMobEffect(
            e -> CursedTechniqueOnPotionActiveTickProcedure.execute(e.m_9236_(), e.m_20185_(), e.m_20186_(), e.m_20189_(), e),
            e -> CursedTechniquePotionExpiresProcedure.execute(e.m_9236_(), e.m_20185_(), e.m_20186_(), e.m_20189_(), e)));
    public static final RegistryObject<MobEffect> DOMAIN_EXPANSION = REGISTRY.register("domain_expansion", () -> new ProcedureMobEffect(
            e -> DomainExpansionOnEffectActiveTickProcedure.execute(e.m_9236_(), e.m_20185_(), e.m_20186_(), e.m_20189_(), e),
            e -> DomainExpansionOnEffectActiveTickProcedure.removeShell(e.m_9236_(), e)));
    public static final RegistryObject<MobEffect> DOMAIN_AMPLIFICATION = REGISTRY.register("domain_amplification", () -> new ProcedureMobEffect(
            DomainAmplificationOnEffectActiveTickProcedure::execute, null));
    public static final RegistryObject<MobEffect> SIMPLE_DOMAIN = REGISTRY.register("simple_domain", () -> new ProcedureMobEffect(
            e -> SimpleDomainOnEffectActiveTickProcedure.execute(e.m_9236_(), e.m_20185_(), e.m_20186_(), e.m_20189_(), e), null));
    public static final RegistryObject<MobEffect> REVERSE_CURSED_TECHNIQUE = REGISTRY.register("reverse_cursed_technique", () -> new ProcedureMobEffect(
            e -> ReverseCursedTechniqueOnEffectActiveTickProcedure.execute(e.m_9236_(), e.m_20185_(), e.m_20186_(), e.m_20189_(), e), null));
    public static final RegistryObject<MobEffect> SIX_EYES = REGISTRY.register("six_eyes", () -> new ProcedureMobEffect(
            e -> SixEyesOnEffectActiveTickProcedure.execute(e.m_9236_(), e.m_20185_(), e.m_20186_(), e.m_20189_(), e), null));
    public static final RegistryObject<MobEffect> COOLDOWN_TIME = REGISTRY.register("cooldown_time", () -> new ProcedureMobEffect(null, null));
    public static final RegistryObject<MobEffect> COOLDOWN_TIME_COMBAT = REGISTRY.register("cooldown_time_combat", () -> new ProcedureMobEffect(null, null));
    public static final RegistryObject<MobEffect> FLY_EFFECT = REGISTRY.register("fly_effect", () -> new ProcedureMobEffect(null, null));
    public static final RegistryObject<MobEffect> INFINITY_EFFECT = REGISTRY.register("infinity_effect", () -> new ProcedureMobEffect(null, null));
    public static final RegistryObject<MobEffect> SUKUNA_EFFECT = REGISTRY.register("sukuna_effect", () -> new ProcedureMobEffect(null, null));
    public static final RegistryObject<MobEffect> UNSTABLE = REGISTRY.register("unstable", () -> new ProcedureMobEffect(null, null));
}
