// Stand-in for Forge's EventPriority: plain, not the real code.
package net.minecraftforge.eventbus.api;

/** Listeners run in declaration order of these constants. */
public enum EventPriority {
    HIGHEST, NORMAL, LOWEST
}
