// Stand-in for the client's Sound: one sound file variant of a sound event, with its weight.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

public record Sound(Identifier getLocation, int getWeight, boolean stream) {
    /** The file: namespace:sounds/<name>.ogg. */
    public Identifier getPath() {
        return Identifier.fromNamespaceAndPath(getLocation.getNamespace(), "sounds/" + getLocation.getPath() + ".ogg");
    }
}
