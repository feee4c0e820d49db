/*
 * A horizontal player bar: a play/pause button, a seek bar filling the spare width and a time
 * label. Clicks and seek-bar releases go to the IPlayerPresenter, which calls the onPlayer methods
 * back to set the icon, the bar and the label. setController must come before the first click or
 * drag, and onProgressChanged needs the presenter to be an ImmaPlayerController. While the user
 * drags, mSeekbarIsTracking keeps playback updates off the bar.
 */
package ralvalix.immaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ImmaPlayer extends LinearLayout implements IPlayerView, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    private ImageButton mButton;
    private SeekBar mSeekBar;
    private TextView mTime;
    private IPlayerPresenter mController;
    private boolean mSeekbarIsTracking;

    public ImmaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mButton = new ImageButton(context);
        mSeekBar = new SeekBar(context);
        mTime = new TextView(context);
        addView(mButton);
        addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mTime);
        mButton.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        // Starts in the stopped look; the bar's max is still SeekBar's default of 100 here, so the
        // label reads 0:00 / 1:40 until onPlayerStart sets the real length.
        onPlayerStop();
    }

    @Override
    public void setController(IPlayerPresenter controller) {
        mController = controller;
    }

    public boolean isSeekbarIsTracking() {
        return mSeekbarIsTracking;
    }

    @Override
    public void onClick(View v) {
        // Not started: start; playing: pause; started but paused: resume.
        if (!mController.isStarted()) {
            mController.start();
        } else if (mController.isPlaying()) {
            mController.pause();
        } else {
            mController.resume();
        }
    }

    @Override
    public void onPlayerStart(int duration) {
        mSeekBar.setMax(duration);
        onPlayerResume(duration);
        onPlayerProgress(0, duration);
    }

    @Override
    public void onPlayerFinish() {
        onPlayerStop();
    }

    @Override
    public void onPlayerStop() {
        onPlayerPause();
        // Keeps the max set by onPlayerStart, so a stopped track still shows its length, e.g. 0:00
        // / 0:04.
        onPlayerProgress(0, mSeekBar.getMax());
    }

    @Override
    public void onPlayerPause() {
        mButton.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    public void onPlayerResume(int duration) {
        mButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    @Override
    public void onPlayerProgress(int progress, int duration) {
        // The label still updates while dragging, so it shows the playback time while the bar
        // shows the drag position.
        if (!mSeekbarIsTracking) {
            mSeekBar.setProgress(progress);
        }
        // Values are whole seconds: progress 75 of 245 gives 1:15 / 4:05.
        mTime.setText(String.format("%d:%02d / %d:%02d", progress / 60, progress % 60, duration / 60, duration % 60));
    }

    @Override
    public void onPlayerError(Exception e) {
        onPlayerPause();
        mTime.setText(e.getMessage());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mSeekbarIsTracking) {
            ImmaPlayerController.AudioPlayerListener listener = ((ImmaPlayerController) mController).getListener();
            if (listener != null) {
                listener.onPlayerTracking(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mSeekbarIsTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mSeekbarIsTracking = false;
        // Seeks only on release, to the bar's final position.
        mController.setProgress(seekBar.getProgress());
    }
}
