/*
 * Process-wide voice recorder. Each prepareAudio call creates a uniquely named .amr file in the
 * directory, starts a new MediaRecorder on the microphone, and reports success or failure through
 * one of two listeners. getVoiceLevel samples the amplitude while recording. release stops and
 * keeps the file, whose path stays available from getCurrentFilePath; cancel stops and deletes it.
 * The recorder, the isPrepared flag and the file path are shared by every caller of the single
 * instance.
 */
package com.belnera.im.control.view.record;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 语音录制（AMR 格式，服务器类型 audio/amr），文件保存在给定目录。
 * prepareAudio 开始录音，release 结束并保留文件，cancel 结束并删除文件。
 */
public class AudioManager {
    private static AudioManager mInstance;

    private MediaRecorder mMediaRecorder;
    private String mDir;
    private String mCurrentFilePath;
    private boolean isPrepared;
    private AudioStateListener mListener;
    private AudioErrorListener mErrorListener;

    /** 录音准备好（t 为开始时间，0 表示无法录音） */
    public interface AudioStateListener {
        void wellPrepared(long t);
    }

    /** 录音准备失败 */
    public interface AudioErrorListener {
        void BadPrepared();
    }

    private AudioManager(String dir) {
        mDir = dir;
    }

    /**
     * The directory is fixed by the first call; later calls return the same instance and ignore
     * their argument.
     */
    public static synchronized AudioManager getInstance(String dir) {
        if (mInstance == null) {
            mInstance = new AudioManager(dir);
        }
        return mInstance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    public void setOnAudioErrorListener(AudioErrorListener listener) {
        mErrorListener = listener;
    }

    public void prepareAudio() {
        try {
            isPrepared = false;
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A random UUID name gives each recording its own file.
            File file = new File(dir, UUID.randomUUID().toString() + ".amr");
            mCurrentFilePath = file.getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // prepare must come before start. An exception from either lands in the catch, which
            // frees the recorder and calls the error listener.
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isPrepared = true;
            if (mListener != null) {
                mListener.wellPrepared(System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The path is left set after a failure, so a later cancel still deletes any partial
            // file.
            releaseRecorder();
            if (mErrorListener != null) {
                mErrorListener.BadPrepared();
            }
        }
    }

    /** 音量等级 1..maxLevel */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared && mMediaRecorder != null) {
            try {
                // The maximum amplitude is at most 32767, so the level runs from 1 to maxLevel.
                // Example: maxLevel 7 and amplitude 16384 give 7*16384/32768+1 = 4. The recorder
                // resets this maximum on each read.
                return maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns the lowest level when not recording or when sampling throws.
        return 1;
    }

    public void release() {
        releaseRecorder();
    }

    public void cancel() {
        releaseRecorder();
        if (mCurrentFilePath != null) {
            // Clearing the path means a second cancel deletes nothing.
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }

    /**
     * stop can throw, for example after a very short recording. That is only logged, release still
     * runs, and isPrepared is cleared on every path.
     */
    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        isPrepared = false;
    }
}
