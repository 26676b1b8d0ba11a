/*
 * Records a WAV take for a song and stops it on silence. startRecording builds a free path under a
 * KaraokeRecord folder from the cleaned title and stores the name, path and artist through
 * DatabaseManager. It then starts a WavRecorder and schedules a Timer that polls its level; after
 * 26 zero readings in a row the listener is told and stopRecording runs. setFileName, setArtist
 * and setIntervalMs take effect on the next startRecording.
 */
package app.filter;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class KaraokeRecorder {

    private WavRecorder recoder;
    private Context context;
    private String artist;
    private String fileName;
    private Timer timer;
    private RecordingListener listener;
    /**
     * Poll period in ms for the silence timer; with 100, the 26th zero reading comes about 2.5 s
     * after silence starts.
     */
    private int silentTime = 100;
    private boolean isRecording;
    private DatabaseManager lastRecordingHelper;
    /**
     * Counts zero-level readings in a row; it is reset by any nonzero reading, by a failed poll,
     * and on start and stop.
     */
    private int silentCount = 0;

    public interface RecordingListener {
        void onRecordingLimit();
    }

    public KaraokeRecorder(Context context, String title, String artist) {
        this.lastRecordingHelper = new DatabaseManager(context);
        this.fileName = cleanString(title);
        this.artist = artist;
        isRecording = false;
        this.context = context;
    }

    private String createOutputPath() {
        String outputRoot;
        // From API 29 the app-specific external folder is used, or the internal files folder when
        // that folder is not available. Older versions write under the shared external storage
        // root.
        if (Build.VERSION.SDK_INT >= 29) {
            if (context.getExternalFilesDir(null) == null) {
                outputRoot = context.getFilesDir().getPath();
            } else {
                outputRoot = context.getExternalFilesDir(null).getPath();
            }
        } else {
            outputRoot = Environment.getExternalStorageDirectory().getPath();
        }
        File outputFolder = new File(outputRoot, "KaraokeRecord");
        if (!outputFolder.exists()) {
            outputFolder.mkdirs();
        }
        // After a previous start, fileName already ends in .wav, so this strips it before the free
        // name is searched.
        if (fileName.endsWith(".wav")) {
            fileName = fileName.replace(".wav", "");
        }
        File outputFile = new File(outputFolder.getAbsolutePath() + "/" + fileName + ".wav");
        int index = 0;
        // If Song.wav exists, Song~1.wav, Song~2.wav and so on are tried until one is free.
        // fileName then keeps that name with its extension, and that is the name the database row
        // gets.
        while (outputFile.exists()) {
            index++;
            outputFile = new File(outputFolder.getAbsolutePath() + "/" + fileName + "~" + index + ".wav");
        }
        if (index > 0) {
            fileName = fileName + "~" + index + ".wav";
        } else {
            fileName = fileName + ".wav";
        }
        return outputFolder.getAbsolutePath() + "/" + fileName;
    }

    private String cleanString(String input) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            // Keeps only letters and digits, so Hello, World! becomes HelloWorld and any dot is
            // dropped too. A title with none of these gives an empty name and the file .wav.
            if (Character.isLetterOrDigit(input.charAt(i))) {
                builder.append(input.charAt(i));
            }
        }
        return builder.toString();
    }

    private void startSilenceMonitor() {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (recoder.getLevel() != 0) {
                        silentCount = 0;
                        return;
                    }
                    silentCount++;
                    // Silence never stops recording when no listener is set.
                    if (silentCount <= 25 || listener == null) {
                        return;
                    }
                    listener.onRecordingLimit();
                    stopRecording();
                } catch (Exception e) {
                    // Reached when a poll runs after recoder was cleared by stopRecording, since
                    // getLevel then throws.
                    silentCount = 0;
                    Log.e("RecordingSampler", "recordHelper null");
                }
            }
        }, 0, silentTime);
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void destroy() {
        stopRecording();
        timer = null;
    }

    public void setListener(RecordingListener listener) {
        this.listener = listener;
    }

    public void setIntervalMs(int intervalMs) {
        this.silentTime = intervalMs;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setFileName(String fileName) {
        this.fileName = cleanString(fileName);
    }

    public String startRecording(int sampleRate, float leftGain, float rightGain) {
        // The path is made first so that fileName carries its final suffix and extension when the
        // row is inserted.
        String outputPath = createOutputPath();
        lastRecordingHelper.insertRecord(fileName, outputPath, artist);
        recoder = new WavRecorder(true, 1, sampleRate, 16, 2, leftGain, rightGain);
        recoder.setOutputPath(outputPath);
        recoder.prepare();
        recoder.start();
        timer = new Timer();
        isRecording = true;
        silentCount = 0;
        startSilenceMonitor();
        return outputPath;
    }

    /**
     * Can be reached from the caller's thread and from the timer task, so it is synchronized. The
     * null check on recoder makes a second call do nothing to the recorder. The timer is cancelled
     * but kept, and startRecording makes a new one.
     */
    public synchronized void stopRecording() {
        isRecording = false;
        silentCount = 0;
        if (recoder != null) {
            if (recoder.getState() == WavRecorder.RecorderState.RECORDING) {
                recoder.stop();
            }
            recoder.release();
            recoder = null;
        }
        if (timer != null) {
            timer.cancel();
        }
    }

}
