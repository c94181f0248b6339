// Stand-in for Forge's launcher: applies the mod's mixins before any game class loads, then starts the host.
package net.minecraftforge.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** Entry point; it names no game class, so none loads before the mixins are in place. */
public final class HostMain {
    public static void main(String[] args) throws IOException {
        boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) Host.run(line);
    }

    /** Applies the mixins and loads the mod, once per JVM. */
    public static void boot() {
        MixinHost.apply();
        Host.boot();
    }
}
