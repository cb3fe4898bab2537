// Stand-in for the host's command service: registered commands, dispatched from typed chat text.
package net.draravo.api.client.chat.command;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandService {

  private final List<Command> commands = new CopyOnWriteArrayList<>();

  /** Runs the command that the typed text names ("/name arg ..."); false if none does. */
  public boolean dispatch(String text) {
    if (!text.startsWith("/")) {
      return false;
    }
    String[] parts = text.substring(1).trim().split("\\s+");
    for (Command command : this.commands) {
      if (command.getPrefix().equalsIgnoreCase(parts[0])
          || Arrays.stream(command.getAliases()).anyMatch(parts[0]::equalsIgnoreCase)) {
        try {
          return command.execute(parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (RuntimeException exception) {
          // as the host does: a failing command is logged, and the game goes on
          exception.printStackTrace();
          return true;
        }
      }
    }
    return false;
  }

  public List<Command> commands() {
    return this.commands;
  }

  public Command register(Command command) {
    this.commands.add(command);
    return command;
  }
}
