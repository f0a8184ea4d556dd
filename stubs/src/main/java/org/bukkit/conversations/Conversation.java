// Stand-in for the Bukkit API: a player's chat goes to the running conversation's prompt, whose
// text is sent to the player; a null next prompt ends it, and its abandoned listeners run.
package org.bukkit.conversations;

import java.util.List;

import org.bukkit.entity.Player;

public class Conversation {

  private final Player forWhom;
  private final List<ConversationAbandonedListener> abandonedListeners;
  private final ConversationContext context = new ConversationContext();
  private Prompt prompt;

  public Conversation(Player forWhom, Prompt firstPrompt,
      List<ConversationAbandonedListener> abandonedListeners) {
    this.forWhom = forWhom;
    this.prompt = firstPrompt;
    this.abandonedListeners = abandonedListeners;
  }

  public void begin() {
    forWhom.beginConversation(this);
    forWhom.sendMessage(prompt.getPromptText(context));
  }

  public void acceptInput(String input) {
    prompt = prompt.acceptInput(context, input);
    if (prompt != null) {
      forWhom.sendMessage(prompt.getPromptText(context));
      return;
    }
    forWhom.abandonConversation(this);
    ConversationAbandonedEvent event = new ConversationAbandonedEvent();
    abandonedListeners.forEach(listener -> listener.conversationAbandoned(event));
  }
}
