/*
 * One page of GIF image results: paging information plus the list of images.
 */
package com.teldetix.aclib.foundation.net.http.bean.gifbean;

import java.util.ArrayList;

public class GifImgListBean {

    public PageNation pagination;
    public ArrayList<GifImgBean> images;

}
