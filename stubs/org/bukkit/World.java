// Stand-in for the Bukkit API's World: keeps the particles shown in the current tick.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class World {
	public final String name;
	public final List<Location> particles = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data, boolean force) {
		particles.add(location);
	}
}
