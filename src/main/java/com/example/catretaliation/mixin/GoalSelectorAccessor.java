/*
 * Exposes the goals field of class_1355 as its own Set, which CatEntityMixin edits in place with
 * removeIf.
 */
package com.example.catretaliation.mixin;

import java.util.Set;

import net.minecraft.class_1355;
import net.minecraft.class_4135;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1355.class)
public interface GoalSelectorAccessor {
    @Accessor("goals")
    Set<class_4135> catretaliation$getGoals();
}
