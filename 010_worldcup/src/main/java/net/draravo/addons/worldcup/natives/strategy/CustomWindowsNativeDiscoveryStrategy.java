/*
 * Looks for libvlc on Windows inside the supplied directory and sets the VLC plugin path through
 * the C runtime environment.
 */
package net.draravo.addons.worldcup.natives.strategy;

import java.nio.file.Path;

import uk.co.caprica.vlcj.binding.lib.LibC;
import uk.co.caprica.vlcj.binding.support.runtime.RuntimeUtil;

public class CustomWindowsNativeDiscoveryStrategy extends CustomDirectoryProviderDiscoveryStrategy {

    private static final String[] FILENAME_PATTERNS = {
        "libvlc\\.dll",
        "libvlccore\\.dll"
    };

    /**
     * Backslash separators; %s becomes the directory where the libraries were found.
     */
    private static final String[] PLUGIN_PATH_FORMATS = {
        "%s\\plugins",
        "%s\\vlc\\plugins"
    };

    public CustomWindowsNativeDiscoveryStrategy(Path directory) {
        super(FILENAME_PATTERNS, PLUGIN_PATH_FORMATS, directory);
    }

    @Override
    public boolean supported() {
        return RuntimeUtil.isWindows();
    }

    @Override
    protected boolean setPluginPath(String pluginPath) {
        // _putenv takes one "NAME=value" string rather than separate arguments; it returns 0 on
        // success.
        return LibC.INSTANCE._putenv(String.format("%s=%s", "VLC_PLUGIN_PATH", pluginPath)) == 0;
    }
}
