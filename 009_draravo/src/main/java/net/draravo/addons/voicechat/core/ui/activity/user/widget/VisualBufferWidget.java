/*
 * Draws a live waveform for one user's audio stream, looking it up by UUID in the shared stream
 * registry on every render. If the user has no stream, or the stream has no visual buffer, only
 * the base widget is drawn.
 */
package net.draravo.addons.voicechat.core.ui.activity.user.widget;

import java.util.UUID;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.audio.stream.user.AudioStream;
import net.draravo.addons.voicechat.api.audio.util.VisualBuffer;
import net.draravo.api.client.gui.lss.property.annotation.AutoWidget;
import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.gui.screen.widget.SimpleWidget;
import net.draravo.api.client.gui.screen.widget.attributes.bounds.Bounds;
import net.draravo.api.client.render.matrix.Stack;

@AutoWidget
public class VisualBufferWidget extends SimpleWidget {

  private final AudioStreamRegistry registry;
  private final UUID uniqueId;

  public VisualBufferWidget(VoiceChat voiceChat, UUID uniqueId) {
    this.uniqueId = uniqueId;

    this.registry = voiceChat.referenceStorage().audioStreamRegistry();
  }

  @Override
  public void renderWidget(Stack stack, MutableMouse mouse, float partialTicks) {
    Bounds bounds = super.bounds();

    if (this.registry.hasStream(this.uniqueId)) {
      AudioStream stream = this.registry.getStreams().get(this.uniqueId);
      VisualBuffer buffer = stream.visualBuffer();

      if (buffer != null) {
        // The waveform starts at the widget's left edge, is centred vertically and spans the full
        // widget width.
        buffer.render(stack, bounds.getX(), bounds.getCenterY(), bounds.getWidth());
      }
    }

    // The base widget renders after the waveform, on top of it.
    super.renderWidget(stack, mouse, partialTicks);
  }
}
