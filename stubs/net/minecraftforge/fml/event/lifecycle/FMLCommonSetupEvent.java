// Stand-in for Forge's FMLCommonSetupEvent: plain, not the real code.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
