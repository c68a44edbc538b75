/*
 * Maps wealth, anchor, love and noble levels to resources looked up by name at runtime, applies a
 * gold text gradient and picks labels from a table by noble level. getIdentifier returns 0 when no
 * resource of that name exists, so an unknown level gives callers 0 rather than an exception.
 */
package com.normemex.voice.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

import com.normemex.voice.common.R;

public class NobleUtils {

    private static final int[] NOBLE_NAME_COLORS = {
            R.color.noble_name_color_6,
            R.color.noble_name_color_7,
            R.color.noble_name_color_8
    };

    public static String[] NOBLE_LABELS = {"", "进入房间", "进入房间", "闪亮登场", "闪耀登场", "亲临现场", "亲临现场", "亲临现场", "莅临指导"};

    public static int getLevelIconId(Context context, int level, int type) {
        String levelIcon;
        // Levels above 50 are clamped, so level 60 with type 0 looks up wealth_50; type 0 selects
        // wealth icons and type 1 anchor icons.
        if (level > 50) {
            level = 50;
        }

        if (type == 0) {
            levelIcon = "wealth_" + level;
        } else {
            levelIcon = "";
        }

        if (type == 1) {
            levelIcon = "ic_anchor_level_" + level;
        }

        return context.getResources().getIdentifier(levelIcon, "mipmap", context.getPackageName());
    }

    public static int getLoveIconId(Context context, String level) {
        // A level of "0" shares the icon of level 1; level must not be null.
        String loveLevelIcon = "ic_love_" + (level.equals("0") ? "1" : level);
        return context.getResources().getIdentifier(loveLevelIcon, "mipmap", context.getPackageName());
    }

    public static int getNobleIconId(Context context, int nobleLevel) {
        String key = "noble_icon_" + nobleLevel;
        return context.getResources().getIdentifier(key, "mipmap", context.getPackageName());
    }

    public static int getNobleIconIdOrMystery(Context context, int nobleLevel, int mysterious) {
        // Any non-zero mysterious value selects the fixed mystery icon, whereas getNobleLabel
        // treats only 1 as mysterious.
        if (mysterious == 0) {
            return getNobleIconId(context, nobleLevel);
        } else {
            return R.mipmap.noble_icon_mystery;
        }
    }

    public static int getNobleRoomBgId(Context context, int nobleLevel) {
        String key = "room_chat_noble_bg_" + nobleLevel;
        return context.getResources().getIdentifier(key, "drawable", context.getPackageName());
    }

    public static int getNobleNameColor(int nobleLevel) {
        // Only noble levels 6 to 8 have a color: level 7 reads index 1, and any other level throws
        // ArrayIndexOutOfBoundsException.
        return NOBLE_NAME_COLORS[nobleLevel - 6];
    }

    public static void applyGoldGradient(TextView text) {
        // The gradient runs from x = 0 to text size times character count, e.g. 40 px text of 5
        // characters spans 200 px; past that CLAMP repeats the end color, so call this after the
        // text is set.
        LinearGradient linearGradient = new LinearGradient(
                0,
                0,
                text.getPaint().getTextSize() * text.getText().length(),
                0,
                Color.parseColor("#FF9A2F"),
                Color.parseColor("#FFD773"),
                Shader.TileMode.CLAMP);


        text.getPaint().setShader(linearGradient);
        // Redraws the view so the new shader takes effect.
        text.invalidate();
    }

    public static void clearGradient(TextView text) {
        text.getPaint().setShader(null);
        text.invalidate();
    }

    public static String getNobleLabel(int nobleLevel, int mysterious) {
        if (mysterious == 1) {
            return "神秘大咖 进入房间";
        } else {
            // nobleLevel must be 0 to 8, the indices of NOBLE_LABELS.
            return NOBLE_LABELS[nobleLevel];
        }
    }
}
