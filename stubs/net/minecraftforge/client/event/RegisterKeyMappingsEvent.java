// Stand-in for Forge's RegisterKeyMappingsEvent: plain, not the real code.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus; the host finds key mappings by name (KeyMapping.byName). */
public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping mapping) {
    }
}
