package com.symelia.store.usage;

import java.io.IOException;
import java.nio.file.FileStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service for firing {@code DiskUsageEvent} to the registered listener.
 * It will periodically check the disk usage and fire the event according to the rules.
 */
public class DiskUsageService implements AutoCloseable {

  private static final Logger LOGGER = LoggerFactory.getLogger(DiskUsageService.class);

  private final ScheduledExecutorService executorService;
  private final Runnable task;
  /**
   * Both polling periods are in seconds, as passed to TimeUnit.SECONDS when the task is
   * rescheduled.
   */
  private final long maxPollingPeriod;
  private final long minPollingPeriod;
  private float prevMaxOccupancy = 0.0f;
  private final Map<UUID, DiskUsageListener> listenerMap = new ConcurrentHashMap<>();

  /**
   * Initializes DiskUsageService with required params
   *
   * @param executorService executor service to be used for disk usage operation
   * @param minPollingPeriod minimum polling period in seconds
   * @param maxPollingPeriod maximum polling period in seconds
   */
  public DiskUsageService(ScheduledExecutorService executorService, long minPollingPeriod, long maxPollingPeriod) {
    this.executorService = executorService;
    this.maxPollingPeriod = maxPollingPeriod;
    this.minPollingPeriod = minPollingPeriod;
    this.task = () -> {
      // Stays 0 if the pass throws, so the finally block reschedules the task with no delay.
      long currPeriod = 0;
      try {
        // Float.MIN_VALUE is the smallest positive float, not a negative one. With no readable
        // listener, maxOccupancy stays just above zero.
        float maxOccupancy = Float.MIN_VALUE;
        // MAX_VALUE marks "no listener waiting to rise"; getNextPollPeriod checks for exactly this
        // value.
        float minListenerThreshold = Float.MAX_VALUE;
        // Per-pass cache, so a FileStore shared by several listeners is queried once per pass.
        Map<FileStore, PhysicalUsageEvent> cachedFileStoreMap = new HashMap<>();
        for (DiskUsageListener diskUsageListener : listenerMap.values()) {
          FileStore fileStore = diskUsageListener.getFileStore();
          PhysicalUsageEvent physicalUsageEvent = cachedFileStoreMap.computeIfAbsent(fileStore, fs -> {
            try {
              long total = fs.getTotalSpace();
              long available = fs.getUsableSpace();
              long used = total - available;

              // Example: total 100 GB and usable 25 GB give used 75 GB and occupancy 0.75. A total
              // and usable of zero give 0/0 = NaN, which fails every threshold comparison below.
              float occupancy = (float) used / (float) total;

              return new PhysicalUsageEventImpl(used, total, available, occupancy);
            } catch (IOException e) {
              LOGGER.warn("IOException occured doing disk operation: {}", e);
              // computeIfAbsent records no mapping for null. The listener is skipped this pass and
              // the store is queried again for the next listener on it.
              return null;
            }
          });
          if (physicalUsageEvent != null) {
            maxOccupancy = Float.max(maxOccupancy, physicalUsageEvent.getOccupancy());
            // RISING fires only on the transition from below; reaching the threshold exactly
            // counts as above.
            if (!diskUsageListener.isAboveThreshold() && diskUsageListener.getThreshold() <= physicalUsageEvent.getOccupancy()) {
              DiskUsageEvent diskUsageEvent = new DiskUsageEventImpl(physicalUsageEvent.getUsed(), physicalUsageEvent.getAvailable(), physicalUsageEvent.getTotal(), UsageEventType.RISING);
              diskUsageListener.setAboveThreshold(true);
              diskUsageListener.getConsumer().accept(diskUsageEvent);
            } else if (diskUsageListener.isAboveThreshold() && diskUsageListener.getThreshold() > physicalUsageEvent.getOccupancy()) {
              DiskUsageEvent diskUsageEvent = new DiskUsageEventImpl(physicalUsageEvent.getUsed(), physicalUsageEvent.getAvailable(), physicalUsageEvent.getTotal(), UsageEventType.FALLING);
              diskUsageListener.setAboveThreshold(false);
              diskUsageListener.getConsumer().accept(diskUsageEvent);
            } else if(!diskUsageListener.isAboveThreshold() && diskUsageListener.getThreshold() > physicalUsageEvent.getOccupancy()){
              minListenerThreshold = Float.min(minListenerThreshold, diskUsageListener.getThreshold());
            }
          }
        }

        //calculate the next polling time based on curr vs prev occupancy
        currPeriod = getNextPollPeriod(maxOccupancy, minListenerThreshold);
        // Updated only after a complete pass; it is the baseline for the next rising-or-falling
        // comparison.
        prevMaxOccupancy = maxOccupancy;
      } finally {
        // In finally so the loop continues even if a consumer throws. Once the executor is shut
        // down, schedule rejects the task and the loop ends.
        executorService.schedule(getTask(), currPeriod, TimeUnit.SECONDS);
      }
    };

    beginUsageMonitoring();
  }

