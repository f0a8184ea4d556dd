// Stand-in for the Bukkit API: a conversation's shared state; the plug-in keeps none in it.
package org.bukkit.conversations;

public class ConversationContext {
}
