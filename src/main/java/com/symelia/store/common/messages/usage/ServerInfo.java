/*
 * Holds a server's identity as a UUID, a node name and a port, with no setters after construction.
 * Equality and hashing cover all three fields, so instances with equal values can be used as map
 * or set keys.
 */
package com.symelia.store.common.messages.usage;

import java.util.UUID;

// Careful: changing any of the fields should be done in the implementation of hashCode and equals
public class ServerInfo {
  private UUID serverUuid;
  private String nodeName;
  private int port;

  public ServerInfo(UUID serverUuid, String nodeName, int port) {
    this.serverUuid = serverUuid;
    this.nodeName = nodeName;
    this.port = port;
  }

  public UUID getServerUuid() {
    return serverUuid;
  }

  public String getNodeName() {
    return nodeName;
  }

  public int getPort() {
    return port;
  }

  @Override
  public int hashCode() {
    // Combines the three fields with the usual 31 multiplier. A null UUID or node name makes both
    // this method and equals throw NullPointerException.
    int result = serverUuid.hashCode();
    result = 31 * result + nodeName.hashCode();
    result = 31 * result + port;
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (o != null && o instanceof ServerInfo) {
      ServerInfo s = (ServerInfo)o;
      if (!serverUuid.equals(s.serverUuid) || !nodeName.equals(s.nodeName) || port != s.port) {
        return false;
      } else {
        return true;
      }
    }
    return false;
  }

  @Override
  public String toString() {
    return "(" + "uuid= " + serverUuid + " nodeName= " + nodeName + " port= " + port +")";
  }
}
