/*
 * Plays short samples through a Java Sound source line. Each sample is packed into two
 * little-endian bytes in a scratch array, and the whole block goes to the line in one call. flush
 * drops queued audio and does nothing while the device is closed.
 */
package net.draravo.addons.voicechat.javaxsound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import net.draravo.addons.voicechat.api.audio.device.DeviceInformation;
import net.draravo.addons.voicechat.api.audio.device.io.OutputDevice;

import org.jetbrains.annotations.NotNull;

public class JavaxOutputDevice extends JavaxDevice<SourceDataLine> implements OutputDevice {

    /**
     * Reallocated whenever a write's length differs from the last one, so a steady block size
     * keeps reusing the same array.
     */
    private byte[] buffer;

    public JavaxOutputDevice(@NotNull DeviceInformation information) {
        super(information);
    }

    protected void openLine(AudioFormat lineFormat, int bufferSize) throws LineUnavailableException {
        this.line.open(lineFormat, bufferSize);
    }

    public void write(short[] in, int offset, int length) {
        if (!this.isOpen()) {
            throw new IllegalStateException("Device is not open");
        }

        if (this.buffer == null || this.buffer.length != length * 2) {
            this.buffer = new byte[length * 2];
        }

        // JavaX sends data as bytes split into signed low and high part for each sample.
        // Byte order is little endian
        // |----------|----------|-----|
        // |  Byte 1  |  Byte 2  | ... |
        // |--------------------------|
        // | Low Byte | High Byte| ... |
        // |--------------------------|
        for(var i = 0; i < length; i++) {
            var sample = in[offset + i];
            this.buffer[i * 2] = (byte) (sample & 0xFF);
            // Shifting before masking keeps the high byte right for negative samples. For example,
            // -2 becomes the bytes 0xFE and 0xFF.
            this.buffer[i * 2 + 1] = (byte) ((sample >> 8) & 0xFF);
        }

        // SourceDataLine.write waits until every byte is queued, so a full line holds the caller
        // here.
        this.line.write(this.buffer, 0, length * 2);
    }

    public void flush() {
        if (!this.isOpen()) {
            return;
        }
        this.line.flush();
    }

    public long getProcessIntervalMs() {
        return 10;
    }
}
