// Stand-in for Lodestone's RenderHandler: plain, not the real code.
package team.lodestar.lodestone.handlers;

import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Nothing is drawn, so there are no buffers to set up. */
public final class RenderHandler {
    public static void onClientSetup(FMLClientSetupEvent event) {
    }
}
