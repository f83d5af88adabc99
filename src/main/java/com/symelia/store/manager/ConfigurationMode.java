/*
 * Three configuration modes, VALIDATE, CREATE and AUTO, with no behavior attached.
 */
package com.symelia.store.manager;

public enum ConfigurationMode {
  VALIDATE, CREATE, AUTO
}
