// Stand-in for the host's text field: its text, with listeners on change and on enter.
package net.draravo.api.client.gui.screen.widget.widgets.input;

import java.util.function.Consumer;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.screen.widget.SimpleWidget;

public class TextFieldWidget extends SimpleWidget {

  private String text = "";
  private Consumer<String> updateListener;
  private Runnable actionListener;
  private int maximalLength = Integer.MAX_VALUE;
  private boolean editable = true;
  private boolean password;
  private Component placeholder;

  public String getText() {
    return this.text;
  }

  public boolean isEditable() {
    return this.editable;
  }

  public void maximalLength(int maximalLength) {
    this.maximalLength = maximalLength;
  }

  public void password(boolean password) {
    this.password = password;
  }

  public void placeholder(Component placeholder) {
    this.placeholder = placeholder;
  }

  public void setActionListener(Runnable actionListener) {
    this.actionListener = actionListener;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  /** Sets the text (cut to the maximal length) and tells the update listener, as typing does. */
  public void setText(String text) {
    this.text = text.length() > this.maximalLength ? text.substring(0, this.maximalLength) : text;
    if (this.updateListener != null) {
      this.updateListener.accept(this.text);
    }
  }

  public void updateListener(Consumer<String> updateListener) {
    this.updateListener = updateListener;
  }
}
