// Stand-in for PlayerAnimator's ModifierLayer: plain, not the real code.
package dev.kosmx.playerAnim.api.layered;

/** A layer holding the animation it plays now, or null. */
public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private T animation;

    public void setAnimation(T animation) {
        this.animation = animation;
    }

    public T getAnimation() {
        return animation;
    }
}
