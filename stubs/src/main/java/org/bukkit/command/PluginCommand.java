// Stand-in for the Bukkit API: a command from a plugin.yml, run by the executor the plug-in sets.
package org.bukkit.command;

public class PluginCommand extends Command {

  private CommandExecutor executor;

  public void setExecutor(CommandExecutor executor) {
    this.executor = executor;
  }

  /** With no executor set, the command does nothing. */
  @Override
  public boolean execute(CommandSender sender, String label, String[] args) {
    return executor != null && executor.onCommand(sender, this, label, args);
  }
}
