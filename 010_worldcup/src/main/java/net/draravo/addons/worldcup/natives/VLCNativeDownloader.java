/*
 * Keeps a per-platform LibVLC bundle under the natives folder in step with a checksum published
 * next to it on the server. The call order in prepareNatives is: fetch the remote MD5, compare it
 * with the local .md5 file, download the zip, verify its hash, clear the old folder, unzip, and
 * finally record the new MD5. The folder, .zip and .md5 for one os/arch pair sit side by side
 * under BASE_DIRECTORY. The loader reads the supported flag and the directory afterwards. Because
 * the local checksum is written last, any run that fails earlier is retried on the next start.
 */
package net.draravo.addons.worldcup.natives;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.draravo.api.models.OperatingSystem;
import net.draravo.api.util.HashUtil;
import net.draravo.api.util.io.web.request.Request;
import net.draravo.api.util.io.web.request.Response;
import net.draravo.api.util.logging.Logging;

public class VLCNativeDownloader {

  /**
   * The three placeholders are OS name, architecture and extension, giving for example
   * libvlc/libvlc-<name>-<arch>.zip under the base URL.
   */
  private static final String LIBVLC_URL = Constants.BASE_URL + "libvlc/libvlc-%s-%s.%s";
  private static final Path BASE_DIRECTORY = net.draravo.api.Constants.Files.NATIVES.resolve("libvlc");
  private final Logging logger;
  /**
   * Stays false until prepareNatives succeeds; it mirrors that method's return value.
   */
  private boolean supported;
  /**
   * Null until downloadAndUnzip runs. VLCNativeLoader treats null as "downloader failed".
   */
  private Path directory;

  public VLCNativeDownloader(Logging logger) {
    this.logger = logger;
  }

  public boolean isSupported() {
    return this.supported;
  }

  public Path getDirectory() {
    return this.directory;
  }

  /**
   * An unknown OS returns before downloadAndUnzip, so the directory stays null.
   */
  public boolean prepareNatives() {
    OperatingSystem os = OperatingSystem.getPlatform();
    if (os == OperatingSystem.UNKNOWN) {
      this.supported = false;
      this.logger.warn("Cannot download LibVLC natives, unknown operating system!");
      return false;
    }

    boolean successful = this.downloadAndUnzip(os);
    this.supported = successful;
    return successful;
  }

