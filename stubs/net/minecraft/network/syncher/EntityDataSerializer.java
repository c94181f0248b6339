// Stand-in for the game's synced data value kind: plain, not the real code.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

/** Knows how to copy a value of its kind (mutable tags are copied on set). */
public record EntityDataSerializer<T>(UnaryOperator<T> copier) {}
