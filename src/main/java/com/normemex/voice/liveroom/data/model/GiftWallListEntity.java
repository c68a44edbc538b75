/*
 * Holds one page of a gift wall: paging numbers and a list of Gift entries, each reporting whether
 * it is lit (num nonzero) and new (gift_new_get equal to 1).
 */
package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

public class GiftWallListEntity extends BaseEntity {
    /**
     * page : 1
     * pageSize : 1
     * pagecount : 1
     * list : [{"uid":102,"gid":0,"name":"小星星","num":"0","gift_new_get":403,"desc":"送出价值520金币的可获得等级进度1%，等级进度达到1%即可获得等级5"}]
     */

    private int page;
    private int pageSize;
    /**
     * Has no getter; only hasMore reads it.
     */
    private int pagecount;
    /**
     * Null until filled, and getList returns this same list object rather than a copy.
     */
    private List<Gift> list;

    /**
     * 获取当前页
     */
    public int getPage() {
        return page;
    }

    /**
     * 获取每一页的数量
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 获取当前列表
     */
    public List<Gift> getList() {
        return list;
    }

    /**
     * True when page + 1 is below pagecount: page 0 with pagecount 2 gives 1 < 2, true; page 1
     * gives 2 < 2, false.
     */
    public boolean hasMore() {
        return page + 1 < pagecount;
    }

    /**
     * The sample keys uid and desc have no matching field in this class, so they are not held.
     */
    public static class Gift {
        /**
         * uid : 102
         * gid : 0
         * name : 小星星
         * num : 0
         * gift_new_get : 403
         * desc : 送出价值520金币的可获得等级进度1%，等级进度达到1%即可获得等级5
         */

        private int gid;
        private String name;
        private int num;
        private int gift_new_get;

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        /**
         * Any nonzero num counts, negative values included.
         */
        public boolean showLight() {
            return num != 0;
        }

        /**
         * Only the exact value 1 counts; the sample value 403 gives false.
         */
        public boolean isNew() {
            return 1 == gift_new_get;
        }


        @Override
        public String toString() {
            return "Gift{" +
                    "gid=" + gid +
                    ", name='" + name + '\'' +
                    ", num=" + num +
                    ", gift_new_get=" + gift_new_get +
                    '}';
        }
    }
}
