/*
 * Declares the six player events a listener receives. An implementor must handle each one, or
 * extend the nested class and override only the events it cares about.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.player;

public interface OnPlayerStateChangeListener {
    void onReady();

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onComplete();

    /**
     * Empty bodies, for listeners that want only some of the calls.
     */
    class SimpleOnPlayerStateChangeListener implements OnPlayerStateChangeListener {
        @Override
        public void onReady() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onComplete() {
        }
    }
}
