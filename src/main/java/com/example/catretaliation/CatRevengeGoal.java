/*
 * Gates the superclass revenge check in method_6264 and broadcasts the resulting target in
 * method_6269. CatEntityMixin installs it at priority 1 in each cat's target selector. After
 * super.method_6269() runs, whatever method_5968() returns is passed through method_5980 to
 * matching nearby cats.
 */
package com.example.catretaliation;

import net.minecraft.class_1267;
import net.minecraft.class_1309;
import net.minecraft.class_1399;
import net.minecraft.class_1451;

/**
 * A revenge target goal that never starts on peaceful or for a tamed cat. When it starts, it
 * hands its target to nearby cats.
 */
public final class CatRevengeGoal extends class_1399 {
    private final class_1451 cat;

    public CatRevengeGoal(class_1451 cat) {
        super(cat);
        this.cat = cat;
    }

    @Override
    public boolean method_6264() {
        // The superclass check runs only after both cheaper cat and world checks pass.
        return !cat.method_6181()
                && cat.method_37908().method_8407() != class_1267.field_5801
                && super.method_6264();
    }

    @Override
    public void method_6269() {
        super.method_6269();
        spreadRevengeToNearbyCats();
    }

    private void spreadRevengeToNearbyCats() {
        // This is read after super.method_6269(), so it reflects that call; it may be null.
        class_1309 attacker = cat.method_5968();
        CatConfig config = ConfigManager.get();

        // These are the same gates as CatRetaliation.makeCatsRetaliate, so both paths alert allies
        // under identical config rules.
        if (attacker == null
                || !attacker.method_5805()
                || !config.alertNearbyCats
                || config.retaliationRadius <= 0.0D) {
            return;
        }

        cat.method_37908().method_8390(
                class_1451.class,
                cat.method_5829().method_1014(config.retaliationRadius),
                nearby -> nearby != cat && nearby.method_5805() && !nearby.method_6181()
        ).forEach(ally -> ally.method_5980(attacker));
    }
}
