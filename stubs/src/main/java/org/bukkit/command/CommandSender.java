// Stand-in for the Bukkit API: who runs a command and is sent messages.
package org.bukkit.command;

public interface CommandSender {

  void sendMessage(String message);
}
