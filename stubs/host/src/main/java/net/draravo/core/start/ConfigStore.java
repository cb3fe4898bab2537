// The start's configuration store: each add-on's configuration as JSON under the run folder.
package net.draravo.core.start;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.draravo.api.Laby;
import net.draravo.api.configuration.loader.Config;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.event.labymod.config.ConfigurationVersionUpdateEvent;

public final class ConfigStore {

  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

  private final Path directory;

  public ConfigStore(Path directory) {
    this.directory = directory;
  }

  public Path file(String namespace) {
    return this.directory.resolve(namespace + ".json");
  }

  /** Creates the configuration and fills it from the saved file, where there is one. */
  public <C extends Config> C load(String namespace, Class<? extends C> type) {
    try {
      Constructor<? extends C> constructor = type.getDeclaredConstructor();
      constructor.setAccessible(true);
      C config = constructor.newInstance();
      Path file = this.file(namespace);
      if (Files.exists(file)) {
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        int usedVersion = json.has("configVersion") ? json.get("configVersion").getAsInt() : 1;
        if (usedVersion < config.getConfigVersion()) {
          // as the host does: listeners migrate an older file before it is read
          json = Laby.fireEvent(new ConfigurationVersionUpdateEvent(type, json, usedVersion,
              config.getConfigVersion())).getJsonObject();
        }
        read(config, json);
      }
      return config;
    } catch (IOException | ReflectiveOperationException exception) {
      throw new IllegalStateException("Could not load the configuration of " + namespace, exception);
    }
  }

  public void save(String namespace, Config config) {
    try {
      JsonObject json = write(config);
      json.addProperty("configVersion", config.getConfigVersion());
      Files.createDirectories(this.directory);
      Files.writeString(this.file(namespace), GSON.toJson(json));
    } catch (IOException exception) {
      throw new IllegalStateException("Could not save the configuration of " + namespace, exception);
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void read(Config config, JsonObject json) throws IllegalAccessException {
    for (Field field : fields(config.getClass())) {
      JsonElement element = json.get(field.getName());
      Object value = field.get(config);
      if (element == null || value == null) {
        continue;
      }
      if (value instanceof Config nested && element.isJsonObject()) {
        read(nested, element.getAsJsonObject());
      } else if (value instanceof ConfigProperty property) {
        Type valueType = field.getGenericType() instanceof ParameterizedType parameterized
            ? parameterized.getActualTypeArguments()[0] : Object.class;
        if (property.get() != null && valueType instanceof Class<?> raw && raw == Object.class) {
          valueType = property.get().getClass();
        }
        property.set(GSON.fromJson(element, valueType));
      }
    }
  }

  private static JsonObject write(Config config) {
    JsonObject json = new JsonObject();
    try {
      for (Field field : fields(config.getClass())) {
        Object value = field.get(config);
        if (value instanceof Config nested) {
          json.add(field.getName(), write(nested));
        } else if (value instanceof ConfigProperty<?> property) {
          json.add(field.getName(), GSON.toJsonTree(property.get()));
        }
      }
    } catch (IllegalAccessException exception) {
      throw new IllegalStateException(exception);
    }
    return json;
  }

  private static java.util.List<Field> fields(Class<?> type) {
    java.util.List<Field> fields = new java.util.ArrayList<>();
    for (Class<?> current = type; current != null && current != Object.class;
        current = current.getSuperclass()) {
      for (Field field : current.getDeclaredFields()) {
        if (!Modifier.isStatic(field.getModifiers())) {
          field.setAccessible(true);
          fields.add(field);
        }
      }
    }
    return fields;
  }
}
