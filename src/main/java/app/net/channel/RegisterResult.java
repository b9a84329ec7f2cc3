/*
 * Lists four registration outcomes and exposes them through an EnumEntries list built once from
 * values().
 */
package app.net.channel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RegisterResult {
  SUCCESSFUL,
  REREGISTER,
  CANCELLED,
  ALREADY_SELECTED;

  private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<RegisterResult> getEntries() {
    return ENTRIES;
  }
}
