// Stand-in for ijkplayer 0.8.x IMediaPlayer (not served): the info codes and listener types the
// app uses with IjkVideoView.
package tv.danmaku.ijk.media.player;

/**
 * Declares only getDataSource here; ijkplayer's IMediaPlayer also declares playback methods such
 * as start and pause.
 */
public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    String getDataSource();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
