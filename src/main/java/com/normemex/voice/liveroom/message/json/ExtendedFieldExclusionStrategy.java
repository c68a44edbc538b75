/*
 * Gson exclusion strategy that skips every field its parent skips, plus fields named city,
 * constellation, credit, is_perfect, headimage, nickname, os and wealth.
 */
package com.normemex.voice.liveroom.message.json;

import com.google.gson.FieldAttributes;

public class ExtendedFieldExclusionStrategy extends UserFieldExclusionStrategy
{
	// we keep the old strategy and ADD some extra fields
	@Override
	public boolean shouldSkipField(FieldAttributes f)
	{
		return super.shouldSkipField(f)
				|| f.getName().equals("city")
				|| f.getName().equals("constellation")
				|| f.getName().equals("credit")
				|| f.getName().equals("is_perfect")
				|| f.getName().equals("headimage")
				|| f.getName().equals("nickname")
				|| f.getName().equals("os")
				|| f.getName().equals("wealth");
	}

	@Override
	public boolean shouldSkipClass(Class<?> clazz)
	{
		// No class is skipped, since the parent always returns false.
		return super.shouldSkipClass(clazz);
	}
}
