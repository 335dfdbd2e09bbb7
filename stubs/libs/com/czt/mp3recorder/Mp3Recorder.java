// Stand-in for the LAME-JNI Mp3Recorder (native encoder and microphone; not on Maven Central). There
// is no microphone here: start() and stop() move the recorder between its states and call the
// callback, but no audio is captured and no file is written.
package com.czt.mp3recorder;

public class Mp3Recorder {
    private String outputFile;
    private int maxDuration;
    private Callback callback;
    private boolean recording;

    public Mp3Recorder setOutputFile(String outputFile) {
        this.outputFile = outputFile;
        return this;
    }

    public Mp3Recorder setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        return this;
    }

    public Mp3Recorder setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        if (recording) {
            return;
        }
        recording = true;
        if (callback != null) {
            callback.onStart();
        }
    }

    public void stop(int reason) {
        if (!recording) {
            return;
        }
        recording = false;
        if (callback != null) {
            callback.onStop(reason);
        }
    }

    public interface Callback {
        void onStart();

        void onPause();

        void onResume();

        void onStop(int reason);

        void onReset();

        void onRecording(double duration, double volume);

        void onMaxDurationReached();
    }
}
