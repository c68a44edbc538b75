/*
 * Holds one user's profile, room, wallet, badge and relationship data, built from JSON by Gson in
 * objectFromData. Each private field name is the JSON key, so renaming a field means that key is
 * no longer filled. Most accessors read or write a field directly. A few derive values:
 * getTruthDuration falls back to a duration string, getUser_sound turns null into an empty string,
 * and the boolean checks map integer codes such as status, is_block and istrackroom to true or
 * false. Identity rests on uid alone, which both equals and hashCode use, and toString prints a
 * chosen set of fields for logging.
 */
package com.normemex.voice.common.data.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.normemex.voice.common.utils.LogUtil;

import java.util.List;
import java.util.Objects;

/**
 * Inherits from BaseEntity. Because equals compares getClass first, an instance of a subclass such
 * as UserInfoEntity never equals a plain UserEntity, even when the uid matches.
 */
public class UserEntity extends BaseEntity {


    /**
     * Raw status code. isInRoom counts only 2 and 3 as in a room, and a JSON payload without this
     * key leaves it at 0.
     */
    private int status;

    public int getIs_host() {
        return is_host;
    }

    public void setIs_host(int is_host) {
        this.is_host = is_host;
    }

    /**
     * The explicit 0 matches Java's default for int, so a missing key and a sent 0 look the same
     * here.
     */
    private int is_host = 0;

    /**
     * Filled from the JSON key user_track_rid, but read and written through getUser_track_id and
     * setUser_track_id, whose names differ from the field.
     */
    private int user_track_rid;

    private int car_id;
    //是否屏蔽用户
    private int is_block;

    /**
     * True only when is_block is exactly 1. A value of 0, 2 or any other number, including the 0
     * left by a missing key, gives false.
     */
    public boolean isBanned(){
        return is_block==1;
    }

    /**
     * There is a getter but no setter in this class, so outside reflection-based parsing such as
     * Gson's this value cannot be changed.
     */
    private String love_top1;

    public String getLove_top1() {
        return love_top1;
    }

    public String getHandsome_num() {
        return handsome_num;
    }

    public void setHandsome_num(String handsome_num) {
        this.handsome_num = handsome_num;
    }

    private String handsome_num;

    /**
     * Returns an empty string in place of null, so callers can call String methods on the result
     * without a null check. The stored field itself stays null.
     */
    public String getUser_sound() {
        return user_sound==null?"":user_sound;
    }

    public void setUser_sound(String user_sound) {
        this.user_sound = user_sound;
    }

    private String user_sound;
    /**
     * Whole-second length returned by getTruthDuration. A value of 0 makes that method fall back
     * to the duration string.
     */
    private int truthDuration;
    /**
     * Text form of the length, possibly with a fractional part after a dot. getTruthDuration reads
     * it only when truthDuration is 0.
     */
    private String duration;
    /**
     * Returns truthDuration whenever it is nonzero, including negative values. Otherwise it parses
     * the part of duration before the first dot: "12.7" gives 12, "30" gives 30, and a null or
     * empty duration gives 0. Input with no leading digits, such as ".5" (empty first part) or
     * "1:30", makes Integer.parseInt throw NumberFormatException to the caller.
     */
    public int getTruthDuration() {
        int _truthDuration = truthDuration;
        // fall back to the whole-second part of duration
        if(_truthDuration==0 && !TextUtils.isEmpty(duration)){
            String[] split = duration.split("\\.");
            // Needed because a duration made only of dots, such as ".", splits into an empty array
            // after Java drops trailing empty strings, and reading split[0] would then throw.
            if(split.length>0){
                _truthDuration=Integer.parseInt(split[0]);

            }
        }
        return _truthDuration;
    }

    /**
     * Changed through setVoicePlaying and read through isVoicePlaying. It is not part of toString,
     * equals or hashCode, so flipping it never changes identity.
     */
    private boolean voicePlaying;
    public boolean isVoicePlaying() {

        return voicePlaying;
    }

    public void setVoicePlaying(boolean voicePlaying) {
        this.voicePlaying = voicePlaying;
    }
    public String getBack_img_extend() {
        return back_img_extend;
    }

    public void setBack_img_extend(String back_img_extend) {
        this.back_img_extend = back_img_extend;
    }

    private String back_img_extend;
    /**
     * isShowRoomState returns true when this is 0, and 0 is also the value when the key is absent
     * from the JSON.
     */
    private int istrackroom;

