/*
 * Turns one live-room chat frame, a JSON object holding a "msghead" and a "msgbody", into a
 * ChatMsgEntity for Gson. deserialize hands straight to parseChatMsg, which parses the head first
 * and then uses the head's msgid to choose which body class parses the body text. For msgid 25 it
 * also reads the body's own type to choose among headline variants. Any exception is logged and
 * swallowed, so the caller gets back whatever the entity held at that point.
 */
package com.normemex.voice.liveroom.message.json;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.liveroom.data.model.WealthRankMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.AccountChangeMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.AllowMicMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ApplyMicBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.AwardMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.BaseHeadLineMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.BaseMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.BuyNobleRunwayMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ChangeBgMsgBody;
import com.normemex.voice.liveroom.data.model.chat.ChangeRoomChatBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ChatMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.ClearRoomEntity;
import com.normemex.voice.liveroom.data.model.chat.ClearScoreBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.DiscountBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.DrawCardEntity;
import com.normemex.voice.liveroom.data.model.chat.EnterMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ExitRoomBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GamePrizeMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GameStatusMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMoreRunwayMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBoxBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgMoreBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.HeadLineMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.InviteUpMicBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.LockMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.MicLockBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.MicMuteBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.MsgHeadEntiry;
import com.normemex.voice.liveroom.data.model.chat.NotifyMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2PMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.P2RoomMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.RedPackMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.RoomFightResultBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ScufflePkBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.ScuffleUpdateBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.SpeakMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.SpringSportMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.StockGiftMsgEntity;
import com.normemex.voice.liveroom.data.model.chat.SystemMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.TimeUpdateBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.TopicMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.UpWallMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.UserUpLevelMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.VipMsgBodyEntity;

import java.lang.reflect.Type;

public class ChatMsgDeserializer implements JsonDeserializer<ChatMsgEntity>
{

	/**
	 * Gson calls this for each ChatMsgEntity it meets. typeOfT and context are passed on, but
	 * parseChatMsg never reads them, because every body is parsed by its own class from a string.
	 */
	@Override
	public ChatMsgEntity deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException
	{
		return parseChatMsg(json, typeOfT, context);
	}

