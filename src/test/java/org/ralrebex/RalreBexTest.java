/*
 * Runs the RalreBex plugin on the stub server and checks the tab list it writes. Each test loads
 * the plugin with an optional config.yml, joins and quits players that each have a world and a
 * ping, and advances the tick clock. It then reads back each player's list name, header and
 * footer.
 */
package org.ralrebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.file.Files;

import bcrp.BcRP;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RalreBexTest {@Rule public TemporaryFolder dir = new TemporaryFolder(); private final Server s = new Server();
  /**
   * A null config writes no file. The folder must be named as in plugin.yml, because the server
   * gives the plugin root/name as its data folder.
   */
  private JavaPlugin load(String config) throws Exception {if (config != null) Files.writeString(dir.newFolder("RalreBex").toPath().resolve("config.yml"), config); return s.load(dir.getRoot());}
  // The default config; quit and reload put back only what was written
  @Test public void fillsAndPutsBack() throws Exception {load(null); Player a = s.join("A", "w", 35), b = s.join("B", "w", 0); s.tick(1);
    // After one tick the footer shows two players online out of the stub's fixed 20, and A's ping
    // of 35.
    assertEquals("§7Online: §f2/20 §7Ping: §f35", a.getPlayerListFooter()); a.setPlayerListHeader("x"); s.tick(40);
    a.setPlayerListFooter("y"); a.setPlayerListName("N"); s.quit("A"); assertEquals("N x y", a.getPlayerListName() + " " + a.getPlayerListHeader() + " " + a.getPlayerListFooter());
    // B is a stub player and so holds no permission, while the operator sender runs the bare
    // command.
    CommandSender op = new CommandSender("op", true); s.dispatch(b, "ralrebex reload"); s.dispatch(op, "ralrebex"); assertEquals("§b§lRalreBex\n§7World: §fw", b.getPlayerListHeader());
    Files.writeString(dir.getRoot().toPath().resolve("RalreBex/config.yml"), "player-format: x\nmanage-player-name: false\nmanage-header-footer: false");
    s.dispatch(op, "ralrebex reload"); assertNull(b.getPlayerListHeader()); s.tick(1); assertNull(b.getPlayerListHeader()); assertEquals("B", b.getPlayerListName());}
  // refresh-ticks 5 is 10; joins wait a tick; BcRP tags; {base} follows
  @Test public void refreshesAndTags() throws Exception {JavaPlugin r = load("refresh-ticks: 5\nheader: ['{online}']"); BcRP t = new BcRP(); s.add("BcRP", t, dir.getRoot());
    s.tick(2); Player a = s.join("A", "w", 0), b = s.join("B", "w", 0); s.quit("B"); t.tags.put(a.getUniqueId(), "Guard"); assertNull(a.getPlayerListHeader()); s.tick(1); s.join("B", "w", 0); a.setPlayerListName("Bob");
    // The clock is now 10. A's header still reads 1, written on its join tick at clock 3, when B
    // had quit. At clock 11 it is expected to count both players. b is the first B object, which
    // was offline when its join tick came, so its header stays null.
    s.tick(7); assertEquals("1", a.getPlayerListHeader()); s.tick(1); assertEquals("2", a.getPlayerListHeader()); assertNull(b.getPlayerListHeader()); assertEquals("Guard Bob", a.getPlayerListName());
    t.tags.put(a.getUniqueId(), " "); s.tick(10); assertEquals("Bob", a.getPlayerListName()); t.tags.put(a.getUniqueId(), "Guard"); t.setEnabled(false); s.tick(10); assertEquals("Bob", a.getPlayerListName());
    r.setEnabled(false); s.tick(10); assertNull(a.getPlayerListHeader());}}
