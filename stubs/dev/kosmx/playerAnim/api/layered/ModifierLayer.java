// Stand-in for PlayerAnimator's ModifierLayer: plain, not the real code.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.List;

/** A layer holding the animation it plays now, or null; every animation started on any layer is kept in started for the host to print. */
public class ModifierLayer<T extends IAnimation> implements IAnimation {
    public static final List<IAnimation> started = new ArrayList<>();
    private T animation;

    public void setAnimation(T animation) {
        this.animation = animation;
        if (animation != null) started.add(animation);
    }

    public T getAnimation() {
        return animation;
    }
}
