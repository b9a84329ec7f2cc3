/*
 * Paging counters returned alongside a result list: total count, page count, current page number
 * and page size.
 */
package com.teldetix.aclib.foundation.net.http.bean.gifbean;

public class PageNation {

    public int allCount;
    public int pageCount;
    public int pageNumber;
    public int pageSize;

}
