// Stand-in for a host class whose code source marks the host's own jar.
package net.draravo.core.loader.version;

public final class MojangVersionSearcher {
}
