/*
 * Contract for an audio player controller: load audio from a Uri, File, integer id or raw name,
 * then start, stop, pause, resume, seek and query playback state.
 */
package ralvalix.immaplayer;

import android.net.Uri;

import java.io.File;

public interface IPlayerPresenter {

    void setAudio(Uri uri);

    void setAudio(File file);

    void setAudioWithId(int id);

    void setAudioFromRaw(String name);

    void start();

    void stop();

    void pause();

    void resume();

    int getProgress();

    void setProgress(int progress);

    int getDuration();

    boolean isStarted();

    boolean isPlaying();

}
