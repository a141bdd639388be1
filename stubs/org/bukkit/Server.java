// Stand-in for a Minecraft server: players, plugins, listeners, a tick clock and a console.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import bcrp.BcRP;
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
import org.yaml.snakeyaml.Yaml;

public class Server {public final Map<String, Player> players = new HashMap<>();
  private final Map<String, JavaPlugin> plugins = new HashMap<>(), commands = new HashMap<>();
  private final List<Listener> listeners = new ArrayList<>(); private final List<Task> tasks = new ArrayList<>(); private long clock;
  private final class Task implements BukkitTask {Runnable run; long due, period; public void cancel() {tasks.remove(this);}}
  public Server() {Bukkit.server = this;}
  public Server getPluginManager() {return this;}
  public Plugin getPlugin(String name) {return plugins.get(name);}
  /**
   * Ignores the plugin, so a disabled plugin's handlers still get events, while Bukkit unregisters
   * them when the plugin manager disables the plugin.
   */
  public void registerEvents(Listener listener, Plugin plugin) {listeners.add(listener);}
  public BukkitTask runTask(Plugin plugin, Runnable task) {return runTaskTimer(plugin, task, 1, 0);}
  /**
   * The plugin is ignored, so tasks keep running after it is disabled. Bukkit instead cancels a
   * plugin's tasks on disable and refuses to schedule for a disabled plugin.
   */
  public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {Task t = new Task(); t.run = task; t.due = clock + delay; t.period = period; tasks.add(t); return t;}
  public void tick(int n) {for (int i = 0; i < n; i++) {clock++;
    for (Task t : List.copyOf(tasks)) if (tasks.contains(t) && t.due == clock) {t.due += t.period; if (t.period == 0) t.cancel(); t.run.run();}}}
  public JavaPlugin load(File folder) throws Exception {Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
    JavaPlugin p = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
    for (Object c : ((Map<?, ?>) yml.get("commands")).keySet()) commands.put((String) c, p);
    add((String) yml.get("name"), p, folder); return p;}
  public void add(String name, JavaPlugin p, File folder) {p.init(name, new File(folder, name)); plugins.put(name, p); p.setEnabled(true);}
  public Player join(String name, String world, int ping) throws Exception {Player p = new Player(name, () -> world, ping); players.put(name, p); fire(new PlayerJoinEvent(p)); return p;}
  public void quit(String name) throws Exception {fire(new PlayerQuitEvent(players.get(name))); players.remove(name);}
  private void fire(Object event) throws Exception {for (Listener l : listeners) for (Method m : l.getClass().getMethods())
    if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) m.invoke(l, event);}
  public void dispatch(CommandSender sender, String line) {String[] w = line.split(" +"); JavaPlugin p = commands.get(w[0]);
    if (p == null) sender.sendMessage("Unknown command: " + w[0]); else p.onCommand(sender, new Command(), w[0], Arrays.copyOfRange(w, 1, w.length));}
  public static void main(String[] args) throws Exception {Server s = new Server(); File folder = new File("plugins"); JavaPlugin p = s.load(folder); BcRP bcrp = null;
    Scanner in = new Scanner(System.in);
    for (String line; in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop");) {String[] w = line.split(" +", 3);
      switch (w[0]) {
        case "join" -> {String[] j = line.split(" +"); s.join(j[1], j.length > 2 ? j[2] : "world", j.length > 3 ? Integer.parseInt(j[3]) : 0);}
        case "quit" -> s.quit(w[1]);
        case "tick" -> s.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
        case "tag" -> {if (bcrp == null) s.add("BcRP", bcrp = new BcRP(), folder); bcrp.tags.put(s.players.get(w[1]).getUniqueId(), w[2]);}
        case "as" -> s.dispatch(s.players.get(w[1]), w[2]);
        default -> s.dispatch(new CommandSender("CONSOLE", true), line);}}
    p.setEnabled(false);}}
