/*
 * Holds a float that eases toward a target: start sets both value and target, target changes only
 * the goal, and tick closes a speed-based share of the gap, snapping once within 0.0001.
 */
package net.valnolio.util;

import net.minecraft.util.Mth;

public class SmoothChasingValue {
    /**
     * Share of the gap closed per whole tick; with 0.5 and partialTicks 1, the distance halves.
     */
    private float speed = 0.5f;
    private float target = 0;
    public float value;

    public SmoothChasingValue start(float value) {
        this.value = value;
        this.target = value;
        return this;
    }

    public SmoothChasingValue target(float target) {
        this.target = target;
        return this;
    }

    public void tick(float partialTicks) {
        float d = target - value;
        if (Mth.m_14154_(d) < 0.0001f) {
            value = target;
            return;
        }
        // Frame-rate independent exponential approach toward the target
        value = Mth.m_14179_(1.0f - (float) Math.pow(1.0f - speed, partialTicks), value, target);
    }

    public SmoothChasingValue withSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public float get() {
        return value;
    }

    public float getTarget() {
        return target;
    }
}
