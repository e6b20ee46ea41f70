/*
 * Lists the starter plot kinds a player can choose, each with a string id and a cost; the id also
 * builds the translation keys for its title and description.
 */
package com.fensavo.homesweathome.pocket;

import java.util.List;

public enum StarterWorld {
    SKYBLOCK("skyblock", 250),
    STONE("stone", 500),
    HOME("home", 1000);

    public static final List<StarterWorld> ALL = List.of(values());

    private final String id;
    private final int cost;

    StarterWorld(String id, int cost) {
        this.id = id;
        this.cost = cost;
    }

    public String id() {
        return id;
    }

    public int cost() {
        return cost;
    }

    public String titleKey() {
        return "starter.homesweathome." + id;
    }

    public String descriptionKey() {
        return titleKey() + ".desc";
    }

    public static StarterWorld byId(String id) {
        // Unknown ids, including null, fall back to HOME.
        return ALL.stream().filter(option -> option.id.equals(id)).findFirst().orElse(HOME);
    }
}
