package com.symelia.store.common.messages.usage;

public enum ResourceMetricType {
  USED,
  TOTAL,
  AVAILABLE,
  OWNUSAGE, // for override usage
  TC_USAGE // for Dr, FRS and indexing usage
}
