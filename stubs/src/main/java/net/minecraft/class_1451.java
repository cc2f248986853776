// Stand-in for Minecraft's CatEntity.
package net.minecraft;

public class class_1451 extends class_1308 {
    public boolean tamed;

    public class_1451(class_1937 world) {
        super(world, 0.7);
    }

    /**
     * Far fewer goals than Minecraft's cat.
     */
    @Override
    protected void initGoals() {
        goalSelector.method_6277(1, new class_1352());
        goalSelector.method_6277(4, new class_1338());
    }

    public boolean method_6181() {
        return tamed;
    }
}
