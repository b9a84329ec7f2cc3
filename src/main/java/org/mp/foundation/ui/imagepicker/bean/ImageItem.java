package org.mp.foundation.ui.imagepicker.bean;

import java.io.Serializable;

/** One picked picture or video: its local file, kind and, for a video, its length. */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String path;
    public long size;
    public String mimeType;
    /** 1 a picture, 2 a video. */
    public int type = 1;
    /** Video length in milliseconds. */
    public long duration;
}
