// Stand-in for a sound card behind javax.sound: the microphone plays a PCM file, the speaker writes to a file.
package net.draravo.stub.sound;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * One mixer, "File Sound". Its capture line plays the raw PCM file named by the system property
 * {@code draravo.sound.microphone} over and over (silence when unset or missing); its playback
 * line appends what it gets to the file named by {@code draravo.sound.speaker}. Both run at the
 * pace of their format, as a sound card would: reads wait for the samples, writes wait for room.
 */
public class FileMixerProvider extends MixerProvider {

  private static final Mixer.Info INFO = new Mixer.Info("File Sound", "draravo",
      "Microphone from a file, speaker to a file", "1") { };
  private static final FileMixer MIXER = new FileMixer();

  @Override
  public Mixer.Info[] getMixerInfo() {
    return new Mixer.Info[] {INFO};
  }

  @Override
  public Mixer getMixer(Mixer.Info info) {
    if (info != null && info != INFO) {
      throw new IllegalArgumentException("Unknown mixer " + info);
    }
    return MIXER;
  }

  private static final class FileMixer implements Mixer {

    private static final Line.Info[] SOURCES = {new Line.Info(SourceDataLine.class)};
    private static final Line.Info[] TARGETS = {new Line.Info(TargetDataLine.class)};

    @Override
    public Info getMixerInfo() {
      return INFO;
    }

    @Override
    public Line.Info[] getSourceLineInfo() {
      return SOURCES;
    }

    @Override
    public Line.Info[] getTargetLineInfo() {
      return TARGETS;
    }

    @Override
    public Line.Info[] getSourceLineInfo(Line.Info info) {
      return info.matches(SOURCES[0]) ? SOURCES : new Line.Info[0];
    }

    @Override
    public Line.Info[] getTargetLineInfo(Line.Info info) {
      return info.matches(TARGETS[0]) ? TARGETS : new Line.Info[0];
    }

    @Override
    public boolean isLineSupported(Line.Info info) {
      // Any line of either class is accepted, whatever format or buffer size the info asks for,
      // unlike javax.sound mixers, which also match the requested format; the format is only fixed
      // later by open(format).
      return info.getLineClass() == SourceDataLine.class
          || info.getLineClass() == TargetDataLine.class;
    }

    @Override
    public Line getLine(Line.Info info) throws LineUnavailableException {
      if (info.getLineClass() == SourceDataLine.class) {
        return new Speaker();
      }
      if (info.getLineClass() == TargetDataLine.class) {
        return new Microphone();
      }
      throw new LineUnavailableException("No line " + info);
    }

    @Override
    public int getMaxLines(Line.Info info) {
      return AudioSystem.NOT_SPECIFIED;
    }

    @Override
    public Line[] getSourceLines() {
      // Open lines are not tracked, so this stays empty even while a line is open, unlike
      // javax.sound mixers, which list their open lines.
      return new Line[0];
    }

    @Override
    public Line[] getTargetLines() {
      return new Line[0];
    }

    @Override
    public void synchronize(Line[] lines, boolean maintainSync) {
      throw new IllegalArgumentException("No synchronization");
    }

    @Override
    public void unsynchronize(Line[] lines) {
    }

    @Override
    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
      return false;
    }

    @Override
    public Line.Info getLineInfo() {
      return new Line.Info(Mixer.class);
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }

    @Override
    public boolean isOpen() {
      // Reports open even before open() and after close(), where a javax.sound mixer reports false
      // until it is opened.
      return true;
    }

    @Override
    public Control[] getControls() {
      return new Control[0];
    }

    @Override
    public boolean isControlSupported(Control.Type control) {
      return false;
    }

    @Override
    public Control getControl(Control.Type control) {
      throw new IllegalArgumentException("No controls");
    }

    @Override
    public void addLineListener(LineListener listener) {
    }

