// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public enum ChatColor {RED, AQUA;
  public String toString() {return this == RED ? "§c" : "§b";}
  /**
   * Keeps the code letter's case, so &A gives §A, where Bukkit lowercases it to §a.
   */
  public static String translateAlternateColorCodes(char alt, String text) {return text.replaceAll("\\Q" + alt + "\\E((?i)[0-9a-fk-orx])", "§$1");}}
