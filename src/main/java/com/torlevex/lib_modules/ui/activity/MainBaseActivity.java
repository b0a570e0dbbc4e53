/*
 * Builds the shared main screen on top of BaseActivity: a subclass calls setMainLayout once its
 * layout exists, which inserts the left drawer, ties drawer open and close to banner counting and
 * a rotation timer, and starts the banner and slide requests, plus a token login when a user is
 * stored. Every NetHttpTask reports back through onPostResult or onPostError with a Message, and
 * all view updates go through mainBaseMessageHandler, chosen by Message.what. mLeftDrawer and
 * mBottomSlideList are usable only after setMainLayout. The rotation timer runs only while the
 * drawer is open and the activity is resumed.
 */
package com.torlevex.lib_modules.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.torlevex.lib_commmodules.R;
import com.torlevex.lib_modules.adapter.HeaderRecyclerViewBottomBannerAdapter;
import com.torlevex.lib_modules.conf.ActivityResultCode;
import com.torlevex.lib_modules.conf.CommConfig;
import com.torlevex.lib_modules.http.INetPost;
import com.torlevex.lib_modules.http.NetHttpTask;
import com.torlevex.lib_modules.inf.CallAppInterface;
import com.torlevex.lib_modules.ui.layout.MainLeftDrawerLayout;
import com.torlevex.lib_modules.utils.ActivityNavi;
import com.torlevex.lib_modules.vo.MainBottomSlideData;
import com.torlevex.lib_modules.vo.MainLeftBottomBannerData;
import com.torlevex.lib_modules.vo.MainLeftBottomBannerItem;
import com.torlevex.lib_modules.vo.MainLeftTopBannerData;
import com.torlevex.lib_modules.vo.MomsUserData;

import java.util.ArrayList;

/**
 * 메인 화면의 공통 베이스.
 * It sets the context before BaseActivity runs, holds the left drawer and the slide-up panel, and
 * shows the network results (banners, login, member info, logout) that the drawer and the tasks post.
 */
public class MainBaseActivity extends BaseActivity implements INetPost
{
	protected MainLeftDrawerLayout mLeftDrawer							= null;
	protected RecyclerView mBottomSlideList								= null;

