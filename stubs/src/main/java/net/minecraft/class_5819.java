// Stand-in for Minecraft's Random (intermediary class_5819), backed by java.util.Random.
package net.minecraft;

public interface class_5819 {
    /** nextDouble */
    double method_43058();

    /** nextInt(bound) */
    int method_43048(int bound);

    /** create, seeded from the clock */
    static class_5819 method_43047() {
        return method_43049(System.nanoTime());
    }

    /** create(seed) */
    static class_5819 method_43049(long seed) {
        java.util.Random random = new java.util.Random(seed);
        return new class_5819() {
            @Override
            public double method_43058() { return random.nextDouble(); }
            @Override
            public int method_43048(int bound) { return random.nextInt(bound); }
        };
    }
}
