/*
 * Callback that receives raw audio sample bytes with a length and timestamp.
 */
package net.draravo.addons.worldcup.stream;

public interface VideoStreamAudioCallback {

  void audioReceived(byte[] samples, int length, long timestamp);
}
