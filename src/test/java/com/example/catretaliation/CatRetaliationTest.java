/*
 * Exercises the mod end to end: tests place a player at the origin and cats along the x axis in
 * one class_3218 world, hit them through method_5643 so damage listeners run, or tick them so
 * goals run, then check targets, health, particles, goals and the config file. The CatConfig from
 * ConfigManager.get is reset before each test and edited directly to switch behaviour.
 */
package com.example.catretaliation;

import static org.junit.jupiter.api.Assertions.*;

import com.example.catretaliation.mixin.GoalSelectorAccessor;
import com.example.catretaliation.mixin.MobEntityAccessor;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The loader agent has applied the mixins and started the mod. */
class CatRetaliationTest {
    private static final Gson GSON = new Gson();
    private static final Path FILE = Path.of("config", "catretaliation.json");
    private final class_3218 world = new class_3218();
    private final class_1657 player = world.spawn(new class_1657(world), 0, 0, 0);
    private CatConfig config;

    @BeforeEach
    void resetConfig() throws IllegalAccessException {
        config = ConfigManager.get();
        for (Field field : CatConfig.class.getFields()) {
            field.set(config, field.get(new CatConfig()));
        }
    }

    private class_1451 cat(double x, boolean tamed) {
        class_1451 cat = world.spawn(new class_1451(world), x, 0, 0);
        cat.tamed = tamed;
        return cat;
    }

    private static boolean hit(class_1309 entity, class_1297 attacker, float amount) {
        return entity.method_5643(new class_1282(attacker), amount);
    }

    private List<Boolean> targetPlayer(class_1451... cats) {
        return List.of(cats).stream().map(cat -> cat.method_5968() == player).toList();
    }

    /**
     * Hits with a new cat at x 1 for 10 after clearing old particles; any class_2390 becomes
     * "dust" so its colour is not compared.
     */
    private List<?> particlesOfCatHit(class_1309 entity, boolean tamedCat) {
        world.particles.clear();
        hit(entity, cat(1, tamedCat), 10);
        return world.particles.stream()
                .map(spawned -> List.of(spawned.count(), spawned.effect() instanceof class_2390 ? "dust" : spawned.effect()))
                .toList();
    }

    private static List<class_4135> goals(class_1355 selector) {
        return List.copyOf(((GoalSelectorAccessor) selector).catretaliation$getGoals());
    }

    /** Loads the text (null: no file); the result, returned, must be saved. */
    private static String load(String text) throws IOException {
        Files.deleteIfExists(FILE);
        if (text != null) {
            Files.writeString(FILE, text);
        }
        ConfigManager.load();
        String loaded = GSON.toJson(ConfigManager.get());
        // The file, read back, must serialize like the live config, so every load leaves the
        // normalized values on disk, even when there was no file.
        assertEquals(loaded, GSON.toJson(GSON.fromJson(Files.readString(FILE), CatConfig.class)));
        return loaded;
    }

    @Test
    void loaderStartsTheModFromItsMetadata() {
        // Passes only if the mod's initializer registered its listener; method_5643 alone records
        // the attacker but sets no target.
        class_1451 cat = cat(1, false);
        hit(cat, player, 1);
        assertTrue(Files.isRegularFile(FILE));
        assertEquals(List.of(true), targetPlayer(cat));
    }

    @Test
    void loadGivesDefaultsKeepsBrokenFilesNormalizesAndKeepsValidValues() throws IOException {
        String defaults = GSON.toJson(new CatConfig());
        assertEquals(defaults, load(null));
        assertEquals(defaults, load(""));
        // An unparsable file must be kept unchanged as catretaliation.json.broken while defaults
        // replace it.
        Path broken = FILE.resolveSibling("catretaliation.json.broken");
        Files.deleteIfExists(broken);
        assertEquals(defaults, load("{\"chaseSpeed\": [}"));
        assertEquals("{\"chaseSpeed\": [}", Files.readString(broken));
        // Worked case: NaN pounce and chaseSpeed 0 revert to 0.3 and 1.0, radius -1 stays,
        // attackDamage -2 clamps to 0.0 and scratchChance 3 to 1.0.
        assertEquals(defaults.replace("10.0", "-1.0").replace("3.0", "0.0").replace("0.5", "1.0"), load(
                "{\"pounceVelocity\": NaN, \"chaseSpeed\": 0, \"retaliationRadius\": -1, \"attackDamage\": -2, \"scratchChance\": 3}"));

        String valid = "{\"pounceVelocity\":0.0,\"chaseSpeed\":2.0,\"alertNearbyCats\":false,\"retaliationRadius\":4.0,"
                + "\"attackDamage\":1.0,\"showHitParticles\":false,\"scratchChance\":0.25}";
        assertEquals(valid, load(valid));
    }

