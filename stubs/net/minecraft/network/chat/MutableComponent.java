// Stand-in for the game's MutableComponent: plain, not the real code.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import net.minecraft.ChatFormatting;

/** Literal text or a translation key, a style and appended siblings. */
public class MutableComponent implements Component {
    /** Translation key to text; empty until loadLanguage fills it. A key missing here renders as itself. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String text, key;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    /** Adds every entry of a lang JSON file (e.g. assets/omega/lang/en_us.json) to LANGUAGE. */
    public static void loadLanguage(InputStream json) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(json, StandardCharsets.UTF_8)) {
            Map<String, String> map = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
            if (map != null) LANGUAGE.putAll(map);
        }
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }

    public MutableComponent m_130948_(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent m_130938_(UnaryOperator<Style> change) { return m_130948_(change.apply(style)); }

    public MutableComponent m_130940_(ChatFormatting format) { return m_130948_(style.m_131140_(format)); }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting f : formats) m_130940_(f);
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, key);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text != null ? text : LANGUAGE.getOrDefault(key, key));
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override public String toString() { return getString(); }
}
