/*
 * Immutable bundle of game version, runtime namespace, dev flag and bootstrap paths.
 */
package net.draravo.addons.labyfabric.bootstrap;

import java.nio.file.Path;

public record BootContext(
    String gameVersion,
    String targetNamespace,
    boolean isDev,
    Path baseDir,
    Path modsDirectory,
    Path configDirectory,
    Path clientJar
) {

}