    @Override
    public void removeLineListener(LineListener listener) {
    }
  }

  /**
   * A line whose clock runs while it is started: {@link #elapsed()} is the number of bytes the
   * format's rate gives for the time it has run.
   */
  private abstract static class FileLine implements DataLine {

    protected AudioFormat format;
    protected int bufferSize;
    private volatile boolean open;
    private volatile boolean running;
    private long runNanos;
    private long startedAt;

    protected synchronized long elapsed() {
      long nanos = this.runNanos + (this.running ? System.nanoTime() - this.startedAt : 0);
      return (long) (nanos / 1e9 * this.format.getFrameRate()) * this.format.getFrameSize();
    }

    public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
      this.format = format;
      int frame = format.getFrameSize();
      this.bufferSize = Math.max(frame, bufferSize / frame * frame);
      try {
        this.openFile();
      } catch (IOException e) {
        throw (LineUnavailableException) new LineUnavailableException(e.getMessage()).initCause(e);
      }
      this.open = true;
    }

    public void open(AudioFormat format) throws LineUnavailableException {
      this.open(format, (int) format.getFrameRate() / 2 * format.getFrameSize());
    }

    protected abstract void openFile() throws IOException;

    /**
     * Waits a millisecond; false once the line is stopped or closed.
     */
    protected boolean await() {
      try {
        Thread.sleep(1);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return false;
      }
      return this.running && this.open;
    }

    @Override
    public synchronized void start() {
      if (!this.running) {
        this.startedAt = System.nanoTime();
        this.running = true;
      }
    }

    @Override
    public synchronized void stop() {
      if (this.running) {
        this.runNanos += System.nanoTime() - this.startedAt;
        this.running = false;
      }
    }

    @Override
    public void close() {
      this.stop();
      this.open = false;
    }

    @Override
    public boolean isOpen() {
      return this.open;
    }

    @Override
    public boolean isRunning() {
      return this.running;
    }

    @Override
    public boolean isActive() {
      return this.running;
    }

    /**
     * Returns at once, where DataLine.drain blocks until the queued data has been played.
     */
    @Override
    public void drain() {
    }

    @Override
    public AudioFormat getFormat() {
      return this.format;
    }

    @Override
    public int getBufferSize() {
      return this.bufferSize;
    }

    @Override
    public int getFramePosition() {
      return (int) this.getLongFramePosition();
    }

    @Override
    public long getLongFramePosition() {
      return this.elapsed() / this.format.getFrameSize();
    }

    @Override
    public long getMicrosecondPosition() {
      return (long) (this.getLongFramePosition() * 1e6 / this.format.getFrameRate());
    }

    @Override
    public float getLevel() {
      return AudioSystem.NOT_SPECIFIED;
    }

    @Override
    public void open() throws LineUnavailableException {
      // A javax.sound line opens with a default format here; this stub needs a format and throws
      // instead.
      throw new LineUnavailableException("Open with a format");
    }

    @Override
    public Control[] getControls() {
      return new Control[0];
    }

    @Override
    public boolean isControlSupported(Control.Type control) {
      return false;
    }

    @Override
    public Control getControl(Control.Type control) {
      throw new IllegalArgumentException("No controls");
    }

    /**
     * Listeners are dropped, so they get none of the OPEN, START, STOP or CLOSE events that
     * javax.sound lines send.
     */
    @Override
    public void addLineListener(LineListener listener) {
    }

    @Override
    public void removeLineListener(LineListener listener) {
    }
  }

  private static final class Microphone extends FileLine implements TargetDataLine {

    private byte[] pcm = new byte[0];
    private long consumed;

    @Override
    public Line.Info getLineInfo() {
      return new DataLine.Info(TargetDataLine.class, this.format);
    }

    @Override
    protected void openFile() throws IOException {
      String file = System.getProperty("draravo.sound.microphone");
      Path path = file == null ? null : Path.of(file);
      this.pcm = path != null && Files.isRegularFile(path) ? Files.readAllBytes(path) : new byte[0];
    }

    /**
     * What the clock has made and nobody read; past the buffer's size the oldest is lost.
     */
    @Override
    public synchronized int available() {
      long produced = this.elapsed();
      if (produced - this.consumed > this.bufferSize) {
        this.consumed = produced - this.bufferSize;
      }
      return (int) (produced - this.consumed);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
      length -= length % this.format.getFrameSize();
      while (this.available() < length) {
        if (!this.await()) {
          return 0;
        }
      }
      synchronized (this) {
        for (int i = 0; i < length; i++) {
          buffer[offset + i] = this.pcm.length == 0 ? 0 : this.pcm[(int) ((this.consumed + i) % this.pcm.length)];
        }
        this.consumed += length;
      }
      return length;
    }

    @Override
    public synchronized void flush() {
      this.consumed = this.elapsed();
    }
  }

  private static final class Speaker extends FileLine implements SourceDataLine {

    private OutputStream out = OutputStream.nullOutputStream();
    private long written;
    private long played;
    private long lastElapsed;

    @Override
    public Line.Info getLineInfo() {
      return new DataLine.Info(SourceDataLine.class, this.format);
    }

    @Override
    protected void openFile() throws IOException {
      String file = System.getProperty("draravo.sound.speaker");
      this.out = file == null ? OutputStream.nullOutputStream() : new FileOutputStream(file, true);
    }

    /**
     * The room left in the buffer; what was written plays at the format's rate.
     */
    @Override
    public synchronized int available() {
      long elapsed = this.elapsed();
      this.played = Math.min(this.written, this.played + elapsed - this.lastElapsed);
      this.lastElapsed = elapsed;
      return (int) Math.max(0, this.bufferSize - (this.written - this.played));
    }

    @Override
    public int write(byte[] buffer, int offset, int length) {
      length -= length % this.format.getFrameSize();
      try {
        synchronized (this) {
          this.out.write(buffer, offset, length);
          this.out.flush();
          this.written += length;
        }
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
      while (this.available() == 0 && this.await()) {
        // waits for room, as a full sound card buffer does
      }
      return length;
    }

    @Override
    public synchronized void flush() {
      // Only the pacing counters are reset, so the buffer counts as empty; the bytes already
      // written stay in the speaker file, whereas DataLine.flush discards queued data unplayed.
      this.available();
      this.played = this.written;
    }

    @Override
    public void close() {
      super.close();
      try {
        this.out.close();
      } catch (IOException ignored) {
        // closing anyway
      }
    }
  }
}
