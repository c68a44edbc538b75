/*
 * Models a sign-in calendar response: a date range, an overall sign_status, and two seven-slot
 * objects keyed by day number. info_list carries a detail record per day, and list carries a
 * string per day. Gson's SerializedName annotations bind the JSON keys "1" to "7" to numbered
 * fields, so the JSON arrives as objects with numeric-string keys rather than arrays. A slot whose
 * key is absent stays null, and Gson's default handling skips keys outside that range.
 */
package com.normemex.voice.livehall.data.model;

import com.google.gson.annotations.SerializedName;
import com.normemex.voice.common.data.model.BaseEntity;

public class SignInDataEntity extends BaseEntity {

    /**
     * start_date and end_date are kept as raw strings; no parsing or range check happens here.
     */
    private String start_date;
    private String end_date;
    private InfoListBean info_list;
    private ListBean list;
    /**
     * sign_status is an int while each day's signIn_status is a String, so the two cannot be
     * compared directly.
     */
    private int sign_status;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public InfoListBean getInfo_list() {
        return info_list;
    }

    public void setInfo_list(InfoListBean info_list) {
        this.info_list = info_list;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public int getSign_status() {
        return sign_status;
    }

    public void setSign_status(int sign_status) {
        this.sign_status = sign_status;
    }

    /**
     * Gson reads fields, not getters, so the get_$N accessor names have no effect on mapping; only
     * the SerializedName values do.
     */
    public static class InfoListBean extends BaseEntity {

        /**
         * Key "1" fills dayInfo1, which get_$1 returns; for example a JSON object holding only key
         * "3" fills dayInfo3 and leaves the other six null.
         */
        @SerializedName("1")
        private SignInDataInfo dayInfo1;
        @SerializedName("2")
        private SignInDataInfo dayInfo2;
        @SerializedName("3")
        private SignInDataInfo dayInfo3;
        @SerializedName("4")
        private SignInDataInfo dayInfo4;
        @SerializedName("5")
        private SignInDataInfo dayInfo5;
        @SerializedName("6")
        private SignInDataInfo dayInfo6;
        @SerializedName("7")
        private SignInDataInfo dayInfo7;

        /**
         * Getters follow a get_$N pattern while setters use setDayInfoN; both touch the same
         * field, so a rename on either side must keep the pair matched.
         */
        public SignInDataInfo get_$1() {
            return dayInfo1;
        }

        public void setDayInfo1(SignInDataInfo dayInfo1) {
            this.dayInfo1 = dayInfo1;
        }

        public SignInDataInfo get_$2() {
            return dayInfo2;
        }

        public void setDayInfo2(SignInDataInfo dayInfo2) {
            this.dayInfo2 = dayInfo2;
        }

        public SignInDataInfo get_$3() {
            return dayInfo3;
        }

        public void setDayInfo3(SignInDataInfo dayInfo3) {
            this.dayInfo3 = dayInfo3;
        }

        public SignInDataInfo get_$4() {
            return dayInfo4;
        }

        public void setDayInfo4(SignInDataInfo dayInfo4) {
            this.dayInfo4 = dayInfo4;
        }

        public SignInDataInfo get_$5() {
            return dayInfo5;
        }

        public void setDayInfo5(SignInDataInfo dayInfo5) {
            this.dayInfo5 = dayInfo5;
        }

        public SignInDataInfo get_$6() {
            return dayInfo6;
        }

        public void setDayInfo6(SignInDataInfo dayInfo6) {
            this.dayInfo6 = dayInfo6;
        }

        public SignInDataInfo get_$7() {
            return dayInfo7;
        }

        public void setDayInfo7(SignInDataInfo dayInfo7) {
            this.dayInfo7 = dayInfo7;
        }

        /**
         * Per-day detail record; its ints default to 0 and its strings to null when the JSON
         * leaves them out.
         */
        public static class SignInDataInfo extends BaseEntity {

            private int task_id;
            private String signIn_status;
            private String name;
            private int sub_type;
            private String title;
            private int give_num;
            private int type;
            private int gid;
            private String date;
            private int repSignMoney;
            /**
             * Has no SerializedName, so Gson binds it to a JSON key spelled exactly isSun, and it
             * stays false when the response leaves that key out; its accessors are isSun and
             * setSun.
             */
            private boolean isSun;

            public boolean isSun() {
                return isSun;
            }

            public void setSun(boolean sun) {
                isSun = sun;
            }

            public String getSignIn_status() {
                return signIn_status;
            }

            public void setSignIn_status(String signIn_status) {
                this.signIn_status = signIn_status;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getRepSignMoney() {
                return repSignMoney;
            }

            public void setRepSignMoney(int repSignMoney) {
                this.repSignMoney = repSignMoney;
            }

            public int getTask_id() {
                return task_id;
            }

            public void setTask_id(int task_id) {
                this.task_id = task_id;
            }

            public int getGive_num() {
                return give_num;
            }

            public void setGive_num(int give_num) {
                this.give_num = give_num;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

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

            public int getSub_type() {
                return sub_type;
            }

            public void setSub_type(int sub_type) {
                this.sub_type = sub_type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    /**
     * Same day-number keying as InfoListBean, but each slot is a plain String.
     */
    public static class ListBean extends BaseEntity {

        @SerializedName("1")
        private String day1;
        @SerializedName("2")
        private String day2;
        @SerializedName("3")
        private String day3;
        @SerializedName("4")
        private String day4;
        @SerializedName("5")
        private String day5;
        @SerializedName("6")
        private String day6;
        @SerializedName("7")
        private String day7;

        /**
         * Returns the value bound to JSON key "1"; a missing key yields null, so callers must
         * null-check before use.
         */
        public String get_$1() {
            return day1;
        }

        public void setDay1(String day1) {
            this.day1 = day1;
        }

        public String get_$2() {
            return day2;
        }

        public void setDay2(String day2) {
            this.day2 = day2;
        }

        public String get_$3() {
            return day3;
        }

        public void setDay3(String day3) {
            this.day3 = day3;
        }

        public String get_$4() {
            return day4;
        }

        public void setDay4(String day4) {
            this.day4 = day4;
        }

        public String get_$5() {
            return day5;
        }

        public void setDay5(String day5) {
            this.day5 = day5;
        }

        public String get_$6() {
            return day6;
        }

        public void setDay6(String day6) {
            this.day6 = day6;
        }

        public String get_$7() {
            return day7;
        }

        public void setDay7(String day7) {
            this.day7 = day7;
        }

    }
}
