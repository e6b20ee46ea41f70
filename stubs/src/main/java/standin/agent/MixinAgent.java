// Stand-in for Fabric Loader's mixin set-up: a java agent that boots sponge-mixin, adds the mixin
// configs named in fabric.mod.json, and hands every class the JVM loads to the mixin transformer.
package standin.agent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent {
    /** Classes that a mixin changed as they were loaded. */
    private static final Set<String> APPLIED = Collections.synchronizedSet(new TreeSet<>());
    private static final String[] TRANSFORMED = {"net/minecraft/", "com/mojang/", "com/fensavo/", "net/irisshaders/"};

    private MixinAgent() {
    }

    public static Set<String> applied() {
        return APPLIED;
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        for (String config : mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                    byte[] bytes) {
                if (name == null || Arrays.stream(TRANSFORMED).noneMatch(name::startsWith)) {
                    return null;
                }
                String dotted = name.replace('/', '.');
                byte[] out = StandInMixinService.transformer().transformClassBytes(dotted, dotted, bytes);
                if (out == bytes || Arrays.equals(out, bytes)) {
                    return null;
                }
                APPLIED.add(dotted);
                return out;
            }
        });
    }

    /** Reads the "mixins" entries of every fabric.mod.json on the class path. */
    static Set<String> mixinConfigs() throws Exception {
        Set<String> configs = new TreeSet<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                var mixins = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("mixins");
                if (mixins == null) continue;
                for (JsonElement entry : mixins) {
                    // Fabric Loader leaves out an object entry whose "environment" is "client" or
                    // "server" when it runs on the other side; here that field is ignored, so
                    // every listed config is added whatever the side.
                    configs.add(entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString()
                            : entry.getAsString());
                }
            }
        }
        return configs;
    }
}
