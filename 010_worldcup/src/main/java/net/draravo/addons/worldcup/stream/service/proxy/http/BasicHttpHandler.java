/*
 * Callback that writes a complete raw HTTP response for a requested path.
 */
package net.draravo.addons.worldcup.stream.service.proxy.http;

import java.io.BufferedOutputStream;
import java.io.IOException;

public interface BasicHttpHandler {

  void handle(BufferedOutputStream output, String path) throws IOException;

}
