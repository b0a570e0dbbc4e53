/*
 * Shows a dimmed dialog where the user sets the noise level that triggers sleep mode and picks
 * plain sleep mode or auto-calling a phone number. onCreate loads the saved choice, phone number
 * and level from preferences. It then wires the radio group, seek bar and level view, and starts
 * the host fragment's sound meter with that view attached, so live readings drive the level
 * display and the prompt text. The seek bar and level view share the selected level, which the
 * positive button writes back with the mode flags, while the negative button undoes the
 * sound-meter setup. enableRadio1Btn and checkRadioBtn let callers change the number fields and
 * radios after creation.
 */
package com.torlevex.lullaby.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.lib.soundmeter.BarLevelDrawable;
import com.torlevex.lullaby.ui.fragment.MainFragment;

public class SensitiveDialog extends Dialog implements View.OnClickListener {

    private TextView mTvResponse;
    private Button mBtnNegative;
    private Button mBtnPositive;
    /**
     * Kept from the constructor and used for preferences, permission checks, resources and the
     * telephony service.
     */
    private Context mContext = null;


    private BarLevelDrawable mBarLevel;
    private SeekBar mRangerbarDecibel;

    private EditText mEtPhoneNumber1;
    private EditText mEtPhoneNumber2;
    private EditText mEtPhoneNumber3;
    /**
     * Set only by the MainFragment constructor; onCreate, onClick and onBackPressed dereference it
     * and its mWhiteNoiseService, so the dialog must be built through that constructor.
     */
    private MainFragment mMainFragment = null;

    /**
     * This field is never written.
     */
    public int permFlag = 0;

    public RadioGroup mRadioGroup;

    public SensitiveDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public SensitiveDialog(Context context, MainFragment mainFragment) {
        this(context, android.R.style.Theme_Translucent_NoTitleBar);

        mMainFragment = mainFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window attributes wholesale, keeping only the
        // dim-behind flag with 70% dimming.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.7f;

        getWindow().setAttributes(layoutParams);
        setContentView(R.layout.dialog_sensitive);

        mTvResponse = (TextView) findViewById(R.id.tv_response);
        mBtnNegative = (Button) findViewById(R.id.btnNegative);
        mBtnPositive = (Button) findViewById(R.id.btnPositive);

        mBtnNegative.setOnClickListener(this);
        mBtnPositive.setOnClickListener(this);


        // 수면 모드 자동 제어 관련 xml 인플레이션.
        mEtPhoneNumber1 = (EditText) findViewById(R.id.editText1);
        mEtPhoneNumber2 = (EditText) findViewById(R.id.editText2);
        mEtPhoneNumber3 = (EditText) findViewById(R.id.editText3);

        RadioButton _rButton;
        int phoneStatePermission;
        int callPhonePermission = 0;

        phoneStatePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
        callPhonePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);

        // The saved choice is restored before the change listener is attached below, so these
        // setChecked calls trigger neither the field toggling nor the permission dialog. If auto
        // call is on but either permission is missing, no branch runs and this code checks neither
        // radio.
        if (PreferenceWrapper.getBoolean(mContext, "pf_key_auto_call_enable", false) == false) {
            // 자동 호출 이용 안함
            _rButton = findViewById(R.id.radio0);
            _rButton.setChecked(true);

            mEtPhoneNumber1.setEnabled(false);
            mEtPhoneNumber2.setEnabled(false);
            mEtPhoneNumber3.setEnabled(false);
        } else if (PreferenceWrapper.getBoolean(mContext, "pf_key_auto_call_enable", false) == true
                && phoneStatePermission == PackageManager.PERMISSION_GRANTED && callPhonePermission == PackageManager.PERMISSION_GRANTED) {
            // 자동 호출 이용함
            // 권한 있음
            _rButton = findViewById(R.id.radio1);
            _rButton.setChecked(true);

            mEtPhoneNumber1.setEnabled(true);
            mEtPhoneNumber2.setEnabled(true);
            mEtPhoneNumber3.setEnabled(true);
        }

        mRadioGroup = findViewById(R.id.radioGroup1);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio0: {
                        mEtPhoneNumber1.setEnabled(false);
                        mEtPhoneNumber2.setEnabled(false);
                        mEtPhoneNumber3.setEnabled(false);
                    }
                    break;

                    case R.id.radio1:
                        int phoneStatePermission;
                        int callPhonePermission = 0;

