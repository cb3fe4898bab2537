/*
 * Builds a LibVLC zip from this machine's installed libraries and serves it with its MD5 from a
 * local web server. It checks that the native downloader fetches, verifies and unpacks the zip so
 * the stream service starts. It then runs the downloader three more times against changed server
 * files: with no checksum, with a wrong checksum, and with a correctly hashed zip whose entry
 * points outside the target folder. Each later run checks what prepareNatives returns and what is
 * left on disk from the first install.
 */
package net.draravo.addons.worldcup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import net.draravo.addons.worldcup.natives.VLCNativeDownloader;
import net.draravo.api.Constants;
import net.draravo.api.models.OperatingSystem;
import net.draravo.api.util.HashUtil;
import net.draravo.api.util.logging.Logging;
import net.draravo.stubs.server.StaticWebServer;
import org.junit.jupiter.api.Test;

class DownloadTest {

  @Test
  void libVlcZipIsCheckedUnpackedAndLoaded() throws Exception {
    OperatingSystem os = OperatingSystem.getPlatform();
    // Platform-specific name, shared by the zip and the .md5 on the server and by the unpacked
    // folder.
    String name = "libvlc-" + os.getName() + "-" + os.getArch();
    // the zip holds this machine's LibVLC (Debian's libvlc5, libvlccore9, vlc-plugin-base)
    Path system;
    try (Stream<Path> libs = Files.list(Path.of("/usr/lib"))) {
      // The first directory under /usr/lib holding libvlc.so.5; orElseThrow fails the test where
      // there is none.
      system = libs.filter(dir -> Files.exists(dir.resolve("libvlc.so.5"))).findFirst().orElseThrow();
    }
    ByteArrayOutputStream zip = new ByteArrayOutputStream();
    // The zip holds the two libraries at its root and every plugin file except plugins.dat.
    try (ZipOutputStream out = new ZipOutputStream(zip); Stream<Path> files = Stream.concat(
        Stream.of("libvlc.so.5", "libvlccore.so.9").map(system::resolve),
        Files.walk(system.resolve("vlc/plugins")).filter(Files::isRegularFile)
            .filter(file -> !file.endsWith("plugins.dat")))) {
      // Level 0 stores the entries without compression.
      out.setLevel(0);
      for (Path file : (Iterable<Path>) files::iterator) {
        // Library files keep their bare name, and plugins get a path relative to the vlc folder,
        // so they land under plugins/.
        String entry = file.getFileName().toString().startsWith("libvlc")
            ? file.getFileName().toString() : system.resolve("vlc").relativize(file).toString();
        out.putNextEntry(new ZipEntry(entry));
        Files.copy(file, out);
      }
    }
    // The hash is over exactly the bytes served, so the first check passes.
    String md5 = HashUtil.md5Hex(new ByteArrayInputStream(zip.toByteArray()));

    try (StaticWebServer web = new StaticWebServer()) {
      // The served .md5 has a trailing newline, but the stored copy compared below does not.
      web.put("/libvlc/" + name + ".zip", zip.toByteArray()).put("/libvlc/" + name + ".md5", md5 + "\n");
      WorldCupAddon addon = WorldCupStart.start(web, "{\"useSystemVLC\": false}");
      WorldCupStart.await(() -> addon.references().streamService().isInitialized(), 30_000);
      Path base = Constants.Files.NATIVES.resolve("libvlc");
      // A plugins folder inside the install shows the zip was unpacked there.
      assertTrue(Files.exists(base.resolve(name).resolve("plugins")));
      assertEquals(md5, Files.readString(base.resolve(name + ".md5")));

      // no checksum to be had: the folder already there is used
      web.remove("/libvlc/" + name + ".md5");
      // With no checksum available, the existing install is kept and the call still reports
      // success.
      assertTrue(new VLCNativeDownloader(Logging.create("test")).prepareNatives());

      // a download that does not match its checksum is not unpacked: the install stays
      byte[] evil = zipOf("../escaped.txt");
      web.put("/libvlc/" + name + ".zip", evil).put("/libvlc/" + name + ".md5", "0123456789abcdef");
      // A mismatched checksum makes the call return false, and the install is left as it was.
      assertFalse(new VLCNativeDownloader(Logging.create("test")).prepareNatives());
      assertTrue(Files.exists(base.resolve(name).resolve("plugins")));

      // a zip entry escaping the folder is refused; nothing is written outside, the .md5 stays
      web.put("/libvlc/" + name + ".zip", evil)
          .put("/libvlc/" + name + ".md5", HashUtil.md5Hex(new ByteArrayInputStream(evil)));
      // The checksum matches, but the escaping entry still makes the call fail.
      assertFalse(new VLCNativeDownloader(Logging.create("test")).prepareNatives());
      // Followed, the entry would have landed here, in the libvlc folder one level above the
      // install.
      assertFalse(Files.exists(base.resolve("escaped.txt")));
      // The stored checksum is still the first one, so a refused zip does not record its hash.
      assertEquals(md5, Files.readString(base.resolve(name + ".md5")));
    }
  }

  /**
   * A one-entry zip holding a single byte under the given name.
   */
  private static byte[] zipOf(String entry) throws IOException {
    ByteArrayOutputStream zip = new ByteArrayOutputStream();
    try (ZipOutputStream out = new ZipOutputStream(zip)) {
      out.putNextEntry(new ZipEntry(entry));
      out.write(1);
    }
    return zip.toByteArray();
  }
}
