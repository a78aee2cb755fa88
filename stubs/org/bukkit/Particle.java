// Stand-in for the Bukkit API's Particle.
package org.bukkit;

public enum Particle {
	VILLAGER_ANGRY
}
