// Stand-in for the game, run once the loader has started the mod.
package standin;

import net.minecraft.class_1282;
import net.minecraft.class_1451;
import net.minecraft.class_1657;
import net.minecraft.class_3218;

public final class Game {
    /**
     * One fixed scene with no ticks, so goals never run.
     */
    public static void main(String[] arguments) {
        class_3218 world = new class_3218();
        class_1657 player = world.spawn(new class_1657(world), 0, 0, 0);
        class_1451 cat = world.spawn(new class_1451(world), 1, 0, 0);
        class_1451 nearby = world.spawn(new class_1451(world), 4, 0, 0);
        class_1451 tamed = world.spawn(new class_1451(world), 2, 0, 0);
        tamed.tamed = true;
        cat.method_5643(new class_1282(player), 1.0F);
        player.method_5643(new class_1282(cat), 10.0F);
        System.out.println("hit, nearby and tamed cat target the player: " + (cat.method_5968() == player) + ", "
                + (nearby.method_5968() == player) + ", " + (tamed.method_5968() == player));
        System.out.println("player health " + player.health + ", particles " + world.particles);
    }
}
