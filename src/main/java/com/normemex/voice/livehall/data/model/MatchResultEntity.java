/*
 * Carries one user profile as a flat record: identity, avatars at several sizes, registration
 * details, contact data, body measurements, location and room presence, each behind its own getter
 * and setter with no logic between them. Nothing is derived or validated, so every value reads
 * back exactly as it was set, and unset fields stay null or 0. Unlike HomeRoomEntity, rid here is
 * an int, so code moving a room id between the two types must convert it.
 */
package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * Adds no equals or hashCode of its own on top of BaseEntity.
 */
public class MatchResultEntity extends BaseEntity {

    /**
     * age is an int, while birthday and constellation are separate strings; nothing here keeps
     * them consistent with one another.
     */
    private int age;
    private String registip;
    /**
     * issetpass, istrackroom, isverifyemail, isnotdisturb and isslide are strings rather than
     * booleans, so any test on them is a text comparison that also has to handle null.
     */
    private String issetpass;
    private String istrackroom;
    private String sex;
    /**
     * headimage500, headimage, headimage150 and headimage50 are independent strings; setting one
     * size does not fill the others, so a reader that wants a fallback must pick it itself.
     */
    private String headimage500;
    private String birthday;
    /**
     * height, hip, waist, chest and weight are stored as text; they must be parsed before
     * arithmetic, and parsing fails on an empty or non-numeric value.
     */
    private String height;
    private String backimg;
    private String headimage;
    private String headimage150;
    private String headimage50;
    private String ipaddress;
    private String province;
    private String qq;
    private String hip;
    private String registchannel;
    private String isverifyemail;
    private String waist;
    private String signature;
    private String isnotdisturb;
    private String email;
    private String constellation;
    private String registtime;
    private String reg_mac;
    private String nickname;
    private String phone;
    private String chest;
    private String identity;
    private String weight;
    private String address;
    private String subregistchannel;
    private String isslide;
    private String registplatform;
    private String uid;
    private String city;
    /**
     * micNum is a String, so it needs parsing before any numeric comparison.
     */
    private String micNum;
    /**
     * in_room and rid default to 0 when absent, so 0 cannot be told apart from an unset value.
     */
    private int in_room;
    private int rid;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getRegistip() {
        return registip;
    }

    public void setRegistip(String registip) {
        this.registip = registip;
    }

    public String getIssetpass() {
        return issetpass;
    }

    public void setIssetpass(String issetpass) {
        this.issetpass = issetpass;
    }

    public String getIstrackroom() {
        return istrackroom;
    }

    public void setIstrackroom(String istrackroom) {
        this.istrackroom = istrackroom;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadimage500() {
        return headimage500;
    }

    public void setHeadimage500(String headimage500) {
        this.headimage500 = headimage500;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getBackimg() {
        return backimg;
    }

    public void setBackimg(String backimg) {
        this.backimg = backimg;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getHeadimage150() {
        return headimage150;
    }

    public void setHeadimage150(String headimage150) {
        this.headimage150 = headimage150;
    }

    public String getHeadimage50() {
        return headimage50;
    }

    public void setHeadimage50(String headimage50) {
        this.headimage50 = headimage50;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getHip() {
        return hip;
    }

    public void setHip(String hip) {
        this.hip = hip;
    }

    public String getRegistchannel() {
        return registchannel;
    }

    public void setRegistchannel(String registchannel) {
        this.registchannel = registchannel;
    }

    public String getIsverifyemail() {
        return isverifyemail;
    }

    public void setIsverifyemail(String isverifyemail) {
        this.isverifyemail = isverifyemail;
    }

    public String getWaist() {
        return waist;
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getIsnotdisturb() {
        return isnotdisturb;
    }

    public void setIsnotdisturb(String isnotdisturb) {
        this.isnotdisturb = isnotdisturb;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getRegisttime() {
        return registtime;
    }

    public void setRegisttime(String registtime) {
        this.registtime = registtime;
    }

    public String getReg_mac() {
        return reg_mac;
    }

    public void setReg_mac(String reg_mac) {
        this.reg_mac = reg_mac;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getChest() {
        return chest;
    }

    public void setChest(String chest) {
        this.chest = chest;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSubregistchannel() {
        return subregistchannel;
    }

    public void setSubregistchannel(String subregistchannel) {
        this.subregistchannel = subregistchannel;
    }

    public String getIsslide() {
        return isslide;
    }

    public void setIsslide(String isslide) {
        this.isslide = isslide;
    }

    public String getRegistplatform() {
        return registplatform;
    }

    public void setRegistplatform(String registplatform) {
        this.registplatform = registplatform;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMicNum() {
        return micNum;
    }

    public void setMicNum(String micNum) {
        this.micNum = micNum;
    }

    public int getIn_room() {
        return in_room;
    }

    public void setIn_room(int in_room) {
        this.in_room = in_room;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }
}
