/*
 * Data holder for one medal entry shown when entering a room: its id, a sort value and an acttype.
 * The Javadoc shows a sample where id arrives as a quoted string and the other two as numbers.
 * This matches the String and int field types.
 */
package com.normemex.voice.common.data.model;

public class EnterRoomMedalEntity extends BaseEntity {

    /**
     * "id": "10",
     * "sort": 39,
     * "acttype": 3
     */
    private String id;
    /**
     * sort and acttype are ints and default to 0 when the key is absent. id stays null in that
     * case.
     */
    private int sort;
    private int acttype;

    public String getId() {
        return id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getActtype() {
        return acttype;
    }

    public void setActtype(int acttype) {
        this.acttype = acttype;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Quotes id, the only String field, and prints the two ints bare.
     */
    @Override
    public String toString() {
        return "EnterRoomMedalEntity{" +
                "id='" + id + '\'' +
                ", sort=" + sort +
                ", acttype=" + acttype +
                '}';
    }
}
