/*
 * Plays a single audio source through an ExoPlayer 1.x instance and passes its lifecycle on to an
 * ImmaPlayer view and an optional AudioPlayerListener. Each setAudio variant picks both the URI
 * and a matching DataSource. start() then builds the sample source, the audio renderer and the
 * player, and the player's state callbacks send the start, finish and error notifications. While
 * playback runs, a Handler task polls the position to push progress. A setter must run before
 * start(), and pause, resume, getProgress and getDuration expect a live player.
 */
package ralvalix.immaplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.AssetDataSource;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.upstream.FileDataSource;

import java.io.File;

public class ImmaPlayerController implements IPlayerPresenter {
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENT_COUNT = 256;

    private ExoPlayer mPlayer;
    private Context mContext;
    private Uri mAudioFile;
    private ImmaPlayer mView;
    private Handler mHandler;
    private boolean isStarted;
    private AudioPlayerListener mListener;
    private DataSource mDataSource;

    public ImmaPlayerController(Context context, ImmaPlayer view) {
        mContext = context;
        mView = view;
        // A Handler built without a Looper binds to the constructing thread's looper, so the
        // progress task runs on that thread.
        mHandler = new Handler();
        // Registers this controller with the view so the view can call back into it.
        mView.setController(this);
        isStarted = false;
    }

    public void setAudio(Uri uri) {
        mAudioFile = uri;
        // DefaultUriDataSource chooses its reader by URI scheme, which is why the resource URIs
        // built below can go through this method.
        mDataSource = new DefaultUriDataSource(mContext, "ImmaPlayer");
    }

    public void setAudio(File filePath) {
        mAudioFile = Uri.fromFile(filePath);
        mDataSource = new FileDataSource();
    }

    public void setAudioFromAssets(String audioFileName) {
        // The asset name is used as the URI path, which AssetDataSource opens from the app's
        // assets.
        mAudioFile = Uri.parse(audioFileName);
        mDataSource = new AssetDataSource(mContext);
    }

    public void setAudioWithId(int id) {
        setAudio(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + id));
    }

    public void setAudioFromRaw(String name) {
        setAudio(Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/" + name));
    }

    public void setListener(AudioPlayerListener listener) {
        mListener = listener;
    }

    public AudioPlayerListener getListener() {
        return mListener;
    }

    public void start() {
        // A second start() is ignored while a player exists; stop() clears mPlayer so a later
        // start() can rebuild it.
        if (mPlayer != null) {
            return;
        }

        if (mAudioFile == null) {
            throw new RuntimeException("Аудиофайл не установлен");
        }

        // One renderer slot, matching the single audio renderer passed to prepare().
        mPlayer = ExoPlayer.Factory.newInstance(1);
        Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
        // Buffer capacity is BUFFER_SEGMENT_COUNT segments of BUFFER_SEGMENT_SIZE bytes each, so
        // 256 × 64 KiB = 16 MiB.
        ExtractorSampleSource sampleSource = new ExtractorSampleSource(mAudioFile, mDataSource, allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE, new Extractor[0]);
        // The empty Extractor array passed above lets ExtractorSampleSource fall back to its
        // default extractors.
        MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT);
        mPlayer.prepare(new TrackRenderer[]{audioRenderer});
        mPlayer.addListener(mPlayerListener);
        // Playback begins once enough is buffered, and the resulting STATE_READY triggers the
        // start notification.
        mPlayer.setPlayWhenReady(true);
    }

    public void stop() {
        if (mPlayer == null) {
            return;
        }

        mPlayer.stop();
        mPlayer.release();
        // Clearing the reference makes isStarted() and isPlaying() report false and re-enables
        // start().
        mPlayer = null;
        mView.onPlayerStop();
        isStarted = false;
    }

    public void pause() {
        mPlayer.setPlayWhenReady(false);
        mView.onPlayerPause();
    }

    public void resume() {
        mPlayer.setPlayWhenReady(true);
        mView.onPlayerResume(getDuration());
        // Re-posts the progress task, because after pause() the task stopped rescheduling itself.
        updateProgressBar();
    }

    /**
     * Возвращает прогресс воспроизведение в секундах
     */
    public int getProgress() {
        // Milliseconds are truncated to whole seconds, e.g. 61999 ms gives 61.
        return (int) (mPlayer.getCurrentPosition() / 1000);
    }

    /**
     * Устанавливает прогресс воспроизведение в секундах
     */
    public void setProgress(int progress) {
        if (mPlayer != null) {
            // Seconds become milliseconds, e.g. 90 seeks to 90000.
            mPlayer.seekTo(progress * 1000);
        }
    }

    /**
     * Возвращает продолжительность аудиофайла в секундах
     */
    public int getDuration() {
        // Before the duration is known ExoPlayer reports UNKNOWN_TIME (-1), which integer division
        // turns into 0.
        return (int) (mPlayer.getDuration() / 1000);
    }

    public boolean isStarted() {
        // The flag becomes true only after the first READY, so a player that is still preparing
        // reports false.
        return mPlayer != null && isStarted;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.getPlayWhenReady();
    }

    private void updateProgressBar() {
        // The first tick comes after 100 ms, and later ticks every 50 ms.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            // Once playback is paused or stopped the task is not re-posted, which ends the loop.
            if (isPlaying()) {
                // Вызываем метод для обновления вьюхи плеера
                mView.onPlayerProgress(getProgress(), getDuration());

                // Вызов метода для бизнес логики
                if (mListener != null) {
                    // While the user drags the seek bar, the listener receives no positions, since
                    // the seek will replace them.
                    if (!mView.isSeekbarIsTracking()) {
                        mListener.onPlayerProgress(getProgress());
                    }
                }

                // Повторяем обновление через 50 мсек.
                mHandler.postDelayed(this, 50);
            }
        }
    };

    private ExoPlayer.Listener mPlayerListener = new ExoPlayer.Listener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The isStarted guard fires the start notification once per start(), skipping later
            // READY states after seeks or rebuffering.
            if (playbackState == ExoPlayer.STATE_READY && !isStarted) {
                mView.onPlayerStart(getDuration());
                updateProgressBar();
                isStarted = true;

                if (mListener != null) {
                    mListener.onPlayerStarted();
                }
            }

            if (playbackState == ExoPlayer.STATE_ENDED) {
                // stop() releases the player and calls onPlayerStop, so the view sees stop before
                // finish.
                stop();
                mView.onPlayerFinish();

                if (mListener != null) {
                    mListener.onPlayerFinished();
                }
            }
        }

        @Override
        public void onPlayWhenReadyCommitted() {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // The view gets onPlayerStop before onPlayerError, and the listener is not notified of
            // errors.
            stop();
            mView.onPlayerError(error);
        }
    };

    public interface AudioPlayerListener {
        void onPlayerStarted();

        void onPlayerProgress(int progress);

        void onPlayerTracking(int progress);

        void onPlayerFinished();
    }
}
