/*
 * Handles a chat command that takes exactly one argument: only "clear", matched
 * case-insensitively, empties the voice chat's focused users, and anything else shows the syntax.
 */
package net.draravo.addons.voicechat.core.client.commands;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.api.client.chat.command.Command;
import net.draravo.api.client.component.format.NamedTextColor;

public class VoiceFocusCommand extends Command {

  private final VoiceChat voiceChat;

  public VoiceFocusCommand(VoiceChat voiceChat) {
    super("voicefocus");

    this.voiceChat = voiceChat;

    this.translationKey("voicechat.commands.focus");
  }

  @Override
  public boolean execute(String prefix, String[] arguments) {
    // Zero or several arguments fall back to the usage text; every path returns true.
    if (arguments.length != 1) {
      super.displaySyntax();
      return true;
    }

    if ("clear".equalsIgnoreCase(arguments[0])) {
      this.voiceChat.getFocusedUsers().clear();
      super.displayTranslatable("cleared", NamedTextColor.GRAY);
    } else {
      this.displaySyntax();
    }

    return true;
  }

}
