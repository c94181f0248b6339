// Stand-in for the rotation-axis helper: plain, not the real code.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis f_252529_ = radians -> new Quaternionf().rotationAxis(radians, 1, 0, 0);
    Axis f_252436_ = radians -> new Quaternionf().rotationAxis(radians, 0, 1, 0);
    Axis f_252403_ = radians -> new Quaternionf().rotationAxis(radians, 0, 0, 1);

    Quaternionf m_252961_(float radians);

    default Quaternionf m_252977_(float degrees) {
        return m_252961_((float) Math.toRadians(degrees));
    }
}
