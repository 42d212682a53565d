// Stand-in for the YouTube player service's view (stubs/, see README): the YouTube player is a
// renderer this project cannot have. initialize() reports success with a plain player that
// remembers the loaded video, plays and pauses, keeps a position on the clock, ends the video
// after DURATION_MILLIS and tells its listeners each event; it shows no picture.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    /** Every video lasts this long. */
    public static final int DURATION_MILLIS = 180000;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The developer key is ignored, and initialization always succeeds with a local player. The
     * real view connects to the YouTube service and can report onInitializationFailure instead.
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    static class Player implements YouTubePlayer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private YouTubePlayer.PlayerStateChangeListener stateListener;
        private YouTubePlayer.PlaybackEventListener playbackListener;
        private String videoId;
        /** Position when the clock was last read, and the clock time then (while playing). */
        private int position;
        private long playingSince;
        private boolean playing;
        private boolean released;
        private final Runnable end = new Runnable() {
            @Override
            public void run() {
                position = DURATION_MILLIS;
                playing = false;
                if (stateListener != null) {
                    stateListener.onVideoEnded();
                }
            }
        };

        @Override
        public void loadVideo(String videoId) {
            loadVideo(videoId, 0);
        }

        @Override
        public void loadVideo(String videoId, int timeMillis) {
            checkNotReleased();
            this.videoId = videoId;
            playing = false;
            position = Math.max(0, Math.min(timeMillis, DURATION_MILLIS));
            handler.removeCallbacks(end);
            start();
            // Like the real player, events reach the listeners after the call has returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null) {
                        stateListener.onLoading();
                        stateListener.onLoaded(Player.this.videoId);
                        stateListener.onVideoStarted();
                    }
                    if (playbackListener != null) {
                        playbackListener.onPlaying();
                    }
                }
            });
        }

        @Override
        public void play() {
            checkNotReleased();
            if (videoId != null && !playing) {
                start();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playbackListener != null) {
                            playbackListener.onPlaying();
                        }
                    }
                });
            }
        }

        private void start() {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
            handler.postDelayed(end, DURATION_MILLIS - position);
        }

        @Override
        public void pause() {
            checkNotReleased();
            if (playing) {
                position = getCurrentTimeMillis();
                playing = false;
                handler.removeCallbacks(end);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playbackListener != null) {
                            playbackListener.onPaused();
                        }
                    }
                });
            }
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public int getDurationMillis() {
            return videoId == null ? 0 : DURATION_MILLIS;
        }

        @Override
        public int getCurrentTimeMillis() {
            if (!playing) {
                return position;
            }
            return (int) Math.min(DURATION_MILLIS, position + SystemClock.uptimeMillis() - playingSince);
        }

        @Override
        public void seekToMillis(int milliSeconds) {
            checkNotReleased();
            boolean wasPlaying = playing;
            handler.removeCallbacks(end);
            playing = false;
            position = Math.max(0, Math.min(milliSeconds, DURATION_MILLIS));
            if (wasPlaying) {
                start();
            }
        }

        @Override
        public void release() {
            handler.removeCallbacks(end);
            playing = false;
            released = true;
        }

        private void checkNotReleased() {
            if (released) {
                throw new IllegalStateException("This YouTubePlayer has been released");
            }
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }
    }
}
