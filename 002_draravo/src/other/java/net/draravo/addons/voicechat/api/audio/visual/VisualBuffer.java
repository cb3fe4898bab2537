/*
 * Draws a scrolling waveform from incoming audio chunks. write decodes each chunk into float
 * samples and fills the two halves of one array in turn. It also stamps the time whenever the
 * first half is filled. render uses the time since that stamp to slide a read offset across the
 * array. renderWave then draws about a hundred short line segments.
 */
package net.draravo.addons.voicechat.api.audio.visual;

import net.draravo.api.Laby;
import net.draravo.api.client.render.batch.LineRenderContext;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.util.math.MathHelper;

public class VisualBuffer {

  /**
   * Looked up once when the class loads, so the render pipeline must exist before VisualBuffer is
   * first used.
   */
  private static final LineRenderContext RECTANGLE_RENDER_CONTEXT = Laby.labyAPI().renderPipeline().renderContexts().lineRenderContext();

  private float[] buffer = new float[0];
  private boolean odd;
  /**
   * Set each time the first half is filled.
   */
  private long lastChanged;

  public void write(byte[] data) {
    int length = data.length;
    if (this.buffer.length != length) {
      this.buffer = new float[length];
    }

    if (length == 0) {
      return;
    }

    // A chunk of n bytes holds n/2 samples. Here the array has n slots, so successive chunks fill
    // slots 0 to n/2 and then n/2 to n.
    int offset = this.odd ? length / 2 : 0;

    for (int index = 0; index < length; index += 2) {
      // Reads little-endian signed 16-bit samples. The low byte is masked, and the shifted high
      // byte keeps its sign. Dividing by 32768 gives the range -1 to just under 1.
      this.buffer[index / 2 + offset] = ((data[index] & 0xFF) | (data[index + 1] << 8)) / 32768f;
    }

    this.odd = !this.odd;
    if (this.odd) {
      this.lastChanged = System.currentTimeMillis();
    }
  }

  public void render(Stack stack, float x, float y, float width) {
    float[] buffer = this.buffer;
    int length = buffer.length;
    if (length == 0) return;

    long passed = System.currentTimeMillis() - this.lastChanged;
    // For example, 1920 bytes gives 960/500 = 1 slot per millisecond, so the offset is 300 after
    // 300 ms. The integer division gives 0 for arrays under 1000 slots, and then the wave does not
    // scroll.
    int offset = (int) (passed * (length / 2 / 500) % buffer.length);
    this.renderWave(stack, buffer, length, x, y, width, offset, length / 4);
  }

  private void renderWave(Stack stack, float[] buffer, int length, float x, float y, float width,
      int offset, int max) {
    // For example, max 480 gives 4 samples per segment, which is 120 segments.
    int samplesPerLine = Math.max(1, max / 100);

    RECTANGLE_RENDER_CONTEXT.begin(stack);
    for (int index = 0; index < max; index += samplesPerLine) {
      int i = offset + index;
      // Wraps reads that would run past the end back toward the start. The clamps below keep any
      // index that is still out of range inside the array.
      if (i >= length - samplesPerLine) {
        i -= length - samplesPerLine;
      }

      float valueA = buffer[MathHelper.clamp(i, 0, length - 1)];
      float valueB = buffer[MathHelper.clamp(i + 1, 0, length - 1)];
      float previousPosX = x + (float) (index) / max * width;
      float posX = x + (float) (index + samplesPerLine) / max * width;
      float previousPosY = y + valueA * 40;
      float posY = y + valueB * 40;
      RECTANGLE_RENDER_CONTEXT.render(previousPosX, previousPosY, posX, posY, 1.0f, 1.0f, 1.0f, 1.0f);
    }
    RECTANGLE_RENDER_CONTEXT.uploadToBuffer();
  }
}
