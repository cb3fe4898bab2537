// Stand-in for the host's ConfigAccessor.
package net.draravo.api.configuration.loader;

public interface ConfigAccessor {

}
