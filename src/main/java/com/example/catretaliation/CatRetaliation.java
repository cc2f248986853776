/*
 * Registers one ALLOW_DAMAGE handler that handles two cases. When the damaged entity is a
 * class_1451, the hit always goes ahead. It also triggers retaliation if all of these hold: the
 * cat's method_6181() is false, the amount is positive, the world's method_8407() is not
 * class_1267.field_5801, and the source's method_5529() is a class_1309 passing method_5805().
 * Every other entity goes to replaceWildCatDamage, which may cancel the hit and apply
 * config.attackDamage instead. Config is loaded before registration and read again through
 * ConfigManager.get() on each event.
 */
package com.example.catretaliation;

import java.util.Random;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1267;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1451;
import net.minecraft.class_1657;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_3218;

import org.joml.Vector3f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CatRetaliation implements ModInitializer {
    public static final String MOD_ID = "catretaliation";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Shared source for the per-hit roll against scratchChance in spawnHitParticles.
     */
    private static final Random RANDOM = new Random();

    /**
     * Keeps the replacement damage applied below from being replaced again when it re-enters
     * the ALLOW_DAMAGE callback. Tracked per thread.
     */
    private static final ThreadLocal<Boolean> APPLYING_CAT_DAMAGE = ThreadLocal.withInitial(() -> false);

    @Override
    public void onInitialize() {
        // Loading here also writes the normalized config back to disk at startup, so the file
        // exists before the first hit.
        ConfigManager.load();

        // In this event, returning true lets the damage proceed and returning false cancels it.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (entity instanceof class_1451 cat) {
                if (!cat.method_6181() && amount > 0.0F) {
                    if (cat.method_37908() instanceof class_3218 serverWorld
                            && serverWorld.method_8407() != class_1267.field_5801) {
                        if (source.method_5529() instanceof class_1309 attacker && attacker.method_5805()) {
                            makeCatsRetaliate(cat, attacker, serverWorld);
                        }
                    }
                }

                // Damage to a class_1451 is never cancelled here, even when the checks above fail,
                // so hits on cats never reach replaceWildCatDamage.
                return true;
            }

            // This returns true in every case except a player hit by a cat whose method_6181() is
            // false outside a re-entered call.
            return replaceWildCatDamage(entity, source, amount);
        });

        LOGGER.info("Cat Retaliation 1.3.0 initialized for Minecraft 1.20.X");
    }

    /**
     * The hit cat targets the attacker unconditionally; allies are alerted only when
     * alertNearbyCats is on and retaliationRadius is above zero.
     */
    private static void makeCatsRetaliate(class_1451 cat, class_1309 attacker, class_3218 world) {
        cat.method_5980(attacker);

        CatConfig config = ConfigManager.get();
        if (!config.alertNearbyCats || config.retaliationRadius <= 0.0D) {
            return;
        }

        // The predicate drops the hit cat itself and any cat failing method_5805() or passing
        // method_6181(), so every ally in the box gets the same target.
        world.method_8390(
                class_1451.class,
                cat.method_5829().method_1014(config.retaliationRadius),
                nearby -> nearby != cat && nearby.method_5805() && !nearby.method_6181()
        ).forEach(ally -> ally.method_5980(attacker));
    }

    private boolean replaceWildCatDamage(class_1309 entity, class_1282 source, float originalAmount) {
        // The flag is true only while the replacement method_5643 below runs, so that re-entered
        // event returns true and the replacement damage is applied unchanged.
        if (APPLYING_CAT_DAMAGE.get() || !(entity instanceof class_1657 player)) {
            return true;
        }

        // Only a class_1451 source whose method_6181() is false is replaced; any other source
        // keeps its original amount.
        if (!(source.method_5529() instanceof class_1451 cat) || cat.method_6181()) {
            return true;
        }

        if (!(player.method_37908() instanceof class_3218 serverWorld)) {
            return true;
        }

        CatConfig config = ConfigManager.get();

        // The flag must be set before the call because method_5643 raises ALLOW_DAMAGE again on
        // this same thread.
        APPLYING_CAT_DAMAGE.set(true);
        boolean damaged;
        try {
            // Apply the configured damage instead and cancel the original hit.
            damaged = player.method_5643(source, config.attackDamage);
        } finally {
            // remove() in finally clears the flag even if method_5643 throws, so later hits on
            // this thread are still replaced.
            APPLYING_CAT_DAMAGE.remove();
        }

        // Particles appear only when the replacement hit actually landed, that is, when
        // method_5643 returned true.
        if (damaged && config.showHitParticles) {
            spawnHitParticles(player, serverWorld, config);
        }
        // Cancels the original hit; the configured damage was already applied above.
        return false;
    }

    /**
     * Particles are centred on the player's x and z at 0.7 of method_5751() above method_23318();
     * a value of 1.62 gives a y offset of 1.134.
     */
    private static void spawnHitParticles(class_1657 player, class_3218 world, CatConfig config) {
        double x = player.method_23317();
        double y = player.method_23318() + player.method_5751() * 0.7D;
        double z = player.method_23321();

        // nextFloat() falls in [0, 1), so a scratchChance of 0.3 picks this branch on about 30% of
        // hits. A value of 0 or below always takes the else branch, and 1 or above never does.
        if (RANDOM.nextFloat() < config.scratchChance) {
            world.method_14199(
                    new class_2390(new Vector3f(0.80F, 0.133F, 0.00F), 1.2F),
                    x, y, z,
                    8,
                    0.3D, 0.3D, 0.3D,
                    0.05D);
            world.method_14199(
                    class_2398.field_11209,
                    x, y, z,
                    5,
                    0.2D, 0.2D, 0.2D,
                    0.1D);
        } else {
            world.method_14199(
                    new class_2390(new Vector3f(0.533F, 0.00F, 0.00F), 1.5F),
                    x, y, z,
                    12,
                    0.25D, 0.2D, 0.25D,
                    0.02D);
            world.method_14199(
                    class_2398.field_11205,
                    x, y, z,
                    3,
                    0.1D, 0.1D, 0.1D,
                    0.1D);
        }
    }
}
