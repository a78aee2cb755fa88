// Stand-in for the Bukkit API's Player: prints what is sent or done to it.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

public class Player implements CommandSender {
	private final String name;
	public Location location;
	private String actionBar;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public void say(String line) {
		System.out.println(name + ": " + ChatColor.stripColor(line));
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location to) {
		// The teleport always happens and returns true; in Bukkit a cancelled teleport event stops
		// it and returns false.
		Bukkit.getPluginManager().callEvent(new PlayerTeleportEvent(this, location, to));
		location = to;
		say("teleported to " + to);
		return true;
	}

	public void setVelocity(Vector velocity) {
		say("velocity " + velocity);
	}

	public void setPortalCooldown(int ticks) {
		say("portal cooldown " + ticks);
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		say("title " + (title + " " + subtitle).trim());
	}

	@Override
	public void sendMessage(String message) {
		say("chat " + message);
	}

	public boolean addPotionEffect(PotionEffect effect) {
		say("effect " + effect);
		return true;
	}

	public Spigot spigot() {
		return new Spigot();
	}

	public class Spigot {
		// Only a change is printed: the plug-in sends the action bar every tick.
		public void sendMessage(ChatMessageType type, BaseComponent... message) {
			String text = BaseComponent.toPlainText(message);
			if (!text.equals(actionBar)) {
				actionBar = text;
				say("action bar " + text);
			}
		}
	}
}
