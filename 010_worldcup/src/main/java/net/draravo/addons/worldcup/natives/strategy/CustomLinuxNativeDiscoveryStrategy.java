/*
 * Looks for libvlc on Unix-like systems inside the supplied directory and points VLC at its
 * plugins through the process environment.
 */
package net.draravo.addons.worldcup.natives.strategy;

import java.nio.file.Path;

import uk.co.caprica.vlcj.binding.lib.LibC;
import uk.co.caprica.vlcj.binding.support.runtime.RuntimeUtil;

public class CustomLinuxNativeDiscoveryStrategy extends CustomDirectoryProviderDiscoveryStrategy {

    /**
     * Regexes that accept the bare library name or any numeric version suffix, e.g. libvlc.so,
     * libvlc.so.5 or libvlccore.so.9.0.
     */
    private static final String[] FILENAME_PATTERNS = {
        "libvlc\\.so(?:\\.\\d)*",
        "libvlccore\\.so(?:\\.\\d)*"
    };

    private static final String[] PLUGIN_PATH_FORMATS = {
        "%s/plugins",
        "%s/vlc/plugins"
    };

    public CustomLinuxNativeDiscoveryStrategy(Path directory) {
        super(FILENAME_PATTERNS, PLUGIN_PATH_FORMATS, directory);
    }

    @Override
    public boolean supported() {
        return RuntimeUtil.isNix();
    }

    @Override
    protected boolean setPluginPath(String pluginPath) {
        // Overwrite flag 1 replaces any VLC_PLUGIN_PATH already set; success only when setenv
        // returns 0.
        return LibC.INSTANCE.setenv("VLC_PLUGIN_PATH", pluginPath, 1) == 0;
    }

}
