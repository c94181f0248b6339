// Stand-in for Lodestone's ScreenshakeHandler: plain, not the real code.
package team.lodestar.lodestone.handlers;

import java.util.ArrayList;
import java.util.List;
import team.lodestar.lodestone.systems.screenshake.ScreenshakeInstance;

/** Keeps every shake the client was asked to play; the camera is not moved. */
public final class ScreenshakeHandler {
    public static final List<ScreenshakeInstance> INSTANCES = new ArrayList<>();

    public static void addScreenshake(ScreenshakeInstance instance) {
        INSTANCES.add(instance);
    }
}
