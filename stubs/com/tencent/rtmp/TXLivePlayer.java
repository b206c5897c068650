/*
 * Stand-in for the LiteAV live SDK's TXLivePlayer, a stream player with native decoders that no
 * registry serves. It keeps its settings and state; starting refuses (-1) because the SDK licence
 * cannot be verified here, so no stream is played and no play event is sent.
 */
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private TXCloudVideoView playerView;
    private ITXLivePlayListener listener;
    private int renderMode;
    private boolean mute;
    private boolean paused;

    public TXLivePlayer(Context context) {}

    public void setRenderMode(int mode) { renderMode = mode; }

    public void setPlayerView(TXCloudVideoView view) { playerView = view; }

    public void setMute(boolean mute) { this.mute = mute; }

    public void setPlayListener(ITXLivePlayListener listener) { this.listener = listener; }

    public int startPlay(String playUrl, int playType) {
        return TXLiveBase.getInstance().isLicenceValid() ? 0 : -1;
    }

    public int stopPlay(boolean clearLastFrame) {
        paused = false;
        return 0;
    }

    public void pause() { paused = true; }

    public void resume() { paused = false; }
}
