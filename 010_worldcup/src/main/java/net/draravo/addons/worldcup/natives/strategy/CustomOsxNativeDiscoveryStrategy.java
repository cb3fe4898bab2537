/*
 * Finds a macOS LibVLC in a given directory for vlcj's native discovery, and points LibVLC at its
 * plugins through the VLC_PLUGIN_PATH environment variable.
 */
package net.draravo.addons.worldcup.natives.strategy;

import java.nio.file.Path;

import uk.co.caprica.vlcj.binding.lib.LibC;
import uk.co.caprica.vlcj.binding.support.runtime.RuntimeUtil;

public class CustomOsxNativeDiscoveryStrategy extends CustomDirectoryProviderDiscoveryStrategy {

    /**
     * The library files of a macOS LibVLC, looked up in the given lib directory.
     */
    private static final String[] FILENAME_PATTERNS = {
        "libvlc\\.dylib",
        "libvlccore\\.dylib"
    };

    /**
     * Each format is filled with a directory path, giving either a plugins folder beside it or a
     * plugins folder inside it.
     */
    private static final String[] PLUGIN_PATH_FORMATS = {
        "%s/../plugins",
        "%s/plugins"
    };

    public CustomOsxNativeDiscoveryStrategy(Path directory) {
        super(FILENAME_PATTERNS, PLUGIN_PATH_FORMATS, directory);
    }

    @Override
    public boolean supported() {
        return RuntimeUtil.isMac();
    }

    @Override
    protected boolean setPluginPath(String pluginPath) {
        // Java cannot change its own process environment, so libc setenv is called with overwrite
        // 1; it returns 0 on success, and any other result reports failure.
        return LibC.INSTANCE.setenv("VLC_PLUGIN_PATH", pluginPath, 1) == 0;
    }

}
