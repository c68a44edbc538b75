/*
 * Adds nothing to UserBaseViewModel; its body declares no fields or methods.
 */
package com.normemex.voice.user.data.repository;

import com.normemex.voice.user.data.UserBaseViewModel;

public class GiftRepository extends UserBaseViewModel {

}
