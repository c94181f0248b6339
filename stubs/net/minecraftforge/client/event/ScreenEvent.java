// Stand-in for Forge's ScreenEvent: plain, not the real code.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    public ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public static class Render extends ScreenEvent {
        public Render(Screen screen) {
            super(screen);
        }

        /** Posted after a screen is drawn. */
        public static class Post extends Render {
            public Post(Screen screen) {
                super(screen);
            }
        }
    }
}
