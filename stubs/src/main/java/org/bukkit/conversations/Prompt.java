// Stand-in for the Bukkit API: one question of a conversation.
package org.bukkit.conversations;

public interface Prompt {

  String getPromptText(ConversationContext context);

  /** The next prompt, or null to end the conversation. */
  Prompt acceptInput(ConversationContext context, String input);
}
