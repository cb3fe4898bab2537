/*
 * Captures audio from a Java Sound target line and turns its little-endian 16-bit bytes into short
 * samples. Callers check available first and then read at most that many samples, because read
 * throws rather than waiting for more.
 */
package net.draravo.addons.voicechat.javaxsound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

import net.draravo.addons.voicechat.api.audio.device.DeviceInformation;
import net.draravo.addons.voicechat.api.audio.device.io.InputDevice;

import org.jetbrains.annotations.NotNull;

public class JavaxInputDevice extends JavaxDevice<TargetDataLine> implements InputDevice {

    /**
     * Scratch byte array reused across reads. It only ever grows, so a smaller read keeps the
     * larger array.
     */
    private byte[] buffer;

    public JavaxInputDevice(@NotNull DeviceInformation information) {
        super(information);
    }

    protected void openLine(AudioFormat lineFormat, int bufferSize) throws LineUnavailableException {
        this.line.open(lineFormat, bufferSize);
    }

    public void read(short[] out, int offset, int length) {
        if (!this.isOpen()) {
            throw new IllegalStateException("Device is not open");
        }

        // Requiring enough queued data means the line read below finds its bytes already there
        // instead of waiting.
        var available = this.available();
        if (available < length) {
            throw new IllegalStateException("Not enough samples available: Available: " + available + ", requested: " + length);
        }

        if (this.buffer == null || this.buffer.length < length * 2) {
            this.buffer = new byte[length * 2];
        }

        // JavaX sends data as bytes split into signed low and high part for each sample.
        // Byte order is little endian
        // |----------|----------|-----|
        // |  Byte 1  |  Byte 2  | ... |
        // |--------------------------|
        // | Low Byte | High Byte| ... |
        // |--------------------------|
        this.line.read(this.buffer, 0, length * 2);
        for(int i = 0; i < length; i++) {
            int pos = i * 2;
            // The low byte is masked so it stays unsigned, while the high byte keeps its sign
            // through the shift. For example, bytes 0x34 and 0x12 give 0x1234, and bytes 0xFF and
            // 0xFF give -1.
            out[offset + i] = (short) ((buffer[pos] & 0xff) | (buffer[pos + 1] << 8));
        }
    }

    public int available() {
        if (!this.isOpen()) {
            throw new IllegalStateException("Device is not open");
        }
        // Counts 16-bit samples across all channels, not frames. For example, 960 queued bytes
        // give 480.
        return this.line.available() / 2; // Divide by 2 to get the number of samples
    }

    public long getProcessIntervalMs() {
        return 10;
    }
}
