// Stand-in for the client's Options: key mappings, field of view, camera type and sound volumes.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.sounds.SoundSource;

import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", GLFW.GLFW_KEY_W, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyShift = new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", GLFW.GLFW_KEY_E, KeyMapping.Category.INVENTORY);
    public final KeyMapping keyUse = new KeyMapping("key.use", GLFW.GLFW_MOUSE_BUTTON_RIGHT, KeyMapping.Category.GAMEPLAY);
    private final OptionInstance<Integer> fov = new OptionInstance<>("options.fov", 70);
    private final Map<SoundSource, OptionInstance<Double>> volumes = new EnumMap<>(SoundSource.class);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public Options() {
        for (SoundSource source : SoundSource.values()) {
            volumes.put(source, new OptionInstance<>("soundCategory." + source.name(), 1.0));
        }
    }

    /** The game's own keys, then every key mapping a mod registered. */
    public List<KeyMapping> keyMappings() {
        List<KeyMapping> all = new ArrayList<>(List.of(keyUp, keyShift, keyInventory, keyUse));
        all.addAll(KeyMappingHelper.registered());
        return all;
    }

    public OptionInstance<Integer> fov() {
        return fov;
    }

    public OptionInstance<Double> getSoundSourceOptionInstance(SoundSource source) {
        return volumes.get(source);
    }

    /** A category's volume, scaled by the master volume (except for master itself). */
    public float getSoundSourceVolume(SoundSource source) {
        // The result is already scaled by master here; the client keeps this getter unscaled and
        // applies master in getFinalSoundSourceVolume.
        float own = volumes.get(source).get().floatValue();
        return source == SoundSource.MASTER ? own : own * volumes.get(SoundSource.MASTER).get().floatValue();
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
