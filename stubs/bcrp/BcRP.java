// Stand-in for the BcRP plugin: the identity tag set for each player, null when none is.
package bcrp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;

public class BcRP extends JavaPlugin {public final Map<UUID, String> tags = new HashMap<>();
  public String identityTag(UUID player) {return tags.get(player);}}
