// Stand-in for the host's chat: client messages are kept, not shown.
package net.draravo.api.client.chat;

import java.util.ArrayList;
import net.draravo.api.Laby;
import net.draravo.api.client.component.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatExecutor {

  private final List<String> messages = new CopyOnWriteArrayList<>();
  private final List<Title> titles = new CopyOnWriteArrayList<>();

  /** Sends the text as typed: kept, and run through the command service when it starts with /. */
  public void chat(String message, boolean allowSuggestion) {
    this.messages.add(message);
    if (message.startsWith("/")) {
      Laby.labyAPI().commandService().dispatch(message);
    }
  }

  public void displayClientMessage(Component message) {
    this.messages.add(message.plainText());
  }

  public void displayClientMessage(String message) {
    this.messages.add(message);
  }

  public List<String> messages() {
    return this.messages;
  }

  public void showTitle(Title title) {
    this.titles.add(title);
  }

  public List<Title> titles() {
    return this.titles;
  }
}
