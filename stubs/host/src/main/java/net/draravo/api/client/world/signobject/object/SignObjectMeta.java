// Stand-in for the host's sign object metadata: the sign's text entries (key=value) and its type.
package net.draravo.api.client.world.signobject.object;

import java.util.Locale;
import java.util.Map;
import net.draravo.api.client.world.signobject.template.SignObjectTemplate;
import net.draravo.api.util.math.vector.FloatVector3;

public class SignObjectMeta<T extends SignObjectTemplate> {

  private final T template;
  private final Map<String, String> values;

  public SignObjectMeta(T template, Map<String, String> values) {
    this.template = template;
    this.values = values;
  }

  public <E extends Enum<E>> E meta(String key, Class<E> type) {
    return this.meta(key, type, null);
  }

  /** The entry as a constant of the enum (case ignored), else the default. */
  public <E extends Enum<E>> E meta(String key, Class<E> type, E defaultValue) {
    String value = this.values.get(key);
    if (value != null) {
      for (E constant : type.getEnumConstants()) {
        if (constant.name().equals(value.toUpperCase(Locale.ROOT))) {
          return constant;
        }
      }
    }
    return defaultValue;
  }

  public T template() {
    return this.template;
  }

  /** The entry as "x,y,z", else the default. */
  public FloatVector3 vector(String key, FloatVector3 defaultValue) {
    String value = this.values.get(key);
    if (value == null) {
      return defaultValue;
    }
    String[] parts = value.split(",");
    return new FloatVector3(Float.parseFloat(parts[0]), Float.parseFloat(parts[1]),
        Float.parseFloat(parts[2]));
  }
}
