// Stand-in for the host's MutableComponent: a literal or translatable text whose style and siblings can be changed.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public final class MutableComponent implements Component {
    /** Translation key, or null for literal text. */
    private final @Nullable String key;
    /** Literal text, or the fallback for a translation key. */
    private final @Nullable String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private MutableComponent(@Nullable String key, @Nullable String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    static MutableComponent create(@Nullable String key, @Nullable String text, Object[] args) {
        return new MutableComponent(key, text, args);
    }

    /** The translation key, or null when this is literal text. */
    public @Nullable String getKey() {
        return key;
    }

    /** The literal text, or a translation's fallback (may be null). */
    public @Nullable String getText() {
        return text;
    }

    public Object[] getArgs() {
        return args.clone();
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) {
        return append(Component.literal(literal));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }

    public MutableComponent withStyle(Style newStyle) {
        style = newStyle;
        return this;
    }

    public MutableComponent setStyle(Style newStyle) {
        return withStyle(newStyle);
    }

    public MutableComponent withColor(int rgb) {
        style = style.withColor(rgb);
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(key, text, args);
        c.style = style;
        c.siblings.addAll(siblings);
        return c;
    }

    /** This component's own text, without siblings. */
    private String getContentsString() {
        if (key == null) return text;
        String pattern = Lang.get(key);
        if (pattern == null && text != null) pattern = text;
        if (pattern == null) {
            // With no language entry and no fallback, this stub shows the key followed by the
            // argument texts in brackets, while the game shows the key alone.
            if (args.length == 0) return key;
            return key + Arrays.stream(args).map(MutableComponent::argString).toList();
        }
        return format(pattern);
    }

    /** Fills %s, %n$s and %% from the arguments. */
    private String format(String pattern) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                continue;
            }
            char d = pattern.charAt(i + 1);
            if (d == '%') {
                out.append('%');
                i++;
            } else if (d == 's' || d == 'd') {
                out.append(next < args.length ? argString(args[next]) : "");
                next++;
                i++;
            } else {
                int dollar = pattern.indexOf("$s", i);
                String digits = dollar > i ? pattern.substring(i + 1, dollar) : "";
                if (!digits.isEmpty() && digits.chars().allMatch(Character::isDigit)) {
                    int index = Integer.parseInt(digits) - 1;
                    out.append(index >= 0 && index < args.length ? argString(args[index]) : "");
                    i = dollar + 1;
                } else {
                    out.append(c);
                }
            }
        }
        return out.toString();
    }

    private static String argString(Object arg) {
        return arg instanceof Component c ? c.getString() : String.valueOf(arg);
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(getContentsString());
        for (Component s : siblings) out.append(s.getString());
        return out.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && java.util.Objects.equals(m.key, key)
                && java.util.Objects.equals(m.text, text) && Arrays.equals(m.args, args)
                && m.style.equals(style) && m.siblings.equals(siblings);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(key, text, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        return (key != null ? "translation{key='" + key + "', args=" + Arrays.toString(args) + "}" : "literal{" + text + "}")
                + (siblings.isEmpty() ? "" : siblings.toString());
    }

    /** The English texts from every assets/<namespace>/lang/en_us.json on the class path, read once. */
    static final class Lang {
        /**
         * The texts load once, on first use, from en_us.json files on the class path. The game
         * reads the active language through its Language instance instead, so other languages and
         * later resource reloads never show up in this stub.
         */
        private static final Map<String, String> TEXTS = load();

        static @Nullable String get(String key) {
            return TEXTS.get(key);
        }

        private static Map<String, String> load() {
            Map<String, String> texts = new HashMap<>();
            try {
                Enumeration<URL> roots = MutableComponent.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    if (root.getProtocol().equals("file")) {
                        try (Stream<Path> dirs = Files.list(Path.of(root.toURI()))) {
                            for (Path dir : dirs.toList()) {
                                Path lang = dir.resolve("lang/en_us.json");
                                if (Files.isRegularFile(lang)) {
                                    try (Reader r = Files.newBufferedReader(lang)) {
                                        read(r, texts);
                                    }
                                }
                            }
                        }
                    } else if (root.openConnection() instanceof JarURLConnection jar) {
                        try (JarFile file = new JarFile(Path.of(jar.getJarFileURL().toURI()).toFile())) {
                            for (var entry : file.stream().toList()) {
                                if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                                    try (Reader r = new InputStreamReader(file.getInputStream(entry), StandardCharsets.UTF_8)) {
                                        read(r, texts);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException | java.net.URISyntaxException | RuntimeException e) {
                System.err.println("[stand-in] could not read language files: " + e);
            }
            return texts;
        }

        private static void read(Reader reader, Map<String, String> into) {
            JsonElement json = JsonParser.parseReader(reader);
            json.getAsJsonObject().entrySet().forEach(e -> into.put(e.getKey(), e.getValue().getAsString()));
        }
    }
}
