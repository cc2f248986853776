/*
 * Plain mutable settings whose initializers are the defaults; normalize repairs bad numbers in
 * place and reports whether any field changed, leaving both booleans alone.
 */
package com.example.catretaliation;

public final class CatConfig {
    public float pounceVelocity = 0.3F;
    public double chaseSpeed = 1.0D;
    public boolean alertNearbyCats = true;
    public double retaliationRadius = 10.0D;
    public float attackDamage = 3.0F;
    public boolean showHitParticles = true;
    public float scratchChance = 0.5F;

    /**
     * Resets NaN or infinite values and a chaseSpeed of zero or less to the defaults, and clamps
     * attackDamage and scratchChance. Returns true on any change.
     */
    public boolean normalize() {
        // A fresh instance supplies each fallback, keeping the initializers the one source of
        // defaults.
        CatConfig defaults = new CatConfig();
        float pounce = Float.isFinite(pounceVelocity) ? pounceVelocity : defaults.pounceVelocity;
        double chase = Double.isFinite(chaseSpeed) && chaseSpeed > 0.0D ? chaseSpeed : defaults.chaseSpeed;
        // Only NaN or infinity resets the radius; a negative one is kept.
        double radius = Double.isFinite(retaliationRadius) ? retaliationRadius : defaults.retaliationRadius;
        float damage = Float.isFinite(attackDamage) ? Math.max(0.0F, attackDamage) : defaults.attackDamage;
        // Clamped into [0, 1]: 3 becomes 1, -0.2 becomes 0, NaN becomes the default 0.5.
        float scratch = Float.isFinite(scratchChance)
                ? Math.min(1.0F, Math.max(0.0F, scratchChance))
                : defaults.scratchChance;

        // A NaN field always counts as changed, since NaN compares unequal to everything and every
        // NaN is replaced.
        boolean changed = pounce != pounceVelocity
                || chase != chaseSpeed
                || radius != retaliationRadius
                || damage != attackDamage
                || scratch != scratchChance;

        pounceVelocity = pounce;
        chaseSpeed = chase;
        retaliationRadius = radius;
        attackDamage = damage;
        scratchChance = scratch;
        return changed;
    }
}
