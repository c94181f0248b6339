// Stand-in for a text field widget: plain, not the real code; typed characters append, backspace deletes.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int textColor = 0xFFE0E0E0;
    private boolean bordered = true;
    private boolean editable = true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) m_94144_(value);
    }

    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public String m_94155_() {
        return value;
    }

    public void m_94202_(int color) {
        this.textColor = color;
    }

    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    public void m_94186_(boolean editable) {
        this.editable = editable;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** Whether the box takes typed keys: shown, focused and editable. */
    public boolean m_94204_() {
        return f_93624_ && m_93696_() && editable;
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        // Appends with no cursor; unlike Minecraft, the section sign is accepted and visibility is
        // unchecked.
        if (!editable || !m_93696_() || c < ' ' || c == 127) return false;
        if (value.length() < maxLength) m_94144_(value + c);
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only backspace is handled; Minecraft also handles delete, arrows, copy and paste.
        if (!editable || !m_93696_() || keyCode != GLFW.GLFW_KEY_BACKSPACE) return false;
        if (!value.isEmpty()) m_94144_(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Unlike Minecraft, no border, cursor or selection is drawn.
        int inset = bordered ? 4 : 0;
        graphics.m_280056_(font, value, m_252754_() + inset, m_252907_() + (f_93619_ - 8) / 2, textColor, true);
    }
}
