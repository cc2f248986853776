/*
 * Runs at the tail of class_1451's initGoals and reworks the goals using the current config. The
 * selectors come from MobEntityAccessor and the goal set from GoalSelectorAccessor. Config values
 * are read once per cat here, so a later reload does not affect goals already installed.
 */
package com.example.catretaliation.mixin;

import com.example.catretaliation.CatConfig;
import com.example.catretaliation.CatRevengeGoal;
import com.example.catretaliation.ConfigManager;

import java.util.Set;

import net.minecraft.class_1338;
import net.minecraft.class_1355;
import net.minecraft.class_1359;
import net.minecraft.class_1366;
import net.minecraft.class_1451;
import net.minecraft.class_4135;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1451.class)
public abstract class CatEntityMixin {
    @Inject(method = "initGoals", at = @At("TAIL"))
    private void catretaliation$initGoals(CallbackInfo ci) {
        class_1451 cat = (class_1451) (Object) this;
        // This cast relies on class_1451 being a subclass of class_1308, where MobEntityAccessor
        // is applied.
        MobEntityAccessor accessor = (MobEntityAccessor) this;

        class_1355 goalSelector = accessor.catretaliation$getGoalSelector();
        class_1355 targetSelector = accessor.catretaliation$getTargetSelector();
        CatConfig config = ConfigManager.get();

        // Remove the vanilla fleeing goals so cats fight back instead.
        Set<class_4135> goals = ((GoalSelectorAccessor) goalSelector).catretaliation$getGoals();
        // Removal runs before any additions, so the goals added below are never removed by it.
        // Only entries whose method_19058() is a class_1338 are dropped.
        goals.removeIf(pg -> pg.method_19058() instanceof class_1338);

        // A pounceVelocity of zero or below skips adding class_1359 entirely.
        if (config.pounceVelocity > 0.0F) {
            goalSelector.method_6277(2, new class_1359(cat, config.pounceVelocity));
        }

        goalSelector.method_6277(3, new class_1366(cat, config.chaseSpeed, true));
        targetSelector.method_6277(1, new CatRevengeGoal(cat));
    }
}
