/*
 * Forwards relationship requests from the UI to the repository and keeps no state of its own. Each
 * call is tagged with a fixed key from EventKeys.
 */
package com.normemex.voice.user.ui.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.user.data.repository.RelationRepository;
import com.normemex.voice.user.event.EventKeys;

public class RelationshipViewModel extends AbsViewModel<RelationRepository> {
    public RelationshipViewModel(@NonNull Application application) {
        super(application);
    }

    public void queryRelationInfo(String str, String str2) {
        mRepository.queryRelationInfo(str, str2, EventKeys.eventKey46);
    }

    public void getRelationTask(String str) {
        mRepository.getRelationTask(str, EventKeys.eventKey47);
    }

    public void queryRelationList(int i, String str) {
        // Here the event key goes first, ahead of the int and the string. In most of the other
        // repository calls it comes last.
        mRepository.queryRelationList(EventKeys.eventKey48, i, str);
    }

    public void getRelationPrivileges(String str) {
        mRepository.getRelationPrivileges(str, EventKeys.eventKey49);
    }

    public void getAllPrivileges() {
        mRepository.getAllPrivileges(EventKeys.eventKey50);
    }

    public void getIntimateTypes(String str) {
        mRepository.getIntimateTypes(str, EventKeys.eventKey51);
    }

    public void requestRelationAction(String str, int i, int i2) {
        // The arguments are reordered: the event key goes third and i2 goes last. The repository's
        // parameter order therefore differs from this method's.
        mRepository.requestRelationAction(str, i, EventKeys.eventKey52, i2);
    }

    public void unbindRelation(String str) {
        mRepository.unbindRelation(str, EventKeys.eventKey53);
    }

    public void getFrameMedals(String str) {
        mRepository.getFrameMedals(str, EventKeys.eventKey54);
    }

    public void updateFrameMedal(String str, int i) {
        mRepository.updateFrameMedal(str, i, EventKeys.eventKey55);
    }

    public void getRelationInfo(String str, String str2) {
        // Makes the same repository call with the same eventKey46 as queryRelationInfo, so the
        // results of the two methods cannot be told apart by key.
        mRepository.queryRelationInfo(str, str2, EventKeys.eventKey46);
    }

    public void getEnterRoomInfo(String str) {
        mRepository.getEnterRoomInfo(str, EventKeys.eventKey56);
    }
}
