// Stand-in for the Bukkit API: runs when a conversation ends.
package org.bukkit.conversations;

public interface ConversationAbandonedListener {

  void conversationAbandoned(ConversationAbandonedEvent event);
}
