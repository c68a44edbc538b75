/*
 * Builds the home screen room list as up to three sections (featured, newcomer, recommended), each
 * opened by a header entity, and keeps two string lookup maps. The steps of getHomeRoomEntityList
 * must run in order. It first stores the recommend rooms that are in neither the featured nor the
 * newcomer list. The featured step then clears and refills the shared set of used room ids, and
 * the newcomer step adds to it. The recommend step drops every room whose id is in that set. All
 * state lives in this singleton and is shared across calls.
 */
package com.normemex.voice.livehall.home

import com.normemex.voice.livehall.data.model.HomeIndexEntity
import com.normemex.voice.livehall.data.model.HomeRoomEntity
import java.util.Random

object HomeRoomListBuilder {
    /**
     * Int room ids placed in the featured and newcomer sections of the current build, including
     * padding rooms taken from the recommend list.
     */
    private val usedRoomIds = mutableSetOf<Int>()
    /**
     * A later put with the same key replaces the title; a null or unknown key reads back as null.
     */
    private val tabLockMap = mutableMapOf<String, String>()
    private val tabPwdMap = mutableMapOf<String, String>()
    fun putTabLockEventKey(key: String, title: String) {
        tabLockMap[key] = title
    }

    @JvmStatic
    fun getTabLockEventKey(key: String?): String? {
        return tabLockMap[key]
    }

    fun putTabPwdEventKey(key: String, title: String) {
        tabPwdMap[key] = title
    }

    @JvmStatic
    fun getTabPwdEventKey(key: String?): String? {
        return tabPwdMap[key]
    }

    /**
     * Recommend rooms minus featured and newcomer ids, recomputed on each build and used to pad a
     * section that has only one room.
     */
    private var excludeFeatureAndNewerData: List<HomeRoomEntity> = emptyList()

    /**
     * 排序内容为：精选、新人、推荐
     */
    fun getHomeRoomEntityList(homeIndexEntity: HomeIndexEntity): List<HomeRoomEntity> {
        val roomList = mutableListOf<HomeRoomEntity>()
        // Must run before addFeatureData and addNewComerData, which read this list.
        excludeFeatureAndNewerData = getExcludeFeatureAndNewerData(homeIndexEntity)
        addFeatureData(homeIndexEntity, roomList)
        addNewComerData(homeIndexEntity, roomList)
        addRecommendData(homeIndexEntity, roomList)
        return roomList
    }

    /**
     * 推荐数据的前三个
     */
    fun getTopRecommendRooms(homeIndexEntity: HomeIndexEntity): List<HomeRoomEntity> {
        val topRecommendRoomList = mutableListOf<HomeRoomEntity>()
        // Requires at least three recommend rooms, because indices 0 to 2 are read directly.
        for (i in 0..2) {
            topRecommendRoomList.add(homeIndexEntity.recommendRoom[i])
        }
        return topRecommendRoomList
    }

    /**
     * 从推荐数据中随机取出 size 个（会从原列表中移除），数量不超过 size 时原样返回
     */
    fun getRecommendList(recommendRooms: MutableList<HomeRoomEntity>, size: Int): List<HomeRoomEntity> {
        // When no picking is needed, the caller's own list instance is returned unchanged.
        var result = recommendRooms
        val temp = mutableListOf<HomeRoomEntity>()
        if (recommendRooms.size > size) {
            val random = Random()
            for (i in 0 until size) {
                // The bound shrinks after each removal, e.g. with 5 rooms and size 2 the first
                // index is drawn from 0..4 and the second from 0..3.
                val index = random.nextInt(recommendRooms.size)
                temp.add(recommendRooms[index])
                recommendRooms.remove(recommendRooms[index])
            }
            result = temp
        }
        return result
    }

