// Stand-in for client translations: plain, not the real code. It reads the one language table the
// host fills from the lang files (MutableComponent.LANGUAGE).
package net.minecraft.client.resources.language;

import java.util.Map;

public class I18n {
    public static final Map<String, String> TABLE = net.minecraft.network.chat.MutableComponent.LANGUAGE;

    public static boolean m_118936_(String key) {
        return TABLE.containsKey(key);
    }

    public static String m_118938_(String key, Object... args) {
        return String.format(TABLE.getOrDefault(key, key), args);
    }
}
