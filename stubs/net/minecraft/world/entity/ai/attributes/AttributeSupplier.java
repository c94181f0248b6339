// Stand-in for the game's per-type attribute defaults: plain, not the real code.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeSupplier {
    final Map<Attribute, Double> values;

    AttributeSupplier(Map<Attribute, Double> values) { this.values = values; }

    public static class Builder {
        private final Map<Attribute, Double> values = new HashMap<>();

        public Builder m_22268_(Attribute a, double v) { values.put(a, v); return this; }
        public Builder add(Attribute a) { values.put(a, a.getDefaultValue()); return this; }
        /**
         * The builder can still be changed after this, unlike the game's builder, which throws on
         * any later change.
         */
        public AttributeSupplier m_22265_() { return new AttributeSupplier(new HashMap<>(values)); }
    }
}
