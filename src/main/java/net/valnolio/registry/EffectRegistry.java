/*
 * Declares nineteen mob effects in the omega namespace through one Forge DeferredRegister. Each
 * RegistryObject is a handle whose get() only yields the effect after register has attached
 * MOB_EFFECTS to the mod event bus and registration has run. Other code reaches the effects
 * through these handles; for example, OverdriveToggleProcedure adds and removes OVERDRIVE_MODE.
 * Each effect's ID is the lower-case string passed to register here, so renaming one changes the
 * ID.
 */
package net.valnolio.registry;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.valnolio.effect.HazenokiPunchModeEffect;
import net.valnolio.effect.innate.MaximumTechniqueCooldownEffect;
import net.valnolio.effect.innate.MaximumTechniqueEffect;
import net.valnolio.effect.oneforall.OneForAllFullCowlEffect;
import net.valnolio.effect.overdrive.OverdriveEffect;
import net.valnolio.effect.overdrive.OverdriveRedlineEffect;
import net.valnolio.effect.universal.ArmDebuff;
import net.valnolio.effect.universal.BindingVowCooldownEffect;
import net.valnolio.effect.universal.ClanCD;
import net.valnolio.effect.universal.ClanCDCombat;
import net.valnolio.effect.universal.CooldownClanAnatomy;
import net.valnolio.effect.universal.CooldownUltimateTechnique;
import net.valnolio.effect.universal.EyesDebuff;
import net.valnolio.effect.universal.FlowStateEffect;
import net.valnolio.effect.universal.GrabbedEffect;
import net.valnolio.effect.universal.HeadDebuff;
import net.valnolio.effect.universal.LegDebuff;
import net.valnolio.effect.universal.TechniqueStolenEffect;
import net.valnolio.effect.universal.TorsoDebuff;

public class EffectRegistry {
    /**
     * Every entry below goes through this one register, so they are all created together when it
     * fires.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "omega");

    /**
     * The constructor reference defers creating the effect object until registration instead of
     * class load.
     */
    public static final RegistryObject<MobEffect> HAZENOKI_PUNCH_MODE =
            MOB_EFFECTS.register("hazenoki_punch_mode",
                    HazenokiPunchModeEffect::new);

    /**
     * The five body-part debuffs each have their own ID, so an entity can carry several at once
     * and each is removed on its own.
     */
    public static final RegistryObject<MobEffect> EYES_DEBUFF =
            MOB_EFFECTS.register("eyes_debuff",
                    EyesDebuff::new);

    public static final RegistryObject<MobEffect> ARM_DEBUFF =
            MOB_EFFECTS.register("arm_debuff",
                    ArmDebuff::new);

    public static final RegistryObject<MobEffect> LEG_DEBUFF =
            MOB_EFFECTS.register("leg_debuff",
                    LegDebuff::new);

    public static final RegistryObject<MobEffect> HEAD_DEBUFF =
            MOB_EFFECTS.register("head_debuff",
                    HeadDebuff::new);

    public static final RegistryObject<MobEffect> TORSO_DEBUFF =
            MOB_EFFECTS.register("torso_debuff",
                    TorsoDebuff::new);

    /**
     * GRABBED is its own ID, separate from the body-part debuffs above.
     */
    public static final RegistryObject<MobEffect> GRABBED =
            MOB_EFFECTS.register("grabbed",
                    GrabbedEffect::new);

    /**
     * OverdriveToggleProcedure applies this with duration -1 and removes it on the next toggle, so
     * whether the entity has it decides which branch runs.
     */
    public static final RegistryObject<MobEffect> OVERDRIVE_MODE =
            MOB_EFFECTS.register("overdrive_mode",
                    OverdriveEffect::new);

    /**
     * The toggle procedure only removes OVERDRIVE_MODE, so this separate entry is not cleared by
     * switching overdrive off.
     */
    public static final RegistryObject<MobEffect> OVERDRIVE_REDLINE =
            MOB_EFFECTS.register("overdrive_redline",
                    OverdriveRedlineEffect::new);

    public static final RegistryObject<MobEffect> ONE_FOR_ALL_FULL_COWL =
            MOB_EFFECTS.register("one_for_all_full_cowl",
                    OneForAllFullCowlEffect::new);

    public static final RegistryObject<MobEffect> FLOW_STATE =
            MOB_EFFECTS.register("flow_state",
                    FlowStateEffect::new);

    /**
     * The cooldown entries from here down each have a distinct ID, so one running on an entity
     * does not block another.
     */
    public static final RegistryObject<MobEffect> COOLDOWN_CLAN_ANATOMY =
            MOB_EFFECTS.register("cooldown_clan_anatomy",
                    CooldownClanAnatomy::new);

    public static final RegistryObject<MobEffect> COOLDOWN_ULTIMATE_TECHNIQUE =
            MOB_EFFECTS.register("cooldown_ultimate_technique",
                    CooldownUltimateTechnique::new);
    /**
     * MAXIMUM_TECHNIQUE and MAXIMUM_TECHNIQUE_COOLDOWN below are separate effects, so an entity
     * can hold either one without the other.
     */
    public static final RegistryObject<MobEffect> MAXIMUM_TECHNIQUE =
            MOB_EFFECTS.register("maximum_technique",
                    MaximumTechniqueEffect::new);

    public static final RegistryObject<MobEffect> MAXIMUM_TECHNIQUE_COOLDOWN =
            MOB_EFFECTS.register("maximum_technique_cooldown",
                    MaximumTechniqueCooldownEffect::new);

    /**
     * CLAN_CD and CLAN_CD_COMBAT are registered under different IDs and can be present together.
     */
    public static final RegistryObject<MobEffect> CLAN_CD =
            MOB_EFFECTS.register("clan_cd",
                    ClanCD::new);

    public static final RegistryObject<MobEffect> CLAN_CD_COMBAT =
            MOB_EFFECTS.register("clan_cd_combat",
                    ClanCDCombat::new);

    public static final RegistryObject<MobEffect> TECHNIQUE_STOLEN =
            MOB_EFFECTS.register("technique_stolen",
                    TechniqueStolenEffect::new);

    /**
     * BINDING_VOW_COOLDOWN is registered here in the same way as the cooldown entries above.
     */
    public static final RegistryObject<MobEffect> BINDING_VOW_COOLDOWN =
            MOB_EFFECTS.register("binding_vow_cooldown",
                    BindingVowCooldownEffect::new);


    /**
     * Call this once with the mod event bus during setup; before registration runs, get() on any
     * of these handles fails.
     */
    public static void register(IEventBus eventBus) {
        MOB_EFFECTS.register(eventBus);
    }
}
