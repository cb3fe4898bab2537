/*
 * Marks the local client's own stream, which the output mixer plays only while microphone testing
 * is on.
 */
package net.draravo.addons.voicechat.api.stream.user;

public interface ClientAudioStream extends PlayerAudioStream {
}