  private boolean downloadAndUnzip(OperatingSystem os) {
    Path directory = this.path(os, "");
    // Assigned before any network step, so the loader gets a path even when this run later fails.
    this.directory = directory;

    String targetChecksum;
    try {
      targetChecksum = this.getTargetChecksum(os);
    } catch (IOException exception) {
      // If the server checksum cannot be fetched, an existing folder is accepted unverified, which
      // lets the natives work offline.
      if (Files.exists(directory)) {
        this.logger.warn("Failed to load target checksum, the existing LibVLC version will be used!", exception);
        return true;
      }

      this.logger.warn("Failed to load target checksum and no local files have been found!", exception);
      return false;
    }

    // Both checks are needed: a matching .md5 with a deleted folder still triggers a download.
    if (!this.requiresUpdate(os, targetChecksum) && Files.exists(directory)) {
      this.logger.info("Local LibVLC version matches serverside, skipping update!");
      return true;
    }

    Path zipFile;
    try {
      zipFile = this.download(os);
    } catch (IOException exception) {
      this.logger.error("Failed to download LibVLC natives!", exception);
      return false;
    }

    String checksum;
    try (InputStream inputStream = Files.newInputStream(zipFile)) {
      checksum = HashUtil.md5Hex(inputStream);
    } catch (IOException exception) {
      this.logger.error("Failed to get checksum from file {}!", zipFile.toString(), exception);
      return false;
    }

    // A mismatch aborts before the old folder is touched, so the previous install stays usable.
    if (!checksum.equals(targetChecksum)) {
      this.logger.error("Checksum {} doesn't match expected {}!", checksum, targetChecksum);
      return false;
    }

    // Files are deleted in visitFile and directories in postVisitDirectory, after their contents,
    // so the root goes last. This clearing matters because Files.copy without REPLACE_EXISTING
    // fails on any file that already exists.
    if (Files.exists(directory)) {
      try {
        Files.walkFileTree(directory, new SimpleFileVisitor<Path>() {
          @Override
          public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
            Files.delete(file);
            return FileVisitResult.CONTINUE;
          }

          @Override
          public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
            Files.delete(dir);
            return FileVisitResult.CONTINUE;
          }
        });
      } catch (IOException e) {
        this.logger.warn("Failed to delete old version of LibVLC before downloading the new one!", e);
      }
    }

    try {
      this.unzip(zipFile, directory);
    } catch (IOException e) {
      this.logger.error("Failed to unzip LibVLC natives!", e);
      return false;
    }

    this.logger.info("Successfully downloaded and unzipped LibVLC for {} into {}", os.getName(), directory);

    try {
      // The passed checksum equals targetChecksum at this point. If writing it fails, the next run
      // sees a missing or stale .md5 and downloads again.
      this.updateLocalChecksum(os, checksum);
    } catch (IOException e) {
      this.logger.warn("Failed to update local checksum of the LibVLC natives, will try again next time!", e);
    }

    return true;
  }

  private void updateLocalChecksum(OperatingSystem os, String targetChecksum) throws IOException {
    Files.writeString(this.path(os, "md5"), targetChecksum);
  }

  /**
   * Each entry is resolved against the normalized absolute target, and any entry that normalizes
   * outside it (e.g. "../x") aborts with an IOException. Files.copy reads from the ZipInputStream
   * only up to the end of the current entry.
   */
  private void unzip(Path zipFile, Path directory) throws IOException {
    try (
        InputStream inputStream = Files.newInputStream(zipFile);
        ZipInputStream zip = new ZipInputStream(inputStream)
    ) {
      Path base = directory.toAbsolutePath().normalize();
      ZipEntry entry;
      while ((entry = zip.getNextEntry()) != null) {
        Path path = base.resolve(entry.getName()).normalize();
        if (!path.startsWith(base)) {
          throw new IOException("Zip entry " + entry.getName() + " is outside of " + base);
        }

        if (entry.isDirectory()) {
          Files.createDirectories(path);
        } else {
          Files.createDirectories(path.getParent());
          Files.copy(zip, path);
        }
      }
    }
  }

  private boolean requiresUpdate(OperatingSystem os, String targetChecksum) {
    Path md5File = this.path(os, "md5");
    // A missing or unreadable .md5 file counts as outdated. The stored value was written from the
    // trimmed server string, so an exact equals check suffices.
    if (Files.notExists(md5File)) {
      return true;
    }

    String currentChecksum = "unknown";
    try {
      currentChecksum = Files.readString(md5File);
      return !currentChecksum.equals(targetChecksum);
    } catch (IOException e) {
      this.logger.warn("Failed to read local checksum for LibVLC {}", os.getName(), currentChecksum, e);
      return true;
    }
  }

  private Path download(OperatingSystem os) throws IOException {
    Path output = this.path(os, "zip");
    // Creates BASE_DIRECTORY if needed, so the zip can be written on a first run.
    Files.createDirectories(output.getParent());

    Response<Path> response = Request.ofFile(output)
        .url(this.url(os, "zip"))
        .executeSync();

    // Transport errors are rethrown as-is, and any status other than 200 becomes an IOException,
    // so callers handle one exception type.
    if (response.hasException()) {
      throw response.exception();
    }

    if (response.getStatusCode() != 200) {
      throw new IOException("Failed to download libvlc for " + os.getName() + "-" + os.getArch()
          + ": " + response.getStatusCode());
    }

    return output;
  }

  private String getTargetChecksum(OperatingSystem os) throws IOException {
    Response<String> response = Request.ofString()
        .url(this.url(os, "md5"))
        .executeSync();

    if (response.hasException()) {
      throw response.exception();
    }

    if (response.getStatusCode() != 200) {
      throw new IOException("Failed to load checksum of libvlc for " + os.getName() + "-" + os.getArch()
          + ": " + response.getStatusCode());
    }

    // Line breaks and surrounding whitespace are stripped so a served file ending in a newline
    // still equals the computed hex digest.
    return response.get().replace("\n", "").replace("\r", "").trim();
  }

  private Path path(OperatingSystem os, String extension) {
    // An empty extension yields the bare folder name; "md5" yields libvlc-<name>-<arch>.md5.
    return BASE_DIRECTORY.resolve("libvlc-" + os.getName() + "-" + os.getArch() + (extension.isEmpty() ? "" : "." + extension));
  }

  private URL url(OperatingSystem os, String extension) throws MalformedURLException {
    return new URL(String.format(LIBVLC_URL, os.getName(), os.getArch(), extension));
  }
}
