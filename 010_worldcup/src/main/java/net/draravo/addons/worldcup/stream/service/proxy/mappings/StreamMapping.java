package net.draravo.addons.worldcup.stream.service.proxy.mappings;

import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * Answers one path of the stream proxy.
 */
public interface StreamMapping {

  void handle(BufferedOutputStream output, String path) throws IOException;
}
