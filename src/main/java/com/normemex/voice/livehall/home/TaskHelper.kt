/*
 * Holds fixed icon and tip tables for the task screens, plus stateless checks over task and
 * sign-in data. Each icon array is matched index by index with the tips array after it, and the
 * two have equal length. Every pair has the finish icon and the same first tip at index 0. The
 * functions only read the entity they are given, but isToDaySignIn also reads the device clock, so
 * its answer changes with the current weekday.
 */
package com.normemex.voice.livehall.home

import android.text.TextUtils
import com.blankj.utilcode.util.TimeUtils
import com.normemex.voice.livehall.R
import com.normemex.voice.livehall.data.model.SignInDataEntity
import com.normemex.voice.livehall.data.model.TaskDataEntity
import com.normemex.voice.livehall.data.model.TaskListEntity

/**
 * PS:任务辅助类
 */
object TaskHelper {
    /**
     * New-user task icons: seven entries, matched by position with NEW_USER_TASK_LIST_TIPS.
     */
    @JvmField
    val NEW_USER_TASK_LIST: IntArray = intArrayOf(R.mipmap.hall_icon_task_finish,
            R.mipmap.hall_icon_task_upload_head,
            R.mipmap.hall_icon_task_bind_phone,
            R.mipmap.hall_icon_task_record,
            R.mipmap.hall_icon_task_send_picture1,
            R.mipmap.hall_icon_task_select_tag,
            R.mipmap.hall_icon_task_charge)


    @JvmField
    val NEW_USER_TASK_LIST_TIPS: Array<String> = arrayOf("待领取",
            "去上传",
            "去绑定",
            "去录制",
            "去晒",
            "去完善",
            "首充"
            )

    @JvmField
    val DYNAMIC_TASK_LIST: IntArray = intArrayOf(R.mipmap.hall_icon_task_finish,
            R.mipmap.hall_icon_task_open,
            R.mipmap.hall_icon_task_room_play,
            R.mipmap.hall_icon_task_pseak,
            R.mipmap.hall_icon_task_share,
            R.mipmap.hall_icon_task_follow,
            R.mipmap.hall_icon_task_send_gift)

    @JvmField
    val DYNAMIC_TASK_LIST_TIPS: Array<String> = arrayOf("待领取",
            "去创建",
            "去玩",
            "去发言",
            "去分享",
            "去关注",
            "去送礼")

    @JvmField
    val VOICE_TASK_LIST = intArrayOf(R.mipmap.hall_icon_task_finish,
            R.mipmap.hall_icon_task_voice,
            R.mipmap.hall_icon_task_send_picture,
            R.mipmap.hall_icon_task_cgive,
            R.mipmap.hall_icon_task_comment)


    @JvmField
    val VOICE_TASK_LIST_TIPS = arrayOf("待领取",
            "去发布",
            "去发布",
            "去点赞",
            "去评论" )

    @JvmField
    val  DYNAMIC_TASK_LIST_2 = intArrayOf(R.mipmap.hall_icon_task_finish,
            R.mipmap.hall_icon_task_voice,
            R.mipmap.hall_icon_task_send_picture,
            R.mipmap.hall_icon_task_video,
            R.mipmap.hall_icon_task_cgive,
            R.mipmap.hall_icon_task_comment
            )

    /**
     * Six labels, one for each icon in DYNAMIC_TASK_LIST_2 at the same index.
     */
    @JvmField
    val DYNAMIC_TASK_LIST_TIPS_2 = arrayOf("待领取","去发布","去发布","领取","去点赞","去评论")

    //判断当前是否是广告位
    @JvmStatic
    fun isHasAd(size: Int):Boolean{
        // True only for exactly six items, so a size of 5 or 7 gives false.
        return size==6
    }

    //判断当前任务的进度
    @JvmStatic
    fun getTaskProgressNum(list: List<TaskListEntity>): Int {
        // Counts tasks whose task_staus is 1 or 2. For example, statuses 0,1,2,1 give 3, and an
        // empty list gives 0.
        var num = 0
        list.forEach {
            if (it.task_staus == 1 || it.task_staus == 2) {
                num ++
            }
        }
        return num
    }


