// Stand-in for the game's text Style: plain, not the real code.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Immutable: color, bold, italic, click and hover events. */
public final class Style {
    public static final Style f_131099_ = new Style(null, false, false, null, null);

    private final TextColor color;
    private final boolean bold, italic;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(TextColor color, boolean bold, boolean italic, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public Style m_131148_(TextColor c) { return new Style(c, bold, italic, clickEvent, hoverEvent); }
    public Style m_178520_(int rgb) { return m_131148_(new TextColor(rgb)); }
    public Style m_131142_(ClickEvent e) { return new Style(color, bold, italic, e, hoverEvent); }
    public Style m_131144_(HoverEvent e) { return new Style(color, bold, italic, clickEvent, e); }

    public Style m_131140_(ChatFormatting f) {
        if (f.m_126665_() != null) return m_131148_(new TextColor(f.m_126665_()));
        return new Style(color, bold || f == ChatFormatting.BOLD, italic || f == ChatFormatting.ITALIC, clickEvent, hoverEvent);
    }
}
