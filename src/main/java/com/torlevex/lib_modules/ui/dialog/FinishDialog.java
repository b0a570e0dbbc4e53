/*
 * Exit confirmation dialog whose yes and no buttons both call the listener the caller supplies,
 * plus an optional event image that opens a web link when tapped. The constructor builds the view
 * and posts a message. The handler then reads the exit image settings from PreferenceWrapper,
 * sizes the image view from a locally stored file, loads the image from its URL, and shows the
 * dialog after a 500 ms delay. The image view stays hidden unless loading reports state 1.
 */
package com.torlevex.lib_modules.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torlevex.lib_commmodules.R;
import com.torlevex.lib_modules.exLib.imageloader.lib_imageloader_configuration;
import com.torlevex.lib_modules.exLib.imageloader.lib_set;
import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lib_modules.utils.lib_web_link;

public class FinishDialog extends Dialog implements View.OnClickListener {

	private String mUrl;
	private String mPath;
	private String mClick;
	private String mTraget;
	private View innerView;
	private Context mContext;

	ImageView ib_exitdialog_exit;

	/**
	 * Created on the constructing thread's looper, so handleMessage runs only after the
	 * constructor has returned and ib_exitdialog_exit has been assigned.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			ProgressWheel progress_wheel = (ProgressWheel)innerView.findViewById(R.id.progress_wheel);
			progress_wheel.setVisibility(View.GONE);

			//exit_img_url
			mUrl = PreferenceWrapper.getString(mContext, "exit_img_url", "");
			//exit_path
			mPath = PreferenceWrapper.getString(mContext, "exit_path", "");
			mClick = PreferenceWrapper.getString(mContext, "exit_click", "");
			mTraget = PreferenceWrapper.getString(mContext, "exit_target", "");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Reads only the file's dimensions into options, without keeping pixels. If the file
			// can't be decoded the sizes are not positive, and the view keeps its layout sizes.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mPath, options);
			try {
				BitmapFactory.decodeFile(mPath);
			} catch(OutOfMemoryError e) {

			}
			int w = options.outWidth;
			int h = options.outHeight;
			if(w > 0 && h > 0) {
				int sizew = mContext.getResources().getDimensionPixelSize(R.dimen.event_popup_w);
				// Keeps the image's aspect ratio at the fixed event_popup_w width; for example, a
				// 600x900 file with a 300 px width gives 900*300/600 = 450 px height.
				int sizeh = (h * sizew) / w;
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sizew, sizeh);
				params.setMargins(1, 1, 1, 1);
				ib_exitdialog_exit.setLayoutParams(params);
			}

			lib_set imageSetter = new lib_set();
			new lib_imageloader_configuration(mContext);
			imageSetter.setOnImageLoadListener(new lib_set.SetOnImageLoadListener() {
				@Override
				public void OnImageLoad(int loadstate) {
					if(loadstate == 1) {
						ib_exitdialog_exit.setVisibility(View.VISIBLE);
					}
				}
			});

			imageSetter.f_set_img(mContext, mUrl, ib_exitdialog_exit);
			showDlg();
		}
	};

	public FinishDialog(Context context, View.OnClickListener listener) {
		super(context);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		LayoutInflater inflater = getLayoutInflater();
        innerView = inflater.inflate(R.layout.dialog_exit, null);
        setContentView(innerView);
		setTitle("종료");
		
		ImageView exitImage = (ImageView)innerView.findViewById(R.id.ib_exitdialog_exit);
		exitImage.setOnClickListener(this);
		
		Button btn_yes = (Button)innerView.findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(listener);
		
		Button btn_no = (Button)innerView.findViewById(R.id.btn_no);
		btn_no.setOnClickListener(listener);
		// Queues the message rather than handling it now; the dialog is shown later from the
		// handler, not by the caller.
		handler.sendEmptyMessage(0);

		ib_exitdialog_exit = (ImageView)innerView.findViewById(R.id.ib_exitdialog_exit);
		// Starts hidden; the load listener in the handler makes it visible only when the image
		// load reports state 1.
		ib_exitdialog_exit.setVisibility(View.GONE);
	}

	/**
	 * Calls show 500 ms later, through a Handler on the current thread's looper.
	 */
	private void showDlg() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				show();
			}
		}, 500); 
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.ib_exitdialog_exit) {
			// Opens the stored exit_click link, with the stored exit_target string passed as an
			// int target code.
			new lib_web_link().runWebBrowser(mContext, mClick, "이벤트", Integer.parseInt(mTraget), true);
		}
	}
}
