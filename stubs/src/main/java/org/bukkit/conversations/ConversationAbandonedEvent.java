// Stand-in for the Bukkit API: tells the abandoned listeners that a conversation ended.
package org.bukkit.conversations;

public class ConversationAbandonedEvent {
}
