package com.normemex.voice.user.ui.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.user.data.repository.RelationRepository;
import com.normemex.voice.user.event.EventKeys;

/**
 * Forwards each call to the repository with a fixed event key. Observers read the result under
 * that key.
 */
public class RelationshipViewModel extends AbsViewModel<RelationRepository> {
    public RelationshipViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Shares eventKey46 with getRelationInfo, so observers of that key receive both results and
     * cannot tell them apart.
     */
    public void sendRelationRequest(String str, String str2) {
        mRepository.queryRelationInfo(str, str2, EventKeys.eventKey46);
    }

    public void requestRelation(String str) {
        mRepository.getRelationTask(str, EventKeys.eventKey47);
    }

    /**
     * The key's position differs between repository methods: it is first here and third in
     * updateRelation. Keep it where each signature expects it.
     */
    public void respondRelation(int i, String str) {
        mRepository.queryRelationList(EventKeys.eventKey48, i, str);
    }

    public void cancelRelation(String str) {
        mRepository.getRelationPrivileges(str, EventKeys.eventKey49);
    }

    public void loadRelations() {
        mRepository.getAllPrivileges(EventKeys.eventKey50);
    }

    public void removeRelation(String str) {
        mRepository.getIntimateTypes(str, EventKeys.eventKey51);
    }

    public void updateRelation(String str, int i, int i2) {
        mRepository.requestRelationAction(str, i, EventKeys.eventKey52, i2);
    }

    public void blockRelation(String str) {
        mRepository.isRelationValid(str, EventKeys.eventKey53);
    }

    public void unblockRelation(String str) {
        mRepository.getFrameMedals(str, EventKeys.eventKey54);
    }

    public void setRelationStatus(String str, int i) {
        mRepository.updateRelationStatus(str, i, EventKeys.eventKey55);
    }

    public void getRelationInfo(String str, String str2) {
        mRepository.queryRelationInfo(str, str2, EventKeys.eventKey46);
    }

    public void reportRelation(String str) {
        mRepository.getEnterRoomInfo(str, EventKeys.eventKey56);
    }
}