    /**
     * 得到去掉掉 精选 和 新人 的数据
     */
    private fun getExcludeFeatureAndNewerData(entity: HomeIndexEntity): List<HomeRoomEntity> {
        val exclude = mutableListOf<HomeRoomEntity>()
        val excludeRoomIds = mutableSetOf<Int>()
        if (entity.featuredRoom.size > 0) {
            exclude.addAll(entity.featuredRoom)
        }
        if (entity.newcomerRoom.size > 0) {
            exclude.addAll(entity.newcomerRoom)
        }
        exclude.forEach {
            // Ids are compared as Int after toInt, here and in the later filters.
            excludeRoomIds.add(it.rid.toInt())
        }

        val recommendRooms = entity.recommendRoom
        // 去重
        return recommendRooms.filterNot { it.rid.toInt() in excludeRoomIds }
    }


    /**
     * 精选
     */
    private fun addFeatureData(entity: HomeIndexEntity, roomList: MutableList<HomeRoomEntity>) {
        // The set is reset here, so the featured step starts every build.
        if (usedRoomIds.isNotEmpty()) {
            usedRoomIds.clear()
        }
        if (entity.featuredRoom.isEmpty()) {
            return
        }
        roomList.add(HomeRoomEntity(true, "精选"))

        // A single featured room is padded with the first filtered recommend room; with two or
        // more, only the first two are shown.
        if (entity.featuredRoom.size == 1) {
            roomList.add(entity.featuredRoom[0])
            usedRoomIds.add(entity.featuredRoom[0].rid.toInt())
            if (excludeFeatureAndNewerData.isNotEmpty()) {
                roomList.add(excludeFeatureAndNewerData[0])
                usedRoomIds.add(excludeFeatureAndNewerData[0].rid.toInt())
            }
        } else {
            roomList.add(entity.featuredRoom[0])
            roomList.add(entity.featuredRoom[1])
            usedRoomIds.add(entity.featuredRoom[0].rid.toInt())
            usedRoomIds.add(entity.featuredRoom[1].rid.toInt())
        }
    }

    /**
     * 新人
     */
    private fun addNewComerData(entity: HomeIndexEntity, roomList: MutableList<HomeRoomEntity>) {
        if (entity.newcomerRoom.isEmpty()) {
            return
        }
        roomList.add(HomeRoomEntity(true, "新人"))

        if (entity.newcomerRoom.size == 1) {
            roomList.add(entity.newcomerRoom[0])
            usedRoomIds.add(entity.newcomerRoom[0].rid.toInt())
            // Index 1 is used only when featured also took index 0; otherwise index 0 of the
            // filtered list is used, so no featured or newcomer room is repeated.
            if ( excludeFeatureAndNewerData.size > 1) {
                // Example: featured [F], newcomer [N], filtered [A, B]. Featured shows F and A, so
                // newcomer shows N and B. With zero or several featured rooms, newcomer shows N
                // and A instead. Both cases require at least two filtered rooms.
                if (entity.featuredRoom.size == 1) {
                    roomList.add(excludeFeatureAndNewerData[1])
                    usedRoomIds.add(excludeFeatureAndNewerData[1].rid.toInt())
                } else {
                    roomList.add(excludeFeatureAndNewerData[0])
                    usedRoomIds.add(excludeFeatureAndNewerData[0].rid.toInt())
                }
            }
        } else {
            roomList.add(entity.newcomerRoom[0])
            roomList.add(entity.newcomerRoom[1])
            usedRoomIds.add(entity.newcomerRoom[0].rid.toInt())
            usedRoomIds.add(entity.newcomerRoom[1].rid.toInt())
        }
    }

    /**
     * 推荐
     */
    private fun addRecommendData(entity: HomeIndexEntity, roomList: MutableList<HomeRoomEntity>) {
        if (entity.recommendRoom.isEmpty()) {
            return
        }

        // Featured or newcomer rooms beyond the first two are not in the set, so they stay here if
        // the recommend list contains them.
        val uniqueRecommendRooms = entity.recommendRoom.filterNot { it.rid.toInt() in usedRoomIds }
        // No header is added when every recommend room was already used.
        if (uniqueRecommendRooms.isEmpty()) {
            return
        }
        roomList.add(HomeRoomEntity(true, "推荐"))
        roomList.addAll(uniqueRecommendRooms)
    }
}
