/*
 * Exposes the goalSelector and targetSelector fields of class_1308, so CatEntityMixin can add
 * goals to both after initGoals.
 */
package com.example.catretaliation.mixin;

import net.minecraft.class_1308;
import net.minecraft.class_1355;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1308.class)
public interface MobEntityAccessor {
    @Accessor("goalSelector")
    class_1355 catretaliation$getGoalSelector();

    @Accessor("targetSelector")
    class_1355 catretaliation$getTargetSelector();
}
