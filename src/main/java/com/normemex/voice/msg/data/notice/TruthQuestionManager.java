/*
 * Keeps an in-memory list of truth questions read from a JSON asset and hands out random entries.
 * init must run before randomQuestion can return anything, because the list is loaded on a
 * background thread and swapped in whole when parsing finishes.
 */
package com.normemex.voice.msg.data.notice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.normemex.voice.common.utils.JsonUtils;
import com.normemex.voice.msg.data.model.TruthQuestionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

public class TruthQuestionManager {
    private static final String QUESTION_FILE = "truth_question.json";

    /**
     * Starts empty, so randomQuestion returns null until the background load has
     * replaced this list.
     */
    private List<TruthQuestionEntity> questions = new ArrayList<>();

    private TruthQuestionManager() {

    }

    /**
     * The holder class creates the single instance when getInstance is first called, and Java
     * class initialization makes that creation thread-safe.
     */
    public static TruthQuestionManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns at once; the asset read and parsing run on a newly created single-thread executor,
     * so the list fills in later.
     */
    public void init(Context context) {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                loadQuestions(context);
            }
        });
    }

    private void loadQuestions(Context context) {
        String content = JsonUtils.readAssetText(context, QUESTION_FILE);
        // An empty or unreadable file leaves the current list in place.
        if (TextUtils.isEmpty(content))
            return;

        questions = GsonUtils.fromJson(content, new TypeToken<List<TruthQuestionEntity>>() {
        }.getType());

        Log.d("ChatTruthManager", "初始化成功：" + questions.size());
    }

    /**
     * Returns null if the list is still empty, because nextInt(0) rejects a zero bound.
     */
    public TruthQuestionEntity randomQuestion() {
        // Reads the field once into a local, so the check and the pick use the same list even if
        // loading replaces it meanwhile. For a list of 3, nextInt(3) gives 0, 1 or 2.
        List<TruthQuestionEntity> list = questions;
        if (list == null || list.isEmpty())
            return null;
        Random random = new Random();
        int index = random.nextInt(list.size());
        return list.get(index);
    }

    static class InstanceHolder {
        static TruthQuestionManager instance = new TruthQuestionManager();
    }
}
