/*
 * Describes one row of the task center list, either a section header or a task item, by extending
 * the adapter library's SectionEntity with ProgressViewEntity as its item content. The only
 * constructor hands the header flag and header text to SectionEntity. The task data (counts, type,
 * status, ids, name and title) is set afterwards through setters. Button title, image URL and link
 * type have getters only, so nothing in this class can assign them.
 */
package com.normemex.voice.user.data.model;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.normemex.voice.common.data.model.ProgressViewEntity;

/**
 * 任务中心
 */
public class TaskListEntity extends SectionEntity<ProgressViewEntity> {

    //按钮text
    private String button_title;
    private String img_url;
    private int link_type;

    public String getImg_url() {
        return img_url;
    }

    /**
     * Link type is read-only here, and since an int field never set reads as 0, a missing value
     * looks the same as type 0.
     */
    public int getLink_type() {
        return link_type;
    }

    public String getButton_title() {
        return button_title;
    }

    //视频类型
    private int video_type;
    //已领任务次数
    private int have_num;
    //任务奖励次数
    private int give_num;
    //任务类型
    private int type;
    //任务需要完成次数
    private int need_num;
    private int gid;
    //名称
    private String name;
    private int sub_type;
    //标题
    private String title;
    private int sort;
    //任务id
    private int task_id;
    // 任务状态  0已完成 1可领取  2 未完成
    private int task_staus;
    //pid
    private int pid;

    public int getVideo_type() {
        return video_type;
    }

    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }

    public int getHave_num() {
        return have_num;
    }

    public void setHave_num(int have_num) {
        this.have_num = have_num;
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

    public int getNeed_num() {
        return need_num;
    }

    public void setNeed_num(int need_num) {
        this.need_num = need_num;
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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    /**
     * Status codes follow the field note: 0 completed, 1 ready to claim, 2 not finished. Because
     * an unset int is 0, a task whose status was never set reads as completed.
     */
    public int getTask_staus() {
        return task_staus;
    }

    public void setTask_staus(int task_staus) {
        this.task_staus = task_staus;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * isHeader tells SectionEntity whether this row is a section header, and header is the text it
     * keeps for that header.
     */
    public TaskListEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
