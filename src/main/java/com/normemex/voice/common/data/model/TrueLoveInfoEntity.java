/*
 * Holds a record made of top-level String and int fields plus one nested UserDataBean, all mutable
 * through plain accessors. The nested object is held by reference: getUser_data returns the very
 * instance the setter stored, so changes made through it show on this entity. It is null until
 * set.
 */
package com.normemex.voice.common.data.model;

public class TrueLoveInfoEntity extends BaseEntity {
    private String anchor_nickname;
    private String anchor_headimage;
    /**
     * points is a String, while monthrank and fans are ints that read 0 until set.
     */
    private String points;
    private int monthrank;
    private int fans;
    private String badge;
    private UserDataBean user_data;
    
    public String getAnchor_nickname() {
        return anchor_nickname;
    }
    
    public void setAnchor_nickname(String anchor_nickname) {
        this.anchor_nickname = anchor_nickname;
    }
    
    public String getAnchor_headimage() {
        return anchor_headimage;
    }
    
    public void setAnchor_headimage(String anchor_headimage) {
        this.anchor_headimage = anchor_headimage;
    }
    
    public String getPoints() {
        return points;
    }
    
    public void setPoints(String points) {
        this.points = points;
    }
    
    public int getMonthrank() {
        return monthrank;
    }
    
    public void setMonthrank(int monthrank) {
        this.monthrank = monthrank;
    }
    
    public int getFans() {
        return fans;
    }
    
    public void setFans(int fans) {
        this.fans = fans;
    }
    
    public String getBadge() {
        return badge;
    }
    
    public void setBadge(String badge) {
        this.badge = badge;
    }
    
    public UserDataBean getUser_data() {
        return user_data;
    }
    
    public void setUser_data(UserDataBean user_data) {
        this.user_data = user_data;
    }
    
    /**
     * Being a static nested class, it can be created without an outer TrueLoveInfoEntity, and it
     * extends BaseEntity in its own right.
     */
    public static class UserDataBean extends BaseEntity {
        
        private String nickname;
        private String headimage;
        /**
         * exper, level, expire and is_spo are ints that read 0 until set. Nothing here checks
         * their range or ties one to another.
         */
        private int exper;
        private int level;
        private int expire;
        private int is_spo;
        
        public String getNickname() {
            return nickname;
        }
        
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
        
        public String getHeadimage() {
            return headimage;
        }
        
        public void setHeadimage(String headimage) {
            this.headimage = headimage;
        }
        
        public int getExper() {
            return exper;
        }
        
        public void setExper(int exper) {
            this.exper = exper;
        }
        
        public int getLevel() {
            return level;
        }
        
        public void setLevel(int level) {
            this.level = level;
        }
        
        public int getExpire() {
            return expire;
        }
        
        public void setExpire(int expire) {
            this.expire = expire;
        }
        
        public int getIs_spo() {
            return is_spo;
        }
        
        public void setIs_spo(int is_spo) {
            this.is_spo = is_spo;
        }
    }
}
