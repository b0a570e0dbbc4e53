/*
 * Plays lullabies as a bound service, keeps a countdown timer, and can listen to the microphone to
 * notice when the room gets loud. Clients get the instance through ServiceBinder, register a
 * NoiseTimerListener with setOnNoisePlaying, and then call playLullaby, stopLullabe and the
 * sleep-mode setters. Results go back only as numeric codes passed to that listener, from the
 * timer thread, the sound meter, audio focus changes, call state changes and the notification's
 * close button. Many of these paths call the listener without a null check, so it must be set
 * before playback, recording or a call state change. The binder and sound meter are static, so
 * they are shared by every instance of the service.
 */
package com.torlevex.lullaby.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lib_modules.vo.LullabyVo;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.info.LullabyInfo;
import com.torlevex.lullaby.lib.soundmeter.BarLevelDrawable;
import com.torlevex.lullaby.lib.soundmeter.SoundMeterInput;
import com.torlevex.lullaby.lib.soundmeter.SoundMeterListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 자장가 및 녹음 서비스
 */
public class WhiteNoiseService extends Service implements AudioManager.OnAudioFocusChangeListener {

    /**
     * When true, timer ticks still count down but skip all listener callbacks, and the timer
     * itself stops playback at zero.
     */
    public boolean isFragmentDetach = false;
    /**
     * True from the first showNotification until cancleNotification, which is also while
     * mNotificationReciver is registered.
     */
    public boolean isShowNoti = false;
    /**
     * Chooses how the notification's close button is handled: through the listener, or by the
     * service tearing itself down.
     */
    public boolean isActivityAlive = true;

    public NoiseTimerListener mNoiseTimerListener;

    /**
     * Static, so one recorder outlives a service instance until stopSoundMeter clears it.
     */
    public static SoundMeterInput mSoundMeter; // 녹음기
    public Notification mNotification;
    public NotificationManager mNotificationManager;

    private Timer mTimerLullaby;

    // 자장가
    private int mLullabyTime = 0;
    /**
     * Replaced in each onCreate; getBinder hands out the latest one.
     */
    private static IBinder mBinder;
    private LullabyInfo mLullabyInfo;


    private NotificationReciver mNotificationReciver;

    public PhoneStateCheckListener mPhoneStateCheckListener;
    /**
     * Set when a call interrupts playback, so the idle state can ask for a resume with code 112.
     */
    public boolean isCallStopedLullaby = false;

    // 잠재우기 모드
    public boolean isSleepModeOn = false;

    private NotificationCompat.Builder mBuilder;

    // 잠재우기 레벨
    private int mSleepLevel = 4;
    /**
     * Armed flag for the loudness check; it is cleared after the first trigger, so code 102 fires
     * once per arming.
     */
    private boolean isSleepOnLullaby = false;

    private BarLevelDrawable mBarLevel = null;
    /**
     * Exponential moving average of frame RMS, starting at 0, so the level rises over several
     * frames.
     */
    private double mRmsSmoothed;
    /**
     * Reference level in dB used to scale the raw RMS into the meter's dB value.
     */
    private double decibel = 115;

