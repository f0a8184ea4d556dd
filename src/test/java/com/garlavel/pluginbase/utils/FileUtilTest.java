/*
 * Checks that FileUtil.file splits a slash-separated path and nests each segment as a child file
 * under the given folder.
 */
package com.garlavel.pluginbase.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

class FileUtilTest {

  @Test
  void resolvesEachSegmentUnderTheFolder() {
    File folder = new File("recipes");
    assertEquals(new File(new File(folder, "a"), "b.yml"), FileUtil.file(folder, "a/b.yml"));
  }
}
