// Stand-in for the host's dropdown widget: its entries, selection and entry renderer, and its
// settings annotations.
package net.draravo.api.client.gui.screen.widget.widgets.input.dropdown;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import net.draravo.api.client.gui.screen.widget.SimpleWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.dropdown.renderer.EntryRenderer;

public class DropdownWidget<T> extends SimpleWidget {

  private final List<T> entries = new ArrayList<>();
  private EntryRenderer<T> entryRenderer;
  private T selected;
  private Consumer<T> changeListener;
  private String translationKeyPrefix;

  public void add(T entry) {
    this.entries.add(entry);
  }

  public void addAll(Collection<T> entries) {
    this.entries.addAll(entries);
  }

  public void addAll(T[] entries) {
    this.entries.addAll(List.of(entries));
  }

  public void clear() {
    this.entries.clear();
  }

  public List<T> entries() {
    return this.entries;
  }

  public EntryRenderer<T> entryRenderer() {
    return this.entryRenderer;
  }

  public T getSelected() {
    return this.selected;
  }

  public String getTranslationKeyPrefix() {
    return this.translationKeyPrefix;
  }

  /** Selects the entry as a click in the list does: the change listener hears it. */
  public void select(T entry) {
    this.selected = entry;
    if (this.changeListener != null) {
      this.changeListener.accept(entry);
    }
  }

  public void setChangeListener(Consumer<T> changeListener) {
    this.changeListener = changeListener;
  }

  public void setEntryRenderer(EntryRenderer<T> entryRenderer) {
    this.entryRenderer = entryRenderer;
  }

  public void setSelected(T selected) {
    this.selected = selected;
  }

  public void setTranslationKeyPrefix(String translationKeyPrefix) {
    this.translationKeyPrefix = translationKeyPrefix;
  }

  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  public @interface DropdownEntryTranslationPrefix {

    String value();
  }

  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  public @interface DropdownSetting {
  }
}
