// Stand-in for Bukkit's entry point: the running stand-in server, with room for 20.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {static Server server;
  public static Server getServer() {return server;}
  public static Collection<Player> getOnlinePlayers() {return server.players.values();}
  public static int getMaxPlayers() {return 20;}
  public static Server getPluginManager() {return server;}
  public static Server getScheduler() {return server;}}
