// Stand-in for the game's built-in status effects: plain, not the real code.
package net.minecraft.world.effect;

/** Categories follow how the mod treats each effect (buff, or harmful debuff it cleanses). */
public class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x33CC33);
    public static final MobEffect f_19600_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x33CC33);
    public static final MobEffect f_19603_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x33CC33);
    public static final MobEffect f_19605_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x33CC33);
    public static final MobEffect f_19606_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x33CC33);
    public static final MobEffect f_19607_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x33CC33);
    public static final MobEffect f_19617_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x33CC33);
    public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL, 0x993333);
    public static final MobEffect f_19599_ = new MobEffect(MobEffectCategory.HARMFUL, 0x993333);
    public static final MobEffect f_19604_ = new MobEffect(MobEffectCategory.HARMFUL, 0x993333);
    public static final MobEffect f_19610_ = new MobEffect(MobEffectCategory.HARMFUL, 0x993333);
    public static final MobEffect f_19612_ = new MobEffect(MobEffectCategory.HARMFUL, 0x993333);
    public static final MobEffect f_19613_ = new MobEffect(MobEffectCategory.HARMFUL, 0x993333);
    public static final MobEffect f_19614_ = new MobEffect(MobEffectCategory.HARMFUL, 0x993333);
    public static final MobEffect f_19615_ = new MobEffect(MobEffectCategory.HARMFUL, 0x993333);
    public static final MobEffect f_19619_ = new MobEffect(MobEffectCategory.NEUTRAL, 0x999999);
}
