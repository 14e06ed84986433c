/*
 * Runs a press-and-hold voice recording button. A press vibrates and, on API 23 and up, checks
 * record permission through the PermissionHelper given to setActivity. It then starts an
 * AudioRecorder on recordPath and opens a dialog whose level icon AmplitudeThread updates through
 * VolumeHandler. Release or cancel stops the take, drops takes shorter than 800 ms and otherwise
 * passes the path to the RecordListener. recorder and amplitudeThread are shared between the UI
 * thread and the polling thread and are guarded by this view's monitor.
 */
package com.zenvovex.yytq.ai;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvovex.yytq.CustomApplication;
import com.zenvovex.yytq.R;
import com.zenvovex.yytq.web.utils.NetworkUtils;
import com.zenvovex.yytq.web.utils.PermissionHelper;

import java.io.File;

public class PCELuyinButton extends ImageView {
    private AudioRecorder recorder;
    private long recordStartTime;
    /**
     * Fixed once when the class loads, from NetworkUtils.getDataDir; every take uses this same
     * path.
     */
    private static final String recordPath = NetworkUtils.getDataDir() + "asr.pcm";
    private AmplitudeThread amplitudeThread;
    private RecordListener recordListener;
    private Vibrator vibrator;
    private VolumeHandler volumeHandler;
    private Dialog recordDialog;
    private ImageView dialogImage;
    /**
     * VolumeHandler indexes this with message codes 0 to 3 sent by AmplitudeThread.
     */
    private static int[] volumeIcons = new int[]{R.drawable.rec0, R.drawable.rec1, R.drawable.rec2, R.drawable.rec3};
    /**
     * Must be set through setActivity before a press on API 23 and up, because onTouchEvent calls
     * it there.
     */
    private PermissionHelper hostActivity;
    /** 是否正在录制 */
    private boolean recording = false;

    /** 按钮是否被点击并持续按压 */
    private boolean buttonPressed = false;
    /**
     * Dismissing the dialog by any path also releases the recorder. A second releaseRecorder call
     * does nothing more, because the first one nulls both fields.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            releaseRecorder();
        }
    };

    /**
     * Shows the message as a toast. It also dismisses a dialog that may never have been shown.
     */
    private void abortRecording(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        releaseRecorder();
        recordDialog.dismiss();
        recording = false;
    }

    /**
     * The dialog is dismissed and the recorder released before the length check and the listener
     * call, so the recorder has stopped before the path is passed on. Example: a release 500 ms
     * after the start is under 800 ms, so it shows pce_input_tip and skips the listener. On
     * success it vibrates and blocks the calling thread for 100 ms.
     */
    private synchronized void stopRecording() {
        if (recording) {
            recordDialog.dismiss();
            releaseRecorder();

            long time = System.currentTimeMillis();
            if (time - recordStartTime < 800) {
                Toast.makeText(getContext(), getResources().getString(R.string.pce_input_tip), Toast.LENGTH_SHORT).show();
                recording = false;
                return;
            }
            if (recordListener != null) {
                recordListener.onFinishedRecord(recordPath);
            }

            try {
                vibrator.vibrate(100);
                Thread.sleep(100);
            } catch (Exception e) {
            }

            recording = false;
        }
    }

    public PCELuyinButton(Context context) {
        super(context);
        initVibratorAndHandler();
    }

