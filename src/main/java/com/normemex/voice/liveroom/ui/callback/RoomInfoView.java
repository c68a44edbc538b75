/*
 * A view contract for the room-info area: refreshing, showing room info, resetting the room type,
 * and binding a view model.
 */
package com.normemex.voice.liveroom.ui.callback;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;

public interface RoomInfoView {

  void refresh();

  void updateRoomInfo(RoomInfoEntity roomInfo, boolean isShow);

  void resetRoomType(int id);

  void setViewModel(AbsViewModel model);
}
