/*
 * Holds string keys for the room-building screen, each taken from IdGenerator.generateId when the
 * view model is constructed, and keeps its own FollowRepository beside the HallRepository type
 * given to AbsViewModel. No method here sends a request; the class only supplies these values to
 * code that reads them. createKey and submitKey are final, while every other key is a public,
 * reassignable field.
 */
package com.normemex.voice.livehall.ui.vm;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.IdGenerator;
import com.normemex.voice.livehall.data.remote.FollowRepository;
import com.normemex.voice.livehall.data.remote.HallRepository;

/**
 * 建立房间模型
 */
public class BuildRoomViewModel extends AbsViewModel<HallRepository> {

    /**
     * Created once per view model instance, separately from the HallRepository that AbsViewModel
     * is typed with.
     */
    private final FollowRepository repository = new FollowRepository();
    public String nameLabel = IdGenerator.generateId();
    public String typeLabel = IdGenerator.generateId();
    public String titleLabel = IdGenerator.generateId();
    public String descLabel = IdGenerator.generateId();
    public String coverUrl = IdGenerator.generateId();
    public String tagLabel = IdGenerator.generateId();
    public String noticeText = IdGenerator.generateId();
    public String seatHint = IdGenerator.generateId();
    public String passwordHint = IdGenerator.generateId();
    public String countLabel = IdGenerator.generateId();
    public String modeLabel = IdGenerator.generateId();
    public String categoryLabel = IdGenerator.generateId();
    public String languageLabel = IdGenerator.generateId();
    public String regionLabel = IdGenerator.generateId();
    public final String createKey = IdGenerator.generateId();
    public final String submitKey = IdGenerator.generateId();

    public BuildRoomViewModel(Application application) {
        super(application);
    }

}
