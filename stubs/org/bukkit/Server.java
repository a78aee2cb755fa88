// Stand-in for the Bukkit API's Server and a Minecraft server: loads
// the plug-in and plays the lines of standard input (see the README).
package org.bukkit;

import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final Map<String, World> worlds = new LinkedHashMap<>();
	final Map<String, Player> players = new LinkedHashMap<>();
	final PluginManager pluginManager = new PluginManager();
	final JavaPlugin plugin;
	public final List<BukkitRunnable> tasks = new ArrayList<>();
	public long tick;

	@SuppressWarnings("unchecked")
	public Server() throws Exception {
		Bukkit.server = this;
		for (String name : List.of("world", "world_nether", "world_the_end")) {
			worlds.put(name, new World(name));
		}
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		for (String name : ((Map<String, Object>) yml.get("commands")).keySet()) {
			plugin.commands.put(name, new Command());
		}
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			server.run(in.nextLine());
		}
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public void run(String line) {
		String[] w = line.trim().split(" +");
		Player player = players.get(w[0]);
		if (w[0].equals("tick")) {
			for (int i = Integer.parseInt(w[1]); i > 0; i--) {
				tick();
			}
		} else if (w[1].equals("join")) {
			players.put(w[0], player = new Player(w[0], at(worlds.get("world"), w, 2)));
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (w[1].equals("move")) {
			Location to = at(player.getWorld(), w, 2);
			pluginManager.callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
			// The move always takes effect once listeners return; in Bukkit a listener can cancel
			// it or change its destination.
			player.location = to;
		} else if (w[1].equals("portal")) {
			player.teleport(at(worlds.get(w[2]), w, 3));
		} else if (w[1].equals("respawn")) {
			// Every respawn starts from world 0 64 0, with no bed or world-spawn lookup.
			PlayerRespawnEvent event = new PlayerRespawnEvent(player, new Location(worlds.get("world"), 0, 64, 0));
			pluginManager.callEvent(event);
			player.location = event.getRespawnLocation();
			player.say("respawned at " + player.location);
		} else {
			Command command = plugin.getCommand(w[1].substring(1));
			command.executor.onCommand(player, command, w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
		}
	}

	Location at(World world, String[] w, int i) {
		return new Location(world, Double.parseDouble(w[i]), Double.parseDouble(w[i + 1]), Double.parseDouble(w[i + 2]));
	}

	// One tick: the tasks that fall due run, then each world that showed particles is reported.
	void tick() {
		// Particles are cleared at the start of each tick, so a world's printed count covers only
		// the current tick.
		tick++;
		worlds.values().forEach(world -> world.particles.clear());
		for (BukkitRunnable task : new ArrayList<>(tasks)) {
			if (!task.tick(tick)) {
				tasks.remove(task);
			}
		}
		for (World world : worlds.values()) {
			if (!world.particles.isEmpty()) {
				System.out.println("tick " + tick + ": " + world.particles.size() + " particles in " + world.name);
			}
		}
	}
}
