package utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the codes that the screens hand over before they read entries, and turns the DETAIL bytes
 * that MyJNIService.run hands back into the entry's JSON text.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private List<Integer> codes = new ArrayList<>();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setCodes(List<Integer> codes) {
        this.codes = new ArrayList<>(codes);
    }

    /**
     * The bundled DETAIL is stored as plain UTF-8 JSON.
     */
    public String decode(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