    public PCELuyinButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVibratorAndHandler();
    }

    public PCELuyinButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVibratorAndHandler();
    }

    /**
     * All constructors call this. The no-argument Handler binds to the Looper of the thread
     * running the constructor, and that is where dialogImage updates run.
     */
    private void initVibratorAndHandler() {
        this.volumeHandler = new VolumeHandler();
        this.vibrator = (Vibrator) this.getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * recording is set before preparing, so a repeated press returns early. recordStartTime is
     * taken after the 100 ms vibration pause. The dialog is shown only if prepareRecorder
     * succeeds; on failure abortRecording clears the flag.
     */
    private void startRecording() {
        if (recording) {
            return;
        }

        recording = true;
        try {
            vibrator.vibrate(100);
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }

        recordStartTime = System.currentTimeMillis();
        recordDialog = new Dialog(getContext(), R.style.my_dialog);
        dialogImage = new ImageView(getContext());
        dialogImage.setImageResource(R.drawable.rec0);
        recordDialog.setContentView(dialogImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recordDialog.setOnDismissListener(dismissListener);
        recordDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        if (prepareRecorder()) {
            recordDialog.show();
        }
    }

    /**
     * Creates the parent directory, then starts the recorder, then starts the polling thread. Any
     * Throwable goes to abortRecording with the error string, and the method returns false.
     */
    private boolean prepareRecorder() {
        try {
            String path = recordPath;
            new File(path).getParentFile().mkdirs();
            recorder = new AudioRecorder();
            recorder.start(path);
            amplitudeThread = new AmplitudeThread();
            amplitudeThread.start();
            return true;
        } catch (Throwable t) {
            abortRecording(getResources().getString(R.string.pce_voice_record_error));
            return false;
        }
    }

    /**
     * The thread is stopped before the recorder, and under the lock the thread polls with, so the
     * thread does not poll a recorder that has been stopped.
     */
    private synchronized void releaseRecorder() {
        if (amplitudeThread != null) {
            amplitudeThread.requestStop();
            amplitudeThread = null;
        }
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On API 23 and up with no network, only a press made before markRqrShown has ever run may
        // record; after that, offline presses do nothing. buttonPressed is set only when
        // startRecording was tried, so an UP after an ignored press does not stop anything.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    vibrator.vibrate(100);
                } catch (Exception e) {
                }

                if (Build.VERSION.SDK_INT >= 23) {
                    if (!NetworkUtils.isNetworkAvailable(CustomApplication.instance)) {
                        if (!CustomApplication.instance.hasRqrShown()) {
                            CustomApplication.instance.markRqrShown();
                            if (hostActivity.checkRecordPermission()) {
                                buttonPressed = true;
                                startRecording();
                            }
                        }
                    } else {
                        if (hostActivity.checkRecordPermission()) {
                            buttonPressed = true;
                            startRecording();
                        }
                    }
                } else {
                    buttonPressed = true;
                    startRecording();
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (buttonPressed) {
                    stopRecording();
                }
                buttonPressed = false;
                break;
        }

        // Returning true for every event keeps this view receiving the UP or CANCEL that ends its
        // gesture.
        return true;
    }

    public void setActivity(PermissionHelper activity) {
        hostActivity = activity;
    }

    public void setOnFinishedRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    class VolumeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // msg.what must be 0 to 3 to index volumeIcons.
            dialogImage.setImageResource(volumeIcons[msg.what]);
        }
    }

    private class AmplitudeThread extends Thread {
        private volatile boolean running = true;

        public void requestStop() {
            running = false;
        }

        public void run() {
            // Polls the level every 100 ms. running is checked again after the sleep, under the
            // lock releaseRecorder takes, so a stopped recorder is not read.
            while (running) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                double amplitude;
                synchronized (PCELuyinButton.this) {
                    if ((recorder == null) || (!running)) {
                        break;
                    }

                    amplitude = recorder.getAmplitude();
                }
                // An amplitude of 0 sends nothing. Below 26 sends 0, 26 to under 32 sends 1, 32 to
                // under 38 sends 2, and 38 or more sends 3. Example: 30 falls in the second band,
                // so rec1 is shown.
                if (amplitude != 0.0D) {
                    if (amplitude < 26.0D) {
                        volumeHandler.sendEmptyMessage(0);
                    } else if (amplitude < 32.0D) {
                        volumeHandler.sendEmptyMessage(1);
                    } else if (amplitude < 38.0D) {
                        volumeHandler.sendEmptyMessage(2);
                    } else {
                        volumeHandler.sendEmptyMessage(3);
                    }
                }
            }
        }
    }
}
