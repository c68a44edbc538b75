/*
 * Static helpers for a two-sided hat ranking, where "up" uses woman_ resources and "down" uses
 * man_ resources. Grade and level values read from GrabHatInfoBodyEntity are mapped to icon ids,
 * .svga file names, colors, "LV" labels and badge backgrounds. Each side's user and hotprice are
 * also tracked in static fields, filled by scanning the online mic list. shareHeartResult loads
 * both avatars with Glide and, once both have arrived, draws them with nicknames, today's date and
 * the room id onto a background chosen by svgaLevel. The result is saved as a JPEG and announced
 * to the media scanner. All state is static, so it is shared by every caller in the process.
 */
package com.normemex.voice.liveroom.ui.beckoning;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextPaint;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.normemex.voice.common.utils.FileUtils2;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.TimeUtil;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.HeartResultEntity;
import com.normemex.voice.liveroom.data.model.MicEntity;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Has only static members and is never instantiated in the shown code; every method reads its
 * input entity and returns a value, except the update and share methods, which write static state
 * or a file.
 */
public class HeartHatUtils {

    /**
     * Keeps "-100" until updateUpUser finds a matching uid in the list; it is public and mutable,
     * so any code may also overwrite it directly.
     */
    public static String upUserId = "-100";
    public static String downUserId = "-100";

    /**
     * 获取男方当局最高帽子
     */

    public static int getDownHatMipmap(GrabHatInfoBodyEntity data) {
        // Only grades 1 to 4 have a mipmap; a null entity or any other grade gives -1, which
        // callers must check before using the value as a resource id.
        if (data == null) return -1;
        int grand = data.getDownMaxHatGrade();
        if (grand == 1) {
            return R.mipmap.heart_hat_man_lv_1;
        } else if (grand == 2) {
            return R.mipmap.heart_hat_man_lv_2;
        } else if (grand == 3) {
            return R.mipmap.heart_hat_man_lv_3;
        } else if (grand == 4) {
            return R.mipmap.heart_hat_man_lv_4;
        } else {
            return -1;
        }
    }

    /**
     * 获取男方当局最高帽子
     */

    public static int getDownHatDrawable(GrabHatInfoBodyEntity data) {
        // Drawables cover grades 1 to 11, one per grade; for example, grade 7 gives
        // ic_heart_hat_man_lv_7, while 0, 12 or a null entity give -1.
        if (data == null) return -1;
        int grand = data.getDownMaxHatGrade();
        if (grand == 1) {
            return R.drawable.ic_heart_hat_man_lv_1;
        } else if (grand == 2) {
            return R.drawable.ic_heart_hat_man_lv_2;
        } else if (grand == 3) {
            return R.drawable.ic_heart_hat_man_lv_3;
        } else if (grand == 4) {
            return R.drawable.ic_heart_hat_man_lv_4;
        } else if (grand == 5) {
            return R.drawable.ic_heart_hat_man_lv_5;
        } else if (grand == 6) {
            return R.drawable.ic_heart_hat_man_lv_6;
        } else if (grand == 7) {
            return R.drawable.ic_heart_hat_man_lv_7;
        } else if (grand == 8) {
            return R.drawable.ic_heart_hat_man_lv_8;
        } else if (grand == 9) {
            return R.drawable.ic_heart_hat_man_lv_9;
        } else if (grand == 10) {
            return R.drawable.ic_heart_hat_man_lv_10;
        } else if (grand == 11) {
            return R.drawable.ic_heart_hat_man_lv_11;
        } else {
            return -1;
        }
    }

    /**
     * Animation names start at grade 5, so grades 1 to 4 give "" and rely on the mipmap icon. Any
     * grade of 11 or more gives the lv_11 file, unlike getDownHatDrawable, which returns -1 above
     * 11. A null entity also gives "".
     */
    public static String getDownHatSvgaName(GrabHatInfoBodyEntity data) {
        if (data == null) return "";
        int grand = data.getDownMaxHatGrade();
        if (grand == 5) {
            return "heart_hat_man_lv_5.svga";
        } else if (grand == 6) {
            return "heart_hat_man_lv_6.svga";
        } else if (grand == 7) {
            return "heart_hat_man_lv_7.svga";
        } else if (grand == 8) {
            return "heart_hat_man_lv_8.svga";
        } else if (grand == 9) {
            return "heart_hat_man_lv_9.svga";
        } else if (grand == 10) {
            return "heart_hat_man_lv_10.svga";
        } else if (grand >= 11) {
            return "heart_hat_man_lv_11.svga";
        } else {
            return "";
        }
    }


    /**
     * 获取女方当局最高帽子
     */
    public static int getUpHatMipmap(GrabHatInfoBodyEntity data) {
        // Same mapping as getDownHatMipmap, but it reads getUpMaxHatGrade and returns woman_
        // mipmaps; grades outside 1 to 4 or a null entity give -1.
        if (data == null) return -1;
        int grand = data.getUpMaxHatGrade();
        if (grand == 1) {
            return R.mipmap.heart_hat_woman_lv_1;
        } else if (grand == 2) {
            return R.mipmap.heart_hat_woman_lv_2;
        } else if (grand == 3) {
            return R.mipmap.heart_hat_woman_lv_3;
        } else if (grand == 4) {
            return R.mipmap.heart_hat_woman_lv_4;
        } else {
            return -1;
        }
    }

