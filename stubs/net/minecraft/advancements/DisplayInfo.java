// Stand-in for an advancement's display text: plain, not the real code.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;

public class DisplayInfo {
    private final Component description;

    public DisplayInfo(Component description) { this.description = description; }

    public Component m_14985_() { return description; }
}
