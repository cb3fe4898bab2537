// Stand-in for the host's dropdown widget: its settings annotation, entries and entry renderer.
package net.draravo.api.client.gui.screen.widget.widgets.input.dropdown;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.draravo.api.client.gui.screen.Parent;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.widgets.input.dropdown.renderer.EntryRenderer;

public class DropdownWidget<T> implements Widget {

  private final List<T> entries = new ArrayList<>();
  private EntryRenderer<T> entryRenderer;

  public void addAll(Collection<T> entries) {
    this.entries.addAll(entries);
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

  @Override
  public void initialize(Parent parent) {
  }

  public void setEntryRenderer(EntryRenderer<T> entryRenderer) {
    this.entryRenderer = entryRenderer;
  }

  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  public @interface DropdownSetting {
  }

  public static class DropdownEntryTranslationPrefix {
  }

  public void setSelected(Object a0) {
  }

  public void setTranslationKeyPrefix(String a0) {
  }

  public void setChangeListener(Object a0) {
  }

  public void addId(String a0, String a1) {
  }

  public Object getSelected() {
    return null;
  }

  public void setVisible(boolean a0) {
  }

  public void addId(String a0) {
  }

  public void add(Object a0) {
  }
}
