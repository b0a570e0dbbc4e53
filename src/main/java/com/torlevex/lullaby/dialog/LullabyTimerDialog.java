/*
 * Lets the user pick a sleep-timer length in minutes from a fixed single-choice list and applies
 * it to MainFragment. onCreate restores the last chosen position from preferences, and the
 * positive button turns the checked position into minutes, writes them to the fragment's label,
 * fields and service, and stores both position and minutes. Row 0 is the "not set" choice, which
 * hides the fragment's countdown view. The three-argument constructor supplies the fragment that
 * onClick uses.
 */
package com.torlevex.lullaby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.ui.fragment.MainFragment;

public class LullabyTimerDialog extends Dialog implements View.OnClickListener {
	private Button	mBtnNegative = null;
	private Button mBtnPositive = null;
    private ListView mlvTimeList = null;
    public ListAdapter mListAdapter = null;
    
	private Context mContext = null;
	private MainFragment mMainFragment = null;
	private LayoutInflater mInflater;
	
	private String mMode;

	/**
	 * Minutes as strings, indexed by list position; index 0 holds the "not set" value and default
	 * position 6 is "30".
	 */
	private String[] mTimeList = {"9999", "5", "10", "15", "20", "25", "30", "35", "40",
			"45", "50", "55", "60", "120", "180"};
	

	/***
	 * 생성자
	 * @param context
	 */
	public LullabyTimerDialog(Context context, int theme) {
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
		
		setContentView(R.layout.dialog_lullaby_timer);

		mListAdapter = new ListAdapter();
		mlvTimeList = (ListView) findViewById(R.id.listView1);
		mlvTimeList.setItemsCanFocus(false);
		// Single-choice mode is what lets getCheckedItemPosition report the pick in onClick.
		mlvTimeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mlvTimeList.setAdapter(mListAdapter);
		mlvTimeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Checks the tapped row so only one row is checked at a time.
				mlvTimeList.setItemChecked(position, true);

			}
		});
		// With no saved position, row 6 ("30" minutes) is checked.
		int timerPosition = PreferenceWrapper.getInt(getContext(), "__LullabyTimerDialog_Position__", 6);
		mlvTimeList.setItemChecked(timerPosition, true);

		mBtnNegative = (Button) findViewById(R.id.btnNegative);
		mBtnPositive = (Button) findViewById(R.id.btnPositive);

		mBtnNegative.setOnClickListener(this);
		mBtnPositive.setOnClickListener(this);

		// Scrolls so the checked row sits three rows below the first visible one, e.g. position 6
		// puts row 3 at the top.
		mlvTimeList.setSelection(timerPosition-3);
	}

	public LullabyTimerDialog(Context context, MainFragment mf, String mode) {
		this(context, android.R.style.Theme_Translucent_NoTitleBar);
		mMainFragment = mf;
		mMode = mode;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnNegative: {
				dismiss();
			} break;
			case R.id.btnPositive: {
                // ListView returns -1 when no row is checked, which leads to the toast below.
                int pos = mlvTimeList.getCheckedItemPosition();
                if(pos != -1) {
					// The value is in minutes. For example, "15" shows as "15:00" in the timer
					// label, and "9999" is passed on as is for the "not set" choice.
					int timerMinutes = Integer.valueOf(mTimeList[pos]);
					mMainFragment.mTV_L_Timer.setText(String.format("%02d:%02d", timerMinutes, 0));
					// The same minute value goes to the service and to both of the fragment's
					// timer fields.
					mMainFragment.mWhiteNoiseService.setLullabyTime(timerMinutes);
					mMainFragment.mLullabyTimerTime = timerMinutes;
					mMainFragment.mLullabyLastTimerTime = timerMinutes;
					// INVISIBLE hides the countdown view but keeps its space in the layout.
					if(pos == 0) {
						mMainFragment.mLL_L_CountTimer.setVisibility(View.INVISIBLE);
					} else {
						mMainFragment.mLL_L_CountTimer.setVisibility(View.VISIBLE);
					}
					// The position is what onCreate restores; the minutes are stored beside it
					// under a separate key.
					PreferenceWrapper.putInt(getContext(), "__LullabyTimerDialog_Position__", pos);
					PreferenceWrapper.putInt(getContext(), "__LullabyTimerDialog_Time__", timerMinutes);
					dismiss();
                } else {
                	String message = mContext.getResources().getString(R.string.err_no_time);
					Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

                }

			} break;
		}
	}

    /**
     * Builds one row per mTimeList entry; getItem returns null and the item id is the position
     * itself.
     */
    public class ListAdapter extends BaseAdapter
    {    	
    	
		@Override
		public int getCount() {
			return mTimeList.length; 
		}
			
		@Override
		public Object getItem(int pos) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			
			// Reuses a recycled row and its cached views when one is passed in, and inflates only
			// otherwise.
			if (v == null) {
	        	v = mInflater.inflate(R.layout.list_item_lullaby_time, null);
	            holder = new ViewHolder();
	            holder.tv_time = (TextView)v.findViewById(R.id.tv_time);
				holder.iv_time = (ImageView)v.findViewById(R.id.ivCheck);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			// Row 0 shows the "not set" text instead of its raw value; other rows show the minutes
			// followed by the minute suffix.
			if (position==0) {
				holder.tv_time.setText(mContext.getResources().getString(R.string.common_not_setting));
			}else{
				holder.tv_time.setText(mTimeList[position]+mContext.getResources().getString(R.string.common_min));
			}

			return v;
		}
		
		/**
		 * Holds the row's views so getView looks them up once per inflated row.
		 */
		public class ViewHolder {
			TextView tv_time;
			ImageView iv_time;
		}
    	
    }

}
