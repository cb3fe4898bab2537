/*
 * Checks that the start picks the newest stable loader from the served version list and skips the
 * beta. It also checks that the start caches the list and the jar, and that a later service on the
 * same folder answers from the cache without the network.
 */
package net.draravo.addons.labyfabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.draravo.addons.labyfabric.bootstrap.FabricEntrypoint;
import net.draravo.addons.labyfabric.loader.FabricLoaderService;
import net.draravo.addons.labyfabric.meta.FabricMetaClient;
import net.draravo.addons.labyfabric.meta.model.MavenBuildVersion;
import net.draravo.stubs.server.StaticWebServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The start's lookup of the latest stable loader, its cache, and the jar download. */
@ExtendWith(FabricFixture.Launched.class)
class LoaderServiceTest {

  @Test
  void latestStableCachedAndDownloadedOnce() throws Exception {
    try (StaticWebServer web = FabricFixture.serve()) {
      Path base = FabricFixture.start(Map.of());
      // The served list holds 0.17.0-beta.1 (not stable), 0.16.14 and 0.16.10, so 0.16.14 is
      // expected.
      assertEquals("0.16.14", FabricEntrypoint.getCurrentFabricLoaderVersion());
      assertTrue(Files.readString(base.resolve("loader/versions.json")).contains("0.17.0-beta.1"));
      Path jar = base.resolve("loader/fabric-loader-0.16.14.jar");
      assertTrue(FabricFixture.read(jar).containsKey("net/fabricmc/loader/impl/launch/knot/Knot.class"));
      assertFalse(Files.exists(base.resolve("loader/fabric-loader-0.16.14.jar.tmp")));

      // With the list gone from the server, the new service must answer from the cached
      // versions.json.
      web.remove("/v2/versions/loader");
      FabricLoaderService offline = new FabricLoaderService(new FabricMetaClient(), base);
      MavenBuildVersion latest = offline.latestStableVersion().orElseThrow();
      assertEquals("0.16.14", latest.version());
      // An unchanged request count shows that the jar came from the folder, not from the server.
      int requests = web.requests().size();
      assertTrue(offline.download(latest, bytes -> { }).success());
      assertEquals(requests, web.requests().size());
      // Neither the folder nor the server has version 9.9.9, so this download fails.
      assertFalse(offline.download(new MavenBuildVersion(":", 1, "x", "9.9.9", true), bytes -> { }).success());
    }
  }
}
