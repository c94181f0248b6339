// Stand-in for the game's HoverEvent: plain, not the real code.
package net.minecraft.network.chat;

public class HoverEvent {
    /** f_130831_: show a text. */
    public static final class Action<T> {
        public static final Action<Component> f_130831_ = new Action<>();
    }

    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) { this.value = value; }
}
