/*
 * Checks the stream proxy's two routes: the root returns the custom stream's master playlist with
 * each segment URL rewritten to a proxy /file/ index, and /file/<n> returns segment n fetched from
 * its original location. A stream file whose type has no playlist provider is then set on the same
 * proxy, to show that only its master is served.
 */
package net.draravo.addons.worldcup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import net.draravo.addons.worldcup.protocol.model.StreamFile;
import net.draravo.addons.worldcup.stream.service.CustomStream;
import net.draravo.addons.worldcup.stream.service.proxy.StreamProxy;
import net.draravo.stubs.server.StaticWebServer;
import org.junit.jupiter.api.Test;

class ProxyTest {

  private final HttpClient http = HttpClient.newHttpClient();

  @Test
  void proxyServesTheMasterAtRootAndThePlaylistFiles() throws Exception {
    try (StaticWebServer web = new StaticWebServer()) {
      web.put("/seg0.ts", "segment zero").put("/seg1.ts", "segment one");
      String master = "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2,\n" + web.url() + "seg0.ts\n#EXTINF:2,\n"
          + web.url() + "seg1.ts\n";
      StreamProxy proxy = new StreamProxy();
      proxy.setCustomStream(new CustomStream(StreamFile.fromURL("data:application/vnd.apple.mpegurl;base64,"
          + Base64.getEncoder().encodeToString(master.getBytes(StandardCharsets.UTF_8)))));

      String files = proxy.getStreamUrl() + "/file/";
      assertEquals("#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2,\n" + files + "0\n#EXTINF:2,\n" + files + "1\n",
          this.get(proxy, "/").body());
      assertEquals("segment one", this.get(proxy, "/file/1").body());
      // Index 2 lies past the two segments and is answered with 400.
      assertEquals(400, this.get(proxy, "/file/2").statusCode());

      // a stream file of a type without a provider: only its master is served
      proxy.setCustomStream(new CustomStream(StreamFile.fromURL("data:text/plain;base64,"
          + Base64.getEncoder().encodeToString("plain".getBytes(StandardCharsets.UTF_8)))));
      assertEquals("plain", this.get(proxy, "/").body());
      assertEquals(400, this.get(proxy, "/file/0").statusCode());
      proxy.close();
    }
  }

  private HttpResponse<String> get(StreamProxy proxy, String path) throws Exception {
    return this.http.send(HttpRequest.newBuilder(URI.create(proxy.getStreamUrl() + path)).build(),
        HttpResponse.BodyHandlers.ofString());
  }
}
