/*
 * Edits a parsed JSON object in place and returns true when it changed it.
 */
package net.draravo.addons.labyfabric.remap.modjar;

import com.google.gson.JsonObject;

public interface JsonRewriter {

  boolean transform(JsonObject json);
  
}
