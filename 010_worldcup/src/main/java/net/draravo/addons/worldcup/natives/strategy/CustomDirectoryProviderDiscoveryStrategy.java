/*
 * Base for vlcj native discovery strategies that search only one directory, given by the caller,
 * for the libvlc libraries, while subclasses supply filename patterns, plugin path formats and the
 * platform check.
 */
package net.draravo.addons.worldcup.natives.strategy;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import uk.co.caprica.vlcj.factory.discovery.strategy.BaseNativeDiscoveryStrategy;

public abstract class CustomDirectoryProviderDiscoveryStrategy extends BaseNativeDiscoveryStrategy {

    private final Path directory;

    public CustomDirectoryProviderDiscoveryStrategy(
        String[] filenamePatterns,
        String[] pluginPathFormats,
        Path directory) {
        super(filenamePatterns, pluginPathFormats);
        this.directory = directory;
    }

    /**
     * Final, so no subclass can widen the search beyond the single directory given to the
     * constructor.
     */
    @Override
    public final List<String> discoveryDirectories() {
        return Collections.singletonList(directory.toString());
    }

}
