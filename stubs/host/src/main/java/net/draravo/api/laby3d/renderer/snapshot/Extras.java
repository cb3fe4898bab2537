// Stand-in for the host's extra data attached to a render snapshot.
package net.draravo.api.laby3d.renderer.snapshot;

import java.util.HashMap;
import java.util.Map;

public class Extras {

  private final Map<ExtraKey<?>, Object> values = new HashMap<>();

  @SuppressWarnings("unchecked")
  public <T> T get(ExtraKey<T> key) {
    return (T) this.values.get(key);
  }

  public <T> void set(ExtraKey<T> key, T value) {
    this.values.put(key, value);
  }
}
