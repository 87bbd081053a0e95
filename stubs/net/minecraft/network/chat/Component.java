// Stands in for the game's chat text, which can't be had here. Translated text comes from the
// English lang file of the key's namespace on the class path.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;

public class Component {
    private static final Map<String, Map<String, String>> LANGUAGES = new ConcurrentHashMap<>();

    private final String text;
    private final String key;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> styles = new ArrayList<>();

    private Component(String text, String key) {
        this.text = text;
        this.key = key;
    }

    public static Component m_237115_(String key) {
        return new Component(null, key);
    }

    public static Component m_237113_(String text) {
        return new Component(text, null);
    }

    public Component m_130940_(ChatFormatting style) {
        styles.add(style);
        return this;
    }

    public Component m_130944_(ChatFormatting... styles) {
        this.styles.addAll(List.of(styles));
        return this;
    }

    public Component m_130946_(String text) {
        return m_7220_(m_237113_(text));
    }

    public Component m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public String getString() {
        StringBuilder result = new StringBuilder(text != null ? text : translate(key));
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }

    private static String translate(String key) {
        String[] parts = key.split("\\.");
        String namespace = parts.length > 1 ? parts[1] : "minecraft";
        // Only the lang file named by the key's second dot-separated part is searched. The game's
        // client merges every namespace's lang files into one table, so a key kept in another
        // namespace's file comes back untranslated here.
        return LANGUAGES.computeIfAbsent(namespace, Component::readLanguage).getOrDefault(key, key);
    }

    private static Map<String, String> readLanguage(String namespace) {
        InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
        if (in == null) {
            return Map.of();
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
        } catch (Exception e) {
            throw new IllegalStateException("Unreadable lang file for " + namespace, e);
        }
    }
}
