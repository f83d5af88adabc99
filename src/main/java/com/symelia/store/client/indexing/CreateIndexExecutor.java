/*
 * Runs index-creation tasks on a pool with no core threads and no practical thread limit. The
 * SynchronousQueue holds no tasks, so each submission goes straight to an idle thread or to a new
 * one. Threads idle for one second end. Each executor takes its own number from the shared static
 * counter and uses it to name its thread group.
 */
package com.symelia.store.client.indexing;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Executor service used by standard indexing operations.  This enables threads to be
 * shared and to be terminated after a period of inactivity.
 */
class CreateIndexExecutor extends ThreadPoolExecutor {
  private static final AtomicInteger CLUSTER_INDEX_COUNTER = new AtomicInteger();

  CreateIndexExecutor() {
    super(0, Integer.MAX_VALUE, 1L, TimeUnit.SECONDS,
          new SynchronousQueue<>(),
          new LocalThreadFactory(CLUSTER_INDEX_COUNTER.incrementAndGet()),
          new AbortPolicy());
  }

  private static class LocalThreadFactory implements ThreadFactory {
    private final AtomicLong threadId = new AtomicLong(0L);
    private final ThreadGroup threadGroup;

    private LocalThreadFactory(int id) {
      this.threadGroup = new ThreadGroup("TCStore createIndex Workers [" + id + "]");
    }

    @Override
    public Thread newThread(Runnable r) {
      // Names are the group name, a colon and a per-factory count starting at 1; the first thread
      // of the second executor built is "TCStore createIndex Workers [2]:1".
      Thread thread = new Thread(threadGroup, r, threadGroup.getName() + ":" + threadId.incrementAndGet());
      thread.setDaemon(true);
      return thread;
    }
  }
}
