package net.draravo.addons.labyfabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.draravo.addons.labyfabric.loader.DownloadResult;
import net.draravo.addons.labyfabric.loader.FabricLoaderService;
import net.draravo.addons.labyfabric.meta.FabricMetaClient;
import net.draravo.addons.labyfabric.meta.model.MavenBuildVersion;
import net.draravo.stubs.server.StaticWebServer;

import org.junit.jupiter.api.Test;

/** Job 2: the latest stable loader from the versions list, its cache, and the jar download. */
class LoaderServiceTest {

  @Test
  void latestStableCachedAndDownloadedOnce() throws Exception {
    Path base = Files.createTempDirectory("fabric");
    try (StaticWebServer web = FabricFixture.serve()) {
      MavenBuildVersion latest = new FabricLoaderService(new FabricMetaClient(), base)
          .latestStableVersion().orElseThrow();
      assertEquals("0.16.14", latest.version());
      assertTrue(Files.readString(base.resolve("loader/versions.json")).contains("0.17.0-beta.1"));

      web.remove("/v2/versions/loader");
      FabricLoaderService offline = new FabricLoaderService(new FabricMetaClient(), base);
      assertEquals(latest, offline.latestStableVersion().orElseThrow());

      DownloadResult download = offline.download(latest, bytes -> { });
      Path jar = base.resolve("loader/fabric-loader-0.16.14.jar");
      assertEquals(jar, download.path());
      assertTrue(FabricFixture.read(jar).containsKey("net/fabricmc/loader/impl/launch/knot/Knot.class"));
      assertFalse(Files.exists(base.resolve("loader/fabric-loader-0.16.14.jar.tmp")));

      int requests = web.requests().size();
      assertTrue(offline.download(latest, bytes -> { }).success());
      assertEquals(requests, web.requests().size());
      assertFalse(offline.download(new MavenBuildVersion(":", 1, "x", "9.9.9", true), bytes -> { }).success());
    }
  }
}
