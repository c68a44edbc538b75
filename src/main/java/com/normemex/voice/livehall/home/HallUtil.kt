/*
 * Helpers for the live hall home screen that turn room-building info into a home room entity
 * flagged as built, read the current user's anchor flag, and collect tab titles from category
 * lists in their given order.
 */
package com.normemex.voice.livehall.home

import com.normemex.voice.common.base.AppContext
import com.normemex.voice.common.data.model.FriendTabTitleEntity
import com.normemex.voice.common.data.model.RoomCategoryTitle
import com.normemex.voice.livehall.data.model.BuildRoomInfoEntity
import com.normemex.voice.livehall.data.model.HomeRoomEntity
import kotlin.jvm.JvmStatic

object HallUtil {


    /**
     * 由建房信息生成首页房间实体
     */
    @JvmStatic
    fun getHomeRoomEntity(entity:BuildRoomInfoEntity):HomeRoomEntity {
        var  roomEntity= HomeRoomEntity()
        roomEntity.isBuildRoom=true
        // The tag maps "heartgame" to 1, "teamgame" to 2, and any other value to 0.
        roomEntity.gameId = getGameId(entity.tag)
        roomEntity.rid=entity.rid
        roomEntity.status=entity.status
        return roomEntity
    }


    private fun getGameId(tagType: String):Int{
        if ("heartgame" == tagType) {
            return 1
        }else if ("teamgame" == tagType) {
            return 2
        }else{
            return 0
        }
    }


    /**
     * 是否是主播
     * true：是 false：否
     */
    @JvmStatic
    val isAnchor: Boolean
        get() {
            val entity = AppContext.getCurrentUser()
            // A missing current user counts as not an anchor, and only is_anchor equal to 1 gives
            // true.
            return entity != null && entity.is_anchor == 1
        }



    fun getTitle(entities: List<RoomCategoryTitle>): Array<String> {
        // Titles keep the list order, and an empty list yields an empty array.
        val tabNames: ArrayList<String> = ArrayList(entities.size)
        for (entity: RoomCategoryTitle in entities) {
            tabNames.add(entity.class_name)
        }
        return tabNames.toTypedArray()
    }

    /**
     * 通过bean获取title 集合
     */
    fun getTitleTab(entities: List<FriendTabTitleEntity>): Array<String> {
        val tabNames: ArrayList<String> = ArrayList(entities.size)
        for (entity: FriendTabTitleEntity in entities) {
            tabNames.add(entity.tab_name)
        }
        return tabNames.toTypedArray()
    }


}
