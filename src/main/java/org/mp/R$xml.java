package org.mp;

/**
 * Android resource type: xml.
 */
public final class R$xml {
  /**
   * id: R.xml.file_paths
   */
  public static final int file_paths = 0x7f170000;

  /**
   * id: R.xml.image_share_filepaths
   */
  public static final int image_share_filepaths = 0x7f170001;

  /**
   * id: R.xml.motion_scene
   */
  public static final int motion_scene = 0x7f170002;

  /**
   * id: R.xml.network_security_config
   */
  public static final int network_security_config = 0x7f170003;

  /**
   * id: R.xml.sg_searchable
   */
  public static final int sg_searchable = 0x7f170004;
}
