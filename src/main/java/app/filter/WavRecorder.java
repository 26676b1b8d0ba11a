/*
 * Converts 16-bit microphone input into a stereo WAV file on a worker thread. prepare opens the
 * AudioRecord and the file and writes a placeholder header; start launches record, which appends
 * 100 ms chunks until state leaves RECORDING; stop ends the loop, joins the worker and rewrites
 * the header from dataBytes. state and level are volatile because the worker and the calling
 * threads share them.
 */
package app.filter;

import android.media.AudioRecord;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records 16-bit PCM from an AudioRecord into an uncompressed WAV file. The mono input is written
 * as two channels, the left one scaled by leftGain and the right one by rightGain; stop writes the
 * header's sizes. getLevel is the loudest input sample of the last buffer read.
 */
public class WavRecorder {

    public enum RecorderState {
        INITIALIZING, READY, RECORDING, STOPPED, ERROR
    }

    private final int audioSource;
    private final int sampleRate;
    private final int channelConfig;
    private final int audioFormat;
    private final float leftGain;
    private final float rightGain;
    private String outputPath;
    private AudioRecord audioRecord;
    private RandomAccessFile output;
    private Thread worker;
    /**
     * start acts only from READY and stop only from RECORDING; a failure in prepare, a write or
     * stop sets ERROR.
     */
    private volatile RecorderState state = RecorderState.INITIALIZING;
    /**
     * Peak magnitude of the last chunk, 0 to 32768; abs works on the int-promoted short, so -32768
     * gives 32768 rather than overflowing.
     */
    private volatile int level;
    /**
     * Audio bytes written so far, four per input sample; both header size fields come from it.
     */
    private int dataBytes;

    public WavRecorder(boolean uncompressed, int audioSource, int sampleRate, int channelConfig, int audioFormat, float leftGain, float rightGain) {
        this.audioSource = audioSource;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
        this.leftGain = leftGain;
        this.rightGain = rightGain;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public RecorderState getState() {
        return state;
    }

    public int getLevel() {
        return level;
    }

    /** Opens the microphone and the file, and writes a header with empty sizes. */
    public void prepare() {
        try {
            // At least 100 ms of 16-bit samples: at 22050 Hz, 22050 / 10 * 2 = 4410 bytes, unless
            // the platform minimum is larger.
            int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat), sampleRate / 10 * 2);
            audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
            // Some failures leave the recorder uninitialised without throwing, so the state is
            // checked as well as exceptions caught.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                state = RecorderState.ERROR;
                return;
            }
            output = new RandomAccessFile(outputPath, "rw");
            output.setLength(0);
            writeHeader();
            dataBytes = 0;
            state = RecorderState.READY;
        } catch (Exception e) {
            Log.e("WavRecorder", "prepare error", e);
            state = RecorderState.ERROR;
        }
    }

    public void start() {
        if (state != RecorderState.READY) {
            return;
        }
        audioRecord.startRecording();
        state = RecorderState.RECORDING;
        worker = new Thread(this::record, "WavRecorder");
        worker.start();
    }

    private void record() {
        // One chunk is 100 ms of samples, 2205 at 22050 Hz; bytes holds four output bytes per
        // sample, 8820 there.
        short[] buffer = new short[sampleRate / 10];
        byte[] bytes = new byte[buffer.length * 4];
        while (state == RecorderState.RECORDING) {
            int read = audioRecord.read(buffer, 0, buffer.length);
            // Zero or a negative error code writes nothing, and the loop reads again while still
            // RECORDING.
            if (read <= 0) {
                continue;
            }
            int loudest = 0;
            for (int i = 0; i < read; i++) {
                loudest = Math.max(loudest, Math.abs(buffer[i]));
                putSample(bytes, i * 4, buffer[i] * leftGain);
                putSample(bytes, i * 4 + 2, buffer[i] * rightGain);
            }
            level = loudest;
            try {
                output.write(bytes, 0, read * 4);
                dataBytes += read * 4;
            } catch (IOException e) {
                Log.e("WavRecorder", "write error", e);
                state = RecorderState.ERROR;
            }
        }
    }

    private static void putSample(byte[] bytes, int offset, float value) {
        // Clamping before the cast keeps gain from wrapping: 20000 * 2.0 = 40000 becomes 32767.
        // The low byte goes first, so the sample is little-endian.
        int sample = (int) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
        bytes[offset] = (byte) sample;
        bytes[offset + 1] = (byte) (sample >> 8);
    }

    /** Ends the recording and completes the file's header. */
    public void stop() {
        if (state != RecorderState.RECORDING) {
            return;
        }
        // Setting STOPPED first ends the worker loop; join then waits for its last write, so
        // dataBytes is final before the header is rewritten.
        state = RecorderState.STOPPED;
        try {
            worker.join();
            audioRecord.stop();
            writeHeader();
            output.close();
        } catch (Exception e) {
            Log.e("WavRecorder", "stop error", e);
            state = RecorderState.ERROR;
        }
    }

    public void release() {
        if (state == RecorderState.RECORDING) {
            stop();
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException e) {
            Log.e("WavRecorder", "close error", e);
        }
    }

    private void writeHeader() throws IOException {
        int channels = 2;
        int byteRate = sampleRate * channels * 2;
        output.seek(0);
        output.writeBytes("RIFF");
        // RandomAccessFile writes big-endian, so each number is byte-reversed into WAV's
        // little-endian; 36 + dataBytes is the file length minus the 8 bytes of the RIFF tag and
        // this field.
        output.writeInt(Integer.reverseBytes(36 + dataBytes));
        output.writeBytes("WAVEfmt ");
        output.writeInt(Integer.reverseBytes(16));
        output.writeShort(Short.reverseBytes((short) 1));
        output.writeShort(Short.reverseBytes((short) channels));
        output.writeInt(Integer.reverseBytes(sampleRate));
        // Bytes per second for two 16-bit channels, 88200 at 22050 Hz; the frame size written next
        // is 4.
        output.writeInt(Integer.reverseBytes(byteRate));
        output.writeShort(Short.reverseBytes((short) (channels * 2)));
        output.writeShort(Short.reverseBytes((short) 16));
        output.writeBytes("data");
        output.writeInt(Integer.reverseBytes(dataBytes));
        // The pointer is left after the data so later writes append; in prepare that is byte 44.
        output.seek(44 + dataBytes);
    }
}
