/*
 * Keeps every online player tethered inside a sphere centred on the group's average position,
 * drawn with particles and reported on each action bar. The static centre, radius and countdown
 * map are shared by the scheduled tasks and event handlers, and the radius is also written by
 * SetRadiusCommand. Player movement recomputes the centre; a player beyond the radius is pushed
 * back and, after a three-second countdown, teleported to the centre. A teleport or non-overworld
 * death that lands in another world moves the centre there and brings everyone along.
 */
package com.mirarix.MinecraftTether;

import java.util.HashMap;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Main extends JavaPlugin implements Listener {
	
	public static Location avgLocation;
	/**
	 * Read by the sphere, action bar and movement checks each time they run, so a new value from
	 * the command applies on the next tick.
	 */
	public static int radius = 15;
	public static boolean barrierOn;
	/**
	 * Maps a player outside the radius to the seconds left before the centre teleport; an entry
	 * exists only while a countdown has started and the player has not yet moved back inside.
	 */
	public static HashMap<Player, Integer> playerCountdowns;
	
	@Override
    public void onEnable() {
        barrierOn = true;
        playerCountdowns = new HashMap<Player, Integer>();
        
        // Calculate initial average player location
        avgLocation = new Location(Bukkit.getWorld("world"), 0, 0, 0);
        // The average divides by the online count, so it is only computed when someone is online.
        if (Bukkit.getOnlinePlayers().size() > 0) {
        	avgLocation = calculateAverageLocation();
        }
        
        Bukkit.getPluginManager().registerEvents(this, this);
        
        new BukkitRunnable() {
        	public void run() {
        		// With cres 0.25 each ring steps 4 degrees (1, 5, ... 357, so 90 points), and yres
        		// 1 gives rings at every whole y; radius 15 yields 31 rings, 2790 particles every
        		// 17 ticks.
        		drawSphere(radius, 0.25, 1);        		
        	}
        }.runTaskTimer(this, 0L, 17L);
        
        new BukkitRunnable() {
        	public void run() {
        		for (Player player : Bukkit.getServer().getOnlinePlayers()) {
        			// The horizontal distance is squared again and added to the vertical offset,
        			// giving the full 3D distance.
        			double playerdist = Math.sqrt
       		    			  (Math.pow(Math.sqrt
       		    			  (Math.pow((player.getLocation().getX() - avgLocation.getX()), 2) + Math.pow((player.getLocation().getZ() - avgLocation.getZ()), 2)), 2) + Math.pow((player.getLocation().getY() - avgLocation.getY()), 2));
       		    	 
       		    	 // Rounds to one decimal, e.g. radius 15 and distance 12.34 give 26.6, rounded
       		    	 // to 27, so 2.7 is shown.
       		    	 double barrierdist = Math.round(10 * (radius - playerdist)) / 10.0;
        			 
        			 player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText("§0§l[§r§cBARRIER DIST: §r§6§l" + Math.abs(barrierdist) 
        			 							+ "§r§0§l] §0§l[§r§cBARRIER RADIUS: §r§e§l" + radius + "§r§0§l]"));         			 
        		}
        	}
        }.runTaskTimer(this, 0L, 1L);
        
        getCommand("setradius").setExecutor(new SetRadiusCommand());
	}		
	
	public Location calculateAverageLocation() {
		World world = avgLocation.getWorld();
		Location totalLoc = new Location(world, 0, 0, 0);
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
        	Location playerLoc = player.getLocation();
        	totalLoc = new Location(world, totalLoc.getX() + playerLoc.getX(), totalLoc.getY() + playerLoc.getY(), totalLoc.getZ() + playerLoc.getZ());
        }
    	int numOnlinePlayers = Bukkit.getServer().getOnlinePlayers().size();
        return new Location(world, totalLoc.getX() / numOnlinePlayers, totalLoc.getY() / numOnlinePlayers, totalLoc.getZ() / numOnlinePlayers);
	}
	
	public void drawSphere(int r, double cres, double yres){
		for(double y = -r; y <= r; y+= 1.0/yres){
			double innerRad = Math.sqrt(Math.pow(r, 2) - Math.pow(y, 2));
			for(double radian = Math.PI / 180; radian <= 2*Math.PI; radian += Math.PI / 180/cres){
	
				double dx = Math.sin(radian) * innerRad;
				double dz = Math.cos(radian) * innerRad;
	
				World world = avgLocation.getWorld();
				world.spawnParticle(Particle.VILLAGER_ANGRY, new Location(avgLocation.getWorld(), avgLocation.getX() + dx, avgLocation.getY() + y, avgLocation.getZ() + dz), 1, 0, 0, 0, 0, null, true);
				
			}
	
		}
	}
	
	@EventHandler
	public void playerSwitchDimension(PlayerTeleportEvent e)
	{
		if (!(e.getTo().getWorld() == avgLocation.getWorld()))
		{
			avgLocation = e.getTo();
			for (Player player : Bukkit.getServer().getOnlinePlayers()) {
				player.teleport(avgLocation);
				player.setPortalCooldown(200);
			}
		}
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		if (e.getTo() != e.getFrom()) {
		    Player player = e.getPlayer();
		    
		    avgLocation = calculateAverageLocation();
		    
		    double playerdist = Math.sqrt
			    			  (Math.pow(Math.sqrt
			    			  (Math.pow((player.getLocation().getX() - avgLocation.getX()), 2) + Math.pow((player.getLocation().getZ() - avgLocation.getZ()), 2)), 2) + 
			    			  Math.pow((player.getLocation().getY() - avgLocation.getY()), 2));
			    	 
			 if (playerdist >= radius)
			 {
				 // The velocity points back toward the centre in proportion to the offset; 16
				 // blocks east gives an x velocity of -0.8.
				 Vector motionVec = new Vector(-0.05 * (player.getLocation().getX() - avgLocation.getX()), -0.025 * (player.getLocation().getY() - avgLocation.getY()), -0.05 * (player.getLocation().getZ() - avgLocation.getZ()));
				 player.setVelocity(motionVec);   
				 
				 // Only the first move outside starts a countdown; later moves just re-apply the
				 // push.
				 if (playerCountdowns.containsKey(player) == false) {
					 // Add new player to the hashmap here
					 playerCountdowns.put(player, 3);
					 player.sendTitle(" ", "Center Teleport: §7§l"+playerCountdowns.get(player), 0, 20, 0);
					 
					 new BukkitRunnable(){ 
					       // The value this task last set; any other value belongs to a newer countdown.
					       int count = 3;
					       @Override 
					       public void run(){
					    	   // The task stops once the player's entry is removed or no longer
					    	   // holds the value this task last wrote.
					    	   if (playerCountdowns.containsKey(player) == false || playerCountdowns.get(player) != count) {
					    		   cancel();
					    		   return;
					    	   }
					    	   
					    	   try {
					    		   playerCountdowns.put(player, --count);
						    	   player.sendTitle(" ", "Center Teleport: §7§l"+playerCountdowns.get(player), 0, 20, 0);
						    	   // At zero the entry stays in the map, so no new countdown
						    	   // starts until a move inside the radius removes it.
						    	   if (playerCountdowns.get(player) <= 0) {
						    		   player.teleport(avgLocation);
						    		   player.setVelocity(new Vector(0, 0, 0));
						    		   cancel();
								   }
					    	   }
					    	   catch(Exception e) {
					    		   
					    	   }
					     } 
					}.runTaskTimer(this, 20, 20);
				 }
			 }
			 else
			 {
				 if (playerCountdowns.containsKey(player) == true) {
					 playerCountdowns.remove(player);
				 }
			 }
		}
	}
	
	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		Player p = e.getPlayer();
		try {
			if (p.getWorld() == Bukkit.getWorld("world")) {
				e.setRespawnLocation(avgLocation);
				p.sendMessage("§cYou have been respawned at the barrier's center!");
				new BukkitRunnable(){ 
				       @Override 
				       public void run(){
				    	   // Applied one tick later so it lands on the respawned player, lasting
				    	   // 200 ticks.
				    	   p.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 200, 1));
				     } 
				}.runTaskLater(this, 1);
			}
			else {
				// Death outside the overworld moves the centre to the respawn point and pulls all
				// players there.
				avgLocation = e.getRespawnLocation();
				for (Player player : Bukkit.getServer().getOnlinePlayers()) {
					player.teleport(avgLocation);
					if (player == e.getPlayer()) {
						e.getPlayer().sendMessage("§cYou've been teleported to your bed/respawn location because you have died in another dimension!");
					}
					else {
						player.sendMessage("§cSomeone has died in the nether or end-you've been teleported to their respawn location!");
					}
				}
			}
		}
		catch(Exception ex) {
			
		}
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		// With only the joining player online, the centre becomes that player's own location.
		if (Bukkit.getServer().getOnlinePlayers().size() == 1) avgLocation = calculateAverageLocation();
		e.getPlayer().teleport(avgLocation);
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		// The player object is not used again after quitting, so its countdown entry goes too.
		playerCountdowns.remove(e.getPlayer());
	}
}
