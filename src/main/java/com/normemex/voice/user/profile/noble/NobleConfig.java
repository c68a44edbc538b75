/*
 * Holds fixed lookup tables for noble ranks and their privileges as parallel public arrays read by
 * index, with no lookup methods or bounds checks. The eight rank names, eight rank icons and eight
 * approach files share one index per rank, PENDANT_ICONS and PENDANT_FILES hold four entries each,
 * and UID_NUM_ICONS holds ten, one per decimal digit in order. final fixes each array reference
 * but not its elements, so any code that writes an element changes it for every reader.
 */
package com.normemex.voice.user.profile.noble;

import com.normemex.voice.user.R;

/**
 * 贵族体系配置类
 * 集中管理贵族等级、图标、属性等配置信息
 */
public class NobleConfig {

    // 贵族等级名称数组
    public static final String[] NOBLE_NAMES = {
            "骑士", "男爵", "子爵", "伯爵", "侯爵",
            "公爵", "亲王", "至尊王者"
    };

    // 贵族等级图标数组
    public static final int[] NOBLE_ICONS = {
            R.mipmap.noble_icon_1,
            R.mipmap.noble_icon_2,
            R.mipmap.noble_icon_3,
            R.mipmap.noble_icon_4,
            R.mipmap.noble_icon_5,
            R.mipmap.noble_icon_6,
            R.mipmap.noble_icon_7,
            R.mipmap.noble_icon_8
    };

    // UID数字图标数组
    public static final int[] UID_NUM_ICONS = {
            R.mipmap.noble_uid_num_0,
            R.mipmap.noble_uid_num_other_1,
            R.mipmap.noble_uid_num_2,
            R.mipmap.noble_uid_num_3,
            R.mipmap.noble_uid_num_4,
            R.mipmap.noble_uid_num_5,
            R.mipmap.noble_uid_num_6,
            R.mipmap.noble_uid_num_7,
            R.mipmap.noble_uid_num_8,
            R.mipmap.noble_uid_num_9
    };

    // 贵族挂件图标数组
    public static final int[] PENDANT_ICONS = {
            R.mipmap.noble_pendant_qishi,
            R.mipmap.noble_pendant_nanjue,
            R.mipmap.noble_pendant_zijue,
            R.mipmap.noble_pendant_bojue
    };

    // 贵族挂件文件数组
    public static final String[] PENDANT_FILES = {
            "noble_pendant_houjue.svga",
            "noble_pendant_gongjue.svga",
            "noble_pendant_qinwang.svga",
            "noble_pendant_zhizun.svga"
    };

    // 开启状态图标数组
    public static final int[] OPEN_ICONS = {
            R.mipmap.noble_guizu_shenfen_open,
            R.mipmap.noble_guizu_guajian_open,
            R.mipmap.noble_touxiang_kuang_open,
            R.mipmap.noble_jinchang_texiao_open,
            R.mipmap.noble_maixu_open,
            R.mipmap.noble_guizu_liwu_open,
            R.mipmap.noble_jingyan_jiasu_open,
            R.mipmap.noble_mingpian_zhuagnshi_open,
            R.mipmap.noble_guizu_jifen_open,
            R.mipmap.noble_zuojia_open,
            R.mipmap.noble_xiaoxi_qipao_open,
            R.mipmap.noble_gongliao_pifu_open,
            R.mipmap.noble_zuigun_nicheng_open,
            R.mipmap.noble_songli_guangbo_open,
            R.mipmap.noble_ziti_bianse_open,
            R.mipmap.noble_fangti_open,
            R.mipmap.noble_shenmiren_open
    };

    // 关闭状态图标数组
    public static final int[] CLOSE_ICONS = {
            R.mipmap.noble_guizu_jifen_close,
            R.mipmap.noble_zuojia_close,
            R.mipmap.noble_xiaoxi_qipao_close,
            R.mipmap.noble_gongliao_pifu_close,
            R.mipmap.noble_zuigun_nicheng_close,
            R.mipmap.noble_songli_guangbo_close,
            R.mipmap.noble_ziti_bianse_close,
            R.mipmap.noble_fangti_close,
            R.mipmap.noble_shenmiren_close
    };

    /**
     * The seventeen names follow the order of the seventeen OPEN_ICONS. CLOSE_ICONS has nine
     * entries, matching privileges from index 8 on, so the closed icon for privilege i is
     * CLOSE_ICONS[i - 8]: index 9 maps to OPEN_ICONS[9] and CLOSE_ICONS[1], and the first eight
     * have no closed icon.
     */
    public static final String[] PRIVILEGE_NAMES = {
            "贵族身份", "贵族挂件", "头像框", "进场特效", "前排麦序",
            "贵族礼物", "经验加速", "名片装饰框", "贵族积分", "专属座驾",
            "消息气泡", "公聊皮肤", "尊贵昵称", "送礼广播", "字体变色",
            "防踢防禁言", "神秘人"
    };

    /**
     * One file per rank in NOBLE_NAMES order, so a rank's index picks both its name and its
     * entrance animation.
     */
    public static final String[] APPROACH_FILES = {
            "qishi_approach_svga.svga",      // 骑士
            "nanjue_approach_svga.svga",      // 男爵
            "zijue_approach_svga.svga",       // 子爵
            "bojue_approach_svga.svga",       // 伯爵
            "houjue_approach_svga.svga",      // 侯爵
            "gongjue_approach_svga.svga",     // 公爵
            "qinwang_approach_svga.svga",      // 亲王
            "zhizun_approach_svga.svga"       // 至尊王者
    };


}