    //判断当天是否签到
    @JvmStatic
    fun isToDaySignIn(listBean:SignInDataEntity.ListBean):Boolean{
        var isToDaySignIn=false
       // The weekday comes from the device clock as a Chinese label, and it picks one of the seven
       // day fields. If no branch matches, the result stays false.
       val currentWeek= TimeUtils.getChineseWeek(System.currentTimeMillis())
        if (TextUtils.equals("周一",currentWeek)){
            // A null or empty field counts as not signed in, and only the exact string "1" counts
            // as signed.
            isToDaySignIn= if (TextUtils.isEmpty(listBean.`_$1`)) false else TextUtils.equals("1",listBean.`_$1`)
        }else if (TextUtils.equals("周二",currentWeek)){
            isToDaySignIn= if (TextUtils.isEmpty(listBean.`_$2`)) false else TextUtils.equals("1",listBean.`_$2`)
        }else if (TextUtils.equals("周三",currentWeek)){
            isToDaySignIn= if (TextUtils.isEmpty(listBean.`_$3`)) false else TextUtils.equals("1",listBean.`_$3`)
        }else if (TextUtils.equals("周四",currentWeek)){
            isToDaySignIn= if (TextUtils.isEmpty(listBean.`_$4`)) false else TextUtils.equals("1",listBean.`_$4`)
        }else if (TextUtils.equals("周五",currentWeek)){
            isToDaySignIn= if (TextUtils.isEmpty(listBean.`_$5`)) false else TextUtils.equals("1",listBean.`_$5`)
        }else if (TextUtils.equals("周六",currentWeek)){
            isToDaySignIn= if (TextUtils.isEmpty(listBean.`_$6`)) false else TextUtils.equals("1",listBean.`_$6`)
        }else if (TextUtils.equals("周日",currentWeek)){
            isToDaySignIn= if (TextUtils.isEmpty(listBean.`_$7`)) false else TextUtils.equals("1",listBean.`_$7`)
        }
        return isToDaySignIn
    }

    //判断是否可进行补签
    @JvmStatic
    fun isSunSupplementarySignature(listBean:SignInDataEntity.ListBean):Boolean{
        var supplementarySignature=false
        // Returns false when the seventh field is null or empty. Otherwise it is true if any of
        // the first six fields is exactly "0", so fields that are null, empty or hold any other
        // value do not count.
        supplementarySignature=if (TextUtils.isEmpty(listBean.`_$7`)) false else TextUtils.equals("0",listBean.`_$1`) ||
                TextUtils.equals("0",listBean.`_$2`) || TextUtils.equals("0",listBean.`_$3`) || TextUtils.equals("0",listBean.`_$4`) ||
                TextUtils.equals("0",listBean.`_$5`) || TextUtils.equals("0",listBean.`_$6`)
        return supplementarySignature
    }

    //判断是否有可领取状态
    @JvmStatic
    fun isReceiveStatus(entity:TaskDataEntity):Boolean{
        var type=false
        //新手任务
        if (entity.new_user_task_list !=null && !entity.new_user_task_list!!.isEmpty()){
            entity.new_user_task_list!!.forEach {
                if (it.task_staus ==1){
                    type=true
                    // forEach is inline, so this return leaves isReceiveStatus itself at the first
                    // task with status 1, not just the lambda.
                    return type
                }
            }
        }
        //声音大厅
        if (entity.voice_task_list !=null && !entity.voice_task_list!!.isEmpty()){
            entity.voice_task_list!!.forEach {
                if (it.task_staus ==1){
                    type=true
                    return type
                }
            }
        }
        //动态大厅
        if (entity.dynamic_task_list !=null && !entity.dynamic_task_list!!.isEmpty()){
            entity.dynamic_task_list!!.forEach {
                if (it.task_staus ==1){
                    type=true
                    return type
                }
            }
        }
        //邀请好友
        if (entity.video_invitefriends_task_list !=null && !entity.video_invitefriends_task_list!!.isEmpty()){
            entity.video_invitefriends_task_list!!.forEach {
                if (it.task_staus ==1){
                    type=true
                    return type
                }
            }
        }
        // Reached only when no task in any list has status 1, so type is still false here.
        return type
    }


}
