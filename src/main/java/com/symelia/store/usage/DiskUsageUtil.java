/*
 * Sums the sizes of the files under a path, or of a single file, by walking the tree; I/O failures
 * are logged rather than thrown, so the total may undercount.
 */
package com.symelia.store.usage;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiskUsageUtil {
  private static final Logger LOGGER = LoggerFactory.getLogger(DiskUsageUtil.class);

  /**
   * Computes the size of folder/file recursively
   * @param dataDir {@code Path} folder/file whose size is to be computed
   * @return the total size of files in bytes
   */
  public static long computeFolderSize(Path dataDir) {
    // An AtomicLong lets the anonymous visitor add to a counter captured from this method, since a
    // local long cannot be reassigned inside it.
    AtomicLong size = new AtomicLong(0);
    try {
      Files.walkFileTree(dataDir, new SimpleFileVisitor<Path>() {

        @Override
        public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
          size.addAndGet(attrs.size());
          return FileVisitResult.CONTINUE;
        }

        @Override
        public FileVisitResult visitFileFailed(Path file, IOException exc) {
          LOGGER.info("IOException occurred: {}", exc);
          // Continuing means an unreadable entry only drops its own size from the total.
          return FileVisitResult.CONTINUE;
        }

        @Override
        public FileVisitResult postVisitDirectory(Path dir, IOException exc) {
          LOGGER.info("IOException occurred: {}", exc);
          return FileVisitResult.CONTINUE;
        }

      });
    } catch (IOException e) {
      // The sum gathered before the failure is still returned.
      LOGGER.info("IOException occurred: {}", e);
    }
    return size.get();
  }

}
