/*
 * IDs of boolean resources with type byte 0x05. The true or false value is read at runtime from
 * the resource table, so it can vary with device configuration while these IDs stay fixed.
 */
package org.mp;

public final class R$bool {
  public static final int abc_action_bar_embed_tabs = 0x7f050000;

  public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;

  public static final int config_materialPreferenceIconSpaceReserved = 0x7f050002;

  public static final int enable_system_alarm_service_default = 0x7f050003;

  public static final int enable_system_foreground_service_default = 0x7f050004;

  public static final int enable_system_job_service_default = 0x7f050005;

  public static final int isTablet = 0x7f050006;

  public static final int leak_canary_watcher_auto_install = 0x7f050007;

  public static final int leak_canary_watcher_watch_dismissed_dialogs = 0x7f050008;

  public static final int mtrl_btn_textappearance_all_caps = 0x7f050009;

  public static final int useHardwareAcceleration = 0x7f05000a;

  /**
   * Last of twelve entries, at index 0x0b.
   */
  public static final int workmanager_test_configuration = 0x7f05000b;
}
