/*
 * Runs the lullaby player screen by starting and binding a background service, then driving that
 * service's player from the buttons, seek bar and lists on this screen. Once the connection
 * callback stores the service, it posts message 105 to MessageHandler, which builds the playlist
 * and recommendation adapters. The service then reports back through onNoisePlaying and the
 * player's own handler, and both turn events into Messages for MessageHandler. MessageHandler
 * updates the countdown, seek bar, title and background crossfade, and it can toggle playback by
 * clicking the play button in code. The ringer mode is saved on entry, changed with the vibrate
 * button and applied or restored by changeRingMode around play and stop. Most handlers dereference
 * mWhiteNoiseService, so they expect the connection callback to have run first.
 */
package com.torlevex.lullaby.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torlevex.lib_modules.conf.PrefConfig;
import com.torlevex.lib_modules.db.LullabyTable;
import com.torlevex.lib_modules.db.inf.DBHandler;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lib_modules.utils.lib_dir_utils;
import com.torlevex.lib_modules.vo.LullabyVo;
import com.torlevex.lib_modules.vo.MomsUserData;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.adapter.LullabyChangeListener;
import com.torlevex.lullaby.adapter.MusicListAdapter;
import com.torlevex.lullaby.adapter.RecommandLullabyAdapter;
import com.torlevex.lullaby.dialog.AlertDialog;
import com.torlevex.lullaby.dialog.BackgroundDialog;
import com.torlevex.lullaby.dialog.LullabyDownloadDialog;
import com.torlevex.lullaby.dialog.LullabyTimerDialog;
import com.torlevex.lullaby.dialog.SensitiveDialog;
import com.torlevex.lullaby.service.NoiseTimerListener;
import com.torlevex.lullaby.service.WhiteNoiseService;
import com.torlevex.lullaby.ui.activity.MainActivity;
import com.torlevex.lullaby.util.AnalyticsUtil;
import com.torlevex.support.library.util.MomsRuntimePermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Serves as its own click listener, as the service's timer listener and as the adapters'
 * check-change listener, so all three kinds of event arrive in this one object.
 */
public class MainFragment extends Fragment implements NoiseTimerListener, View.OnClickListener, LullabyChangeListener{
    private View rootView;
    public String mFolderPath;
    public File mFolder;
    public ArrayList<Drawable> mDefaultBackImages;
    public String[] mFolderFileList;
    /**
     * Minutes for the playback countdown; onCreateView overwrites this default of 30 with the
     * saved timer-dialog value, and it is passed to the service when playback starts.
     */
    public int mLullabyTimerTime = 30;
    /**
     * The minutes most recently chosen, kept separately so the countdown can be reset to them when
     * it reaches 00:00 or playback is stopped by hand.
     */
    public int mLullabyLastTimerTime = 30;
    public LullabyTimerDialog mLullabyTimerDialog;
    public LullabyDownloadDialog mLullabyDownloadDialog;
    public AlertDialog mAlertDialog;
    public SensitiveDialog mSensitiveDialog;
    public BackgroundDialog mBackgroundDialog;
    /**
     * Created in onCreateView on the UI thread, so every message it receives is handled on that
     * thread; the service connection and the timer callback both post to it.
     */
    public MessageHandler mMessageHandler = null;

    /**
     * Null until onServiceConnected runs; click, seek and message paths that use it assume the
     * binding has completed.
     */
    public WhiteNoiseService mWhiteNoiseService;
    private WhiteNoiseServiceConnection mWhiteNoiseServiceConnection;

    /**
     * Matches the five drawables added in onCreateView; the default-background slideshow wraps its
     * index at this count.
     */
    public int mDefaultBackSize = 5;
    /**
     * Slideshow position, shared by the built-in images and the picture-folder images; message 106
     * advances it by one and wraps it.
     */
    public int mPictureIndex = 0;
    /**
     * Once set by onDetach, MessageHandler discards every message, so no view work runs against a
     * detached fragment.
     */
    private boolean isFragmentDetach = false;
    /**
     * Alternates on each slideshow step to pick which of the two activity frame layouts receives
     * the next picture and fades in.
     */
    private boolean isAniFadeIn = false;

    public TextView mTV_L_Timer;
    public TextView mTV_L_MusicTitle;
    public TextView mTV_L_SelSongCount;
    public TextView mTV_L_TotalSongCount;
    public TextView mTV_L_Time_Curr;
    public TextView mTV_L_Time_Total;
    public TextView mTV_N_Timer;
    public SeekBar mSB_L_PlayBar;

    public LinearLayout mLL_L_SongCount;
    public LinearLayout mLL_L_CountTimer;
    public LinearLayout mLL_L_MiddleArea;

    public ScrollView mSV_L_PlayList;
    public ImageView mIV_L_Vibrate;
    public ImageView mIV_L_Timer;
    public ImageView mIV_L_Shuffle;
    public ImageView mIV_L_Picture;
    public ImageView mIV_L_PlayList;
    public ImageView mIV_L_Sleep;
    public ImageView mIV_L_Before;
    public ImageView mIV_L_Play;
    public ImageView mIV_L_Next;

