// Stand-in for AlphaPlayer 1.x IPlayerController, with the real names and the obfuscated ones the
// app uses (a(ViewGroup) = attachAlphaView, b(ViewGroup) = detachAlphaView, a(DataSource) = start,
// a(IPlayerAction) = setPlayerAction, a(IMonitor) = setMonitor, c = stop, d = reset, e = release).
package com.ss.ugc.android.alpha_player.controller;

import android.view.ViewGroup;

import com.ss.ugc.android.alpha_player.IMonitor;
import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.model.DataSource;

public interface IPlayerController {
    void a(ViewGroup parentView);

    void b(ViewGroup parentView);

    void a(DataSource dataSource);

    void a(IPlayerAction playerAction);

    void a(IMonitor monitor);

    void c();

    void d();

    void e();

    void start(DataSource dataSource);

    void setPlayerAction(IPlayerAction playerAction);

    void setMonitor(IMonitor monitor);
}