	public ChatMsgEntity parseChatMsg(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException
	{
		// A JSON array, primitive or JSON null gives null here instead of an exception, so a Gson
		// caller sees a null entity.
		if (!json.isJsonObject())
		{
			return null;
		}

		// Created before the try so it can be returned even when parsing fails part way, for
		// example with msghead set but msgbody still null.
		ChatMsgEntity entity = new ChatMsgEntity();
		try
		{

			JsonObject jsonObject = json.getAsJsonObject();
			// JsonObject.get returns null for an absent key, so a frame without msghead or msgbody
			// throws here and the catch returns an empty entity. The elements are turned back into
			// JSON text because each objectFromData parses from a string.
			String msgHeadJsonStr = jsonObject.get("msghead").toString();
			String msgBodyJsonStr = jsonObject.get("msgbody").toString();
			// The whole frame and both halves are logged at error level before any parsing, so a
			// malformed frame still shows up in the log.
			LogUtil.error("chatPaser" , "msg:" + jsonObject);

			LogUtil.error("msgHeadJsonStr = " + msgHeadJsonStr);
			LogUtil.error("msgBodyJsonStr = " + msgBodyJsonStr);
			// The head must be parsed before the switch, since its msgid picks the body class.
			entity.msghead = MsgHeadEntiry.objectFromData(msgHeadJsonStr);

			// There is no default branch: an msgid not listed leaves msgbody null while msghead
			// stays set. Several ids share one class; for example -33, 3, 3001 and 14 to 17 all
			// produce SpeakMsgBodyEntity.
			switch (entity.msghead.getMsgid())
			{
				case -33:
				case 3:
				case 3001: {
					entity.msgbody = SpeakMsgBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 34:
				{
					entity.msgbody = SystemMsgBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 36:
				{
					entity.msgbody = StockGiftMsgEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 44:
				{
					entity.msgbody = TopicMsgBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 8:
				case 11:
				{
					// Logs the arrival time in milliseconds for each gift frame, ids 8 and 11.
					LogUtil.error("AAAAAAAAA","收到送礼socket ： time = " + System.currentTimeMillis());
					entity.msgbody = GiftMsgBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 131:
				{
					entity.msgbody = GiftMsgMoreBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 9:
				{
					entity.msgbody = AwardMsgBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 120:
				{
					entity.msgbody = ChangeBgMsgBody.objectFromData(msgBodyJsonStr);
					break;
				}
				case 24:
				{
					entity.msgbody = AccountChangeMsgBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 1001:
				{
					entity.msgbody = EnterMsgBodyEntity.objectFromData(msgBodyJsonStr);
					// Id 1001 also logs the parsed body. If objectFromData gave null, this
					// toString call throws and the entity comes back with msgbody null.
					LogUtil.error("msgbody = " + entity.msgbody.toString());
					break;
				}
				case 218:
				{
					entity.msgbody = NotifyMsgBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 2:
				{
					entity.msgbody = ExitRoomBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 14:
				case 15:
				case 16:
				case 17:
				{
					entity.msgbody = SpeakMsgBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 10:
				case 27:
				{
					entity.msgbody = UserUpLevelMsgBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 26:
				case 74:
				case 78:
				case 79:
				case 90:
				{
					entity.msgbody = GamePrizeMsgBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 86:
				{
					entity.msgbody = GameStatusMsgBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 19:
				{
					// Id 19 has no dedicated class and is read with a fresh Gson into the base
					// body type.
					entity.msgbody = new Gson().fromJson(msgBodyJsonStr, BaseMsgBodyEntity.class);
					break;
				}
				case 25:
				{
					// The body is parsed twice: first into the base headline class only to read
					// its type, then in full into the matching class. For example type 31 gives
					// BuyNobleRunwayMsgBodyEntity, while a type such as 32 falls to
					// HeadLineMsgBodyEntity. A body of JSON null makes bodyEntity null, so getType
					// throws and the catch takes over.
					BaseHeadLineMsgBodyEntity bodyEntity = new Gson().fromJson(msgBodyJsonStr,BaseHeadLineMsgBodyEntity.class);
					if(bodyEntity.getType() == 30){
						entity.msgbody = GiftMoreRunwayMsgBodyEntity.objectFromData(msgBodyJsonStr);
					}else if (bodyEntity.getType() == 31){
						entity.msgbody = BuyNobleRunwayMsgBodyEntity.objectFromData(msgBodyJsonStr);
						LogUtil.error("-----贵族跑道----");
					}else if (bodyEntity.getType() == 35){
						//上墙消息
						entity.msgbody = UpWallMsgBodyEntity.objectFromData(msgBodyJsonStr);
					}else{
						entity.msgbody = HeadLineMsgBodyEntity.objectFromData(msgBodyJsonStr);
					}
					break;
				}
				case 18:
				case 107:
				case 108:
				case 113:
				case 114:
				case 115:{
					// Ids 18, 107, 108 and 113 to 115 share one body class.
					entity.msgbody = P2PMsgBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 102:
				case 103:
				case 104:
				case 105:
				case 106:
				case 109:
				case 110:
				case 111:
				case 112:
				{
					// Ids 102 to 106 and 109 to 112 share a body class that is separate from the
					// group above.
					entity.msgbody = P2RoomMsgBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 101:
				{
					entity.msgbody = VipMsgBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 116:{
					entity.msgbody = LockMsgBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 117:
				case 119:
				case 147:{
					entity.msgbody = GrabHatInfoBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 118:
					entity.msgbody = ClearScoreBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				case 132:
				{
					entity.msgbody = AllowMicMsgBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 134:
				{
					entity.msgbody = InviteUpMicBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 133:{
					entity.msgbody = MicLockBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 135:{
					entity.msgbody = ChangeRoomChatBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 136:{
					entity.msgbody = SpringSportMsgEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 137:{
					entity.msgbody = RedPackMsgEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 146:{
					entity.msgbody = GiftMsgBoxBodyEntity.objectFromData(msgBodyJsonStr);
					break;

				}
				case 139:{
					entity.msgbody = TimeUpdateBodyEntity.objectFromData(msgBodyJsonStr);
					break;

				}
				case 140:{
					entity.msgbody = WealthRankMsgBodyEntity.objectFromData(msgBodyJsonStr);
					break;

				}
				case 141:{
					entity.msgbody = RoomFightResultBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 142:
				{
					entity.msgbody = DrawCardEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 143:{
					entity.msgbody = DiscountBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 144:{
					// Id 144 uses the same class as headline type 35 under id 25.
					entity.msgbody = UpWallMsgBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 148:
				{
					entity.msgbody = ScufflePkBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 149:
				{
					entity.msgbody = ScuffleUpdateBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 150:
					// ClearRoomEntity exposes objectFromData through its Kotlin companion object,
					// so Java reaches it through Companion.
					entity.msgbody = ClearRoomEntity.Companion.objectFromData(msgBodyJsonStr);
					break;
				case 151:
				{
					// Id 151 builds the same class as id 141.
					entity.msgbody = RoomFightResultBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 152:{
					entity.msgbody = ApplyMicBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
				case 153:{
					entity.msgbody = MicMuteBodyEntity.objectFromData(msgBodyJsonStr);
					break;
				}
			}
		} catch (Exception e)
		{
			//parse error
			LogUtil.errorWithBfTag(e.getMessage());
		}
		// Reached after success and after any caught exception, including JsonParseException from
		// a body class. For object input this method therefore never throws, and the entity may be
		// only partly filled.
		return entity;
	}
}
