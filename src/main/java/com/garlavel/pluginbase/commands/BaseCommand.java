/*
 * Abstract base for a subcommand: subclasses supply execution and tab completion, while the owning
 * handler supplies the I18n instance and each command carries an id, aliases and a help message
 * key.
 */
package com.garlavel.pluginbase.commands;

import com.google.common.collect.ImmutableList;
import com.garlavel.pluginbase.config.I18n;

import java.util.List;

import org.bukkit.command.CommandSender;

public abstract class BaseCommand {

  private CommandHandler handler;
  private final String id;
  private ImmutableList<String> aliases;
  private String helpI18n;

  public abstract boolean onCommand(CommandSender sender, String[] arguments);

  public abstract List<String> onTabComplete(CommandSender sender, String[] arguments);

  /**
   * The id matches in any case, but the input is lowercased before the alias lookup, so only
   * lowercase aliases can match.
   */
  public boolean isAlias(String alias) {
    return id.equalsIgnoreCase(alias) || aliases.contains(alias.toLowerCase());
  }

  protected I18n i18n() {
    return handler.i18n();
  }

  public BaseCommand(CommandHandler handler, String id, ImmutableList<String> aliases,
      String helpI18n) {
    this.handler = handler;
    this.id = id;
    this.aliases = aliases;
    this.helpI18n = helpI18n;
  }

  public String getId() {
    return id;
  }

  public ImmutableList<String> getAliases() {
    return aliases;
  }

  public String getHelpI18n() {
    return helpI18n;
  }
}
