// Stand-in for Minecraft's MobEntity.
package net.minecraft;

public class class_1308 extends class_1309 {
    protected final class_1355 goalSelector = new class_1355();
    protected final class_1355 targetSelector = new class_1355();
    private class_1309 target;

    public class_1308(class_1937 world, double height) {
        super(world, height);
        // Runs on client worlds too; Minecraft skips initGoals there.
        initGoals();
    }

    protected void initGoals() {
    }

    public void method_5980(class_1309 target) {
        this.target = target;
    }

    public class_1309 method_5968() {
        return target;
    }

    public void tick() {
        goalSelector.tick();
        targetSelector.tick();
    }
}
