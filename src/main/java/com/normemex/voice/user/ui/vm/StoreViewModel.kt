/*
 * Sends the store, backpack, follow, collection, activity and room requests of one screen to
 * UserApiRepository. Each call passes its arguments on and adds a key field that tags that kind of
 * request. No method returns data: the two getters give back only the repository's Unit result.
 * Every call does nothing when mRepository is null. Dress lists use one of four keys, picked by
 * getListKey.
 */
package com.normemex.voice.user.ui.vm

import android.app.Application
import com.normemex.voice.arch.mvvm.base.AbsViewModel
import com.normemex.voice.arch.mvvm.event.IdGenerator
import com.normemex.voice.user.data.repository.UserApiRepository

class StoreViewModel(application: Application) : AbsViewModel<UserApiRepository>(application) {

    /**
     * Each key is made once, when the instance is built; since these are var, reassigning one
     * changes the key that later calls of that request use.
     */
    var getDressUpShopKey: String = IdGenerator.generateId()
    var getMutualFollowKey: String = IdGenerator.generateId()
    var sendOrBuyCarKey: String = IdGenerator.generateId()
    var sendOrBuyFrameKey: String = IdGenerator.generateId()
    var sendOrBuyBadgeKey: String = IdGenerator.generateId()
    var getDressListKey: String = IdGenerator.generateId()
    var getMineDressKey: String = IdGenerator.generateId()
    var getNewDressKey: String = IdGenerator.generateId()
    var getMineDressedKey: String = IdGenerator.generateId()
    var activeCarKey: String = IdGenerator.generateId()
    var activeFrameKey: String = IdGenerator.generateId()
    var activeBadgeKey: String = IdGenerator.generateId()
    /**
     * Also used for any dress type that getListKey does not map.
     */
    var recommendKeyList: String = IdGenerator.generateId()
    var carKeyList: String = IdGenerator.generateId()
    var frameKeyList: String = IdGenerator.generateId()
    var badgeKeyList: String = IdGenerator.generateId()
    var collectKey: String = IdGenerator.generateId()
    var myActListKey: String = IdGenerator.generateId()
    /**
     * Tags every getBackpackList call, whatever cid or page is asked for.
     */
    var backpackKetList: String = IdGenerator.generateId()
    var myRoomListKey: String = IdGenerator.generateId()

    /**
     * 请求装扮商城首页，仓库为空时返回 null
     */
    val dressUpShopIndex: Unit?
        get() = mRepository?.fetchStoreTip(getDressUpShopKey)

    /**
     * The page number is passed through unchanged.
     */
    fun getMutualFollowList(page: Int) {
        mRepository?.fetchMutualFollow(page, getMutualFollowKey)
    }

    /**
     * Both ids may be null and are forwarded as they are. The three send-or-buy methods each keep
     * their own key.
     */
    fun sendOrBuyBadge(dstuid: String?, badgeId: String?) {
        mRepository?.sendOrBuyBadge(dstuid, badgeId, sendOrBuyBadgeKey)
    }

    fun sendOrBuyCar(dstuid: String?, carId: String?) {
        mRepository?.sendOrBuyCar(dstuid, carId, sendOrBuyCarKey)
    }

    fun sendOrBuyFrame(dstuid: String?, frameId: String?) {
        mRepository?.sendOrBuyFrame(dstuid, frameId, sendOrBuyFrameKey)
    }

    /**
     * 获取装扮列表
     */
    fun getDressList(type: Int, category: Int, page: Int) {
        // The key depends only on type, so all categories and pages of one type share it. For
        // example, type 2 gives frameKeyList.
        mRepository?.fetchDressCategoryPaged(type, category, page, getListKey(type))
    }

    /**
     * 获取背包列表
     */
    fun getBackpackList(cid: Int, page: Int) {
        mRepository?.fetchPackageList(cid, page, backpackKetList)
    }

    fun getMineDress(type: Int) {
        mRepository?.fetchMineDressCategory(type, getMineDressKey)
    }

    fun getNewDress(token: String?) {
        mRepository?.fetchNewDress(token, getNewDressKey)
    }

    /**
     * 请求已佩戴的装扮，仓库为空时返回 null
     */
    val mineDressed: Unit?
        get() = mRepository?.fetchMineDressed(getMineDressedKey)

    /**
     * 激活座驾
     */
    fun activeCar(id: Int) {
        mRepository?.activeCar(id, activeCarKey)
    }

    /**
     * 激活边框
     */
    fun activeFrame(id: Int) {
        mRepository?.activeFrame(id, activeFrameKey)
    }

    /**
     * 激活徽章
     */
    fun activeBadge(bd1: String?, bd2: String?, bd3: String?) {
        // The three badge ids are passed in the given order under one key.
        mRepository?.activeBadge(bd1, bd2, bd3, activeBadgeKey)
    }

    /**
     * 按装扮类型取对应列表的键，未知类型使用推荐列表的键
     */
    fun getListKey(type: Int): String {
        // Type 5 falls to else, so its results share a key with type 0.
        when (type) {
            0 -> return recommendKeyList
            1 -> return carKeyList
            2 -> return frameKeyList
            3 -> return badgeKeyList
            else -> return recommendKeyList
        }
    }

    fun getCollectList() {
        mRepository?.fetchCollectList(collectKey)
    }

    fun getActList() {
        mRepository?.fetchActivityCenter(myActListKey)
    }

    fun getMyRoom() {
        mRepository?.fetchMyRooms(myRoomListKey)
    }

}
