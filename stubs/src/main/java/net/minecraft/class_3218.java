// Stand-in for Minecraft's ServerWorld.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3218 extends class_1937 {
    public final List<Particles> particles = new ArrayList<>();

    public record Particles(class_2394 effect, int count) {
    }

    /**
     * Only records; Minecraft returns players reached, not count.
     */
    public int method_14199(class_2394 effect, double x, double y, double z, int count,
            double deltaX, double deltaY, double deltaZ, double speed) {
        particles.add(new Particles(effect, count));
        return count;
    }
}
