/*
 * The back, fullscreen and start views are bare ImageViews with no click handlers, unlike the real
 * player's working controls.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;

/**
 * Stand-in for the app's customised GSYVideoPlayer (StandardGSYVideoPlayer with public mUrl,
 * mOriginUrl and mBottomProgressBar); the player and its native decoders are not used on the JVM.
 * It decodes nothing: it keeps the URL, the looping flag and the play/pause state, shows the
 * playing file's name, and reports a tap as onClickBlank like the real player.
 */
public class StandardGSYVideoCusPlayer extends FrameLayout {
    public String mUrl;
    public String mOriginUrl;
    public ProgressBar mBottomProgressBar;

    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private final ImageView startButton;
    private final TextView playingTextView;
    private VideoAllCallBack videoAllCallBack;
    private boolean looping;
    private boolean playing;

    /**
     * One bridge per player here, whereas the real player's getGSYVideoManager returns the shared
     * manager singleton.
     */
    private final GSYVideoViewBridge videoManager = new GSYVideoViewBridge() {
        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void pause() {
            setPlaying(false);
        }

        @Override
        public void stop() {
            setPlaying(false);
        }
    };

    public StandardGSYVideoCusPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoCusPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        playingTextView = new TextView(context);
        playingTextView.setTextColor(Color.WHITE);
        addView(playingTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        titleTextView = new TextView(context);
        addView(titleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        backButton = new ImageView(context);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        fullscreenButton = new ImageView(context);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        startButton = new ImageView(context);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(mBottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(v -> {
            if (videoAllCallBack != null) {
                videoAllCallBack.onClickBlank(mOriginUrl);
            }
        });
    }

    public GSYVideoViewBridge getGSYVideoManager() {
        return videoManager;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public View getStartButton() {
        return startButton;
    }

    /**
     * These three setters ignore their argument, so fullscreen sizing, touch gestures and
     * orientation handling never change.
     */
    public void setAutoFullWithSize(boolean autoFullWithSize) {
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setNeedOrientationUtils(boolean needOrientationUtils) {
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        videoAllCallBack = callBack;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * A new source stops what was playing, as in the real player; startPlayLogic plays it.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mOriginUrl = url;
        mUrl = url;
        titleTextView.setText(title);
        setPlaying(false);
        return true;
    }

    /**
     * Plays the set URL: a local path must name an existing file, else onPlayError.
     */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.isEmpty() || (!mUrl.contains("://") && !new File(mUrl).isFile())) {
            if (videoAllCallBack != null) {
                videoAllCallBack.onPlayError(mUrl);
            }
            return;
        }
        // Both callbacks fire at once, and any URL with a scheme counts as playable; the real
        // player reports onPrepared later, from its decoder.
        if (videoAllCallBack != null) {
            videoAllCallBack.onStartPrepared(mUrl);
            videoAllCallBack.onPrepared(mUrl);
        }
        setPlaying(true);
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        playingTextView.setText(playing && mUrl != null ? new File(mUrl).getName() : "");
    }
}