	/**
	 * Created while the activity is constructed on the main thread, so it dispatches on the main
	 * looper. onPostResult and onPostError, which may be called from task threads, hand their view
	 * updates to the UI thread by sending here. The same handler also schedules mBannerTimer.
	 */
	public Handler mainBaseMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CommConfig.MESSAGE_SET_LEFTDRAWER_BANNER:
					// 배너 비트맵은 페이저 크기로 만들어지므로, 드로어가 레이아웃된 뒤에 붙인다.
					if (!ViewCompat.isLaidOut(mLeftDrawer)) {
						// The Looper recycles msg once handleMessage returns, so a copy with the
						// same what and data is kept for the replay. The listener removes itself
						// so the replay happens once. The replayed copy comes back into this same
						// case and then finds the drawer laid out.
						final Message later = Message.obtain(msg);
						mLeftDrawer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
							@Override
							public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
								v.removeOnLayoutChangeListener(this);
								sendMessage(later);
							}
						});
						break;
					}
					// Either banner set may be missing from the result, and each one that is
					// present is applied on its own.
					MainLeftTopBannerData top = msg.getData().getParcelable("left_top_banner");
					if (top != null) {
						mLeftDrawer.setTopBannerAdapter(top.getItems());
					}
					MainLeftBottomBannerData bottom = msg.getData().getParcelable("left_bottom_banner");
					if (bottom != null) {
						mLeftDrawer.setBottomBannerAdapter(bottom.getItems());
					}
					break;
				case CommConfig.MESSAGE_MEMBER_LOGIN:
				case CommConfig.MESSAGE_TOKEN_LOGIN:
					// 로그인 후 회원 정보 요청
					new NetHttpTask(mContext, MainBaseActivity.this, NetHttpTask.PROGRESS_TYPE_NONE).execute(2049);
					break;
				// MESSAGE_MEMBER_INFO switches the drawer to its logged-in layout. MESSAGE_LOGOUT,
				// which onPostError also sends, switches it back with no user.
				case CommConfig.MESSAGE_MEMBER_INFO:
					MomsUserData userInfo = msg.getData().getParcelable("member_info");
					mLeftDrawer.updateLoginLayout(true, userInfo);
					break;
				case CommConfig.MESSAGE_LOGOUT:
					mLeftDrawer.updateLoginLayout(false, null);
					break;
				case CommConfig.MESSAGE_SET_MAINBOTTOM_SLIDE:
					// A new adapter replaces any earlier one each time this message arrives, so a
					// repeated result rebuilds the list instead of adding to it.
					MainBottomSlideData slide = msg.getData().getParcelable("bottom_slide");
					if (slide != null) {
						// the adapter is set once its data is there: it can't count rows before
						HeaderRecyclerViewBottomBannerAdapter adapter = new HeaderRecyclerViewBottomBannerAdapter(mContext);
						adapter.setBasicData(slide.getItems());
						mBottomSlideList.setAdapter(adapter);
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// netPostListener is also what setMainLayout passes to MainLeftDrawerLayout, so the drawer
		// receives this activity as its INetPost.
		mContext = this;
		netPostListener = this;
		super.onCreate(savedInstanceState);
	}

	/**
	 * Called by the subclass once its layout is set: keeps the drawer and the panel, puts the left
	 * drawer into drawerFrame and the bottom slide banners into slideList, and starts the requests.
	 */
	protected void setMainLayout(DrawerLayout drawer, ViewGroup drawerFrame, SlidingUpPanelLayout panel, RecyclerView slideList) {
		// mDrawer and mSlideUpPanel are inherited fields. A subclass must call this from onCreate,
		// because the drawer listener below and onResume both use mDrawer.
		mDrawer = drawer;
		mSlideUpPanel = panel;

		mLeftDrawer = new MainLeftDrawerLayout(this, netPostListener);
		mLeftDrawer.setMenuClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawer.closeDrawer(Gravity.START);
			}
		});
		// Only a subclass that implements CallAppInterface, as MainActivity does, gets its
		// callbacks wired to the drawer.
		if (this instanceof CallAppInterface) {
			mLeftDrawer.setmCallAppListener((CallAppInterface) this);
		}
		drawerFrame.addView(mLeftDrawer);
		// 드로어가 열려 있는 동안 배너 노출을 카운트한다.
		mDrawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				// Counting starts before the first rotation is scheduled. On close, the pending
				// rotation is removed before counting stops, so no rotation fires on a closed
				// drawer.
				mLeftDrawer.startBannerCounting();
				turnBannersLater();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				mainBaseMessageHandler.removeCallbacks(mBannerTimer);
				mLeftDrawer.stopBannerCounting();
			}
		});

		// This is assigned before the requests below start, because the
		// MESSAGE_SET_MAINBOTTOM_SLIDE result writes into this list.
		mBottomSlideList = slideList;

		// Each result comes back through onPostResult as a Message, and mainBaseMessageHandler
		// dispatches it.
		new NetHttpTask(this, this, NetHttpTask.PROGRESS_TYPE_NONE).execute(CommConfig.TASK_HTTP_API_LEFTDRAWER_BANNER);
		new NetHttpTask(this, this, NetHttpTask.PROGRESS_TYPE_NONE).execute(CommConfig.TASK_HTTP_API_BOTTOL_SLIDE_AUTO);
		new NetHttpTask(this, this, NetHttpTask.PROGRESS_TYPE_NONE).execute(CommConfig.TASK_HTTP_API_MAIN_BOTTOM_SLIDE);

		// A stored login is renewed at startup. If that fails, onPostError drops the stored user
		// and shows the logged-out drawer.
		if (new MomsUserData(this).isLogin()) {
			processSessionTokenLogin();
		}
	}

	/**
	 * 타이머: 드로어가 열려 있는 동안 loopts 초마다 상단/하단 배너를 다음 페이지로 넘긴다 (넘긴 페이지도 카운트된다).
	 */
	private final Runnable mBannerTimer = new Runnable() {
		@Override
		public void run() {
			// The top pager has no adapter until its banners have arrived, so it is skipped until
			// then. The bottom list is read directly and may be empty. The reschedule at the end
			// keeps the timer looping until onDrawerClosed or onPause removes it.
			PagerAdapter top = ((ViewPager) mLeftDrawer.findViewById(R.id.vp_leftdrawer_top_banner)).getAdapter();
			if (top != null) {
				mLeftDrawer.updateTopBanner(top.getCount());
			}
			mLeftDrawer.updateBottomBanner(mLeftDrawer.getLeftBottomDatas().size());
			turnBannersLater();
		}
	};

	private void turnBannersLater() {
		ArrayList<MainLeftBottomBannerItem> bottom = mLeftDrawer.getLeftBottomDatas();
		// The interval is the first bottom item's loopts in seconds, so loopts 5 schedules the
		// next turn 5000 ms later. With no bottom items, or with loopts 0 or less, nothing is
		// posted and rotation stops until the drawer opens again.
		if (bottom.size() > 0 && bottom.get(0).getLoopts() > 0) {
			mainBaseMessageHandler.postDelayed(mBannerTimer, bottom.get(0).getLoopts() * 1000L);
		}
	}

	/**
	 * 세션 토큰 로그인: the stored token is renewed, then the member info is shown in the drawer.
	 */
	public void processSessionTokenLogin() {
		new NetHttpTask(this, this, NetHttpTask.PROGRESS_TYPE_NONE).execute(CommConfig.TASK_HTTP_API_TOKEN_LOGIN);
	}

	@Override
	public void onPostResult(Object resultData) throws Exception {
		// The result must be a Message. For any other type the cast throws ClassCastException, and
		// this method lets it propagate.
		mainBaseMessageHandler.sendMessage((Message) resultData);
	}

	@Override
	public void onPostError(Object reasonData) throws Exception {
		// Only token-login and member-info failures are acted on. Failures of the banner and slide
		// requests change nothing.
		Message msg = (Message) reasonData;
		// 토큰이 만료되었거나 회원 정보를 받지 못하면 로그아웃 상태로 돌린다 (작업 스레드에서 불리므로 드로어는 UI 스레드에서).
		if (msg.what == CommConfig.MESSAGE_TOKEN_LOGIN || msg.what == CommConfig.MESSAGE_MEMBER_INFO) {
			new MomsUserData(this).drop();
			mainBaseMessageHandler.sendEmptyMessage(CommConfig.MESSAGE_LOGOUT);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the drawer is still open on resume, this restarts the rotation that onPause
		// cancelled.
		if (mDrawer.isDrawerOpen(Gravity.START)) {
			turnBannersLater();
		}
	}

	@Override
	protected void onPause() {
		// The timer is removed before super.onPause, so no rotation runs while the activity is
		// paused.
		mainBaseMessageHandler.removeCallbacks(mBannerTimer);
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// WebBrowserActivity answers 4 once the web login has renewed the token.
		if ((requestCode == ActivityNavi.REQUEST_LOGIN || requestCode == ActivityResultCode.CODE_REQUEST_OF_LOGIN_RESULT)
				&& resultCode == ActivityResultCode.CODE_RESULT_OF_WEB_LOGIN) {
			// Repeats the same request that the login cases of mainBaseMessageHandler send.
			new NetHttpTask(this, this, NetHttpTask.PROGRESS_TYPE_NONE).execute(2049);
		}
	}
}
