/*
 * Callbacks a view receives about playback start, pause, resume, progress, stop, finish and
 * errors, plus setController to link the view to its IPlayerPresenter.
 */
package ralvalix.immaplayer;

public interface IPlayerView {

    void setController(final IPlayerPresenter controller);

    void onPlayerStart(int duration);

    void onPlayerFinish();

    void onPlayerStop();

    void onPlayerPause();

    void onPlayerResume(int duration);

    void onPlayerProgress(int progress, int duration);

    void onPlayerError(Exception e);

}
