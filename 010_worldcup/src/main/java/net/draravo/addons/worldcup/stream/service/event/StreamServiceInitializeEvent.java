/*
 * Event carrying the stream and its texture, so subscribers can attach listeners to both when the
 * stream service initializes.
 */
package net.draravo.addons.worldcup.stream.service.event;

import net.draravo.addons.worldcup.stream.VideoStream;
import net.draravo.addons.worldcup.stream.VideoStreamTexture;
import net.draravo.api.event.Event;
import net.draravo.api.event.LabyEvent;

@LabyEvent
public class StreamServiceInitializeEvent implements Event {

  private final VideoStream stream;
  private final VideoStreamTexture texture;

  public StreamServiceInitializeEvent(VideoStream stream, VideoStreamTexture texture) {
    this.stream = stream;
    this.texture = texture;
  }

  public VideoStream stream() {
    return this.stream;
  }

  public VideoStreamTexture texture() {
    return this.texture;
  }
}
