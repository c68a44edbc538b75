package com.normemex.voice.common.data.model;

import java.util.List;

/**
 * True-love (intimacy) ranking page: the ranked users of one host or user.
 */
public class TrueLoveListEntity extends BaseEntity {
    /**
     * Null when the answer has no list; check before iterating.
     */
    private List<RankListBean> rank_list;

    public List<RankListBean> getRank_list() {
        return rank_list;
    }
}