    /**
     * Like is_host and is_broker, it is explicitly set to 0, which equals the int default.
     */
    private int issetpass = 0;
    public int getIs_broker() {
        return is_broker;
    }

    public void setIs_broker(int is_broker) {
        this.is_broker = is_broker;
    }

    private int is_broker = 0;

    public String getTruelove_brage() {
        return truelove_brage;
    }
    public void setTruelove_brage(String truelove_brage) {
        this.truelove_brage = truelove_brage;
    }

    /**
     * A field separate from true_love_brage further down. The two come from different JSON keys,
     * and neither setter updates the other.
     */
    private String truelove_brage;
    public String getChatMsg() {
        return chatMsg;
    }

    public void setChatMsg(String chatMsg) {
        this.chatMsg = chatMsg;
    }
    private String chatMsg;

    /**
     * Independent of phone: each has its own key and accessors, and toString prints both.
     */
    private String realphone;

    private int gold;
    /**
     * Starts at 1 rather than 0. Gson can use the class's implicit no-argument constructor, which
     * runs this initializer, so JSON without a frame_ratio key leaves the ratio at 1.
     */
    private float frame_ratio = 1f;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public float getFrame_ratio() {
        return frame_ratio;
    }

    public void setFrame_ratio(float frame_ratio) {
        this.frame_ratio = frame_ratio;
    }


    private int noble_id;

    public int getNoble_id() {
        return noble_id;
    }
    public void setNoble_id(int noble_id) {
        this.noble_id = noble_id;
    }

    public int getStealth() {
        return stealth;
    }

    public void setStealth(int stealth) {
        this.stealth = stealth;
    }

    private int stealth;
    //公聊 0微信接收 1拒收
    private int isslide;
    //1为打开勿扰
    private int isnotdisturb;

    /**
     * Returns the raw code, while isIsslide further down turns it into a boolean.
     */
    public int getIsslide() {
        return isslide;
    }

    public int getIsnotdisturb() {
        return isnotdisturb;
    }

    public void setIsnotdisturb(int isnotdisturb) {
        this.isnotdisturb = isnotdisturb;
    }

    /**
     * Returns true only when isnotdisturb is 0, so it is the boolean view of that exact value. The
     * raw code comes from getIsnotdisturb.
     */
    public boolean isNotdisturb() {
        return isnotdisturb == 0;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public void setAvatar_frame(String avatar_frame) {
        this.avatar_frame = avatar_frame;
    }

    private String avatar_frame;

    public String getRealphone() {
        return realphone;
    }
    public void setRealphone(String realphone) {
        this.realphone = realphone;
    }

    public int getIssetpass() {
        return issetpass;
    }
    public void setIssetpass(int issetpass) {
        this.issetpass = issetpass;
    }



    /**
     * Reads room_type_track under a getter named getRoom_type. There is no setter, so the value
     * comes only from the room_type_track key during parsing.
     */
    public int getRoom_type() {
        return room_type_track;
    }

    private int room_type_track; //房间类型

    public int getIstrackroom() {
        return istrackroom;
    }
    public void setIstrackroom(int istrackroom) {
        this.istrackroom = istrackroom;
    }

    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }

    public int getUser_track_id() {
        return user_track_rid;
    }
    public void setUser_track_id(int user_track_rid) {
        this.user_track_rid = user_track_rid;
    }
    /**
     * True for status 2 or 3 only. Any other code, including the default 0, means not in a room.
     */
    public boolean isInRoom(){
       return status==2||status==3;
    }
    /**
     * True when istrackroom is 0, so an entity parsed without that key also returns true.
     */
    public boolean isShowRoomState() {
        return istrackroom == 0;
    }
    /**
     * Returns true when isslide is 0, and false for 1 or any other value.
     */
    public boolean isIsslide() {
        return isslide == 0;
    }

    public void setIsslide(int isslide) {
        this.isslide = isslide;
    }


    //是否是黑名单
    private int is_black;
    //用户聊表界别
    private int love_level;
    //是否是真爱 1是 0否
    private String is_truelove;
    //真爱等级
    private int truelove_level;
    //是否是守护 1是
    private String is_guard;
    //守护等级
    private int guard_level;
    //当前守护的id
    private String guard_gid;
    //真爱对应勋章id
    private String true_love_brage;
    /**
     * credit_level is an int level, while credit below is kept as a String. Both appear in
     * toString.
     */
    private int credit_level;
    private String credit;

