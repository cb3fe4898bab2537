/*
 * Creates audio streams for two voice users and sets the focus raise and lower sliders. It then
 * focuses one user and checks the gain each stream reports. Finally it clears focus through the
 * /voicefocus command and checks that the other stream is back at unity gain.
 */
package net.draravo.addons.voicechat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;
import net.draravo.addons.voicechat.api.audio.stream.AudioStreamRegistry;
import net.draravo.addons.voicechat.api.audio.stream.user.AudioStream;
import net.draravo.addons.voicechat.api.audio.util.Sample;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.generated.DefaultReferenceStorage;
import net.draravo.api.Laby;
import net.draravo.core.start.HostStart;
import org.junit.jupiter.api.Test;

class FocusTest {

  @Test
  void testFocusRaisesFocusedAndLowersOtherUsers() {
    HostStart.start();
    DefaultReferenceStorage references = VoiceChatAddon.INSTANCE.referenceStorage();
    AudioStreamRegistry streams = references.audioStreamRegistry();
    // UUID (2, 1) is the one passed to focus below, so anna is the focused user and ben is the
    // other one.
    AudioStream anna = streams.createStream(references.voiceUserRegistry().getOrCreate(new UUID(2, 1)));
    AudioStream ben = streams.createStream(references.voiceUserRegistry().getOrCreate(new UUID(2, 2)));
    assertEquals(1.0, anna.getVolume(), 1e-6);

    // The sliders are set before focus is called. The expected gains are computed from decibels
    // with Sample.decibelToGain rather than written as raw factors.
    VoiceChatAddon.INSTANCE.configuration().focusVolumeIncrease().set(2.0F);
    VoiceChatAddon.INSTANCE.configuration().focusVolumeDecrease().set(0.5F);
    references.focusedUsers().focus(new UUID(2, 1), "Anna");
    assertEquals(Sample.decibelToGain(30), anna.getVolume(), 1e-6); // slider 2 is +30 dB
    assertEquals(Sample.decibelToGain(-15), ben.getVolume(), 1e-6); // slider 0.5 is -15 dB

    // Only ben is checked after the clear, showing that the lowering applied to non-focused users
    // is removed.
    Laby.labyAPI().commandService().dispatch("/voicefocus clear");
    assertEquals(1.0, ben.getVolume(), 1e-6);
  }
}
