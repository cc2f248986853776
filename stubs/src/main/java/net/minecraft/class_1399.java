// Stand-in for Minecraft's RevengeGoal.
package net.minecraft;

/**
 * Targets any live attacker, skipping Minecraft's further checks.
 */
public class class_1399 extends class_1352 {
    private final class_1308 mob;

    public class_1399(class_1308 mob) {
        this.mob = mob;
    }

    @Override
    public boolean method_6264() {
        return mob.attacker != null && mob.attacker.method_5805();
    }

    @Override
    public void method_6269() {
        mob.method_5980(mob.attacker);
    }
}
