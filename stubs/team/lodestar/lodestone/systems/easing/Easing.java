// Stand-in for Lodestone's Easing: plain, not the real code.
package team.lodestar.lodestone.systems.easing;

public enum Easing {
    LINEAR, SINE_IN, SINE_OUT, SINE_IN_OUT, CIRC_OUT, EXPO_OUT, QUARTIC_OUT, BOUNCE_IN_OUT
}
