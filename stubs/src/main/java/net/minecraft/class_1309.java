// Stand-in for Minecraft's LivingEntity.
package net.minecraft;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    public float health = 20.0F;
    public class_1309 attacker;

    public class_1309(class_1937 world, double height) {
        super(world, height);
    }

    /**
     * Skips Minecraft's armor, invulnerability ticks and death handling; health just drops.
     */
    public boolean method_5643(class_1282 source, float amount) {
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.stream().allMatch(listener -> listener.allowDamage(this, source, amount))) {
            return false;
        }
        health = Math.max(0.0F, health - amount);
        alive = health > 0.0F;
        if (source.method_5529() instanceof class_1309 living) {
            attacker = living;
        }
        return true;
    }
}
