/*
 * Checks that every mixin listed in omega.mixins.json, under both the "mixins" and "client"
 * arrays, really has handlers merged into its target class. The config is read with Gson, each
 * mixin's target is found from its class node, the target is loaded through the test's class
 * loader, and the mixin names found on MixinMerged methods are collected and compared with the
 * listed names.
 */
package net.valnolio.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraftforge.host.MixinHost;
import net.valnolio.Play;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

class MixinsApplyTest {
    /** Loads the target of every mixin in omega.mixins.json (client ones too) and finds the mixin's handlers merged into it. */
    @Test
    void everyMixinInTheConfigIsAppliedToItsTarget() throws Exception {
        Play.lines();
        JsonObject json = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/omega.mixins.json"))).getAsJsonObject();
        Set<String> listed = new TreeSet<>(), merged = new TreeSet<>();
        for (String part : new String[] {"mixins", "client"}) {
            for (JsonElement e : json.getAsJsonArray(part)) {
                String mixin = "net.valnolio.mixin." + e.getAsString();
                listed.add(mixin);
                // ASM stores annotation values as name/value pairs, so index 1 is the first
                // attribute's value, the target list; only its first Type is used, so further
                // targets of a mixin are not checked.
                Type target = (Type) ((List<?>) new MixinHost().getClassNode(mixin).invisibleAnnotations.get(0).values.get(1)).get(0);
                for (Method m : Class.forName(target.getClassName(), true, getClass().getClassLoader()).getDeclaredMethods())
                    if (m.isAnnotationPresent(MixinMerged.class)) merged.add(m.getAnnotation(MixinMerged.class).mixin());
            }
        }
        // Sorted sets compare both ways: a listed mixin that never merged, or a merged one missing
        // from the config, fails the test.
        assertEquals(listed, merged);
    }
}
