/*
 * Gson model for the greeting-text response, with three string lists each exposed by a plain
 * getter and setter.
 */
package com.normemex.voice.friend.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GreetWriting {
    /**
     * Gson binds these fields by the numeric JSON keys "1", "2" and "3", so renaming a field keeps
     * the binding, and a missing key leaves that list null.
     */
    @SerializedName("1")
    private List<String> firstGroup;

    @SerializedName("2")
    private List<String> secondGroup;

    @SerializedName("3")
    private List<String> thirdGroup;

    public List<String> getFirstGroup() {
        return firstGroup;
    }

    public void setFirstGroup(List<String> firstGroup) {
        this.firstGroup = firstGroup;
    }

    public List<String> getSecondGroup() {
        return secondGroup;
    }

    public void setSecondGroup(List<String> secondGroup) {
        this.secondGroup = secondGroup;
    }

    public List<String> getThirdGroup() {
        return thirdGroup;
    }

    public void setThirdGroup(List<String> thirdGroup) {
        this.thirdGroup = thirdGroup;
    }
}
