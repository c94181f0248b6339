// Stand-in for Forge's FMLClientSetupEvent: plain, not the real code.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
