/*
 * Holds a user's shown state as a map from Key to value in which only the keys that have been set
 * are present, so entrySet yields exactly what a sender puts into an update. Typed getters and
 * setters wrap single keys, and setProperty writes any key after checking the value's class
 * against the key's declared type.
 */
package net.draravo.voice.protocol.util.properties;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

/**
 * The state a user shows in the channel list. Only the keys that are set are sent, so an update
 * carries just what changed.
 */
public class UserProperties {

  /**
   * An EnumMap, so entrySet iterates in the order the Key constants are declared.
   */
  private final Map<Key, Object> values = new EnumMap<>(Key.class);

  public String getName() {
    return (String) this.values.get(Key.NAME);
  }

  public void setName(String name) {
    this.values.put(Key.NAME, name);
  }

  public String getCountryCode() {
    return (String) this.values.get(Key.COUNTRY_CODE);
  }

  public boolean isInputMuted() {
    return this.is(Key.INPUT_MUTED);
  }

  public void setInputMuted(boolean inputMuted) {
    this.values.put(Key.INPUT_MUTED, inputMuted);
  }

  public boolean isOutputMuted() {
    return this.is(Key.OUTPUT_MUTED);
  }

  public void setOutputMuted(boolean outputMuted) {
    this.values.put(Key.OUTPUT_MUTED, outputMuted);
  }

  public boolean isInputDisabled() {
    return this.is(Key.INPUT_DISABLED);
  }

  public void setInputDisabled(boolean inputDisabled) {
    this.values.put(Key.INPUT_DISABLED, inputDisabled);
  }

  public boolean isOutputDisabled() {
    return this.is(Key.OUTPUT_DISABLED);
  }

  public void setOutputDisabled(boolean outputDisabled) {
    this.values.put(Key.OUTPUT_DISABLED, outputDisabled);
  }

  /**
   * A value of the wrong type for the key is refused.
   */
  public void setProperty(Key key, Object value) {
    // Null passes this check and is stored, so the key is then present with a null value;
    // setProperty(Key.NAME, 5), for example, throws because an Integer is no String.
    if (value != null && !key.type.isInstance(value)) {
      throw new IllegalArgumentException(key + " takes a " + key.type.getSimpleName());
    }
    this.values.put(key, value);
  }

  public Set<Map.Entry<Key, Object>> entrySet() {
    return this.values.entrySet();
  }

  private boolean is(Key key) {
    // A key that is absent or holds null reads as false.
    return Boolean.TRUE.equals(this.values.get(key));
  }

  public enum Key {
    NAME(String.class),
    COUNTRY_CODE(String.class),
    INPUT_MUTED(Boolean.class),
    OUTPUT_MUTED(Boolean.class),
    INPUT_DISABLED(Boolean.class),
    OUTPUT_DISABLED(Boolean.class);

    private final Class<?> type;

    Key(Class<?> type) {
      this.type = type;
    }

    public Class<?> type() {
      return this.type;
    }
  }
}
