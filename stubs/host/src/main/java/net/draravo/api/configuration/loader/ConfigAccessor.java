// Stand-in for the host's ConfigAccessor.
package net.draravo.api.configuration.loader;

public interface ConfigAccessor {

  net.draravo.api.configuration.loader.ConfigAccessor volumeCompressorLevel(); // AudioChunkServerReader.java:80
}
