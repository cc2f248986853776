// Stand-in for Minecraft's World; a plain one is a client world.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class class_1937 {
    private final List<class_1297> entities = new ArrayList<>();
    public class_1267 difficulty = class_1267.NORMAL;

    /**
     * Returns the entity; Minecraft's spawnEntity returns a boolean.
     */
    public <T extends class_1297> T spawn(T entity, double x, double y, double z) {
        entity.x = x;
        entity.y = y;
        entity.z = z;
        entities.add(entity);
        return entity;
    }

    public class_1267 method_8407() {
        return difficulty;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        return entities.stream()
                .filter(type::isInstance)
                .map(type::cast)
                .filter(entity -> entity.method_5829().intersects(box) && predicate.test(entity))
                .toList();
    }
}
