// Stand-in for the game's active effect instance: plain, not the real code.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    /** Duration -1 never runs out. */
    public static final int INFINITE = -1;
    private final MobEffect effect;
    private int duration, amplifier;

    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier;
    }

    public MobEffectInstance(MobEffectInstance o) { this(o.effect, o.duration, o.amplifier); }

    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    /** Registry name, amplifier and ticks left, as the host's state word prints it. */
    @Override public String toString() { return net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.getKey(effect) + " amp " + amplifier + " " + duration + "t"; }

    /** Merges a newly added instance: a higher amplifier or a longer duration wins (visibility flags are not kept). */
    public boolean update(MobEffectInstance o) {
        if (o.amplifier > amplifier) { amplifier = o.amplifier; duration = o.duration; return true; }
        if (o.amplifier == amplifier && longer(o.duration, duration)) { duration = o.duration; return true; }
        return false;
    }

    private static boolean longer(int a, int b) { return b != INFINITE && (a == INFINITE || a > b); }

    /** One tick: runs the effect's tick hook when it asks, counts down; false once run out. */
    public boolean tick(LivingEntity entity) {
        if (duration == INFINITE || duration > 0) {
            if (effect.m_6584_(duration, amplifier)) effect.m_6742_(entity, amplifier);
            if (duration != INFINITE) duration--;
        }
        return duration == INFINITE || duration > 0;
    }
}