    /**
     * 获取女方当局最高帽子
     */
    public static int getUpHatDrawable(GrabHatInfoBodyEntity data) {
        // Mirrors getDownHatDrawable for the up side: grades 1 to 11 map one to one onto woman_
        // drawables, and anything else gives -1.
        if (data == null) return -1;
        int grand = data.getUpMaxHatGrade();
        if (grand == 1) {
            return R.drawable.ic_heart_hat_woman_lv_1;
        } else if (grand == 2) {
            return R.drawable.ic_heart_hat_woman_lv_2;
        } else if (grand == 3) {
            return R.drawable.ic_heart_hat_woman_lv_3;
        } else if (grand == 4) {
            return R.drawable.ic_heart_hat_woman_lv_4;
        } else if (grand == 5) {
            return R.drawable.ic_heart_hat_woman_lv_5;
        } else if (grand == 6) {
            return R.drawable.ic_heart_hat_woman_lv_6;
        } else if (grand == 7) {
            return R.drawable.ic_heart_hat_woman_lv_7;
        } else if (grand == 8) {
            return R.drawable.ic_heart_hat_woman_lv_8;
        } else if (grand == 9) {
            return R.drawable.ic_heart_hat_woman_lv_9;
        } else if (grand == 10) {
            return R.drawable.ic_heart_hat_woman_lv_10;
        } else if (grand == 11) {
            return R.drawable.ic_heart_hat_woman_lv_11;
        } else {
            return -1;
        }
    }

    /**
     * Mirrors getDownHatSvgaName with the up grade. Grades below 5 give "", and 11 or more all
     * give the lv_11 file name.
     */
    public static String getUpHatSvgaName(GrabHatInfoBodyEntity data) {
        if (data == null) return "";
        int grand = data.getUpMaxHatGrade();
        if (grand == 5) {
            return "heart_hat_woman_lv_5.svga";
        } else if (grand == 6) {
            return "heart_hat_woman_lv_6.svga";
        } else if (grand == 7) {
            return "heart_hat_woman_lv_7.svga";
        } else if (grand == 8) {
            return "heart_hat_woman_lv_8.svga";
        } else if (grand == 9) {
            return "heart_hat_woman_lv_9.svga";
        } else if (grand == 10) {
            return "heart_hat_woman_lv_10.svga";
        } else if (grand >= 11) {
            return "heart_hat_woman_lv_11.svga";
        } else {
            return "";
        }
    }

    /**
     * 获取男方当局最高帽子颜色
     */

    public static int getDownHatColor(GrabHatInfoBodyEntity data) {
        // Grades 3 and 6, 4 and 7, and 5 and 8 return the same parsed color. Grades outside 1 to
        // 11 or a null entity give -1.
        if (data == null) return -1;
        int grand = data.getDownMaxHatGrade();
        if (grand == 1) {
            return Color.parseColor("#17957f");
        } else if (grand == 2) {
            return Color.parseColor("#652a07");
        } else if (grand == 3) {
            return Color.parseColor("#146b7b");
        } else if (grand == 4) {
            return Color.parseColor("#052d88");
        } else if (grand == 5) {
            return Color.parseColor("#350773");
        } else if (grand == 6) {
            return Color.parseColor("#146b7b");
        } else if (grand == 7) {
            return Color.parseColor("#052d88");
        } else if (grand == 8) {
            return Color.parseColor("#350773");
        } else if (grand == 9) {
            return Color.parseColor("#582a02");
        } else if (grand == 10) {
            return Color.parseColor("#3e3948");
        } else if (grand == 11) {
            return Color.parseColor("#774d12");
        } else {
            return -1;
        }
    }

    /**
     * 获取男方当局最高等级级别
     */

    public static String formatDownHatLevel(GrabHatInfoBodyEntity entity) {
        // Both numbers must be positive, or the result is null. For example, grade 3 and level 5
        // format as "LV3-5", because %s prints each int in decimal.
        if (entity == null) return null;
        int jian = entity.getDownMaxHatGrade();
        int ji = entity.getDownMaxHatLevel();
        if (jian > 0 && ji > 0) {
            return String.format("LV%s-%s", jian, ji);
        }
        return null;
    }

