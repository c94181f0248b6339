// Stand-in for Lodestone's ScreenshakeInstance: plain, not the real code.
package team.lodestar.lodestone.systems.screenshake;

import team.lodestar.lodestone.systems.easing.Easing;

/** A shake of a number of ticks: its intensity keyframes and their easings. */
public class ScreenshakeInstance {
    public final int duration;
    public float[] intensity = {0f};
    public Easing[] easing = {Easing.LINEAR};

    public ScreenshakeInstance(int duration) {
        this.duration = duration;
    }

    public ScreenshakeInstance setIntensity(float... intensity) {
        this.intensity = intensity;
        return this;
    }

    public ScreenshakeInstance setEasing(Easing... easing) {
        this.easing = easing;
        return this;
    }
}
