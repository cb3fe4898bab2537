/*
 * Handles the voicefocus command, whose only accepted argument is clear; it empties the
 * focused-user collection in the voice chat reference storage and confirms in gray.
 */
package net.draravo.addons.voicechat.core.commands;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.api.client.chat.command.Command;
import net.draravo.api.client.component.format.NamedTextColor;

public class VoiceFocusCommand extends Command {

  private final VoiceChat voiceChat;

  public VoiceFocusCommand(VoiceChat voiceChat) {
    super("voicefocus");
    this.voiceChat = voiceChat;
    translationKey("voicechat.commands.focus");
  }

  @Override
  public boolean execute(String prefix, String[] arguments) {
    if (arguments.length != 1) {
      super.displaySyntax();
      return true;
    }

    // The match ignores case, so Clear works too; any other single argument shows the syntax hint,
    // and execute still returns true.
    if ("clear".equalsIgnoreCase(arguments[0])) {
      this.voiceChat.referenceStorage().focusedUsers().clear();
      super.displayTranslatable("cleared", NamedTextColor.GRAY);
    } else {
      this.displaySyntax();
    }
    return true;
  }
}
