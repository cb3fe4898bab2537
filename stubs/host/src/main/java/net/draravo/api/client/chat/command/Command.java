// Stand-in for the host's chat command base.
package net.draravo.api.client.chat.command;

import net.draravo.api.Laby;

public abstract class Command {

  private final String prefix;
  private final String[] aliases;

  protected Command(String prefix, String... aliases) {
    this.prefix = prefix;
    this.aliases = aliases;
  }

  public void displayMessage(String message) {
    Laby.labyAPI().minecraft().chatExecutor().displayClientMessage(message);
  }

  public abstract boolean execute(String prefix, String[] arguments);

  public String[] getAliases() {
    return this.aliases;
  }

  public String getPrefix() {
    return this.prefix;
  }
}
