// Stand-in for the Bukkit API: chat colours, as the section sign and a code.
package org.bukkit;

public enum ChatColor {
  GREEN('a'), RED('c'), GRAY('7'), WHITE('f'), YELLOW('e');

  private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";
  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return "\u00A7" + code;
  }

  /** altColorChar followed by a colour code becomes that colour: "&bName" is aqua. */
  public static String translateAlternateColorCodes(char altColorChar, String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length - 1; i++) {
      if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
        chars[i] = '\u00A7';
        chars[i + 1] = Character.toLowerCase(chars[i + 1]);
      }
    }
    return new String(chars);
  }

  public static String stripColor(String text) {
    return text == null ? null : text.replaceAll("\u00A7[0-9a-fk-or]", "");
  }
}
