package com.mirarix.MinecraftTether;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class SetRadiusCommand implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
		if (args.length == 1) {
		   int value = 0;
		   try {
		      value = Integer.parseInt(args[0]);
		   }
		   catch (NumberFormatException e) {
		      // Not a number: left at 0, so it gets the message for a value out of range.
		   }
		   // Accepts 5 to 20 inclusive. The shared radius is used by the next sphere draw and
		   // distance check.
		   if (value >= 5 && value <= 20) {
		      Main.radius = value;
		   }
		   else {
			   commandSender.sendMessage("§cYou need to enter a value between 5-20!");
		   }
		}
		else {
			commandSender.sendMessage("§cYou need to specify 1 argument that's a radius between 5-20!");
		}
		return true;
	}
}
