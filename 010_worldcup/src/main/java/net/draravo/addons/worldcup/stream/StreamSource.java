/*
 * Pairs a stream channel with the resolution at which it should play.
 */
package net.draravo.addons.worldcup.stream;

import net.draravo.addons.worldcup.stream.service.ClientChannel;

public interface StreamSource {

  ClientChannel channel();

  VideoStreamResolution resolution();
}
