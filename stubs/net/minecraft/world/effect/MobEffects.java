// Stand-in for the game's built-in status effects: plain, not the real code.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** Categories follow how the mod treats each effect (buff, or harmful debuff it cleanses). Registered as minecraft:<field name>. */
public class MobEffects {
    public static final MobEffect f_19596_ = register("f_19596_", new MobEffect(MobEffectCategory.BENEFICIAL, 0x33CC33));
    public static final MobEffect f_19600_ = register("f_19600_", new MobEffect(MobEffectCategory.BENEFICIAL, 0x33CC33));
    public static final MobEffect f_19603_ = register("f_19603_", new MobEffect(MobEffectCategory.BENEFICIAL, 0x33CC33));
    public static final MobEffect f_19605_ = register("f_19605_", new MobEffect(MobEffectCategory.BENEFICIAL, 0x33CC33));
    public static final MobEffect f_19606_ = register("f_19606_", new MobEffect(MobEffectCategory.BENEFICIAL, 0x33CC33));
    public static final MobEffect f_19607_ = register("f_19607_", new MobEffect(MobEffectCategory.BENEFICIAL, 0x33CC33));
    public static final MobEffect f_19617_ = register("f_19617_", new MobEffect(MobEffectCategory.BENEFICIAL, 0x33CC33));
    public static final MobEffect f_19597_ = register("f_19597_", new MobEffect(MobEffectCategory.HARMFUL, 0x993333));
    public static final MobEffect f_19599_ = register("f_19599_", new MobEffect(MobEffectCategory.HARMFUL, 0x993333));
    public static final MobEffect f_19604_ = register("f_19604_", new MobEffect(MobEffectCategory.HARMFUL, 0x993333));
    public static final MobEffect f_19610_ = register("f_19610_", new MobEffect(MobEffectCategory.HARMFUL, 0x993333));
    public static final MobEffect f_19612_ = register("f_19612_", new MobEffect(MobEffectCategory.HARMFUL, 0x993333));
    public static final MobEffect f_19613_ = register("f_19613_", new MobEffect(MobEffectCategory.HARMFUL, 0x993333));
    public static final MobEffect f_19614_ = register("f_19614_", new MobEffect(MobEffectCategory.HARMFUL, 0x993333));
    public static final MobEffect f_19615_ = register("f_19615_", new MobEffect(MobEffectCategory.HARMFUL, 0x993333));
    public static final MobEffect f_19619_ = register("f_19619_", new MobEffect(MobEffectCategory.NEUTRAL, 0x999999));

    /**
     * Each effect here is a plain MobEffect with one colour per category and no behaviour,
     * registered under its field name; the game gives each effect its own name and colour, and
     * many run tick or attribute code.
     */
    private static MobEffect register(String name, MobEffect effect) {
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", name), effect);
        return effect;
    }
}