                        // Both permissions are checked again each time radio1 is picked; if either
                        // is missing, the host fragment shows its permission dialog and the number
                        // fields keep their current state.
                        boolean _isAlramRBChecked = ((RadioButton) findViewById(R.id.radio0)).isChecked();
                        phoneStatePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
                        callPhonePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);

                        if (phoneStatePermission == PackageManager.PERMISSION_GRANTED
                                && callPhonePermission == PackageManager.PERMISSION_GRANTED
                                && _isAlramRBChecked == false) {

                            mEtPhoneNumber1.setEnabled(true);
                            mEtPhoneNumber2.setEnabled(true);
                            mEtPhoneNumber3.setEnabled(true);

                        } else {
                            mMainFragment.showPermissionDialog();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Stored numbers use the dash-joined form written in onClick, so "010-1234-5678" splits
        // into "010", "1234" and "5678"; the code expects at least three parts.
        String _phoneNum = PreferenceWrapper.getString(mContext, "pf_key_auto_call_phone_num", "");
        if ("".equals(_phoneNum) == false) {
            String matchedChar = "-";
            String[] _phoneNumList = _phoneNum.split(matchedChar);

            mEtPhoneNumber1.setText(_phoneNumList[0]);
            mEtPhoneNumber2.setText(_phoneNumList[1]);
            mEtPhoneNumber3.setText(_phoneNumList[2]);
        }

        mRangerbarDecibel = findViewById(R.id.rangebar_decibel);
        // The listener dereferences mBarLevel, which is assigned further down; progress is first
        // set only after that assignment.
        mRangerbarDecibel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                mBarLevel.setmSelectLevel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mRangerbarDecibel.setThumb(mContext.getResources().getDrawable(R.drawable.icon_sence_b));

        mBarLevel = findViewById(R.id.bar_level_drawable_view);
        // onGoal switches the prompt between a highlighted 16sp message when true and a plain 14sp
        // message when false.
        mBarLevel.setDecibelCallback(new BarLevelDrawable.DecibelCallbackListener() {
            @Override
            public void onGoal(boolean isGoal) {
                if (isGoal) {
                    mTvResponse.setText(mContext.getResources().getString(R.string.str_pop_auto_text3_1));
                    mTvResponse.setTextColor(mContext.getResources().getColor(R.color.purple_9575cd));
                    mTvResponse.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else {
                    mTvResponse.setText(mContext.getResources().getString(R.string.str_pop_auto_text3));
                    mTvResponse.setTextColor(mContext.getResources().getColor(R.color.black_212121));
                    mTvResponse.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            }
        });

        // The level defaults to 5 when none was saved, and it is pushed into both the level view
        // and the seek bar so the two start in sync.
        int level = PreferenceWrapper.getInt(mContext, "pf_key_is_sleep_mode_level", 5);

        mBarLevel.setmSelectLevel(level);
        mRangerbarDecibel.setProgress(level);

        // From here the service feeds readings to mBarLevel; btnNegative reverses all three calls
        // by stopping the meter, detaching the view and clearing sleep mode.
        mMainFragment.mWhiteNoiseService.startSoundMeter();
        mMainFragment.mWhiteNoiseService.setIsSleepMode(true);
        mMainFragment.mWhiteNoiseService.setBarLevel(mBarLevel);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    /**
     * Does nothing until onCreate has bound the three fields.
     */
    public void enableRadio1Btn() {
        if (mEtPhoneNumber1 != null && mEtPhoneNumber2 != null && mEtPhoneNumber3 != null) {
            this.mEtPhoneNumber1.setEnabled(true);
            this.mEtPhoneNumber2.setEnabled(true);
            this.mEtPhoneNumber3.setEnabled(true);
        }
    }

    /**
     * resId must name a RadioButton in the dialog_sensitive layout after the content is set;
     * checking one radio in the group unchecks the other and runs the change listener.
     */
    public void checkRadioBtn(int resId, boolean isChecked) {
        RadioButton _rButton;
        _rButton = findViewById(resId);
        _rButton.setChecked(isChecked);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnNegative:
                mMainFragment.mWhiteNoiseService.stopSoundMeter();
                mMainFragment.mWhiteNoiseService.setBarLevel(null);
                mMainFragment.mWhiteNoiseService.setIsSleepMode(false);
                dismiss();
                break;

            case R.id.btnPositive:
                // With no radio selected, getCheckedRadioButtonId returns -1, so that case takes
                // the auto-call branch and is validated as a phone number.
                if (mRadioGroup.getCheckedRadioButtonId() == R.id.radio0) {
                    // The level is saved before arming: arming reads it.
                    PreferenceWrapper.putInt(mContext, "pf_key_is_sleep_mode_level", mBarLevel.getmSelectLevel());
                    mMainFragment.mWhiteNoiseService.setIsSleepOnLullaby(true);
                    mMainFragment.mIV_L_Sleep.setSelected(true);
                    PreferenceWrapper.putBoolean(mContext, "pf_key_auto_call_enable", false);
                    PreferenceWrapper.putBoolean(mContext, "pf_key_lullaby_auto_play", true);
                    dismiss();
                } else {
                    // On failure, checkPhoneNumber has already shown a toast, and the dialog stays
                    // open with nothing saved.
                    if (checkPhoneNumber()) {
                        // Joins the fields with dashes, so 010, 1234 and 5678 become
                        // "010-1234-5678", the form onCreate splits.
                        String phoneNumber = mEtPhoneNumber1.getText().toString() + "-" +
                                mEtPhoneNumber2.getText().toString() + "-" +
                                mEtPhoneNumber3.getText().toString();

                        PreferenceWrapper.putBoolean(mContext, "pf_key_auto_call_enable", true);
                        PreferenceWrapper.putString(mContext, "pf_key_auto_call_phone_num", phoneNumber);

                        PreferenceWrapper.putInt(mContext, "pf_key_is_sleep_mode_level", mBarLevel.getmSelectLevel());
                        mMainFragment.mWhiteNoiseService.setIsSleepOnLullaby(true);
                        mMainFragment.mIV_L_Sleep.setSelected(true);
                        PreferenceWrapper.putBoolean(mContext, "pf_key_auto_call_enable", true);
                        PreferenceWrapper.putBoolean(mContext, "pf_key_lullaby_auto_play", true);
                        dismiss();
                    }
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {

        // Only the sound meter is stopped here; unlike btnNegative, the bar level and sleep-mode
        // flag set in onCreate are left as they are.
        mMainFragment.mWhiteNoiseService.stopSoundMeter();

        super.onBackPressed();
    }

    /**
     * 수면 모드 시 전화번호 유효성 체크
     */
    public boolean checkPhoneNumber() {

        String myPhoneNumber = "";

        TelephonyManager telephonyManager;
        // The device's own number is read so it can be refused as the call target; without
        // permission getLine1Number throws SecurityException and the number is treated as empty.
        telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            myPhoneNumber = telephonyManager.getLine1Number();
        } catch (SecurityException e) {
            myPhoneNumber = "";
        }

        String myPhoneNumber2 = "";

        // getLine1Number may return null, and then myPhoneNumber2 stays empty. Otherwise "+82"
        // becomes "0", so "+821012345678" becomes "01012345678".
        if (myPhoneNumber != null) {
            if (myPhoneNumber.length() > 0) {
                myPhoneNumber2 = myPhoneNumber.replace("+82", "0");
            }
        }

        Log.w("TAG", "myPhoneNumber : " + myPhoneNumber);
        Log.w("TAG", "myPhoneNumber2 : " + myPhoneNumber2);

        String strPhoneNumber1 = mEtPhoneNumber1.getText().toString();
        String strPhoneNumber2 = mEtPhoneNumber2.getText().toString();
        String strPhoneNumber3 = mEtPhoneNumber3.getText().toString();

        // The fields are joined without dashes, so 010, 1234 and 5678 give "01012345678". This
        // test runs before the empty-field checks, so when the own number is unknown and all
        // fields are empty, "" equals "" and the same-number message is shown instead.
        if (myPhoneNumber2.equals(strPhoneNumber1 + strPhoneNumber2 + strPhoneNumber3)) {
            String string = mContext.getResources().getString(R.string.err_same_phone_number);
            Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();

            return false;
        }

        // Only emptiness is checked, so any non-empty text in all three fields passes.
        if (strPhoneNumber1.length() == 0) {
            String string = mContext.getResources().getString(R.string.err_wrong_number);
            Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (strPhoneNumber2.length() == 0) {
            String string = mContext.getResources().getString(R.string.err_wrong_number);
            Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (strPhoneNumber3.length() == 0) {
            String string = mContext.getResources().getString(R.string.err_wrong_number);
            Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

}
