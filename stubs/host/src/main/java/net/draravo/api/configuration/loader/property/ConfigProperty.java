// Stand-in for the host's configuration property: a value with a default and change listeners.
package net.draravo.api.configuration.loader.property;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public class ConfigProperty<T> {

  private final T defaultValue;
  private final List<ChangeListener<T>> listeners = new CopyOnWriteArrayList<>();
  private T value;
  private BooleanSupplier visibilitySupplier = () -> true;

  public ConfigProperty(T defaultValue) {
    this.defaultValue = defaultValue;
    this.value = defaultValue;
  }

  public static <T> ConfigProperty<T> create(T defaultValue) {
    return new ConfigProperty<>(defaultValue);
  }

  public T get() {
    return this.value;
  }

  public T getDefaultValue() {
    return this.defaultValue;
  }

  public void set(T value) {
    T oldValue = this.value;
    this.value = value;
    if (!Objects.equals(oldValue, value)) {
      for (ChangeListener<T> listener : this.listeners) {
        listener.changed(this, oldValue, value);
      }
    }
  }

  public void reset() {
    this.set(this.defaultValue);
  }

  public void addChangeListener(ChangeListener<T> listener) {
    this.listeners.add(listener);
  }

  public void addChangeListener(Consumer<T> listener) {
    this.listeners.add((property, oldValue, newValue) -> listener.accept(newValue));
  }

  public void addChangeListener(Runnable listener) {
    this.listeners.add((property, oldValue, newValue) -> listener.run());
  }

  public boolean isVisible() {
    return this.visibilitySupplier.getAsBoolean();
  }

  public ConfigProperty<T> visibilitySupplier(BooleanSupplier visibilitySupplier) {
    this.visibilitySupplier = visibilitySupplier;
    return this;
  }

  @FunctionalInterface
  public interface ChangeListener<T> {

    void changed(ConfigProperty<T> property, T oldValue, T newValue);
  }
}
