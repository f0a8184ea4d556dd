// Stand-in for the Bukkit API: an object written to YAML as a map marked "==: ClassName".
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {

  Map<String, Object> serialize();
}
