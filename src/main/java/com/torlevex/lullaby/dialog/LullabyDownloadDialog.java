/*
 * Downloads each file in the recommended lullaby list one after another, showing a count and a
 * progress bar. The constructor that takes a MainFragment fills mRecommendList from the fragment's
 * service, and onCreate reads that list's size, so the list must be set before the dialog is
 * shown. The positive button first calls downloadStart, which fires one NetHttpTask; each
 * onPostResult callback starts the task for the next file until the list is done, then re-enables
 * the button. A second tap on the button, or the close icon after completion, refreshes the
 * fragment's list; closing earlier deletes the files through delMusicFile.
 */
package com.torlevex.lullaby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlevex.lib_modules.etc.MomsAndroidUtil;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.torlevex.lib_modules.http.INetPost;
import com.torlevex.lib_modules.http.NetHttpTask;
import com.torlevex.lib_modules.vo.LullabyVo;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.ui.fragment.MainFragment;

import java.util.ArrayList;

public class LullabyDownloadDialog extends Dialog implements View.OnClickListener, INetPost{
	private ImageView mIvNegative = null;
	private Button	mBtnPositive = null;
	private NumberProgressBar mNumberProgressBar;




	private Context mContext = null;
	private MainFragment mMainFragment = null;
	private TextView mTvCount;
	private TextView mTvMsg;
	/**
	 * 1-based position of the file being downloaded: the list index is mCurrentDownPos-1, and the
	 * counter shows it against the list size.
	 */
	private int mCurrentDownPos = 1;
	private ArrayList<LullabyVo> mRecommendList;
	/**
	 * Shared state between the click handler and the task callbacks: start switches the positive
	 * button from "start" to "finish", cancel stops the download chain, and complete decides
	 * whether closing keeps or deletes the files.
	 */
	private boolean isDownloadStart = false;
	private boolean isDownloadCancel = false;
	private boolean isDownloadComplete = false;
	private String mLeftParenthesis;
	private String mSlash;
	private String mRightParenthesis;
	private LayoutInflater mInflater;


	/***
	 * 생성자
	 * @param context
	 */
	public LullabyDownloadDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;

		mInflater = LayoutInflater.from(mContext);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;    //뒷배경 흐려짐 여부
		lpWindow.dimAmount = 0.7f;                                      //백그라운드 흐리기 (0.0f ~ 1.0f)
		getWindow().setAttributes(lpWindow);

		this.setCancelable(false); // 외곽영역 터치금지 + 취소 금지


		setContentView(R.layout.dialog_lullaby_download);