  /**
   * Submits the disk usage task for immediate execution; each run then reschedules itself.
   */
  private void beginUsageMonitoring() {
    // The first run starts immediately; after that, each run schedules the next one.
    executorService.submit(this.getTask());
  }

  private Runnable getTask(){
    return this.task;
  }

  /**
   * Falling occupancy keeps the max period. 0.90 or more uses the min period. Otherwise the period
   * shrinks by the ratio to the lowest pending threshold. Example: max 60, min 5, occupancy 0.4,
   * threshold 0.5 gives ratio 0.8, so 60 - 48 = 12 seconds.
   */
  public long getNextPollPeriod(float maxOccupancy, float minListenerThresToBeFired){
    long tmpPeriod = maxPollingPeriod;
    if(maxOccupancy >= prevMaxOccupancy){
      if(maxOccupancy >= 0.90f){
        tmpPeriod = minPollingPeriod;
      }else if(minListenerThresToBeFired != Float.MAX_VALUE){
        float proportion = maxOccupancy / minListenerThresToBeFired;
        if(proportion >= 0.80f){
          long decrBy = (long) (tmpPeriod * proportion);
          tmpPeriod -= decrBy;
          // maxOccupancy spans all stores, so the ratio can exceed 1 and drive the period
          // negative. This floor keeps it at minPollingPeriod or above.
          tmpPeriod = Math.max(minPollingPeriod, tmpPeriod);
        }
      }
    }
    return tmpPeriod;
  }

  /**
   * Adds a usage event listener which will be called when the occupancy crosses the supplied threshold value.
   *
   * @param listenerUUID {@code UUID} assigned to the listener
   * @param threshold a fraction value greater than 0 and less than 1
   * @param fileStore {@code FileStore} against which usage event has to be listened
   * @param consumer the listener to receive the events
   */
  public void addDiskUsageListener(UUID listenerUUID, float threshold, FileStore fileStore, Consumer<DiskUsageEvent> consumer) throws IOException {
      // Reusing a UUID replaces the old listener. A new listener starts as below threshold, so
      // RISING fires on the next poll if the store is already over.
      DiskUsageListener diskUsageListener = new DiskUsageListener(threshold, fileStore, consumer);
      listenerMap.put(listenerUUID, diskUsageListener);
  }

  /**
   * De-registers a usage event listener.
   *
   * @param listenerUUID {@code UUID} of the listener to be removed
   * @throws IllegalArgumentException if no listener is registered with the given {@code UUID}
   */

  public void removeUsageListener(UUID listenerUUID) {
    // Removal during a running pass is allowed by ConcurrentHashMap's weakly consistent iteration,
    // but that pass may still notify the listener.
    if(listenerMap.remove(listenerUUID)==null){
      throw new IllegalArgumentException("Unknown listener with: "+listenerUUID);
    }
  }

  @Override
  public void close() {
    boolean interrupted = false;
    // shutdownNow interrupts a running pass and drops the pending rescheduled run. The result of
    // the 30-second wait is ignored.
    executorService.shutdownNow();
    try {
      executorService.awaitTermination(30, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      interrupted = true;
    } finally {
      if (interrupted) {
        // Restores the interrupt status swallowed by the catch, so callers can still see it.
        Thread.currentThread().interrupt();
      }
    }
  }

  protected Map<UUID, DiskUsageListener> getListenerMap() {
    return this.listenerMap;
  }

  /**
   * Lets subclasses seed the baseline that getNextPollPeriod compares against.
   */
  protected void setPrevMaxOccupancy(float occupancy) {
    this.prevMaxOccupancy = occupancy;
  }
}
