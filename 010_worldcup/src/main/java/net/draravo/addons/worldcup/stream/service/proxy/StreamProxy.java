/*
 * Serves a custom stream over local HTTP so it can be played from a loopback URL. While a stream
 * is set, a path goes first to a mapping provider chosen by the stream file's mime type, "/" falls
 * back to the master text, and anything else gets a 400. With no stream set, every path gets a
 * 404.
 */
package net.draravo.addons.worldcup.stream.service.proxy;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import net.draravo.addons.worldcup.stream.service.CustomStream;
import net.draravo.addons.worldcup.stream.service.proxy.mappings.StreamMapping;
import net.draravo.addons.worldcup.stream.service.proxy.provider.DefaultStreamMappingProviderRegistry;
import net.draravo.addons.worldcup.stream.service.proxy.provider.StreamMappingProvider;
import net.draravo.addons.worldcup.stream.service.proxy.provider.StreamMappingProviderRegistry;

public class StreamProxy {

  /**
   * The registry is static and shared by every proxy, and it only creates providers.
   */
  private static final StreamMappingProviderRegistry MAPPING_REGISTRY = new DefaultStreamMappingProviderRegistry();

  private final BasicHttpServer httpServer;

  private final int port;

  private CustomStream customStream;
  private StreamMappingProvider mappingProvider;

  public StreamProxy() throws IOException {
    this(0);
  }

  public StreamProxy(int port) throws IOException {
    this.httpServer = new BasicHttpServer(port);
    // The actual bound port is kept, so with port 0 the URL names the port the system picked.
    this.port = this.httpServer.getPort();

    this.httpServer.setHttpHandler((output, path) -> {
      if (this.customStream != null) {
        this.handleRequest(output, path);
      } else {
        this.httpServer.writeMessageResponse(output, 404, "No stream running");
      }
    });
  }

  public void setCustomStream(CustomStream customStream) {
    this.customStream = customStream;
    // The provider is replaced together with the stream, so mappings always belong to the current
    // stream. Null clears both.
    if (customStream != null) {
      this.mappingProvider = MAPPING_REGISTRY.newProvider(
          customStream.streamFile().mimeType(),
          this,
          customStream
      );
    } else {
      this.mappingProvider = null;
    }
  }

  public void close() throws IOException {
    this.httpServer.close();
  }

  private void handleRequest(BufferedOutputStream output, String path) throws IOException {
    // Provider mappings take precedence, so a provider that maps "/" overrides writeIndex.
    StreamMapping mapping = this.mappingProvider != null ? this.mappingProvider.get(path) : null;
    if (mapping != null) {
      mapping.handle(output, path);
    } else if (path.equals("/")) {
      this.writeIndex(output);
    } else {
      this.httpServer.writeMessageResponse(output, 400, "Invalid request");
    }
  }

  public void writeIndex(BufferedOutputStream output) throws IOException {
    this.httpServer.writeResponse(
        output,
        200,
        this.customStream.getMaster().getBytes(StandardCharsets.UTF_8)
    );
  }

  public String getStreamUrl() {
    return "http://127.0.0.1:" + this.port;
  }

  public boolean isRunning() {
    return this.httpServer.isRunning();
  }

  public BasicHttpServer server() {
    return this.httpServer;
  }
}
