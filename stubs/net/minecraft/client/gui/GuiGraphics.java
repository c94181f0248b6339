// Stand-in for the GUI draw context: plain, not the real code. It draws nothing but records every
// string and item icon drawn, at its screen position, so the host program can print what a screen shows.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {}

    public final List<Text> texts = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() {
        return pose;
    }

    private int record(Font font, String text, int x, int y, int color) {
        Vector3f at = pose.m_85850_().m_252922_().transformPosition(x, y, 0, new Vector3f());
        texts.add(new Text(text, Math.round(at.x), Math.round(at.y), color));
        return x + font.m_92895_(text);
    }

    /**
     * The shadow flag is ignored in this stub, while the real method draws the text with a drop
     * shadow when it is true.
     */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        return record(font, text, x, y, color);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        return record(font, text, x, y, color);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return record(font, text.getString(), x, y, color);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return record(font, text.getString(), x, y, color);
    }

    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) {
        return record(font, text.text(), x, y, color);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        record(font, text, x - font.m_92895_(text) / 2, y, color);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }

    public void m_280554_(Font font, Component text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.m_92923_(text, width)) {
            m_280648_(font, line, x, y, color);
            y += font.f_92714_;
        }
    }

    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        for (Component line : lines) {
            m_280430_(font, line, x + 12, y - 12, -1);
            y += font.f_92714_ + 1;
        }
    }

    /**
     * This stub's body is empty, so filled rectangles leave no record, unlike the real GuiGraphics
     * fill, which paints the rectangle in the given color.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}

    public void m_280637_(int x, int y, int width, int height, int color) {}

    /** An item icon is recorded as [item id] at its top-left corner. */
    public void m_280480_(ItemStack stack, int x, int y) {
        record(new Font(), "[" + net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + "]", x, y, -1);
    }
}
