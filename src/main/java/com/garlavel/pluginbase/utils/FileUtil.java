/*
 * Builds a File under a parent by splitting the path at each slash and resolving one segment per
 * recursive call.
 */
package com.garlavel.pluginbase.utils;

import java.io.File;

public class FileUtil {

  public static File file(File parent, String path) {
    int slash = path.indexOf("/");
    if (slash > 0) {
      String recurse = path.substring(slash + 1);
      return file(new File(parent, path.substring(0, slash)), recurse);
    }
    return new File(parent, path);
  }

}
