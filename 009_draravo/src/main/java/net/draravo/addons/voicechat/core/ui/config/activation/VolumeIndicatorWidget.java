/*
 * Horizontal meter of ticks showing the live microphone level, with a white marker for the
 * configured voice-activation sensitivity. `tick` takes the latest frame of the client's own audio
 * stream and stores its level in decibels. `renderWidget` turns that level and the configured
 * sensitivity into fractions of the width with `Sample.decibelToPercentage`. The ticks are
 * coloured only while the owning `SensitivityWidget` reports a running test. Left clicks and drags
 * inside the bounds go the other way: the mouse position becomes a fraction,
 * `Sample.percentageToDecibel` turns it into decibels, and the result is written straight into the
 * sensitivity setting.
 */
package net.draravo.addons.voicechat.core.ui.config.activation;

import net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.audio.stream.user.AudioFrame;
import net.draravo.addons.voicechat.api.audio.stream.user.AudioStream;
import net.draravo.addons.voicechat.api.audio.util.Sample;
import net.draravo.addons.voicechat.api.configuration.VoiceChatConfiguration;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.api.client.gui.lss.property.annotation.AutoWidget;
import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.gui.screen.key.MouseButton;
import net.draravo.api.client.gui.screen.widget.SimpleWidget;
import net.draravo.api.client.gui.screen.widget.attributes.bounds.Bounds;
import net.draravo.api.client.render.draw.batch.BatchRectangleRenderer;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.util.ColorUtil;
import net.draravo.api.util.color.format.ColorFormat;
import net.draravo.api.util.math.MathHelper;

@AutoWidget
public class VolumeIndicatorWidget extends SimpleWidget {

  private final SensitivityWidget testWidget;
  private final AudioStreamRegistry audioStreamRegistry;
  private final VoiceChatConfiguration configuration;

  /**
   * Floor level used before any frame arrives and whenever there is no client stream.
   */
  private double db = -127D;

  public VolumeIndicatorWidget(SensitivityWidget testWidget) {
    this.testWidget = testWidget;
    this.audioStreamRegistry = VoiceChatAddon.INSTANCE.referenceStorage().audioStreamRegistry();
    this.configuration = VoiceChatAddon.INSTANCE.configuration();
  }

  @Override
  public void renderWidget(Stack stack, MutableMouse mouse, float partialTicks) {
    super.renderWidget(stack, mouse, partialTicks);

    Bounds bounds = this.bounds();
    float padding = 2F;
    float tickWidth = 5F;
    float spaceWidth = 1F;

    // Fits as many 5-wide ticks with 1-unit gaps as the padded width allows. For a width of 100
    // that is floor(96 / 6) = 16 ticks, and the spacing is then stretched to (100 - 2 - 80) / 15 =
    // 1.2.
    int ticks = MathHelper.floor((bounds.getWidth() - padding * 2F) / (tickWidth + spaceWidth));
    float spacePerTick = (bounds.getWidth() - padding * 1F - ticks * tickWidth) / (ticks - 1F);

    BatchRectangleRenderer renderer = this.labyAPI.renderPipeline()
        .rectangleRenderer()
        .beginBatch(stack);
    // Rounds up the number of lit ticks, so 16 ticks at a level of 0.5 light 8 ticks, and any
    // level above zero lights at least one.
    int tickLevel = MathHelper.ceil(ticks * Sample.decibelToPercentage(this.db));
    int colorGreen = ColorFormat.ARGB32.pack(0x00FF00, 255);
    int colorRed = ColorFormat.ARGB32.pack(0xFF0000, 255);

    for (int i = 0; i < ticks; i++) {
      float x = bounds.getX() + i * (tickWidth + spacePerTick);
      // Unlit ticks are dark grey, slightly darker while a test runs.
      int color = this.testWidget.isTesting() ? 0x222222 : 0x282828 ;
      if (i < tickLevel && this.testWidget.isTesting()) {
        // Lit ticks shade from red at the first tick toward green by position. With 16 ticks, tick
        // 8 sits halfway between the two colours.
        float percent = (float) i / ticks;
        color = ColorUtil.lerp(colorRed, colorGreen, percent);
      }
      // Each tick is inset by the padding at the top and bottom and given a faint translucent
      // outline.
      renderer.pos(x + padding, bounds.getY() + padding, x + tickWidth, bounds.getBottom() - padding)
          .outline(0x50000000, 0x50000000, 1F)
          .color(ColorFormat.ARGB32.pack(color, 255)).build();
    }

    double db = this.configuration.voiceActivationSensitivity().get();
    // The sensitivity marker sits at the setting's fraction of the full width and reaches one unit
    // past the top and bottom edges.
    float x = bounds.getX() + (float) (bounds.getWidth() * Sample.decibelToPercentage(db));
    renderer.pos(x - 0.5F, bounds.getY() - 1F, x + 0.5F, bounds.getBottom() + 1F).color(ColorFormat.ARGB32.pack(0xFFFFFF, 255)).build();

    // Stacks four rows above the top edge, widening by half a unit per side each row, to form a
    // small triangle on top of the marker.
    for (int i = 1; i < 5; i++) {
      renderer.pos(x - 0.5F * i, bounds.getY() - 1F - i, x + 0.5F * i, bounds.getY() - i).color(ColorFormat.ARGB32.pack(0xFFFFFF, 255)).build();
    }

    // All rectangles are queued in one batch and submitted together here.
    renderer.upload();
  }

