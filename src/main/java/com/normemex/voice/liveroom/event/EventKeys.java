package com.normemex.voice.liveroom.event;

import com.normemex.voice.arch.mvvm.event.IdGenerator;

/**
 * 事件 Key 常量
 */
public class EventKeys {
    /**
     * Each key is computed when EventKeys is first loaded, not at compile time. So it cannot be a
     * switch case label, and other classes read it at run time instead of inlining it.
     */
    public static final String chatEventKey1 = IdGenerator.generateShortId("chat");
    /**
     * Keys are built one after another in declaration order. Reordering, inserting or removing a
     * field changes the order in which generateShortId is called for the rest of the class.
     */
    public static final String chatEventKey2 = IdGenerator.generateShortId("chat");
    public static final String chatEventKey3 = IdGenerator.generateShortId("chat");
    /**
     * The argument is the group prefix. The field name's prefix (chat, ui, live, net) always
     * matches the string passed here; keep the two in step when adding keys.
     */
    public static final String uiEventKey4 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey5 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey6 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey7 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey8 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey9 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey10 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey11 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey12 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey13 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey14 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey15 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey16 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey17 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey18 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey19 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey20 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey21 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey22 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey23 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey24 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey25 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey26 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey27 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey28 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey29 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey30 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey31 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey32 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey33 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey34 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey35 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey36 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey37 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey38 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey39 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey40 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey41 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey42 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey43 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey44 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey45 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey46 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey47 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey48 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey49 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey50 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey51 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey52 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey53 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey54 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey55 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey56 = IdGenerator.generateShortId("ui");
    /**
     * The live group sits between two runs of ui keys. The running number in each name follows
     * declaration order, not grouping.
     */
    public static final String liveEventKey57 = IdGenerator.generateShortId("live");
    public static final String liveEventKey58 = IdGenerator.generateShortId("live");
    public static final String liveEventKey59 = IdGenerator.generateShortId("live");
    public static final String liveEventKey60 = IdGenerator.generateShortId("live");
    public static final String liveEventKey61 = IdGenerator.generateShortId("live");
    public static final String liveEventKey62 = IdGenerator.generateShortId("live");
    public static final String liveEventKey63 = IdGenerator.generateShortId("live");
    public static final String liveEventKey64 = IdGenerator.generateShortId("live");
    public static final String liveEventKey65 = IdGenerator.generateShortId("live");
    public static final String uiEventKey66 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey67 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey68 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey69 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey70 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey71 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey72 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey73 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey74 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey75 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey76 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey77 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey78 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey79 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey80 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey81 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey82 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey83 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey84 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey85 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey86 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey87 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey88 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey89 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey90 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey91 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey92 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey93 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey94 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey95 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey96 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey97 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey98 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey99 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey100 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey101 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey102 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey103 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey104 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey105 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey106 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey107 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey108 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey109 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey110 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey111 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey112 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey113 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey114 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey115 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey116 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey117 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey118 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey119 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey120 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey121 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey122 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey123 = IdGenerator.generateShortId("ui");
    /**
     * This is the only key built with the "net" prefix.
     */
    public static final String netEventKey124 = IdGenerator.generateShortId("net");
    public static final String uiEventKey125 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey126 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey127 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey128 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey129 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey130 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey131 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey132 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey133 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey134 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey135 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey136 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey137 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey138 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey139 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey140 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey141 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey142 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey143 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey144 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey145 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey146 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey147 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey148 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey149 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey150 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey151 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey152 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey153 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey154 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey155 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey156 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey157 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey158 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey159 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey160 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey161 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey162 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey163 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey164 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey165 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey166 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey167 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey168 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey169 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey170 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey171 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey172 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey173 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey174 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey175 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey176 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey177 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey178 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey179 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey180 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey181 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey182 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey183 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey184 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey185 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey186 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey187 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey188 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey189 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey190 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey191 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey192 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey193 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey194 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey195 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey196 = IdGenerator.generateShortId("ui");
    /**
     * These three keys pass an empty prefix instead of a group name.
     */
    public static final String unscopedEventKey197 = IdGenerator.generateShortId("");
    public static final String unscopedEventKey198 = IdGenerator.generateShortId("");
    public static final String unscopedEventKey199 = IdGenerator.generateShortId("");
    /**
     * The ui run continues here after the keys with the empty prefix. New keys go after the last
     * numbered field so existing names keep their numbers.
     */
    public static final String uiEventKey200 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey201 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey202 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey203 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey204 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey205 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey206 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey207 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey208 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey209 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey210 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey211 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey212 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey213 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey214 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey215 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey216 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey217 = IdGenerator.generateShortId("ui");
    public static final String uiEventKey218 = IdGenerator.generateShortId("ui");
}
