// Stand-in for Minecraft's GoalSelector.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_1355 {
    private final Set<class_4135> goals = new LinkedHashSet<>();

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new class_4135(priority, goal));
    }

    /**
     * Ignores priorities and controls, unlike Minecraft.
     */
    public void tick() {
        goals.stream().map(class_4135::method_19058).filter(class_1352::method_6264).forEach(class_1352::method_6269);
    }
}
