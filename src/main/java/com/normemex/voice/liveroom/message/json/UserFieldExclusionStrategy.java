/*
 * Gson exclusion strategy that keeps every field declared on MsgHeadEntiry, tests fields of any
 * other class against a fixed list of names, and never skips a class.
 */
package com.normemex.voice.liveroom.message.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.normemex.voice.liveroom.data.model.chat.MsgHeadEntiry;

public class UserFieldExclusionStrategy implements ExclusionStrategy
{
	@Override
	public boolean shouldSkipField(FieldAttributes f)
	{
		String packageName = f.getDeclaringClass().getName();
		// Compares the declaring class, so fields inherited from MsgHeadEntiry are kept while a
		// subclass's own fields still face the name list.
		if (packageName.equals(MsgHeadEntiry.class.getName()))
		{
			return false;
		}
		return (f.getName() == "token"
				|| f.getName() == "birthday"
				|| f.getName() == "accountname"
				|| f.getName() == "tokencoin"
				|| f.getName() == "headimage"
				|| f.getName() == "money"
				|| f.getName() == "phone"
				|| f.getName() == "level"
				|| f.getName() == "age"
				|| f.getName() == "sex"
				|| f.getName() == "fanscount"
				|| f.getName().equals("signature")
				|| f.getName().equals("txImSign")
				|| f.getName().equals("uid")
				|| f.getName().equals("rid")
		);
	}

	@Override
	public boolean shouldSkipClass(Class<?> aClass)
	{
		return false;
	}
}
