// Stand-in for the host's source of one mapping file.
package net.draravo.api.mapping.loader;

import java.io.IOException;
import java.io.InputStream;

import net.draravo.api.mapping.MappingType;

public interface MappingLoader {

  String getSourceNamespace();

  String getTargetNamespace();

  MappingType type();

  InputStream load() throws IOException;
}