    private ListView mLvRecommendLullabyList;
    private MusicListAdapter mAdapter;
    private RecommandLullabyAdapter mRecommandLullabyAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);

        // The folder listing taken here is reused by the slideshow, which re-reads it at each step
        // so added or removed pictures are picked up.
        mFolderPath = lib_dir_utils.getPicturesDirPath(getActivity());
        mFolder = new File(mFolderPath);
        mFolderFileList = mFolder.list();

        mDefaultBackImages = new ArrayList<>();
        mDefaultBackImages.add(getResources().getDrawable(R.drawable.bg1));
        mDefaultBackImages.add(getResources().getDrawable(R.drawable.bg2));
        mDefaultBackImages.add(getResources().getDrawable(R.drawable.bg3));
        mDefaultBackImages.add(getResources().getDrawable(R.drawable.bg4));
        mDefaultBackImages.add(getResources().getDrawable(R.drawable.bg5));

        // Runs before the views are looked up because it only touches the activity's front and
        // back layouts, not this fragment's views.
        setBackground();

        ((MainActivity)getActivity()).toolbar.setBackgroundResource(android.R.color.transparent);
        ((MainActivity)getActivity()).toolbar.getChildAt(0).setBackgroundResource(android.R.color.transparent);
        ((MainActivity) getActivity()).toolbar.getChildAt(1).setBackgroundResource(android.R.color.transparent);


        // The service connects asynchronously; its callback is delivered through the main thread
        // after this method returns, which is why the handler created just below already exists
        // when message 105 is sent.
        startNoiseService();

        mMessageHandler = new MessageHandler();
        mTV_L_Timer = (TextView) rootView.findViewById(R.id.tv_lullaby_play_time);
        mTV_L_Time_Curr = (TextView) rootView.findViewById(R.id.tv_l_time_curr);
        mTV_L_Time_Total = (TextView) rootView.findViewById(R.id.tv_l_time_total);
        mTV_L_MusicTitle = (TextView) rootView.findViewById(R.id.tv_l_music_title);
        mTV_L_SelSongCount = (TextView) rootView.findViewById(R.id.tvSelSong);
        mTV_L_TotalSongCount = (TextView) rootView.findViewById(R.id.tvTotalSong);
        mLL_L_SongCount = (LinearLayout) rootView.findViewById(R.id.ll_l_song_count);
        mLL_L_CountTimer = (LinearLayout) rootView.findViewById(R.id.ll_l_count_timer);
        mLL_L_MiddleArea = (LinearLayout) rootView.findViewById(R.id.ll_middle_area);
        // The countdown area opens the same timer dialog as the timer icon; both ids share one
        // case in onClick.
        mLL_L_CountTimer.setOnClickListener(this);

        mSV_L_PlayList = (ScrollView) rootView.findViewById(R.id.sv_playlist);

        mIV_L_Shuffle = (ImageView) rootView.findViewById(R.id.iv_l_shuffle);
        mIV_L_Vibrate = (ImageView) rootView.findViewById(R.id.iv_l_vibrate);
        mIV_L_Timer = (ImageView) rootView.findViewById(R.id.iv_l_timer);
        mIV_L_PlayList = (ImageView) rootView.findViewById(R.id.iv_l_list);
        mIV_L_Before = (ImageView) rootView.findViewById(R.id.iv_l_back);
        mIV_L_Play = (ImageView) rootView.findViewById(R.id.iv_l_play);
        mIV_L_Next = (ImageView) rootView.findViewById(R.id.iv_l_next);
        mIV_L_Sleep = (ImageView) rootView.findViewById(R.id.iv_l_sleep);
        mIV_L_Picture = (ImageView) rootView.findViewById(R.id.iv_l_picture);

        mIV_L_Shuffle.setOnClickListener(this);
        mIV_L_Vibrate.setOnClickListener(this);
        mIV_L_Timer.setOnClickListener(this);
        mIV_L_PlayList.setOnClickListener(this);
        mIV_L_Before.setOnClickListener(this);
        mIV_L_Play.setOnClickListener(this);
        mIV_L_Next.setOnClickListener(this);
        mIV_L_Sleep.setOnClickListener(this);
        mIV_L_Picture.setOnClickListener(this);

        mSB_L_PlayBar = (SeekBar) rootView.findViewById(R.id.sb_l_play_bar);
        mSB_L_PlayBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress from message 107 also fires this callback, so only user drags seek
                // the player; the label shows progress as minutes and seconds, for example 125
                // becomes "02:05".
                if(fromUser){
                    mTV_L_Time_Curr.setText(String.format("%02d:%02d", progress / 60, progress % 60));
                    // Uses the same unit as the times carried by message 107, since that message
                    // sets the bar's max and progress.
                    mWhiteNoiseService.getLullaby().seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mLvRecommendLullabyList = (ListView) rootView.findViewById(R.id.lv_recommend_lullaby);
        mLvRecommendLullabyList.setDuplicateParentStateEnabled(true);
        mLvRecommendLullabyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a recommended lullaby opens the download dialog for a logged-in user and
                // an alert dialog otherwise.
                MomsUserData momsUserData = new MomsUserData(getActivity());
                if(momsUserData.isLogin()){
                    mLullabyDownloadDialog = new LullabyDownloadDialog(getActivity(), MainFragment.this);
                    mLullabyDownloadDialog.show();

                }else{
                    mAlertDialog = new AlertDialog(getActivity(), MainFragment.this);
                    mAlertDialog.show();
                }
            }
        });

        mLullabyList = (DragSortListView) rootView.findViewById(android.R.id.list);
        mLullabyList.setDropListener(onDrop);
        mDragController = new DragSortController(mLullabyList);
        mDragController.setDragInitMode(2);
        mLullabyList.setOnTouchListener(mDragController);
        mLullabyList.setDragEnabled(true);

        // Stores the ringer mode found on entry under the origin key; changeRingMode puts it back
        // when playback stops.
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int originRingerMode = audioManager.getRingerMode();
        PreferenceWrapper.putInt(getActivity(), PrefConfig.PREF_KEY_ORIGIN_RINGER_MODE, originRingerMode);

        // The icon starts out reflecting the entry mode; the vibrate button later cycles the
        // separate "change" preference, not this saved origin value.
        if(originRingerMode == AudioManager.RINGER_MODE_NORMAL) {
            mIV_L_Vibrate.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_sound));
        }else if(originRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
            mIV_L_Vibrate.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_vibrate));
        }else if(originRingerMode == AudioManager.RINGER_MODE_SILENT) {
            mIV_L_Vibrate.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_mute));
        }

        // Timer-dialog selections saved by that dialog: position 0 hides the countdown, and the
        // time defaults to 30 minutes.
        int timerPosition = PreferenceWrapper.getInt(getContext(), "__LullabyTimerDialog_Position__", 6);
        mLullabyTimerTime = PreferenceWrapper.getInt(getContext(), "__LullabyTimerDialog_Time__", 30);
        mLullabyLastTimerTime = mLullabyTimerTime;

        // The loop polls every 100 ms off the UI thread until the countdown layout is set, then
        // onPostExecute runs on the UI thread to show the initial timer.
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                while(mLL_L_CountTimer == null){
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // For any other position, message 104 with the saved minutes and 0 seconds
                // displays, for example, "30:00". A saved time of 0 would read as an expired
                // countdown in the handler and click play.
                if(timerPosition == 0) {
                    mLL_L_CountTimer.setVisibility(View.INVISIBLE);
                }else{
                    Message message = new Message();
                    message.arg1 = mLullabyTimerTime;
                    message.arg2 = 0;
                    message.what = 104;
                    mMessageHandler.sendMessage(message);
                }
            }
        };
        // timerPosition is a captured local, so it must stay effectively final for the anonymous
        // task to use it.
        asyncTask.execute();

        return rootView;
    }

    @SuppressLint("NewApi")
    public void setBackground(){
        boolean isSetDefaultBack = PreferenceWrapper.getBoolean(getActivity(), "pf_key_is_set_default_back", true);
        FrameLayout mFL_Front = ((MainActivity)getActivity()).mFL_Front;
        FrameLayout mFL_Back = ((MainActivity)getActivity()).mFL_Back;
        if(mFL_Front.getVisibility() == View.INVISIBLE){
            mFL_Front.setVisibility(View.VISIBLE);
            mFL_Back.setVisibility(View.INVISIBLE);
        }

        if(isSetDefaultBack){
            ((MainActivity)getActivity()).mFL_Front.setBackgroundResource(R.drawable.bg1);
        }else {
            String folderPath = lib_dir_utils.getPicturesDirPath(getActivity());
            File folder = new File(folderPath);
            String[] folderFileList = folder.list();

            // An empty picture folder switches the preference back to the built-in background, so
            // later slideshow steps use the five default images.
            if (folderFileList.length == 0) {
                PreferenceWrapper.putBoolean(getActivity(), "pf_key_is_set_default_back", true);
                ((MainActivity) getActivity()).mFL_Front.setBackgroundResource(R.drawable.bg1);
            } else {
                File f = new File(folderPath + "/" + folderFileList[0]);
                String path = f.getAbsolutePath();
                Bitmap b = BitmapFactory.decodeFile(path);
                // View.setBackground exists from API 16; older devices use setBackgroundDrawable
                // with the same drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ((MainActivity)getActivity()).mFL_Front.setBackground(new BitmapDrawable(getResources(), b));
                } else {
                    ((MainActivity)getActivity()).mFL_Front.setBackgroundDrawable(new BitmapDrawable(getResources(), b));
                }
            }
        }
    }

    /**
     * Request code 1 asks for both phone permissions at once; the result goes to the activity's
     * permission callback because the activity is passed in.
     */
    public void showPermissionDialog(){
        String[] PermisionList = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
        ActivityCompat.requestPermissions(getActivity(), PermisionList, 1);
    }

    /**
     * Request code 2 asks for the microphone, which the sleep button requires before its dialog
     * opens.
     */
    public void showPermissionDialog2(){
        String[] PermisionList = {Manifest.permission.RECORD_AUDIO};
        ActivityCompat.requestPermissions(getActivity(), PermisionList, 2);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isFragmentDetach = true;
        mWhiteNoiseService.isFragmentDetach = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        int res1 = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE);
        int res2 = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);

        if (res1 == PackageManager.PERMISSION_GRANTED && res2 == PackageManager.PERMISSION_GRANTED) {
            if(mSensitiveDialog != null) {
                mSensitiveDialog.checkRadioBtn(R.id.radio1, true);
                mSensitiveDialog.checkRadioBtn(R.id.radio0, false);
                mSensitiveDialog.enableRadio1Btn();
            }
        } else {
            if(mSensitiveDialog != null) {
                mSensitiveDialog.checkRadioBtn(R.id.radio0, true);
                mSensitiveDialog.checkRadioBtn(R.id.radio1, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mWhiteNoiseService.isLullabyPlaying()){
            changeRingMode();
            mWhiteNoiseService.stopLullabe();
        }
        mWhiteNoiseService.stopSoundMeter();
        mWhiteNoiseService.isActivityAlive = false;
        stopNoiseService();
        ((MainActivity)getActivity()).exit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w("TAG", "requestCode : " + requestCode);
        Log.w("TAG", "resultCode : " + resultCode);

        File file = null;
        switch(requestCode){
            case 201 :
            case 202 :
            case 203 :
            case 204 :
            case 205 :

                String rootPath = lib_dir_utils.getDownloadsDirPath(getActivity());
                if(requestCode == 201) {
                    file = new File(rootPath + "/back_201.jpeg");
                }else if(requestCode == 202) {
                    file = new File(rootPath + "/back_202.jpeg");
                }else if(requestCode == 203) {
                    file = new File(rootPath + "/back_203.jpeg");
                }else if(requestCode == 204) {
                    file = new File(rootPath + "/back_204.jpeg");
                }else if(requestCode == 205) {
                    file = new File(rootPath + "/back_205.jpeg");
                }

                // The copy and shrink only run while the background dialog is open, because its
                // init call at the end reloads the slots from these files.
                if(resultCode == -1){
                    if(mBackgroundDialog != null && mBackgroundDialog.isShowing()) {
                        // The gallery hands the picked picture back as a content Uri: copy it into the slot's file
                        if(data != null && data.getData() != null) {
                            try {
                                InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                                FileOutputStream out = new FileOutputStream(file);
                                byte[] buffer = new byte[8192];
                                for(int read; (read = in.read(buffer)) != -1; ) {
                                    out.write(buffer, 0, read);
                                }
                                out.close();
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.w("TAG", "file size : " + file.length());
                        long size = file.length();
                        // Size in MiB picks the downsampling factor, and later checks override
                        // earlier ones. For example, 3,145,728 bytes gives 3.0, which passes the
                        // 0.5 and 2.0 thresholds and ends with ratio 4; a file of 0.5 MiB or less
                        // is kept as it is.
                        float compareSize = size / 1024f / 1024f;
                        Log.w("TAG", "file size : " + compareSize);
                        boolean isChecked = false;
                        int ratio = 1;
                        if(compareSize > 0.5f) {
                            isChecked = true;
                            ratio = 2;
                        }
                        if(compareSize > 2.0f){
                            isChecked = true;
                            ratio = 4;
                        }
                        if(compareSize > 4.0f){
                            isChecked = true;
                            ratio = 6;
                        }

                        // Large pictures are re-encoded downsampled in place
                        if(isChecked) {
                            String path = file.getAbsolutePath();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // RGB_565 uses two bytes per pixel instead of four, which also halves
                            // the decode memory on top of the sample size.
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            options.inSampleSize = ratio;
                            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                            // The source is deleted only after decoding, then rewritten at the
                            // same path. The bitmap is therefore the only copy until compress
                            // finishes. A picture that fails to decode is left as it is.
                            if (bitmap != null) {
                                file.delete();

                                File newFile = new File(path);
                                FileOutputStream fos = null;

                                try {
                                    newFile.createNewFile();
                                    fos = new FileOutputStream(newFile);
                                    // Re-encoded at JPEG quality 100 with fewer pixels, so the
                                    // size drops through the lower resolution rather than through
                                    // compression.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    Log.w("TAG", "file size2 : " + newFile.length());
                                    Log.w("TAG", "file size2 : " + file.length() / 1024f / 1024f);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (fos != null) {
                                            fos.close();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        // Reloads the dialog so the slot shows the newly written picture.
                        mBackgroundDialog.init();
                    }
                }else if(resultCode == 0){
                    if(file.exists()) {
                        file.delete();
                    }
                }
                break;
        }
    }

    public void startNoiseService() {
        // startService keeps the service alive on its own, and binding with flags 0 then attaches
        // to that running instance. A failed bind is only logged, and mWhiteNoiseService stays
        // null.
        Intent service = new Intent(getActivity(), WhiteNoiseService.class);
        getActivity().startService(service);
        mWhiteNoiseServiceConnection = new WhiteNoiseServiceConnection();
        if(!getActivity().bindService(service, mWhiteNoiseServiceConnection, 0)) {
            Log.d("TAG", "Suyou timer service failed...");
        }
    }

    public void stopNoiseService() {
        // Unbinds before stopping so that the stop request actually ends the started service once
        // no binding remains.
        getActivity().unbindService(mWhiteNoiseServiceConnection);
        getActivity().stopService(new Intent(getActivity(), WhiteNoiseService.class));
    }

    /**
     * Wiring the listener, the timer minutes and the player's handler in one callback means all
     * later service events arrive on MessageHandler.
     */
    private class WhiteNoiseServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // All wiring to the service happens here: the timer listener, the current timer
            // minutes and the player's handler. That is why the 105 message is sent from here,
            // after this runs.
            mWhiteNoiseService = ((WhiteNoiseService.ServiceBinder) service).getService();
            mWhiteNoiseService.setOnNoisePlaying(MainFragment.this);
            mWhiteNoiseService.setLullabyTime(mLullabyTimerTime);
            mWhiteNoiseService.getLullaby().setHandler(mMessageHandler);
            mWhiteNoiseService.isFragmentDetach = false;
            mWhiteNoiseService.isActivityAlive = true;

            isFragmentDetach = false;
            mMessageHandler.sendEmptyMessage(105);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {}
    }

    @Override
    public void onNoisePlaying(int state, int min, int sec) {
        Log.w("TAG", "onNoisePlaying : " + min + " : " + sec);
        Message message = new Message();
        message.what = state;
        message.arg1 = min;
        message.arg2 = sec;
        mMessageHandler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_l_shuffle :
                // Toggles the player's random mode, and the icon shows the mode just switched to:
                // shuffle icon for random, cycle icon for in-order.
                if(mWhiteNoiseService.getLullaby().getRandomMode()){
                    mIV_L_Shuffle.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_cycle));
                    mWhiteNoiseService.getLullaby().setRandomMode(false);
                }else{
                    mIV_L_Shuffle.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_shuffle));
                    mWhiteNoiseService.getLullaby().setRandomMode(true);
                }
                break;
            case R.id.iv_l_vibrate :
                NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

                // On API 23 and later, changing the ringer mode needs notification-policy access.
                // The settings prompt only appears while playing, because that is the only time
                // this button changes the ringer immediately.
                if(mWhiteNoiseService.isLullabyPlaying() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !notificationManager.isNotificationPolicyAccessGranted()){
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                    builder.setTitle("권한 설정");
                    builder.setMessage("재생 중 무음모드 설정을 위해 방해금지 권한이 필요합니다.");
                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(true);
                    builder.create().show();
                }else {
                    AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                    // Cycles the chosen mode normal to vibrate to silent and back to normal,
                    // storing it under the change key. It is applied at once only during playback;
                    // otherwise changeRingMode applies it when play starts.
                    int ringerMode = PreferenceWrapper.getInt(getActivity(), PrefConfig.PREF_KEY_CHANGE_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL);

                    if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                        mIV_L_Vibrate.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_vibrate));
                        PreferenceWrapper.putInt(getActivity(), PrefConfig.PREF_KEY_CHANGE_RINGER_MODE, AudioManager.RINGER_MODE_VIBRATE);

                        if (mWhiteNoiseService.isLullabyPlaying()) {
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                        }
                    } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                        mIV_L_Vibrate.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_mute));
                        PreferenceWrapper.putInt(getActivity(), PrefConfig.PREF_KEY_CHANGE_RINGER_MODE, AudioManager.RINGER_MODE_SILENT);

                        if (mWhiteNoiseService.isLullabyPlaying()) {
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        }
                    } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                        mIV_L_Vibrate.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_sound));
                        PreferenceWrapper.putInt(getActivity(), PrefConfig.PREF_KEY_CHANGE_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL);

                        if (mWhiteNoiseService.isLullabyPlaying()) {
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        }
                    }
                }
                break;
            case R.id.iv_l_timer :
            case R.id.ll_l_count_timer:
                AnalyticsUtil.sendEventTracker(getActivity(), MainActivity.class.getSimpleName(), "tracker_lullaby_timer");
                mLullabyTimerDialog = new LullabyTimerDialog(getActivity(), this, "play_type_lullaby");
                mLullabyTimerDialog.show();
                break;
            case R.id.iv_l_picture :
                // Without storage permission, the tap only requests it and returns. The dialog
                // opens on a later tap once permission is granted.
                if(!MomsRuntimePermission.isGrantedOfExternalStorage(getContext())) {
                    String[] PermisionList = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(getActivity(), PermisionList, MomsRuntimePermission.PERMISSION_REQUEST_CODE_READ_EXTERNAL_STORAGE);
                    return;
                }

                AnalyticsUtil.sendEventTracker(getActivity(), MainActivity.class.getSimpleName(), "tracker_lullaby_bgsetup");
                mBackgroundDialog = new BackgroundDialog(getActivity(), this);
                mBackgroundDialog.setTitle("배경화면 설정");
                mBackgroundDialog.show();
                break;
            case R.id.iv_l_list :
                if(mSV_L_PlayList.getVisibility() == View.VISIBLE){
                    mLL_L_SongCount.setVisibility(View.INVISIBLE);
                    mSV_L_PlayList.setVisibility(View.INVISIBLE);
                }else{
                    mLL_L_SongCount.setVisibility(View.VISIBLE);
                    mSV_L_PlayList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_l_back :
                // 401: move to the previous song
                mWhiteNoiseService.getLullaby().setNextSongPos(401);
                // While stopped, the song position still moves but nothing plays; only the title
                // is refreshed from the playlist entry at the new index.
                if(mWhiteNoiseService.isLullabyPlaying()){
                    mWhiteNoiseService.getLullaby().startMusic();
                }else{
                    ArrayList<LullabyVo> musicList = mWhiteNoiseService.getLullaby().getLullabyPlayList();

                    if(musicList != null && musicList.size() > 0){
                        LullabyVo lullabyVo = musicList.get(mWhiteNoiseService.getLullaby().getPlayingSongIdx());
                        String title = lullabyVo.getTitle();
                        mTV_L_MusicTitle.setText(title);
                    }
                }
                break;
            case R.id.iv_l_play :
                // Returns before the service connects or the adapters exist, which also covers the
                // early countdown message if it arrives first.
                if(mWhiteNoiseService == null || mAdapter == null) break;
                if(mWhiteNoiseService.isLullabyPlaying()){
                    mIV_L_Play.setSelected(false);
                    mLL_L_SongCount.setVisibility(View.VISIBLE);
                    mSV_L_PlayList.setVisibility(View.VISIBLE);
                    // Called before stopLullabe, while playback still reports true, so
                    // changeRingMode restores the origin mode.
                    changeRingMode();
                    mWhiteNoiseService.stopLullabe();
                    mWhiteNoiseService.cancleNotification("play_type_lullaby");
                    // When a call stopped playback, the remaining countdown is kept instead of
                    // being reset to the last chosen minutes.
                    if(!mWhiteNoiseService.isCallStopedLullaby) {
                        mTV_L_Timer.setText(String.format("%02d:%02d", mLullabyLastTimerTime, 0));
                        mWhiteNoiseService.setLullabyTime(mLullabyLastTimerTime);
                    }
                    // The activity's slide-up panel appears 700 ms after stopping, after the
                    // playlist has become visible again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((MainActivity)getActivity()).showSlideUpPanel();
                        }
                    }, 700);
                }else{

                    // With no lullaby checked in the list there is nothing to play, so a toast is
                    // shown and the ringer is left untouched.
                    if(mAdapter.getMaxMusicCount() == 0){
                        String errMsg = getActivity().getResources().getString(R.string.err_no_sel_lullaby);
                        Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Runs before playLullaby, while playback still reports false, so the mode
                    // chosen with the vibrate button is applied.
                    changeRingMode();

                    mIV_L_Play.setSelected(true);
                    mLL_L_SongCount.setVisibility(View.INVISIBLE);
                    mSV_L_PlayList.setVisibility(View.INVISIBLE);
                    mWhiteNoiseService.showNotification("play_type_lullaby", "", "");
                    mWhiteNoiseService.playLullaby();

                    // Resuming after a call keeps the remaining countdown and clears the flag; any
                    // other start restarts the countdown from mLullabyTimerTime.
                    if(mWhiteNoiseService.isCallStopedLullaby) {
                        mWhiteNoiseService.isCallStopedLullaby = false;
                    }else{
                        mWhiteNoiseService.setLullabyTime(mLullabyTimerTime);
                    }
                }
                break;
            case R.id.iv_l_next :
                // 400: move to the next song
                mWhiteNoiseService.getLullaby().setNextSongPos(400);
                // Mirrors the previous-song case: while stopped, only the title follows the new
                // position.
                if(mWhiteNoiseService.isLullabyPlaying()){
                    mWhiteNoiseService.getLullaby().startMusic();
                }else{
                    ArrayList<LullabyVo> musicList = mWhiteNoiseService.getLullaby().getLullabyPlayList();

                    if(musicList != null && musicList.size() > 0){
                        LullabyVo lullabyVo = musicList.get(mWhiteNoiseService.getLullaby().getPlayingSongIdx());
                        String title = lullabyVo.getTitle();
                        mTV_L_MusicTitle.setText(title);
                    }
                }
                break;
            case R.id.iv_l_sleep :
                // Without the microphone permission the tap only requests it; the sleep dialog
                // opens on a later tap once it is granted.
                int res1 = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
                if(res1 != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog2();
                } else {
                    startSleepDialog();
                }
                break;
        }
    }

    /**
     * Called just before play starts or stops: starting applies the mode chosen with the vibrate
     * button, stopping puts back the mode saved on entry.
     */
    public void changeRingMode() {
        // Returns without any change when policy access is missing on API 23 and later. The
        // fallback is the current mode, so a missing preference leaves the ringer as it is.
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !notificationManager.isNotificationPolicyAccessGranted()) {
            return;
        }
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Playing means a stop is about to happen, so the entry mode is restored; not playing
        // means a start is coming, so the chosen mode is applied.
        String key = mWhiteNoiseService.isLullabyPlaying() ? PrefConfig.PREF_KEY_ORIGIN_RINGER_MODE : PrefConfig.PREF_KEY_CHANGE_RINGER_MODE;
        audioManager.setRingerMode(PreferenceWrapper.getInt(getActivity(), key, audioManager.getRingerMode()));
    }

    public void startSleepDialog(){
        // Acts as a toggle on the stored auto-play flag. If sleep mode is on, it is turned off in
        // preferences, in the service and on the icon. Otherwise the sensitivity dialog opens, but
        // only while no lullaby is playing.
        AnalyticsUtil.sendEventTracker(getActivity(), MainActivity.class.getSimpleName(), "tracker_lullaby_sleepmode");
        boolean isSleepMode = PreferenceWrapper.getBoolean(getActivity(), "pf_key_lullaby_auto_play", false);
        if(isSleepMode){
            PreferenceWrapper.putBoolean(getActivity(), "pf_key_lullaby_auto_play", false);
            mWhiteNoiseService.setIsSleepMode(false);
            mWhiteNoiseService.setIsSleepOnLullaby(false);
            mIV_L_Sleep.setSelected(false);
        }else{
            if(mWhiteNoiseService.isLullabyPlaying()){
                Toast.makeText(getActivity(), "이미 자장가가 실행중입니다.", Toast.LENGTH_SHORT).show();
            }else{
                mSensitiveDialog = new SensitiveDialog(getActivity(), this);
                mSensitiveDialog.show();
            }
        }
    }

    /**
     * Runs from message 105 after the service connects, since both adapters read their lists from
     * the service's player. The list heights are set after the adapters are attached, because they
     * measure the adapters' row views.
     */
    public void setLullabyAdapter() {
        mRecommandLullabyAdapter = new RecommandLullabyAdapter(getActivity(), mWhiteNoiseService.getLullaby().getLullabyRecommandList(), this);
        mLvRecommendLullabyList.setAdapter(mRecommandLullabyAdapter);

        mAdapter = new MusicListAdapter(getActivity(), mWhiteNoiseService.getLullaby().getLullabyRawList(), this, this);
        mLullabyList.setAdapter(mAdapter);

        setRecommdListVisible();
        listRecalculation();
        recommandLustRecalculation();

        mSV_L_PlayList.setVisibility(View.VISIBLE);
    }

    public void listRecalculation() {
        // Sets the drag list's height to fit all rows. Each row is measured with no constraints
        // and counted at 1.5 times its height, with a divider between rows but not after the last.
        // For example, three 100 px rows with a 2 px divider give 150+2+150+2+150 = 454.
        ListAdapter listAdapter = mAdapter;
        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, mLullabyList);
            listItem.measure(0, 0);
            // The compound += casts each step back to int, so fractional half-pixels from odd
            // heights are dropped row by row.
            totalHeight += ((i != listAdapter.getCount() - 1)? listItem.getMeasuredHeight() * 1.5 +  mLullabyList.getDividerHeight() : listItem.getMeasuredHeight() * 1.5);
        }

        ViewGroup.LayoutParams params = mLullabyList.getLayoutParams();
        params.height = totalHeight;

        mLullabyList.setLayoutParams(params);
        mLullabyList.requestLayout();
    }

    /**
     * Same height rule as listRecalculation, applied to the recommendation list and its adapter.
     */
    public void recommandLustRecalculation() {
        ListAdapter listAdapter = mRecommandLullabyAdapter;
        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, mLvRecommendLullabyList);
            listItem.measure(0, 0);
            totalHeight += ((i != listAdapter.getCount() - 1)? listItem.getMeasuredHeight() * 1.5 +  mLvRecommendLullabyList.getDividerHeight() : listItem.getMeasuredHeight() * 1.5);
        }

        ViewGroup.LayoutParams params = mLvRecommendLullabyList.getLayoutParams();
        params.height = totalHeight;

        mLvRecommendLullabyList.setLayoutParams(params);
        mLvRecommendLullabyList.requestLayout();
    }

    public void setRecommdListVisible() {
        // Shows the recommendation area only when the list is non-empty and none of its file names
        // is among the app's private files. The scan stops at the first match; with
        // recommendations [a, b] and stored files [b], the second entry matches and the area is
        // hidden.
        String[] fileList;
        boolean isNotContainRecommand = true;
        ArrayList<LullabyVo> lullabyList = mWhiteNoiseService.getLullaby().getLullabyRecommandList();

        for(int i=0; i<lullabyList.size(); i++){
            // Re-read for each recommendation; a null listing ends the scan with the area left
            // visible, as long as recommendations exist.
            fileList = getActivity().getApplicationContext().fileList();
            if(fileList == null)
                break;

            isNotContainRecommand = true;
            for(String fileName : fileList){
                if(fileName.equals(lullabyList.get(i).getFileName())){
                    isNotContainRecommand = false;
                    break;
                }
            }

            if(!isNotContainRecommand){
                break;
            }
        }

        if(isNotContainRecommand && !lullabyList.isEmpty()){
            mLL_L_MiddleArea.setVisibility(View.VISIBLE);
            mLvRecommendLullabyList.setVisibility(View.VISIBLE);
        }else{
            mLL_L_MiddleArea.setVisibility(View.GONE);
            mLvRecommendLullabyList.setVisibility(View.GONE);
        }
    }

    /**
     * Routes every service and timer event, identified by what, to its screen update on the UI
     * thread. Several codes simply click the play button, so their start or stop follows the same
     * logic as a user tap.
     */
    public class MessageHandler extends Handler {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(isFragmentDetach){
                return;
            }

            switch(msg.what) {
                case 102:
                    // Sleep trigger: either dial the saved number or start playback if it is not
                    // already running; sleep mode is then cleared in the icon, the service and
                    // preferences.
                    boolean isSleepCall = PreferenceWrapper.getBoolean(getActivity(), "pf_key_auto_call_enable", false);
                    if(isSleepCall){
                        String number = PreferenceWrapper.getString(getActivity(), "pf_key_auto_call_phone_num", "");
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + number));
                        startActivity(intent);
                    }else{
                        if(!mWhiteNoiseService.isLullabyPlaying()) {
                            mIV_L_Play.performClick();
                        }
                    }
                    mIV_L_Sleep.setSelected(false);
                    mWhiteNoiseService.stopSoundMeter();
                    mWhiteNoiseService.setIsSleepMode(false);
                    mWhiteNoiseService.setIsSleepOnLullaby(false);
                    PreferenceWrapper.putBoolean(getActivity(), "pf_key_lullaby_auto_play", false);
                    break;
                case 105:
                    // Sent once the service connection is wired up, so the adapters can read the
                    // player's lists; the play button is marked as playing if the service was
                    // already playing.
                    setLullabyAdapter();
                    if(mWhiteNoiseService.isLullabyPlaying()) {
                        mIV_L_Play.setSelected(true);
                    }
                    break;
                case 106: // 자장가 배경화면 시작
                    FrameLayout front = ((MainActivity)getActivity()).mFL_Front;
                    FrameLayout back = ((MainActivity)getActivity()).mFL_Back;

                    boolean isSetDefaultBack = PreferenceWrapper.getBoolean(getActivity(), "pf_key_is_set_default_back", true);

                    Animation fadeout = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_out);
                    Animation fadein = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in);

                    // Built-in images cycle through indexes 0 to 4. Each step loads the next image
                    // into the hidden layout and crossfades to it, so the two layouts take turns.
                    if(isSetDefaultBack){

                        if(++mPictureIndex >= mDefaultBackSize)
                            mPictureIndex = 0;

                        if(isAniFadeIn) {
                            isAniFadeIn = false;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                back.setBackground(mDefaultBackImages.get(mPictureIndex));
                            } else {
                                back.setBackgroundDrawable(mDefaultBackImages.get(mPictureIndex));
                            }

                            front.startAnimation(fadeout);
                            back.startAnimation(fadein);
                            front.setVisibility(View.INVISIBLE);
                            back.setVisibility(View.VISIBLE);

                            back.bringChildToFront(front);
                        }else{
                            isAniFadeIn = true;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                front.setBackground(mDefaultBackImages.get(mPictureIndex));
                            } else {
                                front.setBackgroundDrawable(mDefaultBackImages.get(mPictureIndex));
                            }

                            back.startAnimation(fadeout);
                            front.startAnimation(fadein);
                            back.setVisibility(View.INVISIBLE);
                            front.setVisibility(View.VISIBLE);

                            front.bringChildToFront(back);
                        }
                    }else {
                        // Folder mode needs at least two pictures to alternate, otherwise the step
                        // does nothing. The index wraps by the current file count; with 3 files it
                        // runs 1, 2, 0, 1.
                        mFolderFileList = mFolder.list();

                        if (mFolderFileList.length == 0 || mFolderFileList.length == 1) {
                            return;
                        }

                        if(++mPictureIndex >= mFolderFileList.length)
                            mPictureIndex = 0;

                        // Same alternation as the built-in branch, but each picture is decoded
                        // from the folder at each step.
                        if(isAniFadeIn) {
                            isAniFadeIn = false;

                            String rootPath = lib_dir_utils.getPicturesDirPath(getActivity().getApplicationContext());
                            File f = new File(rootPath + "/" + mFolderFileList[mPictureIndex]);
                            String path = f.getAbsolutePath();
                            Bitmap b = BitmapFactory.decodeFile(path);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                back.setBackground(new BitmapDrawable(getResources(), b));
                            } else {
                                back.setBackgroundDrawable(new BitmapDrawable(getResources(), b));
                            }

                            front.startAnimation(fadeout);
                            back.startAnimation(fadein);
                            front.setVisibility(View.INVISIBLE);
                            back.setVisibility(View.VISIBLE);

                            back.bringChildToFront(front);
                        }else{
                            isAniFadeIn = true;

                            String rootPath = lib_dir_utils.getPicturesDirPath(getActivity().getApplicationContext());
                            File f = new File(rootPath + "/" + mFolderFileList[mPictureIndex]);
                            String path = f.getAbsolutePath();
                            Bitmap b = BitmapFactory.decodeFile(path);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                front.setBackground(new BitmapDrawable(getResources(), b));
                            } else {
                                front.setBackgroundDrawable(new BitmapDrawable(getResources(), b));
                            }

                            back.startAnimation(fadeout);
                            front.startAnimation(fadein);
                            back.setVisibility(View.INVISIBLE);
                            front.setVisibility(View.VISIBLE);

                            front.bringChildToFront(back);
                        }
                    }
                    break;
                case 108:
                    // Codes 108, 110, 112 and 113 all toggle playback through the play button.
                    mIV_L_Play.performClick();
                    break;
                case 110:
                    mIV_L_Play.performClick();
                    break;
                case 112:
                    mIV_L_Play.performClick();
                    break;
                case 113:
                    mIV_L_Play.performClick();
                    break;
                case 115:
                    // Shows the title of whatever the player reports as playing now.
                    LullabyVo vo = mWhiteNoiseService.getLullaby().getPlayingLullaby();
                    String titleName = vo.getTitle();
                    mTV_L_MusicTitle.setText(titleName);
                    break;
                case 107:
                    // Times are shown as minutes and seconds and also set the seek bar range. An
                    // update with either value at 0 is skipped, so a track that has just started
                    // keeps the previous display.
                    int curtime = msg.arg1;
                    int totaltime = msg.arg2;

                    if(curtime != 0 && totaltime != 0) {
                        mTV_L_Time_Curr.setText(String.format("%02d:%02d", curtime / 60, curtime % 60));
                        mTV_L_Time_Total.setText(String.format("%02d:%02d", totaltime / 60, totaltime % 60));
                        mSB_L_PlayBar.setMax(totaltime);
                        mSB_L_PlayBar.setProgress(curtime);
                    }
                    break;
                case 104:
                    // Countdown tick with minutes and seconds. At 00:00 the timer resets to the
                    // last chosen minutes and the play button is clicked, which stops playback if
                    // it is running.
                    int min1 = msg.arg1;
                    int sec1 = msg.arg2;

                    TextView textView1 = (TextView) rootView.findViewById(R.id.tv_lullaby_play_time);
                    textView1.setText(String.format("%02d:%02d", min1, sec1));

                    if(min1 == 0 && sec1 == 0) {
                        mLullabyTimerTime = mLullabyLastTimerTime;
                        mTV_L_Timer.setText(String.format("%02d:%02d", mLullabyTimerTime, 0));
                        mIV_L_Play.performClick();
                    }
                    break;
            }
        }
    }

    @Override
    public void onLullabyChackChange(ArrayList<LullabyVo> selAudioList) {
        mWhiteNoiseService.getLullaby().setPlayList(selAudioList);
    }

    public void setLullabyListUpdate() {
        // Reloads the player's file data first so that the adapter and both counts reflect the
        // refreshed list; the selected count comes from the adapter's count of chosen songs.
        mWhiteNoiseService.getLullaby().initFileData();
        mAdapter.notifyDataSetChanged();
        mTV_L_SelSongCount.setText(mAdapter.getMaxMusicCount() + "");
        mTV_L_TotalSongCount.setText(mAdapter.mLullabyList.size() + "");
    }

    /**
     * Set in onCreateView; the drag controller also serves as the list's touch listener, so drags
     * start from touches on the list.
     */
    protected DragSortListView mLullabyList;
    protected DragSortController mDragController;

    /**
     * Moves the dragged item, then rewrites the list-order column for every row by file name so
     * the stored order matches positions 0 to n-1. For example, drop(0, 2) on [A, B, C] gives [B,
     * C, A], stored as B=0, C=1, A=2.
     */
    protected DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            ArrayList<LullabyVo> rawLullabyList = mAdapter.getMusicList();
            LullabyVo lullaby = rawLullabyList.get(from);
            rawLullabyList.remove(lullaby);
            rawLullabyList.add(to, lullaby);

            mAdapter.setMusicList(rawLullabyList);
            mAdapter.notifyDataSetChanged();

            DBHandler dbHandler = new DBHandler(getActivity());

            String fileName;
            ContentValues fields;
            for(int i=0; i<rawLullabyList.size(); i++) {
                fileName = rawLullabyList.get(i).getFileName();

                fields = new ContentValues();
                fields.put(LullabyTable.COL_LIST_ORDER, i);
                // Single quotes in the file name are doubled so the name stays a single quoted
                // literal in the where clause.
                dbHandler.update(LullabyTable.TABLE_NAME, fields, LullabyTable.COL_FILE_NAME + " = '" + fileName.replace("'", "''") + "'");
            }

            dbHandler.close();
        }
    };
}
