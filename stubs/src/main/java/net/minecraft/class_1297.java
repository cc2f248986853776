// Stand-in for Minecraft's Entity; every entity is 0.6 wide.
package net.minecraft;

public class class_1297 {
    private final class_1937 world;
    private final double height;
    double x;
    double y;
    double z;
    public boolean alive = true;

    public class_1297(class_1937 world, double height) {
        this.world = world;
        this.height = height;
    }

    public class_1937 method_37908() {
        return world;
    }

    public boolean method_5805() {
        return alive;
    }

    public class_238 method_5829() {
        return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + height, z + 0.3);
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    /**
     * Players get 0.85 of height too, unlike Minecraft's 1.62 eye height.
     */
    public float method_5751() {
        return (float) height * 0.85F;
    }
}