    /**
     * Returns a new 5dp rounded rectangle on each call, or null for a null entity. The grade picks
     * the fill. The level picks the 1dp stroke: levels 1 to 3 get white, 4 to 6 get the first
     * CC-alpha (#AARRGGBB) color, and every other level, including 0, negatives and 7 or more,
     * gets the second. A grade outside 1 to 11 leaves only the corner radius set.
     */
    public static GradientDrawable createDownHatBackground(GrabHatInfoBodyEntity entity) {
        if (entity == null) return null;
        int jian = entity.getDownMaxHatGrade();
        int ji = entity.getDownMaxHatLevel();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(5f));
        // Example: grade 2 with level 5 skips this branch, takes the jian == 2 branch, fills with
        // #4FCCFF, and gets the #CCB5E8FF stroke from the 4 to 6 band.
        if (jian == 1) {
            gradientDrawable.setColor(Color.parseColor("#329B3D"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CC77FF83"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CC1FDD00"));
            }
        } else if (jian == 2) {
            gradientDrawable.setColor(Color.parseColor("#4FCCFF"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCB5E8FF"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CC00B3FF"));
            }
        } else if (jian == 3) {
            gradientDrawable.setColor(Color.parseColor("#FFA320"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCFFDBA8"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCFF6600"));
            }
        } else if (jian == 4) {
            gradientDrawable.setColor(Color.parseColor("#5763FF"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCA0A5FF"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CC000DFF"));
            }
        } else if (jian == 5) {
            gradientDrawable.setColor(Color.parseColor("#223ADF"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CC8B9BFF"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CC000859"));
            }
        } else if (jian == 6) {
            gradientDrawable.setColor(Color.parseColor("#6896FF"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCB1C9FF"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CC004EFF"));
            }
        } else if (jian == 7) {
            gradientDrawable.setColor(Color.parseColor("#5232F4"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCAA97FF"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CC2700D3"));
            }
        } else if (jian == 8) {
            gradientDrawable.setColor(Color.parseColor("#6100D8"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCC086FF"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CC1E003E"));
            }
        } else if (jian == 9) {
            gradientDrawable.setColor(Color.parseColor("#00C7F2"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CC83E8FF"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CC0083A0"));
            }
        } else if (jian == 10) {
            gradientDrawable.setColor(Color.parseColor("#0051DC"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CC5FA0FF"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CC002763"));
            }
        } else if (jian == 11) {
            gradientDrawable.setColor(Color.parseColor("#0020E2"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CC7A8CFF"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CC000a6e"));
            }
        }
        return gradientDrawable;
    }

    /**
     * Position 1 and position 2 select two different background mipmaps; any other position gives
     * -1.
     */
    public static int getLevelBgRes(int position) {
        if (position == 1) {
            return R.mipmap.icon_beckongiong_leve_bg_woman;
        } else if (position == 2) {
            return R.mipmap.icon_beckongiong_leve_bg_man;
        }
        return -1;
    }


    /**
     * 获取女方当局最高帽子颜色
     */
    public static int getUpHatColor(GrabHatInfoBodyEntity data) {
        // From grade 3 onward the colors match getDownHatColor exactly; only grades 1 and 2 use
        // their own values. Out-of-range grades and a null entity give -1.
        if (data == null) return -1;
        int grand = data.getUpMaxHatGrade();
        if (grand == 1) {
            return Color.parseColor("#6e1127");
        } else if (grand == 2) {
            return Color.parseColor("#6b0955");
        } else if (grand == 3) {
            return Color.parseColor("#146b7b");
        } else if (grand == 4) {
            return Color.parseColor("#052d88");
        } else if (grand == 5) {
            return Color.parseColor("#350773");
        } else if (grand == 6) {
            return Color.parseColor("#146b7b");
        } else if (grand == 7) {
            return Color.parseColor("#052d88");
        } else if (grand == 8) {
            return Color.parseColor("#350773");
        } else if (grand == 9) {
            return Color.parseColor("#582a02");
        } else if (grand == 10) {
            return Color.parseColor("#3e3948");
        } else if (grand == 11) {
            return Color.parseColor("#774d12");
        } else {
            return -1;
        }
    }

    /**
     * 获取女方当局最高等级级别
     */

    public static String formatUpHatLevel(GrabHatInfoBodyEntity entity) {
        // Same rule as formatDownHatLevel but reads the up grade and level; for example, 11 and 2
        // give "LV11-2", and a zero in either gives null.
        if (entity == null) return null;
        int jian = entity.getUpMaxHatGrade();
        int ji = entity.getUpMaxHatLevel();
        if (jian > 0 && ji > 0) {
            return String.format("LV%s-%s", jian, ji);
        }
        return null;
    }


    /**
     * Same structure as createDownHatBackground with a separate palette. For example, grade 1 with
     * level 8 falls to the last stroke band, giving a #FF7CD4 fill with a #CCFF34BC stroke. A
     * grade outside 1 to 11 leaves a shape with only the radius set.
     */
    public static GradientDrawable createUpHatBackground(GrabHatInfoBodyEntity entity) {
        if (entity == null) return null;
        int jian = entity.getUpMaxHatGrade();
        int ji = entity.getUpMaxHatLevel();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(5f));
        if (jian == 1) {
            gradientDrawable.setColor(Color.parseColor("#FF7CD4"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCFFBFE9"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCFF34BC"));
            }
        } else if (jian == 2) {
            gradientDrawable.setColor(Color.parseColor("#FF9DC9"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCFFC5DE"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCFF2A89"));
            }
        } else if (jian == 3) {
            gradientDrawable.setColor(Color.parseColor("#32B5FC"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCA4DEFF"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CC006CFF"));
            }
        } else if (jian == 4) {
            gradientDrawable.setColor(Color.parseColor("#FFA4E6"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCFF6FE0"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCFF00B4"));
            }
        } else if (jian == 5) {
            gradientDrawable.setColor(Color.parseColor("#FF71F0"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCFFBEFB"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCFF00EF"));
            }
        } else if (jian == 6) {
            gradientDrawable.setColor(Color.parseColor("#DD0099"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCFF8FDE"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CC8C0062"));
            }
        } else if (jian == 7) {
            gradientDrawable.setColor(Color.parseColor("#FF21AE"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCFFA8E2"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCB1006F"));
            }
        } else if (jian == 8) {
            gradientDrawable.setColor(Color.parseColor("#FD6DCE"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCFFBDEB"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCFF0083"));
            }
        } else if (jian == 9) {
            gradientDrawable.setColor(Color.parseColor("#FF4986"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCFF8CB3"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCFF0056"));
            }
        } else if (jian == 10) {
            gradientDrawable.setColor(Color.parseColor("#CC0080"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCFF7ECF"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCFF1D97"));
            }
        } else if (jian == 11) {
            gradientDrawable.setColor(Color.parseColor("#990FA1"));
            if (ji > 0 && ji < 4) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#FFFFFF"));
            } else if (ji >= 4 && ji < 7) {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCEF60FF"));
            } else {
                gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#CCF400FF"));
            }
        }
        return gradientDrawable;
    }





    /**
     * Maps index 1 to 8 onto getMic1 through getMic8. Index 0, 9 or a negative index, like a null
     * entity, yields null rather than an exception.
     */
    public static MicEntity getMicByIndex(HeartResultEntity entity, int index) {

        if (entity == null) return null;

        MicEntity mic = null;
        if (index == 1) {
            mic = entity.getMic1();
        } else if (index == 2) {
            mic = entity.getMic2();
        } else if (index == 3) {
            mic = entity.getMic3();
        } else if (index == 4) {
            mic = entity.getMic4();
        } else if (index == 5) {
            mic = entity.getMic5();
        } else if (index == 6) {
            mic = entity.getMic6();
        } else if (index == 7) {
            mic = entity.getMic7();
        } else if (index == 8) {
            mic = entity.getMic8();
        }

        return mic;
    }


    /**
     * Static values set only by the update methods below; they stay 0 until a matching uid has
     * been seen.
     */
    private static long upHotprice;
    private static long downHotprice;

    /**
     * Scans the whole list, with no early exit, so when several entries share the uid, the last
     * one's hotprice is kept. When none match, both static values keep their previous contents. A
     * null list throws, and so does a null upUserId once the list is non-empty, because equals is
     * called on it.
     */
    public static void updateUpUser(String upUserId, List<OnlineMicEntity> onLineUserList) {
        for (int i = 0; i < onLineUserList.size(); i++) {
            OnlineMicEntity onlineMicEntity = onLineUserList.get(i);
            if (upUserId.equals(onlineMicEntity.getUid())) {
                upHotprice = onlineMicEntity.getHotprice();
                // Qualified with the class name because the parameter upUserId hides the static
                // field of the same name.
                HeartHatUtils.upUserId = onlineMicEntity.getUid();
            }
        }
    }

    /**
     * Same scan as updateUpUser, writing downHotprice and the static downUserId; the last matching
     * entry wins, and no match leaves both untouched.
     */
    public static void updateDownUser(String downUserId, List<OnlineMicEntity> onLineUserList) {
        for (int i = 0; i < onLineUserList.size(); i++) {
            OnlineMicEntity onlineMicEntity = onLineUserList.get(i);
            if (downUserId.equals(onlineMicEntity.getUid())) {
                downHotprice = onlineMicEntity.getHotprice();
                HeartHatUtils.downUserId = onlineMicEntity.getUid();
            }
        }
    }


    /**
     * Returns whatever updateUpUser last stored, so the value is stale until that has been called
     * with the current list.
     */
    public static long getUpHotprice() {
        return upHotprice;
    }

    public static long getDownHotprice() {
        return downHotprice;
    }

    /**
     * Starts two asynchronous avatar loads and returns at once; the drawing and saving happen
     * later inside whichever Glide callback runs second. The try block covers only building and
     * starting the requests, so anything thrown later inside a callback is outside it. A null
     * entity is caught here and silently ends the call.
     */
    public static void shareHeartResult(final Context context, GrabHatInfoBodyEntity entity) {
        try {
            // One-element arrays act as mutable slots that the anonymous callbacks can write to,
            // since captured locals must be effectively final.
            final Bitmap[] upHeadImage = {null};
            final Bitmap[] downHeadImage = {null};

            // Read once before either load starts, so both callbacks compare the same value even
            // if the entity changes meanwhile.
            final int svgaLevel = entity.getSvgaLevel();

            // circleCrop returns a cropped bitmap. The raw SimpleTarget hands over an Object,
            // which onResourceReady casts to Bitmap before passing on.
            Glide.with(context).asBitmap().load(entity.getUpMaxHeadImage()).apply(new RequestOptions().circleCrop()).into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object o, Transition transition) {
                    onBitmapReady((Bitmap) o, transition);
                }

                // Stores this avatar, then draws only if the other slot is already filled, so
                // exactly the later of the two arrivals triggers the draw. An svgaLevel outside 1
                // to 4 draws and saves nothing.
                public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    upHeadImage[0] = bitmap;
                    if (downHeadImage[0] != null) {
                        if (svgaLevel == 1) {
                            int bgResId = R.mipmap.bg_heart_result_1;
                            drawHeartResultLevel1(context, bgResId, upHeadImage[0], downHeadImage[0], entity);
                        } else if (svgaLevel == 2) {
                            int bgResId = R.mipmap.bg_heart_result_2;
                            drawHeartResultLevel2(context, bgResId, upHeadImage[0], downHeadImage[0], entity);
                        } else if (svgaLevel == 3) {
                            int bgResId = R.mipmap.bg_heart_result_3;
                            drawHeartResultLevel3(context, bgResId, upHeadImage[0], downHeadImage[0], entity);
                        } else if (svgaLevel == 4) {
                            int bgResId = R.mipmap.bg_heart_result_4;
                            drawHeartResultLevel4(context, bgResId, upHeadImage[0], downHeadImage[0], entity);
                        }
                    }
                }
            });
            // Mirror of the first load for the down avatar; its callback checks the up slot, so
            // the order in which the two finish does not matter.
            Glide.with(context).asBitmap().load(entity.getDownMaxHeadImage()).apply(new RequestOptions().circleCrop()).into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object o, Transition transition) {
                    onBitmapReady((Bitmap) o, transition);
                }

                public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    downHeadImage[0] = bitmap;
                    if (upHeadImage[0] != null) {
                        if (svgaLevel == 1) {
                            int bgResId = R.mipmap.bg_heart_result_1;
                            drawHeartResultLevel1(context, bgResId, upHeadImage[0], downHeadImage[0], entity);
                        } else if (svgaLevel == 2) {
                            int bgResId = R.mipmap.bg_heart_result_2;
                            drawHeartResultLevel2(context, bgResId, upHeadImage[0], downHeadImage[0], entity);
                        } else if (svgaLevel == 3) {
                            int bgResId = R.mipmap.bg_heart_result_3;
                            drawHeartResultLevel3(context, bgResId, upHeadImage[0], downHeadImage[0], entity);
                        } else if (svgaLevel == 4) {
                            int bgResId = R.mipmap.bg_heart_result_4;
                            drawHeartResultLevel4(context, bgResId, upHeadImage[0], downHeadImage[0], entity);
                        }
                    }
                }
            });

        } catch (Exception e) {
        }
    }


    /**
     * Draws the level 1 card. Avatars are scaled to 140 px, each 10dp from the vertical center
     * line, with their tops at a third of the height plus 10dp. The nicknames go under the avatars
     * and the date and room lines are centered near the bottom, and then the image is saved.
     */
    private static void drawHeartResultLevel1(final Context context, int bgResId, Bitmap upHeadImage, Bitmap downHeadImage, GrabHatInfoBodyEntity entity) {
        Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), bgResId);
        // Resource-decoded bitmaps may be immutable, and a Canvas needs a mutable bitmap, so the
        // background is copied into a mutable ARGB_8888 bitmap that all later drawing targets.
        Bitmap drawBitmap = bgBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(drawBitmap);
        // Turns on anti-aliasing and bitmap filtering for every draw on this canvas, which smooths
        // the scaled-down avatars.
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        canvas.drawBitmap(drawBitmap, drawBitmap.getWidth(), drawBitmap.getHeight(), null);


        Matrix downHeadImageMatrix = new Matrix();
        // Makes the avatar exactly 140 px wide whatever size Glide returned; for example, a 280 px
        // avatar gets a scale of 0.5.
        float scale = (float) 140 / (float) downHeadImage.getWidth();
        // Scaling is applied before translating, so the offsets below are in final canvas pixels
        // and are not themselves scaled.
        downHeadImageMatrix.postScale(scale, scale);
        // Puts the down avatar's right edge 10dp left of center. For example, on a 750 px wide
        // card where 10dp is 30 px, x = 375 - 140 - 30 = 205. The width and height are halved and
        // thirded with integer division.
        downHeadImageMatrix.postTranslate(drawBitmap.getWidth() / 2 - 140 - ConvertUtils.dp2px(10f), drawBitmap.getHeight() / 3 + ConvertUtils.dp2px(10f));
        canvas.drawBitmap(downHeadImage, downHeadImageMatrix, null);

        Matrix upHeadImageMatrix = new Matrix();
        float scale1 = (float) 140 / (float) upHeadImage.getWidth();
        upHeadImageMatrix.postScale(scale1, scale1);
        // Up avatar starts 10dp right of center, mirroring the down avatar, so the down side is
        // drawn on the left and the up side on the right.
        upHeadImageMatrix.postTranslate(drawBitmap.getWidth() / 2 + ConvertUtils.dp2px(10f), drawBitmap.getHeight() / 3 + ConvertUtils.dp2px(10f));
        canvas.drawBitmap(upHeadImage, upHeadImageMatrix, null);

        Paint textPaint = new Paint();
        textPaint.setTextSize(ConvertUtils.sp2px(8f));
        textPaint.setColor(context.getResources().getColor(R.color.room_color_333333));
        textPaint.setAntiAlias(true);

        // Only level 1 shortens names, to five chars plus an ellipsis. This writes back into the
        // entity, so anyone reading the nickname afterwards sees the shortened text.
        if (entity.getSvgaLevel() == 1 && entity.getUpMaxNickname().length() > 5) {
            entity.setUpMaxNickname(entity.getUpMaxNickname().substring(0, 5) + "…");
        }

        if (entity.getSvgaLevel() == 1 && entity.getDownMaxNickname().length() > 5) {
            entity.setDownMaxNickname(entity.getDownMaxNickname().substring(0, 5) + "…");
        }


        // Widths measured at the 8sp size are used to center each name under its avatar.
        float upMaxNicknameTextLen = textPaint.measureText(entity.getUpMaxNickname());
        float downMaxNicknamePaintLen = textPaint.measureText(entity.getDownMaxNickname());
        //70 是头像宽度的一半
        float downMaxNicknamePaintX = drawBitmap.getWidth() / 2 - downMaxNicknamePaintLen / 2 - 70 - ConvertUtils.dp2px(10f);
        // Avatar centers lie at width/2 ± (70 + 10dp); half the text width is subtracted so the
        // text is centered on them. Both names share one baseline at a third of the height plus
        // 70dp.
        float upMaxNicknamePaintX = drawBitmap.getWidth() / 2 - upMaxNicknameTextLen / 2 + 70 + ConvertUtils.dp2px(10f);
        float upMaxNicknamePaintY = drawBitmap.getHeight() / 3 + ConvertUtils.dp2px(70f);

        canvas.drawText(entity.getUpMaxNickname(), upMaxNicknamePaintX, upMaxNicknamePaintY, textPaint);
        canvas.drawText(entity.getDownMaxNickname(), downMaxNicknamePaintX, upMaxNicknamePaintY, textPaint);


        //绘制日期和房间文案

        TextPaint timePaint = new TextPaint();
        // Sizes 34 and 30 are raw pixels, not sp, so the date and room text do not scale with
        // screen density as the nickname text does.
        int textSize = 34;
        timePaint.setTextSize(textSize);
        timePaint.setColor(context.getResources().getColor(R.color.white));
        timePaint.setAntiAlias(true);

        // Both lines are centered horizontally with the same (width - textWidth) / 2 rule.
        String time1 = TimeUtil.instance.getTodayDate();
        // Walks MicStatusManager's host status down to the room id; if any link in that chain is
        // null, this throws inside the Glide callback.
        String time2 = "我们在泡泡CP房ID:" + MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRid() + "甜蜜牵手";
        float time1TextLen = timePaint.measureText(time1);
        float time1X = (drawBitmap.getWidth() - time1TextLen) / 2;
        float time1Y = drawBitmap.getHeight() - ConvertUtils.dp2px(95f);
        canvas.drawText(time1, time1X, time1Y, timePaint);
        timePaint.setTextSize(30);
        float time2TextLen = timePaint.measureText(time2);
        float time2X = (drawBitmap.getWidth() - time2TextLen) / 2;
        float time2Y = drawBitmap.getHeight() - ConvertUtils.dp2px(80f);
        canvas.drawText(time2, time2X, time2Y, timePaint);
        canvas.save();
        // The returned path is ignored; success or failure is shown to the user only by
        // saveBitmapToFile's toast and log.
        saveBitmapToFile(context, drawBitmap);
    }


    /**
     * Same steps as level 1, but with a 16dp gap around the center, avatar tops at a quarter of
     * the height minus 10dp, no nickname truncation, and a pink date color.
     */
    private static void drawHeartResultLevel2(final Context context, int bgResId, Bitmap upHeadImage, Bitmap downHeadImage, GrabHatInfoBodyEntity entity) {
        Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), bgResId);
        Bitmap drawBitmap = bgBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(drawBitmap);
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        canvas.drawBitmap(drawBitmap, drawBitmap.getWidth(), drawBitmap.getHeight(), null);


        Matrix downHeadImageMatrix = new Matrix();
        float scale = (float) 140 / (float) downHeadImage.getWidth();
        downHeadImageMatrix.postScale(scale, scale);
        // Example: on a 1334 px tall card where 10dp is 30 px, the avatar top is 1334 / 4 - 30 =
        // 303, using integer division.
        downHeadImageMatrix.postTranslate(drawBitmap.getWidth() / 2 - 140 - ConvertUtils.dp2px(16f), drawBitmap.getHeight() / 4 - ConvertUtils.dp2px(10f));
        canvas.drawBitmap(downHeadImage, downHeadImageMatrix, null);

        Matrix upHeadImageMatrix = new Matrix();
        float scale1 = (float) 140 / (float) upHeadImage.getWidth();
        upHeadImageMatrix.postScale(scale1, scale1);
        upHeadImageMatrix.postTranslate(drawBitmap.getWidth() / 2 + ConvertUtils.dp2px(16f), drawBitmap.getHeight() / 4 - ConvertUtils.dp2px(10f));
        canvas.drawBitmap(upHeadImage, upHeadImageMatrix, null);

        Paint textPaint = new Paint();
        textPaint.setTextSize(ConvertUtils.sp2px(8f));
        textPaint.setColor(context.getResources().getColor(R.color.room_color_333333));
        textPaint.setAntiAlias(true);


        float upMaxNicknameTextLen = textPaint.measureText(entity.getUpMaxNickname());
        float downMaxNicknamePaintLen = textPaint.measureText(entity.getDownMaxNickname());
        //70 是头像宽度的一半
        float downMaxNicknamePaintX = drawBitmap.getWidth() / 2 - downMaxNicknamePaintLen / 2 - 70 - ConvertUtils.dp2px(16f);
        float upMaxNicknamePaintX = drawBitmap.getWidth() / 2 - upMaxNicknameTextLen / 2 + 70 + ConvertUtils.dp2px(16f);
        // Name baseline is 46dp below the quarter line, while the avatars start 10dp above it.
        float upMaxNicknamePaintY = drawBitmap.getHeight() / 4 + ConvertUtils.dp2px(46f);

        canvas.drawText(entity.getUpMaxNickname(), upMaxNicknamePaintX, upMaxNicknamePaintY, textPaint);
        canvas.drawText(entity.getDownMaxNickname(), downMaxNicknamePaintX, upMaxNicknamePaintY, textPaint);


        //绘制日期和房间文案

        TextPaint timePaint = new TextPaint();
        int textSize = 34;
        timePaint.setTextSize(textSize);
        // Unlike the other levels, this text color is parsed from a hex string rather than read
        // from resources.
        timePaint.setColor(Color.parseColor("#ff516e"));
        timePaint.setAntiAlias(true);

        String time1 = TimeUtil.instance.getTodayDate();
        String time2 = "我们在泡泡CP房ID:" + MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRid() + "甜蜜牵手";
        float time1TextLen = timePaint.measureText(time1);
        float time1X = (drawBitmap.getWidth() - time1TextLen) / 2;
        float time1Y = drawBitmap.getHeight() - ConvertUtils.dp2px(85f);
        canvas.drawText(time1, time1X, time1Y, timePaint);
        timePaint.setTextSize(30);
        float time2TextLen = timePaint.measureText(time2);
        float time2X = (drawBitmap.getWidth() - time2TextLen) / 2;
        float time2Y = drawBitmap.getHeight() - ConvertUtils.dp2px(70f);
        canvas.drawText(time2, time2X, time2Y, timePaint);
        canvas.save();
        saveBitmapToFile(context, drawBitmap);
    }

    /**
     * Level 3 uses larger 152 px avatars with a 36dp gap around the center. Their tops are a third
     * of the height minus 16.5dp. The names sit 58dp below that third, and the date and room lines
     * sit 115dp and 100dp above the bottom.
     */
    private static void drawHeartResultLevel3(final Context context, int bgResId, Bitmap upHeadImage, Bitmap downHeadImage, GrabHatInfoBodyEntity entity) {
        Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), bgResId);
        Bitmap drawBitmap = bgBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(drawBitmap);
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        canvas.drawBitmap(drawBitmap, drawBitmap.getWidth(), drawBitmap.getHeight(), null);


        Matrix downHeadImageMatrix = new Matrix();
        // 152 px is the target width, so the half-width 76 is used when centering the names below.
        float scale = (float) 152 / (float) downHeadImage.getWidth();
        downHeadImageMatrix.postScale(scale, scale);
        downHeadImageMatrix.postTranslate(drawBitmap.getWidth() / 2 - 152 - ConvertUtils.dp2px(36f), drawBitmap.getHeight() / 3 - ConvertUtils.dp2px(16.5f));
        canvas.drawBitmap(downHeadImage, downHeadImageMatrix, null);

        Matrix upHeadImageMatrix = new Matrix();
        float scale1 = (float) 152 / (float) upHeadImage.getWidth();
        upHeadImageMatrix.postScale(scale1, scale1);
        upHeadImageMatrix.postTranslate(drawBitmap.getWidth() / 2 + ConvertUtils.dp2px(36f), drawBitmap.getHeight() / 3 - ConvertUtils.dp2px(16.5f));
        canvas.drawBitmap(upHeadImage, upHeadImageMatrix, null);

        Paint textPaint = new Paint();
        textPaint.setTextSize(ConvertUtils.sp2px(8f));
        textPaint.setColor(context.getResources().getColor(R.color.room_color_333333));
        textPaint.setAntiAlias(true);


        float upMaxNicknameTextLen = textPaint.measureText(entity.getUpMaxNickname());
        float downMaxNicknamePaintLen = textPaint.measureText(entity.getDownMaxNickname());
        //76 是头像宽度的一半
        float downMaxNicknamePaintX = drawBitmap.getWidth() / 2 - downMaxNicknamePaintLen / 2 - 76 - ConvertUtils.dp2px(36f);
        // Up name center is width/2 + 76 + 36dp, the middle of the right-hand avatar.
        float upMaxNicknamePaintX = drawBitmap.getWidth() / 2 - upMaxNicknameTextLen / 2 + 76 + ConvertUtils.dp2px(36f);
        float upMaxNicknamePaintY = drawBitmap.getHeight() / 3 + ConvertUtils.dp2px(58f);

        canvas.drawText(entity.getUpMaxNickname(), upMaxNicknamePaintX, upMaxNicknamePaintY, textPaint);
        canvas.drawText(entity.getDownMaxNickname(), downMaxNicknamePaintX, upMaxNicknamePaintY, textPaint);


        //绘制日期和房间文案

        TextPaint timePaint = new TextPaint();
        int textSize = 34;
        timePaint.setTextSize(textSize);
        timePaint.setColor(context.getResources().getColor(R.color.white));
        timePaint.setAntiAlias(true);

        String time1 = TimeUtil.instance.getTodayDate();
        String time2 = "我们在泡泡CP房ID:" + MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRid() + "甜蜜牵手";
        float time1TextLen = timePaint.measureText(time1);
        float time1X = (drawBitmap.getWidth() - time1TextLen) / 2;
        float time1Y = drawBitmap.getHeight() - ConvertUtils.dp2px(115f);
        canvas.drawText(time1, time1X, time1Y, timePaint);
        timePaint.setTextSize(30);
        float time2TextLen = timePaint.measureText(time2);
        float time2X = (drawBitmap.getWidth() - time2TextLen) / 2;
        float time2Y = drawBitmap.getHeight() - ConvertUtils.dp2px(100f);
        canvas.drawText(time2, time2X, time2Y, timePaint);
        canvas.save();
        saveBitmapToFile(context, drawBitmap);
    }

    /**
     * Level 4 sizes the avatars in dp rather than fixed pixels, so their size follows screen
     * density while the background keeps its own pixel size.
     */
    private static void drawHeartResultLevel4(final Context context, int bgResId, Bitmap upHeadImage, Bitmap downHeadImage, GrabHatInfoBodyEntity entity) {
        Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), bgResId);
        Bitmap drawBitmap = bgBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(drawBitmap);
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        canvas.drawBitmap(drawBitmap, drawBitmap.getWidth(), drawBitmap.getHeight(), null);


        Matrix downHeadImageMatrix = new Matrix();
        // Scales each avatar to 40dp wide; for example, where 40dp is 120 px, a 240 px avatar gets
        // a scale of 0.5.
        float scale = (float) ConvertUtils.dp2px(40f) / (float) downHeadImage.getWidth();
        downHeadImageMatrix.postScale(scale, scale);
        // Offset of 60dp is the 40dp avatar plus the 20dp gap, so the down avatar ends 20dp left
        // of center, mirroring the up avatar, which starts 20dp right of it.
        downHeadImageMatrix.postTranslate(drawBitmap.getWidth() / 2 - ConvertUtils.dp2px(60f), drawBitmap.getHeight() / 3 - ConvertUtils.dp2px(20f));
        canvas.drawBitmap(downHeadImage, downHeadImageMatrix, null);

        Matrix upHeadImageMatrix = new Matrix();
        float scale1 = (float) ConvertUtils.dp2px(40f) / (float) upHeadImage.getWidth();
        upHeadImageMatrix.postScale(scale1, scale1);
        upHeadImageMatrix.postTranslate(drawBitmap.getWidth() / 2 + ConvertUtils.dp2px(20f), drawBitmap.getHeight() / 3 - ConvertUtils.dp2px(20f));
        canvas.drawBitmap(upHeadImage, upHeadImageMatrix, null);

        Paint textPaint = new Paint();
        textPaint.setTextSize(ConvertUtils.sp2px(8f));
        textPaint.setColor(context.getResources().getColor(R.color.room_color_333333));
        textPaint.setAntiAlias(true);


        float upMaxNicknameTextLen = textPaint.measureText(entity.getUpMaxNickname());
        float downMaxNicknamePaintLen = textPaint.measureText(entity.getDownMaxNickname());
        //头像宽度为 40dp，按一半偏移
        float downMaxNicknamePaintX = drawBitmap.getWidth() / 2 - downMaxNicknamePaintLen / 2 - ConvertUtils.dp2px(40f) / 2 - ConvertUtils.dp2px(20f);
        // dp2px(40f) / 2 is integer division, giving half the avatar width in pixels; adding the
        // 20dp gap reaches the avatar's center.
        float upMaxNicknamePaintX = drawBitmap.getWidth() / 2 - upMaxNicknameTextLen / 2 + ConvertUtils.dp2px(40f) / 2 + ConvertUtils.dp2px(20f);
        float upMaxNicknamePaintY = drawBitmap.getHeight() / 3 + ConvertUtils.dp2px(30f);

        canvas.drawText(entity.getUpMaxNickname(), upMaxNicknamePaintX, upMaxNicknamePaintY, textPaint);
        canvas.drawText(entity.getDownMaxNickname(), downMaxNicknamePaintX, upMaxNicknamePaintY, textPaint);


        //绘制日期和房间文案

        TextPaint timePaint = new TextPaint();
        int textSize = 34;
        timePaint.setTextSize(textSize);
        timePaint.setColor(context.getResources().getColor(R.color.white));
        timePaint.setAntiAlias(true);

        String time1 = TimeUtil.instance.getTodayDate();
        String time2 = "我们在泡泡CP房ID:" + MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRid() + "甜蜜牵手";
        float time1TextLen = timePaint.measureText(time1);
        float time1X = (drawBitmap.getWidth() - time1TextLen) / 2;
        float time1Y = drawBitmap.getHeight() - ConvertUtils.dp2px(115f);
        canvas.drawText(time1, time1X, time1Y, timePaint);
        timePaint.setTextSize(30);
        float time2TextLen = timePaint.measureText(time2);
        float time2X = (drawBitmap.getWidth() - time2TextLen) / 2;
        float time2Y = drawBitmap.getHeight() - ConvertUtils.dp2px(100f);
        canvas.drawText(time2, time2X, time2Y, timePaint);
        canvas.save();
        saveBitmapToFile(context, drawBitmap);
    }


    /**
     * Returns true as soon as any match is found anywhere in the string. A null str throws, and
     * the pattern is compiled again on every call.
     */
    public static boolean containsEmoji(String str) {
        // The first two classes are surrogate-pair ranges, covering code points U+1F000 to U+1F3FF
        // and U+1F400 to U+1F7FF. The third class covers U+2600 to U+27FF in the basic plane.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]");
        return emoji.matcher(str).find();
    }

    /**
     * Writes the bitmap as a JPEG into FileUtils2's save directory and returns the full path. On
     * an IOException it returns "", so callers can test for an empty result.
     */
    public static String saveBitmapToFile(Context context, Bitmap bitmap) {
        String rootDir = FileUtils2.getSaveDir(context);
        // The name has one-second resolution, so two saves within the same second write to the
        // same path and the later one replaces the earlier.
        String tmpFileName = "heart_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        String filePath = rootDir + File.separator + tmpFileName;
        try {
            File file = new File(filePath);
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // Quality 100 is the highest JPEG setting. The buffered stream is flushed and closed
            // before the broadcast, so the file is complete when the scanner reads it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            // Asks the media scanner to index the new file so it shows up in gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
            LogUtil.error("保存图片成功" + filePath);
            ToastUtils.showShort("保存图片成功！");
            return filePath;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
