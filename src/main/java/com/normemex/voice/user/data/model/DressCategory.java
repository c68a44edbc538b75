/*
 * Holds one page of store items, a separate newest-items list and paging counters, all read-only
 * through getters.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

public class DressCategory extends BaseEntity {

    private List<DressBean> list;
    private List<DressBean> new_list;       // 最新上架列表
    private int count;                      // 总条数
    private int total_page;                 // 总页数
    /**
     * The counters are plain ints returned unchanged; no method here derives one from another,
     * e.g. total_page from count.
     */
    private int now_page;                   // 当前页面

    public List<DressBean> getList() {
        return list;
    }

    public List<DressBean> getNew_list() {
        return new_list;
    }

    public int getCount() {
        return count;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getNow_page() {
        return now_page;
    }

    @Override
    public String toString() {
        return "DressCategory{" +
                "list=" + list +
                ", count=" + count +
                ", total_page=" + total_page +
                ", now_page=" + now_page +
                '}';
    }
}
