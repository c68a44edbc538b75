/*
 * Formats numbers for display by dropping trailing fractional zeros. It also maps a user grade
 * from 0 to 7 to a level code and a title, with 0 and any unknown grade falling back to the first
 * tier. The methods share no state, and the singleton only gives callers one place to reach them.
 */
package com.normemex.voice.user.event;

public class UserLevelUtils {

    /**
     * volatile, so the double-checked getInstance never hands out a partly built instance.
     */
    private static volatile UserLevelUtils instance;

    public static UserLevelUtils getInstance() {
        if (instance == null) {
            synchronized (UserLevelUtils.class) {
                if (instance == null) instance = new UserLevelUtils();
            }
        }
        return instance;
    }


    /**
     * Works on String.valueOf output: 12.50 gives "12.5" and 3.0 gives "3.". The second step then
     * makes it "3". Exponent forms such as "1.0E10" end in a digit other than 0 and are left
     * unchanged.
     */
    public String formatDouble(Double d) {
        String s = String.valueOf(d);
        //去掉后面无用的零
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * Same trimming as formatDouble on an existing string: "1.500" becomes "1.5", "2.00" becomes
     * "2", and "100" is unchanged.
     */
    public String trimZeros(String num) {
        String s = num;
        //去掉后面无用的零
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }


    /**
     * @return 获取等级对应的Code
     */
    public int getLevelCode(int userGrade) {
        // Grades 3 and 4 share code 12, and code 10 is never returned. For example, grade 7 gives
        // 17, while grade 9 or -1 falls to default and gives 8.
        int gradeCode;
        switch (userGrade) {
            case 1://男爵
                gradeCode = 9;
                break;
            case 2://子爵
                gradeCode = 11;
                break;
            case 3://伯爵
            case 4://侯爵
                gradeCode = 12;
                break;
            case 5://公爵
                gradeCode = 13;
                break;
            case 6://亲王
                gradeCode = 14;
                break;
            case 7://至尊王者
                gradeCode = 17;
                break;
            case 0://骑士
            default:
                gradeCode = 8;
                break;
        }
        return gradeCode;
    }

    /**
     * @return 获取等级对应的标题
     */
    public String getLevelTitle(int userGrade) {
        // Any grade outside 1 to 7 gets the grade 0 title, which matches the default of
        // getLevelCode.
        switch (userGrade) {
            case 1://男爵
                return "男爵";
            case 2://子爵
                return "子爵";
            case 3://伯爵
                return "伯爵";
            case 4://侯爵
                return "侯爵";
            case 5://公爵
                return "公爵";
            case 6://亲王
                return "亲王";
            case 7://至尊王者
                return "至尊王者";
            case 0://骑士
            default:
                return "骑士";
        }
    }
}