  @Override
  public void tick() {
    super.tick();
    AudioStream stream = this.audioStreamRegistry.getClientStream();
    if (stream == null) {
      // With no client stream, the meter drops to the floor level at once.
      this.db = -127D;
      return;
    }

    AudioFrame data = stream.getLastFrame();
    // A missing frame keeps the previous level instead of resetting it.
    if (data != null) {
      short[] samples = data.buffer();
      // The level is computed over the whole sample buffer of the frame.
      this.db = Sample.getDecibel(samples, 0, samples.length);
    }
  }

  @Override
  public boolean mouseClicked(MutableMouse mouse, MouseButton mouseButton) {
    // Left clicks are consumed here; other buttons fall through to the default handling.
    if (mouseButton == MouseButton.LEFT) {
      this.setVoiceActivityDetectionLevel(mouse.getX(), mouse.getY());
      return true;
    }
    return super.mouseClicked(mouse, mouseButton);
  }

  @Override
  public boolean mouseDragged(MutableMouse mouse, MouseButton button, double deltaX, double deltaY) {
    if (button == MouseButton.LEFT) {
      this.setVoiceActivityDetectionLevel(mouse.getX(), mouse.getY());
      return true;
    }
    return super.mouseDragged(mouse, button, deltaX, deltaY);
  }

  private void setVoiceActivityDetectionLevel(int mouseX, int mouseY) {
    Bounds bounds = this.bounds();
    // Positions outside the widget are ignored, so dragging beyond its edges stops updating the
    // setting.
    if (!bounds.isInRectangle(mouseX, mouseY)) {
      return;
    }
    float tickWidth = 5F;
    float spaceWidth = 1F;
    // The mouse offset is shifted right by one tick plus one gap (6 units), so a click at the left
    // edge maps to 6. For a width of 100, offsets above 89 go past 95 and are ignored.
    float x = mouseX - bounds.getX() + tickWidth + spaceWidth;
    if (x > (bounds.getWidth() - tickWidth)) {
      return;
    }

    // Example: an offset of 44 in a width of 100 gives x = 50, a fraction of 0.5, which is
    // converted to decibels and stored.
    float percentage = x / bounds.getWidth();
    double db = Sample.percentageToDecibel(percentage);
    this.configuration.voiceActivationSensitivity().set(db);
  }
}
