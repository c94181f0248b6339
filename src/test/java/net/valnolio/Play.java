package net.valnolio;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraftforge.host.Host;
import net.minecraftforge.host.HostMain;

/** Boots the host program once per JVM and plays typed lines as a person would, returning what was printed. */
public final class Play {
    private Play() { }

    public static synchronized String lines(String... lines) {
        HostMain.boot();
        PrintStream real = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            for (String line : lines) Host.run(line);
        } finally {
            System.setOut(real);
        }
        return captured.toString();
    }
}
