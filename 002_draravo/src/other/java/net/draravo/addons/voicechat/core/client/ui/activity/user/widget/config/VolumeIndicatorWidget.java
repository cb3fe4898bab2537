/*
 * Draws a row of level ticks for the microphone test. tick reads the first queued audio chunk of
 * the default client stream and stores its peak sample amplitude, and renderWidget turns that peak
 * into a count of lit ticks. Ticks are coloured only while the owning InputTestWidget reports a
 * running test; otherwise all stay dark grey.
 */
package net.draravo.addons.voicechat.core.client.ui.activity.user.widget.config;

import java.util.Queue;

import net.draravo.addons.voicechat.api.audio.AudioData;
import net.draravo.addons.voicechat.api.audio.AudioModifier;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.api.client.gui.lss.property.annotation.AutoWidget;
import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.gui.screen.widget.SimpleWidget;
import net.draravo.api.client.gui.screen.widget.attributes.bounds.Bounds;
import net.draravo.api.client.render.draw.batch.BatchRectangleRenderer;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.util.ColorUtil;
import net.draravo.api.util.math.MathHelper;

@AutoWidget
public class VolumeIndicatorWidget extends SimpleWidget {

  private final InputTestWidget testWidget;

  private short level;

  public VolumeIndicatorWidget(InputTestWidget testWidget) {
    this.testWidget = testWidget;
  }

  @Override
  public void renderWidget(Stack stack, MutableMouse mouse, float partialTicks) {
    super.renderWidget(stack, mouse, partialTicks);

    Bounds bounds = this.bounds();

    float padding = 2F;
    float tickWidth = 5F;
    float spaceWidth = 1F;
    // Number of 5-wide ticks with 1 unit of gap that fit inside 2 units of padding on both sides;
    // a 100-wide widget gives floor(96 / 6) = 16 ticks.
    int ticks = (int) MathHelper.floor((bounds.getWidth() - padding * 2) / (tickWidth + spaceWidth));

    float spacePerTick = (bounds.getWidth() - padding * 1 - ticks * tickWidth) / (ticks - 1);

    BatchRectangleRenderer renderer = this.labyAPI.renderPipeline().rectangleRenderer().beginBatch(
        stack);

    // A level of 3000 already lights every tick. For example, with 16 ticks and a level of 1500,
    // ceil(16 / 3000 * 1500) = 8 ticks are lit.
    int tickLevel = MathHelper.ceil(ticks / 3000F * this.level);

    int colorGreen = ColorUtil.toValue(0xFF00);
    int colorRed = ColorUtil.toValue(0xFF0000);
    for(int i = 0; i < ticks; i++) {
      float x = bounds.getX() + i * (tickWidth + spacePerTick);

      int color = this.testWidget.isTesting() ? 0x222222 : 0x282828;

      if(i < tickLevel && this.testWidget.isTesting()) {
        // Lit ticks are blended between the red and green values by their position i / ticks along
        // the row.
        float percent = i / (float) ticks;
        color = ColorUtil.lerp(colorRed, colorGreen, percent);
      }

      renderer.pos(x + padding, bounds.getY() + padding, x + tickWidth,
          bounds.getBottom() - padding).color(ColorUtil.toValue(color)).build();
    }


    renderer.upload();
  }

  @Override
  public void tick() {
    super.tick();

    Queue<AudioData> queue = VoiceChatAddon.INSTANCE.referenceStorage().defaultClientAudioStream()
        .getAudioDataQueue();
    // Only the head of the queue is inspected and it is not removed; an empty queue reads as
    // silence.
    AudioData peek = queue.peek();
    if(peek == null) {
      this.level = 0;
    } else {
      byte[] audioData = peek.getAudioData();
      // Peak amplitude of the queued samples
      short level = 0;
      // Bytes are read in pairs as 16-bit samples. Math.abs widens to int, so a sample of -32768
      // gives 32768 and is clamped to Short.MAX_VALUE before the cast.
      for(int i = 0; i < audioData.length; i += 2) {
        short data = AudioModifier.bytesToShort(audioData[i], audioData[i + 1]);

        if(Math.abs(data) > level) {
          level = (short) Math.min(Math.abs(data), Short.MAX_VALUE);
        }
      }
      this.level = level;
    }
  }
}
