// Stand-in for Spell Engine's VectorHelper: vector turning for homing projectiles.
package net.spell_engine.utils;

import net.minecraft.class_243;

public class VectorHelper {
    private VectorHelper() {
    }

    /**
     * The vector turned toward towards by at most angleToRotate degrees, keeping its length. Within
     * the angle it points straight along towards. A zero vector, a zero towards or a non-positive
     * angle give the vector unchanged.
     */
    public static class_243 rotateTowards(class_243 vector, class_243 towards, double angleToRotate) {
        double length = vector.method_1033();
        if (length < 1.0E-7 || towards.method_1033() < 1.0E-7 || !(angleToRotate > 0)) return vector;
        class_243 from = vector.method_1021(1.0 / length);
        class_243 to = towards.method_1021(1.0 / towards.method_1033());
        double cos = Math.max(-1.0, Math.min(1.0, from.method_1026(to)));
        double between = Math.acos(cos);
        double max = Math.toRadians(angleToRotate);
        if (between <= max) return to.method_1021(length);
        // The unit vector in the plane of from and to, perpendicular to from, on to's side.
        class_243 perpendicular = to.method_1020(from.method_1021(cos));
        if (perpendicular.method_1033() < 1.0E-7) {
            // Opposite directions: turn in any plane containing the vector.
            perpendicular = cross(from, Math.abs(from.field_1351) < 0.9 ? new class_243(0, 1, 0) : new class_243(1, 0, 0));
        }
        perpendicular = perpendicular.method_1021(1.0 / perpendicular.method_1033());
        class_243 turned = from.method_1021(Math.cos(max)).method_1031(
                perpendicular.field_1352 * Math.sin(max), perpendicular.field_1351 * Math.sin(max), perpendicular.field_1350 * Math.sin(max));
        return turned.method_1021(length);
    }

    private static class_243 cross(class_243 a, class_243 b) {
        return new class_243(a.field_1351 * b.field_1350 - a.field_1350 * b.field_1351,
                a.field_1350 * b.field_1352 - a.field_1352 * b.field_1350,
                a.field_1352 * b.field_1351 - a.field_1351 * b.field_1352);
    }
}
