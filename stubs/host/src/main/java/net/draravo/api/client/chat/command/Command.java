// Stand-in for the host's chat command base.
package net.draravo.api.client.chat.command;

import net.draravo.api.Laby;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.component.format.TextColor;

public abstract class Command {

  private final String prefix;
  private final String[] aliases;
  protected final net.draravo.api.LabyAPI labyAPI = Laby.labyAPI();
  private Component messagePrefix;
  private String translationKey;

  protected Command(String prefix, String... aliases) {
    this.prefix = prefix;
    this.aliases = aliases;
  }

  public void displayMessage(Component message) {
    Component shown = this.messagePrefix == null ? message
        : Component.empty().append(this.messagePrefix).append(Component.space()).append(message);
    Laby.labyAPI().minecraft().chatExecutor().displayClientMessage(shown);
  }

  /** Shows the usage line: the translation "<translation key>.usage". */
  public void displaySyntax() {
    this.displayTranslatable("usage", null);
  }

  /** Shows the usage line of a variant: the translation "<translation key>.<variant>.usage". */
  public void displaySyntax(String variant) {
    this.displayTranslatable(variant + ".usage", null);
  }

  /** Shows the translation "<translation key>.<key>" with the arguments. */
  public void displayTranslatable(String key, TextColor color, Object... arguments) {
    this.displayMessage(Component.translatable(this.translationKey + "." + key, arguments).color(color));
  }

  public void displayMessage(String message) {
    Laby.labyAPI().minecraft().chatExecutor().displayClientMessage(message);
  }

  public abstract boolean execute(String prefix, String[] arguments);

  public String[] getAliases() {
    return this.aliases;
  }

  public Component getMessagePrefix() {
    return this.messagePrefix;
  }

  public String getPrefix() {
    return this.prefix;
  }

  public Command messagePrefix(Component messagePrefix) {
    this.messagePrefix = messagePrefix;
    return this;
  }

  public void openActivity(net.draravo.api.client.gui.screen.activity.Activity activity) {
    this.labyAPI.minecraft().minecraftWindow().displayScreen(activity);
  }

  public void translationKey(String translationKey) {
    this.translationKey = translationKey;
  }
}
