// Stand-in for the launch wrapper's entry class: holds the running launch class loader and the
// blackboard of global properties.
package net.minecraft.launchwrapper;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class Launch {

  public static Map<String, Object> blackboard = new HashMap<>();
  public static LaunchClassLoader classLoader = new LaunchClassLoader(new URL[0]);
}