		mNumberProgressBar = (NumberProgressBar)findViewById(R.id.progress_number);
		// The bar's own percentage text is hidden; the count label shows progress by file instead.
		mNumberProgressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);

		mLeftParenthesis = mContext.getResources().getString(R.string.common_left_parenthesis);
		mSlash = mContext.getResources().getString(R.string.common_slash);
		mRightParenthesis = mContext.getResources().getString(R.string.common_right_parenthesis);
		String msg = mContext.getResources().getString(R.string.str_pop_download_text_3);

		mTvMsg = (TextView) findViewById(R.id.tv_msg);
		mTvMsg.setText(Html.fromHtml(msg));
		mTvCount = (TextView) findViewById(R.id.tv_song_count);
		// Joins the three resource strings around the position and the list size, so at the start
		// of a 5-file list it shows position 1 against 5.
		mTvCount.setText(mLeftParenthesis + mCurrentDownPos + mSlash + mRecommendList.size() + mRightParenthesis);




		mIvNegative = (ImageView) findViewById(R.id.ivNegative);
		mBtnPositive 		= (Button) 	findViewById(R.id.btnPositive);

		mIvNegative.setOnClickListener(this);
		mBtnPositive.setOnClickListener(this);

	}

	public LullabyDownloadDialog(Context context, MainFragment mf) {
		this(context, android.R.style.Theme_Translucent_NoTitleBar);
		mMainFragment = mf;
		mRecommendList = mMainFragment.mWhiteNoiseService.getLullaby().getLullabyRecommandList();

	}

	public void downloadStart(){

		mTvMsg.setText(mContext.getResources().getString(R.string.str_pop_download_text_2));
		mBtnPositive.setText(mContext.getResources().getString(R.string.common_complete));
		// Stays disabled until onPostResult finds the last file done and enables it again.
		mBtnPositive.setEnabled(false);

		mNumberProgressBar.setVisibility(View.VISIBLE);
		mTvCount.setVisibility(View.VISIBLE);


		NetHttpTask task = new NetHttpTask(mContext, this, NetHttpTask.PROGRESS_TYPE_DOWNLOAD);
		// The task writes its download progress straight into this dialog's bar.
		task.mNumberProgressBar = mNumberProgressBar;
		task.setParam(mRecommendList.get(mCurrentDownPos-1).getFileName());
		// The same request code is used for every file, here and in onPostResult.
		task.execute(3073);
	}

	/**
	 * Deletes five fixed app-private files named by resources; Context.deleteFile returns false
	 * rather than throwing when a file is absent.
	 */
	public void delMusicFile(){

		mContext.deleteFile(mContext.getResources().getString(R.string.music_re_info_file_name_1));
		mContext.deleteFile(mContext.getResources().getString(R.string.music_re_info_file_name_2));
		mContext.deleteFile(mContext.getResources().getString(R.string.music_re_info_file_name_3));
		mContext.deleteFile(mContext.getResources().getString(R.string.music_re_info_file_name_4));
		mContext.deleteFile(mContext.getResources().getString(R.string.music_re_info_file_name_5));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivNegative:
			// Set before dismissing so that a result from a task still running is dropped by the
			// early return in onPostResult.
			isDownloadCancel = true;
			if(!isDownloadComplete) {
				delMusicFile();

			} else {
				mMainFragment.setLullabyListUpdate();
				// The fragment refresh runs 200 ms later on the handler of the thread that handles
				// the click.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mMainFragment.setRecommdListVisible();
						mMainFragment.listRecalculation();
					}
				}, 200);
			}

			dismiss();
			break;
		case R.id.btnPositive:
			// The network check guards both taps, so even after completion the finish tap only
			// shows the toast while offline.
			if (!MomsAndroidUtil.checkNetworkStatus(mContext)) {
				String message = mContext.getResources().getString(R.string.err_network);
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			} else {
				// The button is disabled during the download, so a second tap can only arrive
				// after every file has finished.
				if(!isDownloadStart){
					isDownloadStart = true;
					downloadStart();
				} else {
					mMainFragment.setLullabyListUpdate();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mMainFragment.setRecommdListVisible();
							mMainFragment.listRecalculation();
						}
					}, 200);

					dismiss();
				}

			}
			break;


		}
	}

	@Override
	public void onPostResult(Object msg) throws Exception {
		Log.w("TAG", "onPostResult");

		// After a cancel or an error, late results neither advance the counter nor start another
		// task.
		if(isDownloadCancel) return;

		Message message = (Message) msg;

		// download error
		if(message.what == 57346) {
			// Marks the chain as stopped so any later callback returns at once.
			isDownloadCancel = true;
			String errMessage = mContext.getResources().getString(R.string.err_network);
			Toast.makeText(mContext, errMessage, Toast.LENGTH_SHORT).show();

			delMusicFile();
			dismiss();
			return;
		}

		// With 3 files: the result for file 1 moves to 2, for 2 moves to 3, and the result for 3
		// falls to the else branch.
		if(mCurrentDownPos<mRecommendList.size()){
			mCurrentDownPos++;
			mTvCount.setText(mLeftParenthesis + mCurrentDownPos + mSlash + mRecommendList.size() + mRightParenthesis);

			NetHttpTask task = new NetHttpTask(mContext, this, NetHttpTask.PROGRESS_TYPE_DOWNLOAD);
			task.mNumberProgressBar = mNumberProgressBar;
			task.setParam(mRecommendList.get(mCurrentDownPos-1).getFileName());
			task.execute(3073);
		} else {
			isDownloadComplete = true;
			mBtnPositive.setEnabled(true);
		}



	}


	@Override
	public void onPostError(Object result) throws Exception {
		// Removes the files only; the flags and buttons stay as they are.
		Log.w("TAG", "onPostResult");
		delMusicFile();
	}



}
