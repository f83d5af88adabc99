/*
 * Statistic collector provider whose required context names are instanceId and datasetManagerName;
 * its constructor hands the context straight to the library base class.
 */
package com.symelia.store.management;

import org.terracotta.management.model.context.Context;
import org.terracotta.management.registry.Named;
import org.terracotta.management.registry.RequiredContext;
import org.terracotta.management.registry.collect.StatisticCollectorProvider;

@RequiredContext({@Named("instanceId"), @Named("datasetManagerName")})
public class DatasetStatisticCollectorProvider extends StatisticCollectorProvider {
  public DatasetStatisticCollectorProvider(Context context) {
    super(context);
  }
}