    public class ServiceBinder extends Binder {
        public WhiteNoiseService getService() {
            return WhiteNoiseService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public static IBinder getBinder() {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mBinder = new ServiceBinder();

        initLullabyInfo();

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mPhoneStateCheckListener = new PhoneStateCheckListener();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(mPhoneStateCheckListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * 녹음 시작
     */
    public void startSoundMeter() {
        if (mSoundMeter == null) {
            mSoundMeter = new SoundMeterInput(new SoundMeterListener() {
                public void processAudioFrame(short[] audioFrame) {
                    if(isSleepModeOn) {
                        // With decibel 115, 10^(115/20) is about 562341, so SensitiveMicRefVolt is
                        // about 0.00445.
                        double PRESSURESRefVolt = Math.pow(10, decibel / 20);
                        double SensitiveMicRefVolt = 2500 / PRESSURESRefVolt;

                        double rms = 0;
                        for (int i = 0; i < audioFrame.length; i++) {
                            rms += audioFrame[i] * audioFrame[i];
                        }
                        rms = Math.sqrt(rms / audioFrame.length);

                        // The new frame weighs 0.1 and the history 0.9, so a single loud frame
                        // moves the average only a tenth of the way.
                        mRmsSmoothed = (mRmsSmoothed * .9) + ((1 - .9) * rms);

                        double rmsSmoothedRefVolt = SensitiveMicRefVolt * mRmsSmoothed;
                        final double rmsdB = 20.0 * Math.log10(rmsSmoothedRefVolt);
                        // Maps dB to a meter level: smoothed RMS 1000 gives about 12.96 dB and
                        // level 0.38; RMS 10000 gives about 32.96 dB and level 0.72.
                        double levelValue = (rmsdB + 10) / 60;

                        if(isSleepOnLullaby) {
                            // Compares on a 0 to 10 scale: with the default level 4 the threshold
                            // is 4.5, so level 0.72 (7.2) triggers and 0.38 (3.8) does not.
                            if(levelValue * 10 > mSleepLevel + 0.5) {
                                isSleepOnLullaby = false;
                                mNoiseTimerListener.onNoisePlaying(102, 0, 0);
                            }
                        }

                        if (mBarLevel != null) {
                            // mBarLevel is checked again inside the runnable because setBarLevel
                            // may have cleared it before the posted code runs.
                            mBarLevel.post(new Runnable() {
                                public void run() {
                                    if (mBarLevel != null) {
                                        mBarLevel.setLevel((rmsdB + 10) / 60);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
        if (mSoundMeter.isRecoding() == 1) {
            mSoundMeter.start();
        }
    }

    /**
     * 녹음 중지
     */
    public void stopSoundMeter() {
        // Clearing the static reference makes the next startSoundMeter build a fresh recorder and
        // listener.
        if (mSoundMeter != null) {
            mSoundMeter.stop();
            mSoundMeter = null;
        }
    }

    /**
     * 잠재우기 모드 설정
     * @param isSleep
     */
    public void setIsSleepOnLullaby(boolean isSleep) {
        isSleepOnLullaby = isSleep;
        // The threshold is re-read from preferences each time the check is armed, defaulting to 4.
        if(isSleepOnLullaby) {
            mSleepLevel = PreferenceWrapper.getInt(this, "pf_key_is_sleep_mode_level", 4);
        }
    }

    public void setBarLevel(BarLevelDrawable barLevel) {
        this.mBarLevel = barLevel;
    }

    /**
     * 잠재우기 모드
     * @param isOn
     */
    public void setIsSleepMode(Boolean isOn){
        isSleepModeOn = isOn;
    }

    @Override
    public void onDestroy() {
        // The receiver is registered only while isShowNoti is true, so this skips unregistering
        // after cancleNotification already did.
        if (mNotificationReciver != null && isShowNoti) {
            unregisterReceiver(mNotificationReciver);
        }

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_NONE detaches the call state listener registered in onCreate.
        telephonyManager.listen(mPhoneStateCheckListener, PhoneStateListener.LISTEN_NONE);

        stopLullabyTimer();
        stopSoundMeter();

        super.onDestroy();
    }

    public void initLullabyInfo() {
        mLullabyInfo = new LullabyInfo(this, this);
    }

    /**
     * 자장가 재생
     */
    public void playLullaby() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested before playback so that later focus losses reach onAudioFocusChange.
        am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        startLullabyTimer();
        mLullabyInfo.startMusic();

        LullabyVo lullabyVo = mLullabyInfo.getPlayingLullaby();
        // Only the first call builds a notification; later calls find mBuilder set and leave the
        // existing notification as it is.
        showNotification("play_type_lullaby", lullabyVo.getTitle(), lullabyVo.getAlbumTitle());
    }

    /**
     * Pauses rather than stops the music, and gives up audio focus so no further focus changes
     * arrive.
     */
    public void stopLullabe() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(this);

        stopLullabyTimer();
        mLullabyInfo.pauseMusic();
    }

    public LullabyInfo getLullaby() {
        return mLullabyInfo;
    }

    public boolean isLullabyPlaying() {
        return mLullabyInfo.isPlaying();
    }

    public void showNotification(String type, String title, String msg) {
        // mBuilder doubles as the "notification shown" marker; cancleNotification resets it so the
        // next call builds again.
        if(mBuilder == null) {
            isShowNoti = true;

            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O a notification needs a channel, and creating the same channel
                // again is harmless.
                NotificationChannel mChannel = new NotificationChannel("WhiteNoiseService", "재생", NotificationManager.IMPORTANCE_LOW);
                mChannel.setShowBadge(false);
                mNotificationManager.createNotificationChannel(mChannel);
                mBuilder = new NotificationCompat.Builder(this, mChannel.getId());
            } else {
                mBuilder = new NotificationCompat.Builder(this);
            }

            mBuilder.setSmallIcon(R.drawable.ic_launcher);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(msg);
            mBuilder.setAutoCancel(false);
            mBuilder.setContentIntent(pIntent);

            mNotification = mBuilder.build();

            mNotificationReciver = new NotificationReciver();

            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_notification_bar);
            remoteViews.setTextViewText(R.id.tvTitle, title);
            remoteViews.setTextViewText(R.id.tvMsg, msg);

            // The close button sends this broadcast action, which NotificationReciver, registered
            // below, receives.
            Intent closeIntent = new Intent("act.noti.close");
            PendingIntent closePendingIntent = PendingIntent.getBroadcast(WhiteNoiseService.this, 5, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.ivClose, closePendingIntent);

            mNotification.contentView = remoteViews;

            IntentFilter filter = new IntentFilter();
            filter.addAction("act.noti.close");

            registerReceiver(mNotificationReciver, filter);

            // The type only picks the foreground notification id: 1001 for noise, 1002 for
            // anything else.
            if(type.equals("play_type_noise")) {
                startForeground(1001, mNotification);
            } else {
                startForeground(1002, mNotification);
            }
        }
    }

    public void setOnNoisePlaying(NoiseTimerListener listner) {
        mNoiseTimerListener = listner;
    }

    /**
     * Undoes showNotification: unregisters the close receiver, cancels every notification of this
     * app, leaves the foreground state and clears the builder.
     */
    public void cancleNotification(String type) {
        if(isShowNoti) {
            isShowNoti = false;

            unregisterReceiver(mNotificationReciver);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();

            stopForeground(true);
            mBuilder = null;
        }
    }

    public void setLullabyTime(int minute) {
        // Stored in seconds, so 30 minutes becomes 1800.
        this.mLullabyTime = minute * 60;
    }

    private void startLullabyTimer() {
        // A time of 0 means no sleep timer, and a running timer is never doubled.
        if (mLullabyTime == 0 || mTimerLullaby != null) {
            return;
        }
        mTimerLullaby = new Timer();
        // Each tick removes one second. From 1800, the first tick reports 104 with 29 and 59, then
        // 107 with the playback position and duration.
        mTimerLullaby.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The countdown keeps going while the fragment is detached; the listener
                // callbacks are skipped, and playback is stopped here when the time runs out.
                mLullabyTime--;
                if(isFragmentDetach) {
                    if (mLullabyTime <= 0) {
                        stopLullabe();
                    }
                    return;
                }
                mNoiseTimerListener.onNoisePlaying(104, mLullabyTime / 60, mLullabyTime % 60);
                mNoiseTimerListener.onNoisePlaying(107, mLullabyInfo.getCurrentPos(), mLullabyInfo.getDuration());

                // Code 106 is sent on every fifth remaining second, for example at 1795 and 1790.
                if(mLullabyTime % 5 == 0) {
                    mNoiseTimerListener.onNoisePlaying(106, 0, 0);
                }
            }
        }, 0, 990);
    }

    private void stopLullabyTimer() {
        // Nulling the field lets startLullabyTimer schedule a new timer later.
        if (mTimerLullaby == null) {
            return;
        }
        try {
            mTimerLullaby.cancel();
            mTimerLullaby = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.w("TAG", "onAudioFocusChange : " + focusChange);
        // Both kinds of loss send code 113, but only while music is playing, so a loss while
        // paused is ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            // A transient loss is handled together with a full loss, and both ask the listener to
            // pause.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Ask the listener to pause the lullaby
                if (isLullabyPlaying()) {
                    mNoiseTimerListener.onNoisePlaying(113, 0,0);
                }
                break;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system will not recreate the service on its own after killing it.
        return Service.START_NOT_STICKY;
    }

    public class PhoneStateCheckListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String number) {
            // Ringing and off-hook both pause through stopMusic; idle asks for a resume only if a
            // call caused the pause.
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                startMusic();
            }  else if(state == TelephonyManager.CALL_STATE_OFFHOOK){
                stopMusic();
            } else if(state == TelephonyManager.CALL_STATE_RINGING){
                stopMusic();
            }
        }

        public void startMusic() {
            if (isCallStopedLullaby) {
                mNoiseTimerListener.onNoisePlaying(112, 0,0);
            }
        }

        /**
         * Recording the flag here is what lets startMusic tell a call pause apart from a user
         * pause.
         */
        public void stopMusic() {
            if (isLullabyPlaying()) {
                isCallStopedLullaby = true;
                mNoiseTimerListener.onNoisePlaying(110, 0,0);
            }
        }
    }

    public class NotificationReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // If the activity is alive, code 108 lets it handle closing; otherwise the service
            // removes the notification and stops playback itself.
            if(intent.getAction().equals("act.noti.close")) {
                if(isActivityAlive) {
                    mNoiseTimerListener.onNoisePlaying(108, 0, 0);
                } else {
                    cancleNotification("play_type_lullaby");
                    stopLullabe();
                    stopLullabyTimer();
                }
            }
        }
    }
}
