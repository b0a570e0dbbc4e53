/*
 * Lets the user choose between the default background and up to five custom pictures. Edits go to
 * a working copy in the downloads folder and reach the pictures folder only on confirm. onCreate
 * clears the working copy and seeds it from the saved set. It then builds the slot views and sets
 * the radio state from a stored preference. Finally it posts message 100, so the slots are drawn
 * from the saved pictures. An empty slot launches a pick-and-crop through the fragment that writes
 * into that slot's temp file, and the delete icons remove temp files and redraw from temp. Confirm
 * replaces the saved set with temp, stores the mode and asks the fragment to set the background;
 * cancel only deletes temp.
 */
package com.torlevex.lullaby.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lib_modules.utils.lib_device_utils;
import com.torlevex.lib_modules.utils.lib_dir_utils;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.ui.fragment.MainFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BackgroundDialog extends Dialog implements View.OnClickListener {
	
	public RadioGroup mRadioGroup;
	private ImageView mIVBack1;
	private ImageView mIVBack2;
	private ImageView mIVBack3;
	private ImageView mIVBack4;
	private ImageView mIVBack5;
	private ImageView mIVDel1;
	private ImageView mIVDel2;
	private ImageView mIVDel3;
	private ImageView mIVDel4;
	private ImageView mIVDel5;
	
	/**
	 * Working copies in the downloads folder; every pick and delete changes these until the user
	 * confirms or cancels.
	 */
	private String mTempPicturePath1;
	private String mTempPicturePath2;
	private String mTempPicturePath3;
	private String mTempPicturePath4;
	private String mTempPicturePath5;
	/**
	 * Committed pictures in the pictures folder; they are read at startup and replaced only on
	 * confirm.
	 */
	private String mPicturePath1;
	private String mPicturePath2;
	private String mPicturePath3;
	private String mPicturePath4;
	private String mPicturePath5;
	
	private Context			mContext 				= null;
	private MainFragment	mMainFragment 			= null;
	private Button			mBtnNegative;
	private Button			mBtnPositive;
	/**
	 * Follows the radio choice and is written to the preference only on confirm, so cancel also
	 * drops a mode change.
	 */
	private boolean isDefaultBackSet = true;
	
	private File mPictureFolder;
	/**
	 * First filled from the pictures folder in onCreate, then reassigned to the temp folder
	 * listing on confirm; only the confirm listing is checked.
	 */
	private String[] mFolderFileList;
	private String mTempFolderPath;
	private String mFolderPath;
	
	public MessageHandler mMessageHandler = null;
	
	/**
	 * Runs on the looper of the thread that creates it, so posting to it defers work until
	 * onCreate has returned.
	 */
	public class MessageHandler extends Handler { 
		@Override
		public void handleMessage(Message msg) {
			// 100 is the only code handled; it draws the saved pictures, then copies the saved set
			// into temp again, overwriting any temp slot whose saved file exists.
			if(msg.what == 100) {
				initFirst();
				copyTempFolder();
			}
		}
	}
	
	public BackgroundDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.7f;
		getWindow().setAttributes(lpWindow);
		
		mTempFolderPath = lib_dir_utils.getDownloadsDirPath(mContext);
		mFolderPath = lib_dir_utils.getPicturesDirPath(mContext);
		
		mPictureFolder = new File(mFolderPath);
		mFolderFileList = mPictureFolder.list();
		
		// Slot N uses the file back_20N.jpeg in both folders, so each copy between the two sets
		// maps slot to slot by the same name.
		mPicturePath1 = mFolderPath + "/back_201.jpeg";
		mPicturePath2 = mFolderPath + "/back_202.jpeg";
		mPicturePath3 = mFolderPath + "/back_203.jpeg";
		mPicturePath4 = mFolderPath + "/back_204.jpeg";
		mPicturePath5 = mFolderPath + "/back_205.jpeg";
		
		
		mTempPicturePath1 = mTempFolderPath + "/back_201.jpeg";
		mTempPicturePath2 = mTempFolderPath + "/back_202.jpeg";
		mTempPicturePath3 = mTempFolderPath + "/back_203.jpeg";
		mTempPicturePath4 = mTempFolderPath + "/back_204.jpeg";
		mTempPicturePath5 = mTempFolderPath + "/back_205.jpeg";
		
		// Seeds temp with the saved pictures before any edit, so cancel can just delete temp and
		// leave the saved set unchanged. What a back-key cancel left in temp goes first.
		delAllTempFile();
		copyTempFolder();
		
		setContentView(R.layout.dialog_background);
		
		mBtnNegative = (Button) findViewById(R.id.btnNegative);
		mBtnPositive = (Button) findViewById(R.id.btnPositive);
		
		mBtnNegative.setOnClickListener(this);
		mBtnPositive.setOnClickListener(this);
		
		mIVBack1 	= (ImageView) findViewById(R.id.iv_back_1);
		mIVBack2 	= (ImageView) findViewById(R.id.iv_back_2);
		mIVBack3 	= (ImageView) findViewById(R.id.iv_back_3);
		mIVBack4 	= (ImageView) findViewById(R.id.iv_back_4);
		mIVBack5 	= (ImageView) findViewById(R.id.iv_back_5);
		
		mIVDel1 	= (ImageView) findViewById(R.id.iv_del_1);
		mIVDel2 	= (ImageView) findViewById(R.id.iv_del_2);
		mIVDel3 	= (ImageView) findViewById(R.id.iv_del_3);
		mIVDel4 	= (ImageView) findViewById(R.id.iv_del_4);
		mIVDel5 	= (ImageView) findViewById(R.id.iv_del_5);
		
		mIVBack1.setOnClickListener(this);
		mIVBack2.setOnClickListener(this);
		mIVBack3.setOnClickListener(this);
		mIVBack4.setOnClickListener(this);
		mIVBack5.setOnClickListener(this);
		
		mIVDel1.setOnClickListener(this);
		mIVDel2.setOnClickListener(this);
		mIVDel3.setOnClickListener(this);
		mIVDel4.setOnClickListener(this);
		mIVDel5.setOnClickListener(this);
		
		// The preference defaults to true when nothing is stored, so the first run starts in
		// default mode with the slots dimmed.
		if(PreferenceWrapper.getBoolean(mContext, "pf_key_is_set_default_back", true)){
			isDefaultBackSet = true;
			// The radio is checked before the listener is attached below, so this branch sets the
			// enable and dim state itself.
			RadioButton rb = (RadioButton) findViewById(R.id.radio0); 
			rb.setChecked(true);
			
			mIVBack1.setEnabled(false);
			mIVBack2.setEnabled(false);
			mIVBack3.setEnabled(false);
			mIVBack4.setEnabled(false);
			mIVBack5.setEnabled(false);
			
			mIVDel1.setEnabled(false);
			mIVDel2.setEnabled(false);
			mIVDel3.setEnabled(false);
			mIVDel4.setEnabled(false);
			mIVDel5.setEnabled(false);
			
			// A translucent black filter darkens the thumbnails to show that they are inactive in
			// default mode.
			mIVBack1.setColorFilter(mContext.getResources().getColor(R.color.black_77000000));
			mIVBack2.setColorFilter(mContext.getResources().getColor(R.color.black_77000000));
			mIVBack3.setColorFilter(mContext.getResources().getColor(R.color.black_77000000));
			mIVBack4.setColorFilter(mContext.getResources().getColor(R.color.black_77000000));
			mIVBack5.setColorFilter(mContext.getResources().getColor(R.color.black_77000000));
		}
		else{
			isDefaultBackSet = false;
			RadioButton rb = (RadioButton) findViewById(R.id.radio1); 
			rb.setChecked(true);
			
			mIVBack1.setEnabled(true);
			mIVBack2.setEnabled(true);
			mIVBack3.setEnabled(true);
			mIVBack4.setEnabled(true);
			mIVBack5.setEnabled(true);
			
			mIVDel1.setEnabled(true);
			mIVDel2.setEnabled(true);
			mIVDel3.setEnabled(true);
			mIVDel4.setEnabled(true);
			mIVDel5.setEnabled(true);
			
			mIVBack1.setColorFilter(null);
			mIVBack2.setColorFilter(null);
			mIVBack3.setColorFilter(null);
			mIVBack4.setColorFilter(null);
			mIVBack5.setColorFilter(null);
		}
			
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		// Later taps on the radio group repeat the same enable and dim states as the initial
		// branches above.
		mRadioGroup.setOnCheckedChangeListener
		(
			new RadioGroup.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId)
				{
					switch(checkedId)
					{
						case R.id.radio0:
						{
							isDefaultBackSet = true;
							mIVBack1.setEnabled(false);
							mIVBack2.setEnabled(false);
							mIVBack3.setEnabled(false);
							mIVBack4.setEnabled(false);
							mIVBack5.setEnabled(false);
							
							mIVDel1.setEnabled(false);
							mIVDel2.setEnabled(false);
							mIVDel3.setEnabled(false);
							mIVDel4.setEnabled(false);
							mIVDel5.setEnabled(false);
							
							mIVBack1.setColorFilter(mContext.getResources().getColor(R.color.black_77000000));
							mIVBack2.setColorFilter(mContext.getResources().getColor(R.color.black_77000000));
							mIVBack3.setColorFilter(mContext.getResources().getColor(R.color.black_77000000));
							mIVBack4.setColorFilter(mContext.getResources().getColor(R.color.black_77000000));
							mIVBack5.setColorFilter(mContext.getResources().getColor(R.color.black_77000000));
							
							break;
						}
						case R.id.radio1:
						{
							isDefaultBackSet = false;
							mIVBack1.setEnabled(true);
							mIVBack2.setEnabled(true);
							mIVBack3.setEnabled(true);
							mIVBack4.setEnabled(true);
							mIVBack5.setEnabled(true);
							
							mIVDel1.setEnabled(true);
							mIVDel2.setEnabled(true);
							mIVDel3.setEnabled(true);
							mIVDel4.setEnabled(true);
							mIVDel5.setEnabled(true);
							
							mIVBack1.setColorFilter(null);
							mIVBack2.setColorFilter(null);
							mIVBack3.setColorFilter(null);
							mIVBack4.setColorFilter(null);
							mIVBack5.setColorFilter(null);
							
							break;
						}
					}
				}
			}
		);
		
		// The slots are drawn on a later pass of the message loop, after setContentView and all
		// the view lookups above are done.
		mMessageHandler = new MessageHandler();
		mMessageHandler.sendEmptyMessage(100);
	}
	
	public BackgroundDialog(Context context, MainFragment mainFragment) {
		this(context, android.R.style.Theme_Translucent_NoTitleBar);
		mMainFragment = mainFragment;
	}
	
	/**
	 * Draws the slots from the committed pictures; used once, when message 100 arrives.
	 */
	public void initFirst() {
		uiChange(
				new File(mPicturePath1),
				new File(mPicturePath2),
				new File(mPicturePath3),
				new File(mPicturePath4),
				new File(mPicturePath5)
		);
	}
	
	/**
	 * Draws the slots from the working copies; a delete tap calls it so the view matches temp.
	 */
	public void init() {
		uiChange(
				new File(mTempPicturePath1),
				new File(mTempPicturePath2),
				new File(mTempPicturePath3),
				new File(mTempPicturePath4),
				new File(mTempPicturePath5)
		);
	}
	
	/**
	 * For each slot, an existing file shows its decoded bitmap and the delete icon, while a
	 * missing file shows the placeholder and hides the delete icon.
	 */
	public void uiChange(File file1, File file2, File file3, File file4, File file5) {
		if (file1.exists()) {
			mIVBack1.setVisibility(View.VISIBLE);
			mIVBack1.setImageBitmap(BitmapFactory.decodeFile(file1.getAbsolutePath()));
			// A filled slot drops its click listener, so tapping it opens no picker; the delete
			// icon is the way to free it.
			mIVBack1.setOnClickListener(null);
			mIVDel1.setVisibility(View.VISIBLE);
		} else {
			mIVBack1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_background_no));
			// Re-attaching the listener makes an empty slot pickable again, though a slot disabled
			// by default mode still takes no click.
			mIVBack1.setOnClickListener(BackgroundDialog.this);
			mIVDel1.setVisibility(View.GONE);
		}
		
		if (file2.exists()) {
			mIVBack2.setVisibility(View.VISIBLE);
			mIVBack2.setImageBitmap(BitmapFactory.decodeFile(file2.getAbsolutePath()));
			mIVBack2.setOnClickListener(null);
			mIVDel2.setVisibility(View.VISIBLE);
		} else {
			mIVBack2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_background_no));
			mIVBack2.setOnClickListener(BackgroundDialog.this);
			mIVDel2.setVisibility(View.GONE);
		}
		
		if (file3.exists()) {
			mIVBack3.setVisibility(View.VISIBLE);
			mIVBack3.setImageBitmap(BitmapFactory.decodeFile(file3.getAbsolutePath()));
			mIVBack3.setOnClickListener(null);
			mIVDel3.setVisibility(View.VISIBLE);
		} else {
			mIVBack3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_background_no));
			mIVBack3.setOnClickListener(BackgroundDialog.this);
			mIVDel3.setVisibility(View.GONE);
		}
		
		if (file4.exists()) {
			mIVBack4.setVisibility(View.VISIBLE);
			mIVBack4.setImageBitmap(BitmapFactory.decodeFile(file4.getAbsolutePath()));
			mIVBack4.setOnClickListener(null);
			mIVDel4.setVisibility(View.VISIBLE);
		} else {
			mIVBack4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_background_no));
			mIVBack4.setOnClickListener(BackgroundDialog.this);
			mIVDel4.setVisibility(View.GONE);
		}
		
		if (file5.exists()) {
			mIVBack5.setVisibility(View.VISIBLE);
			mIVBack5.setImageBitmap(BitmapFactory.decodeFile(file5.getAbsolutePath()));
			mIVBack5.setOnClickListener(null);
			mIVDel5.setVisibility(View.VISIBLE);
		} else {
			mIVBack5.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_background_no));
			mIVBack5.setOnClickListener(BackgroundDialog.this);
			mIVDel5.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnNegative:
				// Only the working copy is removed, so the saved pictures and the preference stay
				// as they were.
				delAllTempFile();
				dismiss();
				break;
			case R.id.btnPositive:
				// The temp set is checked before the saved pictures are touched; list() can return
				// null if the folder is missing, which this length check does not handle.
				mFolderFileList = new File(mTempFolderPath).list();
				// Custom mode with no pictures is refused: the toast shows and the dialog stays
				// open with the saved pictures and the preference unchanged.
				if (!isDefaultBackSet && mFolderFileList.length == 0) {
					String str = mContext.getResources().getString(R.string.err_no_photo);
					Toast toast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
					toast.show();
				}
				else {
					// The saved set is cleared before the copy, so a slot deleted in temp does not
					// survive in the saved folder, because copyFile skips missing sources.
					delAllPicturcFile();
					// This runs in default mode too, so custom pictures are kept for a later
					// switch back.
					copyPictureFolder();
					PreferenceWrapper.putBoolean(mContext, "pf_key_is_set_default_back", isDefaultBackSet);
					// setBackground runs after the files and the preference are written, so it
					// sees the new state.
					mMainFragment.setBackground();
					delAllTempFile();
					dismiss();
				}
				break;
			case R.id.iv_back_1: {
				// The output Uri both points the crop at the slot's temp file and creates that
				// file empty beforehand.
				Intent intent = getCropIntent();
				Uri output = getFileUri(mTempPicturePath1);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
				// The write grant reaches only the data and clip data, so the output goes there too.
				intent.setClipData(ClipData.newRawUri(null, output));
				// Request codes 201 to 205 match the number in the slot's file name; the result
				// goes to the fragment, not to this dialog.
				mMainFragment.startActivityForResult(intent, 201);
				break;
			}
			case R.id.iv_back_2: {
				Intent intent = getCropIntent();
				Uri output = getFileUri(mTempPicturePath2);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
				intent.setClipData(ClipData.newRawUri(null, output));
				mMainFragment.startActivityForResult(intent, 202);
				break;
			}
			case R.id.iv_back_3: {
				Intent intent = getCropIntent();
				Uri output = getFileUri(mTempPicturePath3);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
				intent.setClipData(ClipData.newRawUri(null, output));
				mMainFragment.startActivityForResult(intent, 203);
				break;
			}
			case R.id.iv_back_4: {
				Intent intent = getCropIntent();
				Uri output = getFileUri(mTempPicturePath4);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
				intent.setClipData(ClipData.newRawUri(null, output));
				mMainFragment.startActivityForResult(intent, 204);
				break;
			}
			case R.id.iv_back_5: {
				Intent intent = getCropIntent();
				Uri output = getFileUri(mTempPicturePath5);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
				intent.setClipData(ClipData.newRawUri(null, output));
				mMainFragment.startActivityForResult(intent, 205);
				break;
			}
			case R.id.iv_del_1: {
				// A delete touches only the temp file and redraws from temp; nothing is written to
				// the saved set until confirm.
				File file = new File(mTempPicturePath1);
				if(file.exists()){
					file.delete();
					init();
				}
				break;
			}
			case R.id.iv_del_2: {
				File file = new File(mTempPicturePath2);
				if(file.exists()){
					file.delete();
					init();
				}
				break;
			}
			case R.id.iv_del_3: {
				File file = new File(mTempPicturePath3);
				if(file.exists()){
					file.delete();
					init();
				}
				break;
			}
			case R.id.iv_del_4: {
				File file = new File(mTempPicturePath4);
				if(file.exists()){
					file.delete();
					init();
				}
				break;
			}
			case R.id.iv_del_5: {
				File file = new File(mTempPicturePath5);
				if(file.exists()){
					file.delete();
					init();
				}
				break;
			}
		}
	}
	
	/**
	 * Builds a gallery pick intent with crop extras, so the chosen image is cropped to the
	 * screen's shape.
	 */
	public Intent getCropIntent() {
		int windowWandH[] = lib_device_utils.getDisplayWidthHeight(getWindow().getWindowManager());
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// On a 1080 by 1920 display the aspect is 1080:1920, which is 9:16 in portrait.
		intent.putExtra("aspectX", windowWandH[0]);
		intent.putExtra("aspectY", windowWandH[1]);
		intent.putExtra("crop", "true");
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// The picker gets write access to the output Uri that the caller attaches as data or clip
		// data.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		return intent;
	}
	
	/**
	 * 파일의 주소를 리턴하는 함수
	 * - 파일의 주소를 생성한 후 그 파일의 주소를 가지고 온다.
	 */
	private Uri getFileUri(String path) {
		// 파일 생성
		File file = null;
		try {
			file = new File(path);
			// createNewFile returns false when the file already exists, so a slot's existing temp
			// picture becomes the output target.
			file.createNewFile();
		} catch (IOException e) {
			// On failure the File object is still set, and the Uri is built for a file that may
			// not exist.
			e.printStackTrace();
		}

		// 생선된 파일의 정보 넘겨줌 (a file:// Uri handed to another app throws from API 24)
		return FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
	}
	
	/**
	 * Copies only the slots whose saved file exists, leaving other temp slots as they are.
	 */
	private void copyTempFolder() {
		copyFile(mPicturePath1, mTempPicturePath1);
		copyFile(mPicturePath2, mTempPicturePath2);
		copyFile(mPicturePath3, mTempPicturePath3);
		copyFile(mPicturePath4, mTempPicturePath4);
		copyFile(mPicturePath5, mTempPicturePath5);
	}
	
	/**
	 * Copies only the slots whose temp file exists; on confirm, delAllPicturcFile has already
	 * cleared the rest.
	 */
	private void copyPictureFolder() {
		copyFile(mTempPicturePath1, mPicturePath1);
		copyFile(mTempPicturePath2, mPicturePath2);
		copyFile(mTempPicturePath3, mPicturePath3);
		copyFile(mTempPicturePath4, mPicturePath4);
		copyFile(mTempPicturePath5, mPicturePath5);
	}
	
	/**
	 * Copies one file byte for byte; a missing source does nothing, and an existing destination is
	 * truncated and overwritten.
	 */
	private void copyFile(String currFilePath, String copyFilePath) {
		Log.w("TAG", "copyFile currFilePath : " + currFilePath);
		Log.w("TAG", "copyFile copyFilePath : " + copyFilePath);
		
		File currFile = new File(currFilePath);
		File tempFile = new File(copyFilePath);

		FileInputStream fis;

		try {
			if (currFile.exists()) {
				fis = new FileInputStream(currFile);
				FileOutputStream fos = new FileOutputStream(tempFile);

				byte[] buffer = new byte[1024];
				int read;
				// Reads in 1024-byte chunks and writes only the count read, so a 2500-byte file
				// goes as 1024, 1024, then 452 bytes before read returns -1.
				while ((read = fis.read(buffer, 0, 1024)) != -1) {
					fos.write(buffer, 0, read);
				}
				fos.close();
				fis.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the committed set by reusing the same single-file delete as the temp slots.
	 */
	private void delAllPicturcFile() {
		delTempFile(mPicturePath1);
		delTempFile(mPicturePath2);
		delTempFile(mPicturePath3);
		delTempFile(mPicturePath4);
		delTempFile(mPicturePath5);
	}
	
	private void delAllTempFile() {
		delTempFile(mTempPicturePath1);
		delTempFile(mTempPicturePath2);
		delTempFile(mTempPicturePath3);
		delTempFile(mTempPicturePath4);
		delTempFile(mTempPicturePath5);
	}
	
	/**
	 * Deletes only if present, so a missing slot is skipped.
	 */
	private void delTempFile(String tempPath) {
		File temp = new File(tempPath);
		if(temp.exists()){
			temp.delete();
		}
	}
}
