/*
 * Holds a waveform preview in a float buffer twice the frame length, which write fills one half at
 * a time. It keeps every second sample, scaled into [-1, 1), and reduces loud frames. render turns
 * the time since the last first-half write into a start offset. renderWave then draws a quarter of
 * the buffer as line segments.
 */
package net.draravo.addons.voicechat.api.audio.util;

import net.draravo.api.Laby;
import net.draravo.api.client.render.batch.LineRenderContext;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.util.math.MathHelper;
import net.draravo.api.util.time.TimeUtil;

/**
 * A small buffer that can collect sound data and render them.
 */
public class VisualBuffer {

  private static final LineRenderContext RECTANGLE_RENDER_CONTEXT = Laby.labyAPI().renderPipeline()
      .renderContexts().lineRenderContext();

  private float[] buffer;
  private boolean odd;
  private long lastChanged;

  public VisualBuffer() {
    this.buffer = new float[0];
  }

  public void write(short[] samples) {
    int length = samples.length;
    // A change in frame length replaces the array, so both halves are lost.
    if (this.buffer.length != length * 2) {
      this.buffer = new float[length * 2];
    }

    if (length == 0) {
      return;
    }

    int offset = this.odd ? length : 0;

    float max = 0;
    for (int index = 0; index < length; index += 2) {
      short sample = samples[index];
      this.buffer[index / 2 + offset] = sample / Sample.MAX_SAMPLE;
      sample = sample < 0 ? (short) -sample : sample;
      max = sample > max ? sample : max;
    }

    // A peak above 2000 is scaled down to 2000; a peak of 8000 gives a factor of 0.25. A silent
    // frame gives an infinite factor, so it is not scaled.
    float volume = 2_000f / max;
    if (volume < 1) {
      for (int index = 0; index < length; index++) {
        this.buffer[index + offset] *= volume;
      }
    }

    this.odd = !this.odd;

    // odd is only true after a write into the first half, so the timestamp marks those writes.
    if (this.odd) {
      this.lastChanged = TimeUtil.getCurrentTimeMillis();
    }
  }

  public void render(Stack stack, float x, float y, float width) {
    float[] buffer = this.buffer;
    int length = buffer.length;
    if (length == 0) {
      return;
    }

    long passed = TimeUtil.getCurrentTimeMillis() - this.lastChanged;
    // Uses integer division. With 960-sample frames the buffer holds 1920, so the start moves one
    // slot per millisecond and wraps at 1920. Buffers under 1000 always start at 0.
    int start = (int) ((passed * (length / 2 / 500)) % length);
    this.renderWave(stack, buffer, length, x, y, width, start, length / 4);
  }

  private void renderWave(
      Stack stack, float[] buffer, int bufferLength, float x, float y, float width, int offset,
      int length) {
    // Aims for about 100 segments; 480 values give a step of 4.
    int steps = Math.max(1, length / 100);

    RECTANGLE_RENDER_CONTEXT.begin(stack);
    for (int index = 0; index < length; index += steps) {
      int bufferIndex = offset + index;
      if (bufferIndex >= bufferLength - steps) {
        bufferIndex -= (bufferLength - steps);
      }

      float previousValue = buffer[MathHelper.clamp(bufferIndex, 0, bufferLength - 1)];
      float value = buffer[MathHelper.clamp(bufferIndex + 1, 0, bufferLength - 1)];
      float previousPosX = x + ((float) index / length) * width;
      float posX = x + ((float) (index + steps) / length) * width;

      // The value is scaled by 40 around y.
      float previousPosY = y + previousValue * 40;
      float posY = y + value * 40;

      RECTANGLE_RENDER_CONTEXT.render(previousPosX, previousPosY, posX, posY, 1, 1, 1, 1);
    }

    RECTANGLE_RENDER_CONTEXT.uploadToBuffer();
  }

}