    public int getIs_black() {
        return is_black;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    public int getLove_level() {
        return love_level;
    }

    public void setLove_level(int love_level) {
        this.love_level = love_level;
    }

    public String getIs_truelove() {
        return is_truelove;
    }

    public void setIs_truelove(String is_truelove) {
        this.is_truelove = is_truelove;
    }

    public int getTruelove_level() {
        return truelove_level;
    }

    public void setTruelove_level(int truelove_level) {
        this.truelove_level = truelove_level;
    }

    public String getIs_guard() {
        return is_guard;
    }

    public void setIs_guard(String is_guard) {
        this.is_guard = is_guard;
    }

    public int getGuard_level() {
        return guard_level;
    }

    public void setGuard_level(int guard_level) {
        this.guard_level = guard_level;
    }

    public String getGuard_gid() {
        return guard_gid;
    }

    public void setGuard_gid(String guard_gid) {
        this.guard_gid = guard_gid;
    }

    public String getTrue_love_brage() {
        return true_love_brage;
    }

    public void setTrue_love_brage(String true_love_brage) {
        this.true_love_brage = true_love_brage;
    }

    //用于主播端id判断
    private String params;
    /**
     * The only value that equals and hashCode use. Changing it through setUid while the object is
     * stored in a HashSet or used as a HashMap key leaves the entry under the old hash, so lookups
     * no longer find it.
     */
    private String uid;
    private String phone;
    /**
     * Starts as an empty string, so JSON without a nickname key leaves getNickname returning "".
     * An explicit JSON null, or setNickname(null), still stores null.
     */
    private String nickname="";
    private String sex;
    private String headimage;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday_s() {
        return birthday_s;
    }

    public void setBirthday_s(String birthday_s) {
        this.birthday_s = birthday_s;
    }

    /**
     * birthday_s and birthday are two independent String fields with separate keys and accessors.
     * Only birthday is printed by toString.
     */
    private String birthday_s;
    private String birthday;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    private String province;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getFanscount() {
        return fanscount;
    }

    public void setFanscount(long fanscount) {
        this.fanscount = fanscount;
    }

    /**
     * Stored as a long, while the other counters in this class, such as dynamic_count, are int.
     */
    private long fanscount;
    private String city;

    private String signature;
    private String constellation;

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    private int age;

    private int onlineWeight;

    public int getOnlineWeight() {
        return onlineWeight;
    }

    public void setOnlineWeight(int onlineWeight) {
        this.onlineWeight = onlineWeight;
    }

    /**
     * Read and written through getIsRibbon and setIsRibbon, but the JSON key stays is_ribbon, the
     * field name.
     */
    private int is_ribbon; //0没有

    public int getIsRibbon() {
        return is_ribbon;
    }

    public void setIsRibbon(int is_ribbon) {
        this.is_ribbon = is_ribbon;
    }

    public String getRoomBgUrl() {
        return bg_url;
    }

    public void setRoomBgUrl(String bg_url) {
        this.bg_url = bg_url;
    }

    /**
     * Exposed as getRoomBgUrl and setRoomBgUrl, while the JSON key remains bg_url.
     */
    private String bg_url ;      //房间背景

    public boolean isCService() {
        return isCService;
    }

    public void setCService(boolean CService) {
        isCService = CService;
    }

    /**
     * Gson matches this to a JSON key named isCService. The setter is setCService, without the is
     * prefix.
     */
    private boolean isCService;

    public int getCar_id() {
        return car_id;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }


    /**
     * Parses the string with a new Gson instance, matching JSON keys to field names. Because the
     * class has an implicit no-argument constructor, Gson can run its field initializers, so
     * absent keys keep defaults such as rid -1, micnum -1, os 1 and nickname "". Malformed JSON
     * makes Gson throw a JsonSyntaxException.
     */
    public static UserEntity objectFromData(String str) {

        return new Gson().fromJson(str, UserEntity.class);
    }









    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTokencoin() {
        return tokencoin;
    }

    public void setTokencoin(String tokencoin) {
        this.tokencoin = tokencoin;
    }

    public String getWealth() {
        return wealth;
    }

    public void setWealth(String wealth) {
        this.wealth = wealth;
    }

    public int getWealth_level() {
        return wealth_level;
    }

    public void setWealth_level(int wealth_level) {
        this.wealth_level = wealth_level;
    }

    public int getCredit_level() {
        return credit_level;
    }

    public void setCredit_level(int credit_level) {
        this.credit_level = credit_level;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public int getIs_anchor() {
        return is_anchor;
    }

    public void setIs_anchor(int is_anchor) {
        this.is_anchor = is_anchor;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getIs_perfect() {
        return is_perfect;
    }

    public void setIs_perfect(int is_perfect) {
        this.is_perfect = is_perfect;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }


    public int getGuardLevel() {
        return guardLevel;
    }

    public void setGuardLevel(int guardLevel) {
        this.guardLevel = guardLevel;
    }

    public String getTxImSign() {
        return txImSign;
    }

    public void setTxImSign(String txImSign) {
        this.txImSign = txImSign;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public int getIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(int is_new_user) {
        this.is_new_user = is_new_user;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getBack_id() {
        return back_id;
    }

    public void setBack_id(int back_id) {
        this.back_id = back_id;
    }

    /**
     * money, tokencoin and wealth are Strings, so any arithmetic on them needs parsing by the
     * caller. wealth_level is an int.
     */
    private String money;
    private String tokencoin;
    private String wealth;
    private int wealth_level;

    /**
     * Only the value 1 counts for isFqAnchor, and the explicit 0 matches the default.
     */
    private int is_anchor = 0;  //判断是否是主播

    /**
     * Starts at -1 rather than 0, so an entity built without a rid key reports -1 from getRid.
     */
    private int rid = -1;

    private String token;
    private int is_perfect;
    /**
     * Defaults to 1 when JSON omits os. Any other value must come from parsing or setOs.
     */
    private int os = 1;     //判断是安卓还是ios登录apns
    private String identity;
    /**
     * A field separate from guard_level: different JSON keys and accessors, and nothing keeps the
     * two in sync.
     */
    private int guardLevel;
    private String txImSign;

    private int is_manager;
    private int is_new_user;

    //关注 1 关注 0 未关注
    private int is_follow;
    private int back_id;

    /**
     * Static and null-tolerant. Returns false for a null argument and true only when is_anchor is
     * exactly 1, so the default 0 or any other value gives false.
     */
    public static boolean isFqAnchor(UserEntity userInfoBean) {
        return userInfoBean != null && userInfoBean.getIs_anchor() == 1;
    }

    private int dynamic_count;

    public int getDynamic_count() {
        return dynamic_count;
    }

    public void setDynamic_count(int dynamic_count) {
        this.dynamic_count = dynamic_count;
    }

    /**
     * A separate image field from headimage. Each is set and printed on its own, and nothing
     * derives one from the other.
     */
    private String headimage500; //封面
    private int is_charge;   // 是否进入付费直播间 0没有   1有
    private int is_one_bag;   //是否有一元包 0没   1有

    public String getHeadimage500() {
        return headimage500;
    }

    public void setHeadimage500(String headimage500) {
        this.headimage500 = headimage500;
    }

    public int getIs_charge() {
        return is_charge;
    }

    public void setIs_charge(int is_charge) {
        this.is_charge = is_charge;
    }

    public int getIs_one_bag() {
        return is_one_bag;
    }

    public void setIs_one_bag(int is_one_bag) {
        this.is_one_bag = is_one_bag;
    }

    /**
     * Stays null until parsing or setUser_brage gives it a list. The getter returns the same list
     * reference, so changes a caller makes to it show here.
     */
    private List<EnterRoomMedalEntity> user_brage;

    public List<EnterRoomMedalEntity> getUser_brage() {
        return user_brage;
    }

    /**
     * Before storing the list, each call passes a fixed tagged message to LogUtil.errorWithTag, so
     * every assignment adds a log entry.
     */
    public void setUser_brage(List<EnterRoomMedalEntity> user_brage) {
        LogUtil.errorWithTag("UserEntity", "setUser_brage: 2020/8/10" );
        this.user_brage = user_brage;
    }

    //麦位上礼物勋章
    private List<GiftBadgeEntity> gift_badge;

    public List<GiftBadgeEntity> getGift_badge() {
        return gift_badge;
    }

    public void setGift_badge(List<GiftBadgeEntity> gift_badge) {
        this.gift_badge = gift_badge;
    }

    /**
     * Has no setter here. The returned list is the stored reference itself, so caller edits change
     * this entity, and it is null when never set.
     */
    public List<String> getUser_badge() {
        return user_badge;
    }

    private List<String> user_badge;

    /**
     * Starts at -1 rather than 0, so a missing micnum key reads as -1 through getMicnum.
     */
    private int micnum = -1;

    public int getMicnum() {
        return micnum;
    }

    public void setMicnum(int micnum) {
        this.micnum = micnum;
    }

    /**
     * Holds the nested Label records below. It is null until set and is not printed by toString.
     */
    private List<Label> label_list;

    public List<Label> getLabel_list() {
        return label_list;
    }

    public void setLabel_list(List<Label> label_list) {
        this.label_list = label_list;
    }

    /**
     * Nested label record with five String fields, each copied from the matching JSON key and
     * exposed through a plain getter and setter.
     */
    public static class Label extends BaseEntity {

        private String id;
        private String uid;
        private String label_id;
        private String add_time;
        private String label_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getLabel_id() {
            return label_id;
        }

        public void setLabel_id(String label_id) {
            this.label_id = label_id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getLabel_name() {
            return label_name;
        }

        public void setLabel_name(String label_name) {
            this.label_name = label_name;
        }
    }

    /**
     * Builds the text from a fixed set of fields by string concatenation. Null String fields print
     * as null inside the quotes, and lists print through their own toString.
     */
    @Override
    public String toString() {
        return "UserEntity{" +
                "uid='" + uid + '\'' +
                ", phone='" + phone + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex='" + sex + '\'' +
                ", headimage='" + headimage + '\'' +
                ", headimage500='" + headimage500 + '\'' +
                ", money='" + money + '\'' +
                ", tokencoin='" + tokencoin + '\'' +
                ", wealth='" + wealth + '\'' +
                ", wealth_level=" + wealth_level +
                ", credit_level=" + credit_level +
                ", credit='" + credit + '\'' +
                ", is_follow=" + is_follow +
                ", back_id=" + back_id +
                ", avatar_frame='" + avatar_frame + '\'' +
                ", user_badge=" + user_badge +
                ", is_anchor=" + is_anchor +
                ", is_broker=" + is_broker +
                ", rid=" + rid +
                ", token='" + token + '\'' +
                ", is_perfect=" + is_perfect +
                ", os=" + os +
                ", identity='" + identity + '\'' +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", fanscount=" + fanscount +
                ", constellation='" + constellation + '\'' +
                ", age=" + age +
                ", signature='" + signature + '\'' +
                ", birthday='" + birthday + '\'' +
                ", dynamic_count=" + dynamic_count +
                ", true_love_brage='" + true_love_brage + '\'' +
                ", params='" + params + '\'' +
                ", is_truelove='" + is_truelove + '\'' +
                ", truelove_level=" + truelove_level +
                ", truelove_brage='" + truelove_brage + '\'' +
                ", is_guard='" + is_guard + '\'' +
                ", guard_level=" + guard_level +
                ", guard_gid='" + guard_gid + '\'' +
                ", love_level=" + love_level +
                ", is_charge=" + is_charge +
                ", is_one_bag=" + is_one_bag +
                ", is_black=" + is_black +
                ", status=" + status +
                ", user_track_rid=" + user_track_rid +
                ", istrackroom=" + istrackroom +
                ", issetpass=" + issetpass +
                ", realphone='" + realphone + '\'' +
                ", room_type_track=" + room_type_track +
                ", guardLevel=" + guardLevel +
                ", is_manager=" + is_manager +
                ", is_new_user=" + is_new_user +
                ", txImSign='" + txImSign + '\'' +
                ", user_brage=" + user_brage +
                ", gift_badge=" + gift_badge +
                '}';
    }

    /**
     * Two entities are equal when they share a runtime class and their uid values match. All other
     * fields, such as nickname or status, are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // getClass is used instead of instanceof, so a UserEntity and a UserInfoEntity with the
        // same uid are unequal. This also keeps the comparison symmetric.
        if (obj == null || getClass() != obj.getClass())
            return false;

        UserEntity that = (UserEntity) obj;

        // TextUtils.equals returns true when both are null, so two entities that both lack a uid
        // count as equal.
        return TextUtils.equals(uid, that.uid);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only uid. Objects.hash wraps it in a one-element array, so a
        // null uid hashes to 31 (31 × 1 + 0).
        return Objects.hash(uid);
    }
}
