/*
 * Holds one disk usage registration: threshold, FileStore to measure, consumer to notify, and a
 * flag for which side of the threshold was last reported.
 */
package com.symelia.store.usage;

import java.nio.file.FileStore;
import java.util.function.Consumer;

public class DiskUsageListener {

  private final float threshold;
  private final Consumer<DiskUsageEvent> consumer;
  /**
   * Starts false, so the first poll at or above the threshold fires a rise.
   */
  private volatile boolean isAboveThres = false;
  private final FileStore fileStore;

  public DiskUsageListener(float threshold, FileStore fileStore, Consumer<DiskUsageEvent> consumer) {
    this.threshold = threshold;
    this.fileStore = fileStore;
    this.consumer = consumer;
  }

  public float getThreshold() {
    return threshold;
  }

  public Consumer<DiskUsageEvent> getConsumer() {
    return consumer;
  }

  public boolean isAboveThreshold() {
    return isAboveThres;
  }

  public void setAboveThreshold(boolean status) {
    this.isAboveThres = status;
  }

  public FileStore getFileStore() {
    return fileStore;
  }
}
