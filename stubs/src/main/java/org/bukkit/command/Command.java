// Stand-in for the Bukkit API: a command by its name.
package org.bukkit.command;

public abstract class Command {

  private final String name;

  protected Command(String name) {
    this.name = name;
  }

  public abstract boolean execute(CommandSender sender, String label, String[] args);

  public String getName() {
    return name;
  }
}
