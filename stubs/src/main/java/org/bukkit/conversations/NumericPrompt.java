// Stand-in for the Bukkit API: a prompt that takes a number, whole (Integer) or decimal (Double).
package org.bukkit.conversations;

public abstract class NumericPrompt extends ValidatingPrompt {

  @Override
  protected boolean isInputValid(ConversationContext context, String input) {
    try {
      Double.parseDouble(input.trim());
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  @Override
  protected Prompt acceptValidatedInput(ConversationContext context, String input) {
    Number number;
    try {
      number = Integer.parseInt(input.trim());
    } catch (NumberFormatException e) {
      number = Double.parseDouble(input.trim());
    }
    return acceptValidatedInput(context, number);
  }

  protected abstract Prompt acceptValidatedInput(ConversationContext context, Number input);
}
