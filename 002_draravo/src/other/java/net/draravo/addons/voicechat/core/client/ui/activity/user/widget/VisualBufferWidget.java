/*
 * Draws the waveform of one user's audio stream inside the widget's bounds. The stream is fetched
 * from the registry on every frame, so drawing starts and stops as the stream comes and goes.
 * Nothing is drawn while the user has no stream or the stream has no visual buffer.
 */
package net.draravo.addons.voicechat.core.client.ui.activity.user.widget;

import java.util.UUID;

import net.draravo.addons.voicechat.api.VoiceChat;
import net.draravo.addons.voicechat.api.audio.visual.VisualBuffer;
import net.draravo.addons.voicechat.api.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.stream.user.AudioStream;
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

    // hasStream is checked before get so the map lookup below finds an entry.
    if (this.registry.hasStream(this.uniqueId)) {
      AudioStream stream = this.registry.getStreams().get(this.uniqueId);
      VisualBuffer buffer = stream.visualBuffer();
      if (buffer != null) {
        // The buffer is drawn from the left edge along the vertical center and spans the full
        // width.
        buffer.render(stack, bounds.getX(), bounds.getCenterY(), bounds.getWidth());
      }
    }

    // The base rendering runs after the waveform has been drawn.
    super.renderWidget(stack, mouse, partialTicks);
  }
}
