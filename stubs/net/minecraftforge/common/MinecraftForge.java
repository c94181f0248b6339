// Stand-in for Forge's MinecraftForge: plain, not the real code.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game-event bus. */
    public static final IEventBus EVENT_BUS = new EventBus();
}
