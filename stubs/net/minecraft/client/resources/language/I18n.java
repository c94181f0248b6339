// Stand-in for client translations: plain, not the real code. No language files are loaded, so only
// keys the host adds to the table are known.
package net.minecraft.client.resources.language;

import java.util.HashMap;
import java.util.Map;

public class I18n {
    public static final Map<String, String> TABLE = new HashMap<>();

    public static boolean m_118936_(String key) {
        return TABLE.containsKey(key);
    }

    public static String m_118938_(String key, Object... args) {
        return String.format(TABLE.getOrDefault(key, key), args);
    }
}
