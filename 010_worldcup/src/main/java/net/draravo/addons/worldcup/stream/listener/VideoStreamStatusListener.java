/*
 * Receives the playback state changes of a video stream, one callback per state.
 */
package net.draravo.addons.worldcup.stream.listener;

public interface VideoStreamStatusListener {

  void opening();

  void playing();

  void paused();

  void stopped();

  void error();
}
