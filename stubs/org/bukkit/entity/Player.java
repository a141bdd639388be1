// Stand-in for Bukkit's Player: prints each change of its tab list.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {private final World world; private final int ping; private String listName, header, footer;
  public Player(String name, World world, int ping) {super(name, false); this.world = world; this.ping = ping; listName = name;}
  public UUID getUniqueId() {return UUID.nameUUIDFromBytes(getName().getBytes());}
  public World getWorld() {return world;}
  public int getPing() {return ping;}
  public boolean isOnline() {return Bukkit.getOnlinePlayers().contains(this);}
  public String getPlayerListName() {return listName;}
  public String getPlayerListHeader() {return header;}
  public String getPlayerListFooter() {return footer;}
  /**
   * Stores null as given, while Bukkit treats null as a reset to the default list name.
   */
  public void setPlayerListName(String s) {show("name", listName = s);}
  public void setPlayerListHeader(String s) {show("header", header = s);}
  public void setPlayerListFooter(String s) {show("footer", footer = s);}
  public void setPlayerListHeaderFooter(String h, String f) {setPlayerListHeader(h); setPlayerListFooter(f);}
  private void show(String what, String s) {System.out.println(getName() + " " + what + ": " + s);}}
