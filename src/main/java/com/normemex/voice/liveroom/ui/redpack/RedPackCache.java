/*
 * Holds the room's welfare and true-love red-pack lists in one process-wide instance, so the
 * red-pack UI can peek at, replace or drop the head of either queue. Once a RoomRedPackEntity is
 * set, reads and head edits go through the entity's own welfare and true-love data. Before that,
 * they use the lists kept in the fields. The setters write to both places, and clear() empties the
 * field lists and detaches the entity.
 */
package com.normemex.voice.liveroom.ui.redpack;

import com.blankj.utilcode.util.CollectionUtils;
import com.normemex.voice.liveroom.data.model.RedPackBean;
import com.normemex.voice.liveroom.data.model.RoomRedPackEntity;

import java.util.List;

public class RedPackCache {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private final static RedPackCache ourInstance = new RedPackCache();
    private RoomRedPackEntity redPackEntity;
    private List<RedPackBean.DataBean> welfareList;
    private List<RedPackBean.DataBean> trueLoveList;

    public static RedPackCache getInstance() {
        return ourInstance;
    }

    private RedPackCache() {

    }

    public void setRedPackEntity(RoomRedPackEntity redPackEntity) {
        this.redPackEntity = redPackEntity;
    }

    /**
     * The entity is updated first when present, and the field always keeps the latest list, which
     * the getter falls back to whenever no entity is set.
     */
    public void setTrueLoveList(List<RedPackBean.DataBean> trueLoveList) {
        if (redPackEntity != null) {
            redPackEntity.getTruelove().setData(trueLoveList);
        }
        this.trueLoveList = trueLoveList;
    }

    public void setWelfareList(List<RedPackBean.DataBean> welfareList) {
        if (redPackEntity != null) {
            redPackEntity.getWelfare().setData(welfareList);
        }
        this.welfareList = welfareList;
    }

    /**
     * The entity wins whenever it is set, even when its data differs from the field, for example
     * after setRedPackEntity has replaced a list set earlier.
     */
    public List<RedPackBean.DataBean> getWelfareList() {
        if (redPackEntity != null) {
            return redPackEntity.getWelfare().getData();
        }
        return welfareList;
    }

    public List<RedPackBean.DataBean> getTrueLoveList() {
        if (redPackEntity != null) {
            return redPackEntity.getTruelove().getData();
        }
        return trueLoveList;
    }

    /**
     * 获取真爱红包列表的第一个红包（不移除）
     */
    public RedPackBean.DataBean peekFirstTrueLove() {
        // Returns null for both a null and an empty list, so callers need only one check.
        List<RedPackBean.DataBean> data = getTrueLoveList();
        if (CollectionUtils.isEmpty(data)) return null;
        return data.get(0);
    }

    /**
     * 用新的红包替换第一个真爱红包
     */
    public void replaceFirstTrueLove(RedPackBean.DataBean trueLoveBean) {
        List<RedPackBean.DataBean> data = getTrueLoveList();
        if (!CollectionUtils.isEmpty(data)) {
            // Removing and then inserting at index 0 keeps the rest of the queue in order. It
            // needs a mutable list, and a null or empty list is left untouched, so the new bean is
            // dropped in that case.
            data.remove(0);
            data.add(0, trueLoveBean);
        }
    }

    /**
     * 用新的红包替换第一个福利红包
     */
    public void replaceFirstWelfare(RedPackBean.DataBean welfareBean) {
        List<RedPackBean.DataBean> data = getWelfareList();
        if (!CollectionUtils.isEmpty(data)) {
            data.remove(0);
            data.add(0, welfareBean);
        }
    }

    /**
     * 从缓存中移除第一个真爱红包
     */
    public void removeFirstTrueLove() {
        // Dequeues the head so the next red pack moves to index 0; a null or empty list is a
        // no-op.
        List<RedPackBean.DataBean> data = getTrueLoveList();
        if (!CollectionUtils.isEmpty(data)) {
            data.remove(0);
        }
    }

    /**
     * 从缓存中移除第一个福利红包
     */
    public void removeFirstWelfare() {
        List<RedPackBean.DataBean> data = getWelfareList();
        if (!CollectionUtils.isEmpty(data)) {
            data.remove(0);
        }
    }

    /**
     * The field lists are emptied in place, so any other holder of the same list objects sees them
     * empty; the entity is only dropped, not cleared.
     */
    public void clear() {
        if (!CollectionUtils.isEmpty(welfareList)) {
            welfareList.clear();
        }
        if (!CollectionUtils.isEmpty(trueLoveList)) {
            trueLoveList.clear();
        }
        redPackEntity = null;
    }
}
