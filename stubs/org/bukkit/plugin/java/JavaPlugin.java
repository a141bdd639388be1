// Stand-in for Bukkit's JavaPlugin: life cycle, logger, config.yml in the data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {private String name; private File config; private boolean enabled; private Config values;
  // The top-level keys of config.yml
  public static final class Config extends HashMap<String, Object> {
    /**
     * Paths are not split on dots, so a nested key is never reached, unlike Bukkit's configuration
     * sections.
     */
    public String getString(String path, String def) {return get(path) == null ? def : get(path).toString();}
    public long getLong(String path, long def) {return get(path) instanceof Number n ? n.longValue() : def;}
    public boolean getBoolean(String path, boolean def) {return get(path) instanceof Boolean b ? b : def;}
    public List<String> getStringList(String path) {return get(path) instanceof List<?> l ? l.stream().map(String::valueOf).toList() : List.of();}}
  public final void init(String name, File dataFolder) {this.name = name; config = new File(dataFolder, "config.yml");}
  public void onEnable() {}
  public void onDisable() {}
  public boolean onCommand(CommandSender s, Command command, String label, String[] args) {return false;}
  public Server getServer() {return Bukkit.getServer();}
  public Logger getLogger() {return Logger.getLogger(name);}
  public boolean isEnabled() {return enabled;}
  public void setEnabled(boolean e) {if (enabled != e) {enabled = e; if (e) onEnable(); else onDisable();}}
  public Config getConfig() {if (values == null) reloadConfig(); return values;}
  /**
   * No defaults come from the bundled config.yml, unlike Bukkit, so a key missing from the file
   * yields each getter's def argument.
   */
  public void reloadConfig() {values = new Config(); try {Map<String, Object> m = new Yaml().load(Files.readString(config.toPath())); if (m != null) values.putAll(m);} catch (IOException missing) {}}
  // Keeps a config.yml that is there
  public void saveDefaultConfig() {config.getParentFile().mkdirs(); try (InputStream in = getClass().getResourceAsStream("/config.yml")) {Files.copy(in, config.toPath());} catch (IOException present) {}}}
