// Stand-in for the Bukkit API's command that plugin.yml declares, as getCommand returns it.
package org.bukkit.command;

public class Command {
	public CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
