// Stand-in for GeckoLib's PlayState: plain, not the real code.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE, STOP
}
