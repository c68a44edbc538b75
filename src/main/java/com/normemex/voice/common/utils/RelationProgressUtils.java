/*
 * Holds names and resource tables for four relation kinds and converts a RelationInfoEntity into a
 * ProgressViewEntity. Each relation-keyed array has four entries, the same count as
 * RELATION_NAMES, and the resource names in most of them follow the cp, jy, gm, sd order.
 */
package com.normemex.voice.common.utils;

import com.normemex.voice.common.R;
import com.normemex.voice.common.data.model.ProgressViewEntity;
import com.normemex.voice.common.data.model.RelationInfoEntity;

public class RelationProgressUtils {
    public static final String[] RELATION_NAMES = new String[]{"CP", "基友", "闺蜜", "死党"};
    public static final int[] BG_ICONS = new int[]{
            R.mipmap.drawable_xxhdpi_gxw_bg_cp,
            R.mipmap.drawable_xxhdpi_gxw_bg_jy,
            R.mipmap.drawable_xxhdpi_gxw_bg_gm,
            R.mipmap.drawable_xxhdpi_gxw_bg_sd
    };

    public static final int[] QMTQ_BG_ICONS = new int[]{
            R.mipmap.drawable_xxhdpi_qmtq_bj_cp,
            R.mipmap.drawable_xxhdpi_qmtq_bj_jy,
            R.mipmap.drawable_xxhdpi_qmtq_bj_gm,
            R.mipmap.drawable_xxhdpi_qmtq_sd_cp

    };

    public static final int[] QMGX_ICONS = new int[]{
            R.mipmap.drawable_xxhdpi_qmgx_ic_cp_default,
            R.mipmap.drawable_xxhdpi_qmgx_ic_jy_default,
            R.mipmap.drawable_xxhdpi_qmgx_ic_gm_default,
            R.mipmap.drawable_xxhdpi_qmgx_ic_sd_default
    };

    public static final int[] GXW_ICONS = new int[]{
            R.mipmap.drawable_xxhdpi_gxw_cp_gm,
            R.mipmap.drawable_xxhdpi_gxw_jy_gm,
            R.mipmap.drawable_xxhdpi_gxw1_bg_gm,
            R.mipmap.drawable_xxhdpi_gxw_sd_gm
    };

    /**
     * Five titles, the same count toProgressViewEntity sets as the size.
     */
    public static final String[] LEVEL_TITLES = new String[]{
            "Ⅰ阶", "Ⅱ阶", "Ⅲ阶", "Ⅳ阶", "Ⅴ阶"
    };

    /**
     * Valid indices are 0 to 3, as in LEVEL_STROKE_COLORS.
     */
    public static final int[] LEVEL_TEXT_COLORS = new int[]{
            R.color.color_E8706A,
            R.color.color_4986D5,
            R.color.color_FCA972,
            R.color.color_8C59D8

    };

    public static final int[] LEVEL_STROKE_COLORS = new int[]{
            R.color.color_BC3637,
            R.color.color_276ABA,
            R.color.color_AD3F13,
            R.color.color_7F49CF
    };

    public static final int[] LB_ICONS = new int[]{
            R.mipmap.drawable_xxhdpi_gxwlb_icon_cp_default,
            R.mipmap.drawable_xxhdpi_gxwlb_icon_jy_default,
            R.mipmap.drawable_xxhdpi_gxwlb_icon_gm_default,
            R.mipmap.drawable_xxhdpi_gxwlb_icon_sd_default

    };

    public static final int[] AX_ICONS = new int[]{
            R.mipmap.drawable_xxhdpi_qmgx_icon_cpax_default,
            R.mipmap.drawable_xxhdpi_qmgx_icon_jyax_default,
            R.mipmap.drawable_xxhdpi_qmgx_icon_gmax_default,
            R.mipmap.drawable_xxhdpi_qmgx_icon_sdax_default
    };

    public static final int[] SELECTED_LB_ICONS = new int[]{
            R.mipmap.drawable_xxhdpi_gxwlb_icon_cp_select,
            R.mipmap.drawable_xxhdpi_gxwlb_icon_jy_select,
            R.mipmap.drawable_xxhdpi_gxwlb_icon_gm_select,
            R.mipmap.drawable_xxhdpi_gxwlb_icon_sd_select
    };

    /**
     * Copies the star count as the progress, fixes the size at 5 and parses the relation string as
     * the type, so "2" gives type 2; a null or non-numeric relation makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static ProgressViewEntity toProgressViewEntity(RelationInfoEntity infoEntity) {
        ProgressViewEntity entity = new ProgressViewEntity();
        entity.setProgressNum(infoEntity.getStar());
        entity.setSize(5);
        entity.setType(Integer.parseInt(infoEntity.getRelation()));
        return entity;
    }
}
