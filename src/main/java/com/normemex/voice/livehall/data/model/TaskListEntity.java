/*
 * Represents one item of a sectioned task list: either a header entry or a task row holding
 * reward, progress counts, button text, image and link settings. The only constructor takes the
 * header flag and label, so each instance built in code is fixed as header or row up front. Task
 * fields are then filled through setters where one exists.
 */
package com.normemex.voice.livehall.data.model;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.normemex.voice.common.data.model.ProgressViewEntity;

/**
 * The ProgressViewEntity type argument is the SectionEntity content slot; no code in this class
 * sets it.
 */
public class TaskListEntity extends SectionEntity<ProgressViewEntity> {

    private int task_id;
    private String name;
    private int type;
    private int sort;
    private int gid;
    private String title;
    private String img_url;
    /**
     * need_num and have_num are stored independently, and no completion flag or ratio is computed
     * here, so any division of one by the other must guard against a need_num of 0.
     */
    private int need_num;
    private int give_num;
    private String button_title;


    private int have_num;
    private int sub_type;
    private int task_staus;
    private int video_type;
    private int pid;

    private int link_type;

    public String getImg_url() {
        return img_url;
    }

    public int getLink_type() {
        return link_type;
    }

    public String getButton_title() {
        return button_title;
    }

    /**
     * With no no-argument constructor, a Java caller must pass isHeader and header, and a task row
     * passes false.
     */
    public TaskListEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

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
}
