// Stand-in for PlayerAnimator's IAnimation: plain, not the real code.
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
}
