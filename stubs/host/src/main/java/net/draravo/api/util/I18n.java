// Stand-in for the host's translations: every add-on's assets/<namespace>/i18n/en_us.json (nested
package net.draravo.api.util;
// objects give dotted keys); values are java.util.Formatter patterns; unknown keys stay as they are.

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.draravo.core.start.HostStart;
import net.draravo.core.start.LoadedAddon;

public final class I18n {

  private static Map<String, String> translations;

  private I18n() {
  }

  public static String translate(String key, Object... args) {
    String value = translations().get(key);
    try {
      return value == null ? key : String.format(value, args);
    } catch (java.util.IllegalFormatException missingArguments) {
      return value; // shown unformatted, as the game shows a translation it cannot fill
    }
  }

  public static boolean has(String key) {
    return translations().containsKey(key);
  }

  private static synchronized Map<String, String> translations() {
    if (translations == null) {
      Map<String, String> loaded = new HashMap<>();
      try {
        for (URL url : Collections.list(I18n.class.getClassLoader().getResources("addon.json"))) {
          String namespace = JsonParser.parseReader(new InputStreamReader(url.openStream(),
              StandardCharsets.UTF_8)).getAsJsonObject().get("namespace").getAsString();
          URL file = new URL(url, "assets/" + namespace + "/i18n/en_us.json");
          try (InputStreamReader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
            flatten("", JsonParser.parseReader(reader), loaded);
          } catch (IOException missing) {
            // this add-on has no language file
          }
        }
      } catch (IOException exception) {
        throw new IllegalStateException(exception);
      }
      translations = loaded;
    }
    return translations;
  }

  private static void flatten(String prefix, JsonElement element, Map<String, String> into) {
    if (element.isJsonObject()) {
      element.getAsJsonObject().entrySet().forEach(entry -> flatten(
          prefix.isEmpty() ? entry.getKey() : prefix + "." + entry.getKey(), entry.getValue(), into));
    } else {
      into.put(prefix, element.getAsString());
    }
  }
}
