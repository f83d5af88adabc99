/*
 * Exercises DiskUsageService, which polls each registered FileStore on the supplied scheduled
 * executor and sends a listener a RISING or FALLING DiskUsageEvent when occupancy crosses the
 * listener's threshold. One test moves the used bytes of SettableStore while the service polls.
 * Another calls getNextPollPeriod directly after seeding the previous maximum occupancy.
 * DiskUsageUtil.computeFolderSize is checked on a small file tree.
 */
package com.symelia.store.usage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttributeView;
import java.nio.file.attribute.FileStoreAttributeView;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class DiskUsageServiceTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void aListenerHearsWhenItsStoreRisesToItsThreshold() throws Exception {
    FileStore store = Files.getFileStore(folder.getRoot().toPath());
    BlockingQueue<DiskUsageEvent> events = new LinkedBlockingQueue<>();
    // The last two arguments are the shortest and longest poll periods, as the period test shows
    // by getting 5 and 60 back; both are 1 here, so polls come quickly.
    try (DiskUsageService service = new DiskUsageService(Executors.newSingleThreadScheduledExecutor(), 1, 1)) {
      // Any occupancy reaches a threshold of 0.0, so the real temporary-folder store must fire
      // RISING on the first poll.
      service.addDiskUsageListener(UUID.randomUUID(), 0.0f, store, events::add);
      DiskUsageEvent event = events.poll(10, TimeUnit.SECONDS);
      assertNotNull(event);
      assertEquals(UsageEventType.RISING, event.getEventType());
      // The event must be self-consistent: used plus available equals total, and occupancy is
      // exactly used divided by total.
      assertEquals(event.getTotal(), event.getUsed() + event.getAvailable());
      assertEquals((float) event.getUsed() / event.getTotal(), event.getOccupancy(), 0.0f);
      try {
        // This fresh UUID was never registered, so removing it must throw
        // IllegalArgumentException.
        service.removeUsageListener(UUID.randomUUID());
        fail();
      } catch (IllegalArgumentException e) {
        // an unknown listener
      }
    }
  }

  @Test
  public void eachCrossingOfTheThresholdFiresOnce() throws Exception {
    SettableStore store = new SettableStore();
    // Out of 100 bytes this is occupancy 0.8, already above the 0.5 threshold registered below.
    store.used = 80;
    BlockingQueue<DiskUsageEvent> events = new LinkedBlockingQueue<>();
    try (DiskUsageService service = new DiskUsageService(Executors.newSingleThreadScheduledExecutor(), 1, 1)) {
      UUID listener = UUID.randomUUID();
      service.addDiskUsageListener(listener, 0.5f, store, events::add);
      DiskUsageEvent rising = events.poll(10, TimeUnit.SECONDS);
      assertEquals(UsageEventType.RISING, rising.getEventType());
      assertEquals(0.8f, rising.getOccupancy(), 0.0f);
      // Occupancy stays at 0.8 through this wait, so later polls must not repeat the RISING event.
      assertNull(events.poll(1500, TimeUnit.MILLISECONDS));
      // Occupancy drops to 0.2, below 0.5, so the next poll fires FALLING with 100 - 20 = 80 bytes
      // available.
      store.used = 20;
      DiskUsageEvent falling = events.poll(10, TimeUnit.SECONDS);
      assertEquals(UsageEventType.FALLING, falling.getEventType());
      assertEquals(80, falling.getAvailable());
      service.removeUsageListener(listener);
    }
  }

  @Test
  public void thePollShortensAsOccupancyNearsAThreshold() {
    DiskUsageService service = new DiskUsageService(Executors.newSingleThreadScheduledExecutor(), 5, 60);
    // The service is closed at once; the calls below only exercise getNextPollPeriod against a
    // previous maximum occupancy set by hand.
    service.close();
    // With the previous maximum at 0.5 and current occupancy 0.4, occupancy is falling, so the
    // longest period, 60, is expected.
    service.setPrevMaxOccupancy(0.5f);
    assertEquals("falling", 60, service.getNextPollPeriod(0.4f, 0.5f));
    service.setPrevMaxOccupancy(0.0f);
    assertEquals("nearly full", 5, service.getNextPollPeriod(0.9f, Float.MAX_VALUE));
    assertEquals("no threshold ahead", 60, service.getNextPollPeriod(0.4f, Float.MAX_VALUE));
    assertEquals("far from the threshold", 60, service.getNextPollPeriod(0.3f, 0.5f));
    // At 0.4 with a threshold at 0.5 the expected period, 12, lies between 5 and 60, while 0.3
    // just above still gets 60.
    assertEquals("near the threshold", 12, service.getNextPollPeriod(0.4f, 0.5f));
    assertEquals("past another store's threshold", 5, service.getNextPollPeriod(0.85f, 0.5f));
  }

  @Test
  public void folderSizeAddsUpTheFilesBelowIt() throws IOException {
    Path root = folder.newFolder("data").toPath();
    Files.write(root.resolve("a"), new byte[100]);
    Files.createDirectories(root.resolve("sub/deeper"));
    Files.write(root.resolve("sub/b"), new byte[20]);
    Files.write(root.resolve("sub/deeper/c"), new byte[3]);
    // The sum is 100 + 20 + 3 = 123, so files in nested folders count; a single file gives its own
    // size, and a missing path gives 0.
    assertEquals(123, DiskUsageUtil.computeFolderSize(root));
    assertEquals(20, DiskUsageUtil.computeFolderSize(root.resolve("sub/b")));
    assertEquals(0, DiskUsageUtil.computeFolderSize(root.resolve("missing")));
  }

  /**
   * A file store of 100 bytes whose use the test sets.
   */
  private static class SettableStore extends FileStore {
    /**
     * Volatile because the test thread writes it while the service's executor thread reads it
     * through getUsableSpace.
     */
    volatile long used;

    @Override
    public long getTotalSpace() {
      return 100;
    }

    @Override
    public long getUsableSpace() {
      return 100 - used;
    }

    @Override
    public long getUnallocatedSpace() {
      return getUsableSpace();
    }

    @Override
    public String name() {
      return "settable";
    }

    @Override
    public String type() {
      return "test";
    }

    @Override
    public boolean isReadOnly() {
      return false;
    }

    @Override
    public boolean supportsFileAttributeView(Class<? extends FileAttributeView> type) {
      return false;
    }

    @Override
    public boolean supportsFileAttributeView(String name) {
      return false;
    }

    @Override
    public <V extends FileStoreAttributeView> V getFileStoreAttributeView(Class<V> type) {
      return null;
    }

    @Override
    public Object getAttribute(String attribute) {
      throw new UnsupportedOperationException(attribute);
    }
  }
}
