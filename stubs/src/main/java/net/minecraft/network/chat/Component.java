// Stand-in for the host's Component: chat/GUI text (literal or translated) with style and siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** The plain text of this component and its siblings, translated where a language entry exists. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();

    static MutableComponent empty() {
        return MutableComponent.create(null, "", new Object[0]);
    }

    static MutableComponent literal(String text) {
        return MutableComponent.create(null, text, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return MutableComponent.create(key, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.create(key, null, args);
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return MutableComponent.create(key, fallback, args);
    }
}
