// Stand-in for the Bukkit API: builds conversations with a player.
package org.bukkit.conversations;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ConversationFactory {

  private Prompt firstPrompt;
  private final List<ConversationAbandonedListener> abandonedListeners = new ArrayList<>();

  /**
   * The plug-in is ignored; Bukkit's factory keeps it for the conversations it builds.
   */
  public ConversationFactory(Plugin plugin) {
  }

  public ConversationFactory withFirstPrompt(Prompt firstPrompt) {
    this.firstPrompt = firstPrompt;
    return this;
  }

  public ConversationFactory addConversationAbandonedListener(
      ConversationAbandonedListener listener) {
    abandonedListeners.add(listener);
    return this;
  }

  public Conversation buildConversation(Player forWhom) {
    return new Conversation(forWhom, firstPrompt, List.copyOf(abandonedListeners));
  }
}
