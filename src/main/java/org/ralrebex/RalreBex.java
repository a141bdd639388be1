/*
 * Keeps each online player's tab-list name, header and footer filled from config templates on a
 * repeating timer, and puts back the earlier values when it lets go. A per-player Previous record
 * holds both what was there before and what the plugin last wrote, so update can tell outside
 * changes from its own, and restore reverts only values still untouched since writing. configure
 * cancels the timer and restores everyone before re-reading config, so reload and disable share
 * one cleanup path. An optional tag comes by reflection from a plugin named BcRP.
 */
package org.ralrebex;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public final class RalreBex extends JavaPlugin implements Listener {
  // Values seen before this plugin wrote to the tab list, and the values it wrote last
  private static final class Previous {String originalName, originalHeader, originalFooter, writtenName, writtenHeader, writtenFooter;
    /**
     * Captures the current values as originals; the written fields start null, so restore skips
     * anything never written.
     */
    Previous(Player p) {originalName = p.getPlayerListName(); originalHeader = p.getPlayerListHeader(); originalFooter = p.getPlayerListFooter();}}
  private final Map<UUID, Previous> managed = new HashMap<>();
  private Plugin bcrp; private Method identityMethod; private BukkitTask refresh;
  private List<String> header, footer; private String name;
  public void onEnable() {saveDefaultConfig(); getServer().getPluginManager().registerEvents(this, this); configure();}
  public void onDisable() {if (refresh != null) refresh.cancel(); releaseAll();}
  private void configure() {if (refresh != null) refresh.cancel(); releaseAll();
    header = new ArrayList<>(getConfig().getStringList("header")); footer = new ArrayList<>(getConfig().getStringList("footer"));
    name = getConfig().getString("player-format", "{tag}{base}");
    // Clamps the interval to 10..1200 ticks: 5 becomes 10, 5000 becomes 1200, and a missing key
    // gives 40.
    long ticks = Math.max(10, Math.min(1200, getConfig().getLong("refresh-ticks", 40)));
    refresh = Bukkit.getScheduler().runTaskTimer(this, () -> Bukkit.getOnlinePlayers().forEach(this::update), 1L, ticks);}
  public boolean onCommand(CommandSender s, Command command, String label, String[] args) {if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
    if (!s.hasPermission("ralrebex.admin")) {s.sendMessage(ChatColor.RED + "Нет права ralrebex.admin."); return true;}
    reloadConfig(); configure(); s.sendMessage(ChatColor.AQUA + "Настройки RalreBex обновлены."); return true;} s.sendMessage("/ralrebex reload"); return true;}
  /**
   * Deferred one tick so the update runs after join handling; isOnline drops players who left in
   * between.
   */
  @EventHandler public void join(PlayerJoinEvent e) {Player p = e.getPlayer(); Bukkit.getScheduler().runTask(this, () -> {if (p.isOnline()) update(p);});}
  /**
   * Removing the record before restoring keeps a later releaseAll from restoring the same player
   * again.
   */
  @EventHandler public void quit(PlayerQuitEvent e) {Previous p = managed.remove(e.getPlayer().getUniqueId()); if (p != null) restore(e.getPlayer(), p);}
  private void update(Player player) {
    Previous p = managed.computeIfAbsent(player.getUniqueId(), u -> new Previous(player));
    String tag = tag(player.getUniqueId());
    // A name differing from the last written one was set elsewhere and becomes the new base: if
    // "Guard Steve" was written and another plugin sets "Bob", {base} renders as "Bob".
    if (getConfig().getBoolean("manage-player-name", true)) {String current = player.getPlayerListName(); if (!Objects.equals(current, p.writtenName)) p.originalName = current;
      String value = render(name, player, p.originalName, tag); if (!Objects.equals(value, current)) player.setPlayerListName(value); p.writtenName = player.getPlayerListName();}
    if (getConfig().getBoolean("manage-header-footer", true)) {String h = player.getPlayerListHeader(), f = player.getPlayerListFooter();
      if (!Objects.equals(h, p.writtenHeader)) p.originalHeader = h; if (!Objects.equals(f, p.writtenFooter)) p.originalFooter = f;
      String hh = render(String.join("\n", header), player, p.originalName, tag), ff = render(String.join("\n", footer), player, p.originalName, tag);
      // Stores what the player reports after the set, so the next tick compares against the stored
      // value rather than the rendered one.
      if (!Objects.equals(h, hh) || !Objects.equals(f, ff)) player.setPlayerListHeaderFooter(hh, ff); p.writtenHeader = player.getPlayerListHeader(); p.writtenFooter = player.getPlayerListFooter();}}
  /**
   * Colour codes are translated before placeholders are filled, so an & inside a player or world
   * name stays literal; a null base falls back to the player's name.
   */
  private static String render(String s, Player p, String base, String tag) {return ChatColor.translateAlternateColorCodes('&', s).replace("{player}", p.getName()).replace("{base}", base == null ? p.getName() : base)
    .replace("{tag}", tag).replace("{world}", p.getWorld().getName()).replace("{online}", Integer.toString(Bukkit.getOnlinePlayers().size())).replace("{max}", Integer.toString(Bukkit.getMaxPlayers())).replace("{ping}", Integer.toString(p.getPing()));}
  /**
   * Caches the BcRP instance and its method, looking the method up again only when the instance
   * changes; a missing or disabled BcRP clears the cache and gives no tag.
   */
  private String tag(UUID uuid) {Plugin r = Bukkit.getPluginManager().getPlugin("BcRP"); if (r == null || !r.isEnabled()) {bcrp = null; identityMethod = null; return "";} if (r != bcrp) {bcrp = r; identityMethod = identityMethod(r);} if (identityMethod == null) return "";
    // A non-blank tag gets a trailing space, so "Guard" with "{tag}{base}" yields "Guard Steve";
    // after a reflective failure the method is dropped until BcRP changes.
    try {String v = (String) identityMethod.invoke(r, uuid); return v == null || v.isBlank() ? "" : v + " ";} catch (ReflectiveOperationException e) {getLogger().warning("BcRP identity hook failed: " + e); identityMethod = null; return "";}}
  /**
   * Tries identityTag before factionTag, finding only public methods that take a UUID.
   */
  private static Method identityMethod(Plugin r) {for (String n : List.of("identityTag", "factionTag")) {try {return r.getClass().getMethod(n, UUID.class);} catch (NoSuchMethodException ignored) {}} return null;}
  /**
   * Only online players are restored, but records for everyone are cleared.
   */
  private void releaseAll() {for (Player p : Bukkit.getOnlinePlayers()) {Previous s = managed.get(p.getUniqueId()); if (s != null) restore(p, s);} managed.clear();}
  private static void restore(Player p, Previous s) {
    // Each value is reverted only if it still equals what was last written, leaving later changes
    // by others in place.
    if (s.writtenName != null && Objects.equals(s.writtenName, p.getPlayerListName())) p.setPlayerListName(s.originalName);
    if (s.writtenHeader != null && Objects.equals(s.writtenHeader, p.getPlayerListHeader())) p.setPlayerListHeader(s.originalHeader);
    if (s.writtenFooter != null && Objects.equals(s.writtenFooter, p.getPlayerListFooter())) p.setPlayerListFooter(s.originalFooter);}
}