    @Test
    void hurtWildCatAndWildCatsNearItTurnOnTheAttacker() {
        // From the hit cat at 1: the cat at 11 (10 away) must join, the one at 12 (11 away) must
        // not, nor the tamed one.
        class_1451[] cats = {cat(1, false), cat(11, false), cat(12, false), cat(2, true)};
        assertTrue(hit(cats[0], player, 2));
        assertEquals(List.of(true, true, false, false), targetPlayer(cats));
    }

    @Test
    void hitsThatChangeNoTargetStillGoThrough() {
        class_1451 tamed = cat(1, true);
        class_1451 wild = cat(3, false);
        class_1451 onClient = new class_1451(new class_1937());
        hit(tamed, player, 1);
        hit(onClient, player, 1);
        hit(wild, new class_1297(world, 1), 1);
        hit(wild, player, 0);
        // A wild cat at 0 is hit with radius 0, then with alerts off; the cat at 3 must stay out
        // both times.
        config.retaliationRadius = 0;
        hit(cat(0, false), player, 1);
        config.retaliationRadius = 10;
        config.alertNearbyCats = false;
        hit(cat(0, false), player, 1);
        world.difficulty = class_1267.field_5801;
        hit(wild, player, 1);
        assertEquals(List.of(false, false, false), targetPlayer(tamed, onClient, wild));
        // 18.0 is 20 less the two hits of 1 on the wild cat, the zero hit adding nothing, so no
        // listener refused them.
        assertEquals(18.0F, wild.health);
    }

    @Test
    void wildCatHitOnPlayerIsReplacedByConfiguredDamageWithParticles() {
        config.attackDamage = 5;
        config.scratchChance = 1;
        // scratchChance 1 forces field_11209, and the cat's 10 becomes attackDamage 5, leaving the
        // player at 15.
        assertEquals(List.of(List.of(8, "dust"), List.of(5, class_2398.field_11209)), particlesOfCatHit(player, false));
        assertEquals(15.0F, player.health);
    }

    @Test
    void particleChoiceAndHitsThatAreLeftAlone() {
        config.scratchChance = 0;
        assertEquals(List.of(List.of(12, "dust"), List.of(3, class_2398.field_11205)), particlesOfCatHit(player, false));
        config.showHitParticles = false;
        assertEquals(List.of(), particlesOfCatHit(player, false));
        particlesOfCatHit(player, true);
        class_1308 mob = new class_1308(world, 1);
        particlesOfCatHit(mob, false);
        // Player: 20 less 3 per wild-cat hit, replaced even with particles off, less the tamed
        // cat's full 10, gives 4; the mob takes the full 10.
        assertEquals(List.of(4.0F, 10.0F), List.of(player.health, mob.health));
    }

    @Test
    void catGoalsAreSetUpByTheMixin() {
        config.chaseSpeed = 1.5;
        MobEntityAccessor cat = (MobEntityAccessor) cat(1, false);
        List<class_4135> goals = goals(cat.catretaliation$getGoalSelector());
        // class_1451 adds priorities 1 and 4 itself, so the mixin must add class_1359 at 2 and
        // class_1366 at 3, and the 4 must be gone.
        assertEquals(List.of(1, 2, 3), goals.stream().map(class_4135::priority).toList());
        assertEquals(0.3F, ((class_1359) goals.get(1).method_19058()).velocity);
        assertEquals(1.5, ((class_1366) goals.get(2).method_19058()).speed);
        assertInstanceOf(CatRevengeGoal.class, goals(cat.catretaliation$getTargetSelector()).get(0).method_19058());

        config.pounceVelocity = 0;
        cat = (MobEntityAccessor) cat(1, false);
        assertEquals(List.of(1, 3), goals(cat.catretaliation$getGoalSelector()).stream().map(class_4135::priority).toList());
    }

    @Test
    void revengeGoalTargetsAttackerAndHandsItToNearbyCats() {
        class_1451[] cats = {cat(1, false), cat(5, false), cat(3, true)};
        // Setting attacker directly bypasses the damage listener; tick then runs the goal
        // selector, then the target selector.
        cats[0].attacker = player;
        cats[2].attacker = player;
        cats[0].tick();
        cats[2].tick();
        // The cat at 5 was never hit, so its target must come from the cat at 1; the tamed cat at
        // 3 ticked with an attacker yet must not target.
        assertEquals(List.of(true, true, false), targetPlayer(cats));

        config.alertNearbyCats = false;
        cats = new class_1451[] {cat(20, false), cat(21, false)};
        cats[0].attacker = player;
        cats[0].tick();
        // Under field_5801 the second cat must not avenge itself, and with alerts off the first
        // must not hand the player over.
        world.difficulty = class_1267.field_5801;
        cats[1].attacker = player;
        cats[1].tick();
        assertEquals(List.of(true, false), targetPlayer(cats));
    }
}
