/*
 * A side-drawer view that inflates its layout, wires the menu rows to navigation and in-app web
 * pages, and switches between logged-out and logged-in panels. It hosts two banner ViewPagers, top
 * and bottom, whose item lists are kept in fields so updateLoginLayout can rebind them and the
 * counting methods can look up the shown page's hit URL. The constructor runs uiInit at once and
 * loadOfflineBanner 100 ms later, which replays cached banner JSON through NetHttpResponse when
 * there is no network. Banner impressions are sent only between startBannerCounting and
 * stopBannerCounting, and each page index is reported at most once per session.
 */
package com.torlevex.lib_modules.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlevex.lib_commmodules.R;
import com.torlevex.lib_modules.conf.AppPackageNameConfig;
import com.torlevex.lib_modules.etc.MomsAndroidUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.torlevex.lib_modules.exLib.indicator.UnderlinePageIndicator;
import com.torlevex.lib_modules.http.INetPost;
import com.torlevex.lib_modules.http.NetHttpGet;
import com.torlevex.lib_modules.http.NetHttpResponse;
import com.torlevex.lib_modules.http.NetHttpTask;
import com.torlevex.lib_modules.inf.CallAppInterface;
import com.torlevex.lib_modules.ui.activity.MainBaseActivity;
import com.torlevex.lib_modules.ui.dialog.DpUtil;
import com.torlevex.lib_modules.ui.dialog.ProgressWheel;
import com.torlevex.lib_modules.utils.ActivityNavi;
import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lib_modules.utils.lib_device_utils;
import com.torlevex.lib_modules.utils.lib_web_link;
import com.torlevex.lib_modules.vo.MainLeftBannerItem;
import com.torlevex.lib_modules.vo.MainLeftBottomBannerItem;
import com.torlevex.lib_modules.vo.MainLeftTopBannerItem;
import com.torlevex.lib_modules.vo.MomsRecommandAppData;
import com.torlevex.lib_modules.vo.MomsUserData;
import com.torlevex.support.library.util.MomsID;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The host must construct this with an Activity context (the click handlers cast mContext to
 * Activity) and must call setMenuClickListener before any menu row is tapped, since the handlers
 * call mMenuClickListener without a null check.
 */
public class MainLeftDrawerLayout extends LinearLayout implements View.OnClickListener {

	public final static int MESSAGE_LOGIN_PROGRESS = 1;

	private Context mContext;

	private ViewPager mVpLeftdrawerBanner = null;
	private ViewPager mVpLeftdrawerTopBanner = null;
	/**
	 * Page indexes already reported as impressions in the current counting session, one list per
	 * pager; startBannerCounting empties both so every page can be reported again.
	 */
	private ArrayList<Integer> mCountingTopBannerIds = new ArrayList<>();
	private ArrayList<Integer> mCountingBottomBannerIds = new ArrayList<>();
	/**
	 * Every updateTopBanner/updateBottomBanner overload returns at once while this is false.
	 */
	private boolean mIsBannerCountingEnabled = false; // 배너 노출 카운팅 사용 여부
	/**
	 * Set once a non-empty list has been bound; after that, an empty or null list passed to the
	 * adapter setter leaves the earlier banners on screen instead of hiding the pager.
	 */
	private boolean isLoadedTopBanner = false;
	private boolean isLoadedBottomBanner = false;

	/**
	 * Receives this drawer view itself on every ACTION_DOWN, see dispatchTouchEvent.
	 */
	private OnClickListener mOnClickListener;
	private CallAppInterface mCallAppListener;

	private ArrayList<MomsRecommandAppData> datas = null;

	/**
	 * Start empty and are replaced by the list last given to setTopBannerAdapter /
	 * setBottomBannerAdapter; pager positions index directly into them when counting impressions.
	 */
	private ArrayList<MainLeftTopBannerItem> leftTopDatas = null;
	private ArrayList<MainLeftBottomBannerItem> leftBottomDatas = null;
	private TextView mJoin;

	private LinearLayout mBtnJoin;
	private LinearLayout mBtnLogin;
	private LinearLayout mBtnFindid;
	private LinearLayout mAfterLoginLayout;
	private LinearLayout mBeforeLoginLayout;
	private LinearLayout mTabJoin;
	private FrameLayout mTabLogin;


	private TextView mUserName;
	private TextView mUserNick;

	private CircleImageView mProfile;

	private EditText mEtId;
	private EditText mEtPasswd;

	/**
	 * Passed to each NetHttpTask started here (logout and credential post), so those results reach
	 * the host's listener, not this view.
	 */
	private INetPost networkListener;

	/**
	 * The object last passed to updateLoginLayout; it becomes null after logout, because the
	 * logout handler passes null.
	 */
	private MomsUserData mUserInfo;

	private ProgressWheel progress;

	/**
	 * Created during field initialisation, after the LinearLayout constructor has run, so
	 * getContext() is already set; only the top-banner counting reads it, to skip impressions for
	 * logged-in users.
	 */
	MomsUserData userData = new MomsUserData(getContext());

	public MomsUserData getUserInfo() {
		return mUserInfo;
	}

	private View.OnClickListener mMenuClickListener;

	public void setMenuClickListener(View.OnClickListener mMenuClickListener) {
		this.mMenuClickListener = mMenuClickListener;
	}

	/**
	 * Forwards v to the menu listener, so setMenuClickListener must have been called first.
	 */
	public void setOnMenuClick(View v) {
		mMenuClickListener.onClick(v);
	}

	/**
	 * Clears both seen-lists before enabling counting, then reports the page each pager currently
	 * shows. The flag must be set before the update calls, or they would return without counting.
	 */
	public void startBannerCounting() {
		mCountingTopBannerIds.clear();
		mCountingBottomBannerIds.clear();
		mIsBannerCountingEnabled = true;

		updateTopBanner();
		updateBottomBanner();
	}

	public void stopBannerCounting() {
		mIsBannerCountingEnabled = false;
	}

	public OnClickListener getmOnClickListener() {
		return mOnClickListener;
	}

	public void setmOnClickListener(OnClickListener mOnClickListener) {
		this.mOnClickListener = mOnClickListener;
	}

	public CallAppInterface getmCallAppListener() {
		return mCallAppListener;
	}

	public void setmCallAppListener(CallAppInterface mCallAppListener) {
		this.mCallAppListener = mCallAppListener;
	}

	/**
	 * The inflated layout is added as the only child before uiInit, so every findViewById there
	 * resolves inside it. loadOfflineBanner is posted with a 100 ms delay, so it runs later on the
	 * UI thread and not inside the constructor.
	 */
	public MainLeftDrawerLayout(final Context context, INetPost netPost) {
		super(context);
		this.mContext = context;
		this.networkListener = netPost;
		datas = new ArrayList<MomsRecommandAppData>();
		leftTopDatas = new ArrayList<MainLeftTopBannerItem>();
		leftBottomDatas = new ArrayList<MainLeftBottomBannerItem>();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_main_left_drawer, this, false);
		addView(layout);

		uiInit();
		this.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadOfflineBanner();
			}
		}, 100);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Fires on a press anywhere in the drawer, including over child views. The event is still
		// dispatched normally, because the result of the super call is returned unchanged.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (mOnClickListener != null) {
				mOnClickListener.onClick(this);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * UI을 정의
	 */
	private void uiInit() {
		mBtnJoin = (LinearLayout) findViewById(R.id.left_drawer_join);
		mBtnLogin = (LinearLayout) findViewById(R.id.left_drawer_login);
		mBtnFindid = (LinearLayout) findViewById(R.id.left_drawer_findid);

		mBtnJoin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu listener is told which row was pressed before the activity is started.
				mMenuClickListener.onClick(mBtnJoin);
				// Login, join and find-id all start their activity with request code REQUEST_LOGIN, so
				// the host's onActivityResult cannot tell them apart by code alone.
				ActivityNavi.getInstance().join3((Activity) mContext, ActivityNavi.REQUEST_LOGIN);
			}
		});

		mBtnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenuClickListener.onClick(mBtnLogin);
				ActivityNavi.getInstance().login((Activity) mContext, ActivityNavi.REQUEST_LOGIN);
			}
		});

		mBtnFindid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenuClickListener.onClick(mBtnFindid);
				ActivityNavi.getInstance().findid((Activity) mContext, ActivityNavi.REQUEST_LOGIN);
			}
		});

		mVpLeftdrawerBanner = (ViewPager) findViewById(R.id.vp_leftdrawer_banner);
		mVpLeftdrawerTopBanner = (ViewPager) findViewById(R.id.vp_leftdrawer_top_banner);

		this.getResources().getString(R.string.member_join_intro_message);

		mUserName = (TextView) findViewById(R.id.tv_leftdrawer_username);
		mUserNick = (TextView) findViewById(R.id.tv_leftdrawer_usernick);
		mProfile = (CircleImageView) findViewById(R.id.iv_leftdrawer_profile_image);
		mProfile.setBorderWidth(0);
		mProfile.setBorderColor(Color.WHITE);

		mEtId = (EditText) findViewById(R.id.et_login_id);
		mEtPasswd = (EditText) findViewById(R.id.et_login_passwd);

		mBeforeLoginLayout = (LinearLayout) findViewById(R.id.ll_leftdrawer_beforelogin);
		mAfterLoginLayout = (LinearLayout) findViewById(R.id.rl_leftdrawer_afterlogin);
		progress = (ProgressWheel) findViewById(R.id.progress);

		// 설정
		final LinearLayout layout_left_drawer_setup = (LinearLayout) findViewById(R.id.layout_left_drawer_setup);
		layout_left_drawer_setup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The settings callback is optional and skipped when unset; the menu listener is
				// still notified afterwards.
				if (mCallAppListener != null) {
					mCallAppListener.runSettingActivity();
				}

				mMenuClickListener.onClick(layout_left_drawer_setup);
			}
		});

		// 로그아웃
		final LinearLayout layout_left_drawer_logout = (LinearLayout) findViewById(R.id.layout_left_drawer_logout);
		layout_left_drawer_logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Logout order: stored user data is dropped, request 2304 runs with no progress
				// UI, the panel switches to the logged-out state (which rebinds any cached
				// banners), and the menu listener is notified last.
				MomsUserData userInfo = new MomsUserData(mContext);
				userInfo.drop();

				NetHttpTask task = new NetHttpTask(mContext, networkListener, NetHttpTask.PROGRESS_TYPE_NONE);
				task.execute(2304);

				updateLoginLayout(false, null);

				mMenuClickListener.onClick(layout_left_drawer_logout);
			}
		});

		// 내 포인트
		final RelativeLayout layout_point = (RelativeLayout) findViewById(R.id.layout_point);
		layout_point.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenuClickListener.onClick(layout_point);
				// Opens the page in the in-app browser with the given title; the same argument
				// pattern is used by the coupon, event and publish rows.
				new lib_web_link().runWebBrowser(mContext, "http://mapp.service-host.example/w/customer/point.moms", "내 포인트", 2, false);
			}
		});

		// 내 쿠폰
		final RelativeLayout layout_coupon = (RelativeLayout) findViewById(R.id.layout_coupon);
		layout_coupon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenuClickListener.onClick(layout_coupon);
				new lib_web_link().runWebBrowser(mContext, "http://mapp.service-host.example/w/customer/coupon.moms", "내 쿠폰", 2, false);
			}
		});

		// Moms 앱
		TextView tv_moms_info = (TextView) findViewById(R.id.tv_moms_info);
		// The label is chosen once, from whether that package is installed when the drawer is
		// built, and is not refreshed later; the click handler passes the target package and this
		// app's own package to runInstallApp.
		if (MomsAndroidUtil.isInstallApp(mContext, AppPackageNameConfig.PACKAGE_NAME_MOMS_DIARY)) {
			tv_moms_info.setText(mContext.getResources().getString(R.string.moms_run));
		} else {
			tv_moms_info.setText(mContext.getResources().getString(R.string.moms_install));
		}

		tv_moms_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MomsAndroidUtil.runInstallApp(mContext, AppPackageNameConfig.PACKAGE_NAME_MOMS_DIARY, MomsAndroidUtil.getAndroidAppPackageName(mContext));
			}
		});

		// 이벤트
		final LinearLayout layout_event = (LinearLayout) findViewById(R.id.layout_left_drawer_event);
		layout_event.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenuClickListener.onClick(layout_event);
				new lib_web_link().runWebBrowser(mContext, "http://m.service-host.example/w/event/", "", 2, false);
			}
		});

		// 발행
		final LinearLayout layout_publish = (LinearLayout) findViewById(R.id.layout_left_drawer_publish);
		layout_publish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenuClickListener.onClick(layout_publish);
				// The query string carries this app's package name and loc=left.
				String url = "http://m.service-host.example/w/mlog/mbook_use.moms?source_app=" + mContext.getPackageName() + "&loc=left";
				new lib_web_link().runWebBrowser(mContext, url, "", 2, false);
			}
		});

		final TextView tv_publish_count1 = (TextView) findViewById(R.id.tv_left_drawer_publish_count);
		final TextView tv_publish_count2 = (TextView) findViewById(R.id.tv_left_drawer_publish_count2);

		// PublishingCount is -1 until a count has been fetched in this process, 0 hides both
		// counters, and any positive value is shown at once without a request.
		if (PublishingCount == 0) {
			tv_publish_count1.setVisibility(GONE);
			tv_publish_count2.setVisibility(GONE);
		} else if (PublishingCount == -1) {
			tv_publish_count1.setVisibility(GONE);
			tv_publish_count2.setVisibility(GONE);
			// 제작 갯수 가져오기
			new AsyncTask<String, String, String>() {
				@Override
				protected String doInBackground(String... url) {
					return new NetHttpGet(mContext).get(url[0], "");
				}

				@Override
				protected void onPostExecute(String result) {
					try {
						JSONObject data = new JSONObject(result);
						JSONObject info = data.getJSONObject("info");
						if (info.getString("response").equals("100")) {
							PublishingCount = Integer.parseInt(info.getString("cnt"));
							if (PublishingCount > 0) {
								tv_publish_count1.setVisibility(VISIBLE);
								tv_publish_count2.setVisibility(VISIBLE);
								// "#,###" groups thousands, so 12345 is shown as "12,345"; only
								// the first view gets text, the second is only made visible.
								DecimalFormat pattern = new DecimalFormat("#,###");
								tv_publish_count1.setText(pattern.format(PublishingCount));
							}
							PreferenceWrapper.putInt(mContext, "__PUBLISHING_COUNT__", PublishingCount); // 저장
						}
					} catch (Exception e) {
						PublishingCount = PreferenceWrapper.getInt(mContext, "__PUBLISHING_COUNT__", -1); // 이전 값 가져오기
						e.printStackTrace();
					}
				}
			}.execute("http://mapp.service-host.example/api/ad/left-mbused-cnt");
		} else {
			tv_publish_count1.setVisibility(VISIBLE);
			tv_publish_count2.setVisibility(VISIBLE);
			DecimalFormat pattern = new DecimalFormat("#,###");
			tv_publish_count1.setText(pattern.format(PublishingCount));
		}
	}

	/**
	 * Static, so it is shared by every drawer in the process: a count fetched by one instance is
	 * shown by later instances without another request.
	 */
	private static int PublishingCount = -1;

	/**
	 * gubun 0 selects the login tab and 1 the join tab; other values change nothing. The selected
	 * tab gets a white background, the visible text colour and a hidden underline. The other tab
	 * gets the tab background colour, the dim text colour and a visible underline, and the
	 * matching content panel is swapped.
	 */
	public void tabClick(int gubun) {
		LinearLayout loginTabLayout = (LinearLayout)findViewById(R.id.layout_login_tab);
		TextView loginTabText = (TextView)findViewById(R.id.text_login_tab);
		LinearLayout loginTabLine = (LinearLayout)findViewById(R.id.line_login_tab);
		LinearLayout joinTabLayout = (LinearLayout)findViewById(R.id.layout_join_tab);
		TextView joinTabText = (TextView)findViewById(R.id.text_join_tab);
		LinearLayout joinTabLine = (LinearLayout)findViewById(R.id.line_join_tab);
		if (gubun==0) {
			// 로그인이 선택된 상태
			loginTabLayout.setBackgroundColor(Color.WHITE);
			loginTabText.setTextColor(mContext.getResources().getColor(R.color.left_drawer_top_tab_text_color_visible));
			loginTabLine.setVisibility(INVISIBLE);
			joinTabLayout.setBackgroundColor(mContext.getResources().getColor(R.color.left_drawer_top_tab_background));
			joinTabText.setTextColor(mContext.getResources().getColor(R.color.left_drawer_top_tab_text_color_invisible));
			joinTabLine.setVisibility(VISIBLE);

			mTabJoin.setVisibility(GONE);
			mTabLogin.setVisibility(VISIBLE);

		} else if (gubun==1) {
			// 회원가입 선택된 상태
			joinTabLayout.setBackgroundColor(Color.WHITE);
			joinTabText.setTextColor(mContext.getResources().getColor(R.color.left_drawer_top_tab_text_color_visible));
			joinTabLine.setVisibility(INVISIBLE);
			loginTabLayout.setBackgroundColor(mContext.getResources().getColor(R.color.left_drawer_top_tab_background));
			loginTabText.setTextColor(mContext.getResources().getColor(R.color.left_drawer_top_tab_text_color_invisible));
			loginTabLine.setVisibility(VISIBLE);

			mTabJoin.setVisibility(VISIBLE);
			mTabLogin.setVisibility(GONE);
		}
	}

	public ArrayList<MomsRecommandAppData> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<MomsRecommandAppData> datas) {
		this.datas = datas;
	}

	public void setBannerAdapter(ArrayList<MainLeftBannerItem> list) {

	}

	/*
	* 하단 배너 (API)
	* */
	public ArrayList<MainLeftBottomBannerItem> getLeftBottomDatas() {
		return leftBottomDatas;
	}

	public void setLeftBottomDatas(ArrayList<MainLeftBottomBannerItem> leftBottomDatas) {
		this.leftBottomDatas = leftBottomDatas;
	}

	/**
	 * View.getWidth and getHeight return 0 before the pager has been laid out; the adapters pass
	 * these sizes as the decode target for the banner bitmaps.
	 */
	public int getBannerWidth() {
		return mVpLeftdrawerBanner.getWidth();
	}

	public int getBannerHeight() {
		return mVpLeftdrawerBanner.getHeight();
	}

	public int getTopBannerWidth() {
		return mVpLeftdrawerTopBanner.getWidth();
	}

	public int getTopBannerHeight() {
		return mVpLeftdrawerTopBanner.getHeight();
	}

	/**
	 * A null or empty list hides the pager and its container only if no top banner has been shown
	 * yet, so a failed refresh keeps the earlier pages. Otherwise the list becomes leftTopDatas
	 * and a new adapter is built over this exact list object.
	 */
	public void setTopBannerAdapter(final ArrayList<MainLeftTopBannerItem> list) {
		if (list == null || list.size() == 0) {
			if (!isLoadedTopBanner) {
				mVpLeftdrawerTopBanner.setVisibility(View.GONE);
				findViewById(R.id.ll_leftdrawer_top_banner).setVisibility(View.GONE);
			}
			return;
		}

		leftTopDatas = list;
		isLoadedTopBanner = true;
		mVpLeftdrawerTopBanner.setVisibility(View.VISIBLE);
		findViewById(R.id.ll_leftdrawer_top_banner).setVisibility(View.VISIBLE);

		PagerAdapter adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is a fresh ImageView whose bitmap is decoded from the item's image
				// path at the pager's current size. Any exception is printed and an image is still
				// returned, which may not have been added to the container.
				ImageView image = new ImageView(mContext);


				if (list.size() > 0) {
					try {
						MainLeftTopBannerItem item = list.get(position);
						image.setImageBitmap(MomsAndroidUtil.getPathToBitmap(mContext, item.getImg(), getTopBannerWidth(), getTopBannerHeight()));
						image.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The item comes from the view tag, set just below; that is always
								// before a click can arrive. The tap opens the item URL with the
								// item's target, then sends a GET to getHits and ignores the
								// response.
								final MainLeftTopBannerItem item = (MainLeftTopBannerItem) v.getTag();

								lib_web_link wl = new lib_web_link();
								wl.runWebBrowser(mContext, item.getUrl(), "이벤트", item.getTarget(), false);

								// 배너 hit call
								AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {
									@Override
									protected String doInBackground(String... url) {
										return new NetHttpGet(mContext).get(url[0], "");
									}

									@Override
									protected void onPostExecute(String result) {

									}
								};
								asyncTask.execute(item.getHits());
							}
						});
						image.setTag(list.get(position));
						container.addView(image);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object view) {
				container.removeView((View) view);
			}
		};

		// The offscreen limit equals the page count, so every page stays instantiated and each
		// bitmap is decoded once per adapter; with 3 banners the limit is 3.
		mVpLeftdrawerTopBanner.setOffscreenPageLimit(adapter.getCount());
		mVpLeftdrawerTopBanner.setAdapter(adapter);

        // The indicator follows the pager; with one page or none it is hidden, because a single
        // page has nothing to indicate.
        UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.pager_indicator_top);
        indicator.setFades(false);
        indicator.setViewPager(mVpLeftdrawerTopBanner);

        /*
		* 2. 뷰의 유효성 검사 및 안보이게 교정
		* */
		if (adapter.getCount() <= 1) {
			indicator.setVisibility(GONE); // 인디케이터 숨기기

		} // 하나 이하의 페이지 일 경우 인디케이터를 숨기기


		/*
		*    3. 상단 배너 이미지카운트가 0개일 경우 두줄 모두 안보이게
		*/
		if (adapter.getCount() == 0) {
			mVpLeftdrawerTopBanner.setVisibility(GONE);
			findViewById(R.id.ll_leftdrawer_top_banner).setVisibility(GONE);
		}
	}

	/*
	* 메인왼쪽메뉴 하단 배너
	* */
	public void setBottomBannerAdapter(final ArrayList<MainLeftBottomBannerItem> list) {
		if (list == null || list.size() == 0) {
			if (!isLoadedBottomBanner) {
				mVpLeftdrawerBanner.setVisibility(View.GONE);
				findViewById(R.id.ll_leftdrawer_banner).setVisibility(View.GONE);
			}
			return;
		}
		isLoadedBottomBanner = true;
		mVpLeftdrawerBanner.setVisibility(View.VISIBLE);
		findViewById(R.id.ll_leftdrawer_banner).setVisibility(View.VISIBLE);


		leftBottomDatas = list;

		PagerAdapter adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(mContext);


				if (list.size() > 0) {
					try {
						MainLeftBottomBannerItem item = list.get(position);
						image.setImageBitmap(MomsAndroidUtil.getPathToBitmap(mContext, item.getImg(), getBannerWidth(), getBannerHeight()));
						image.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								final MainLeftBottomBannerItem item = (MainLeftBottomBannerItem) v.getTag();

								lib_web_link wl = new lib_web_link();
								wl.runWebBrowser(mContext, item.getUrl(), "이벤트", item.getTarget(), false);

								// 배너 hit call
								AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {
									@Override
									protected String doInBackground(String... url) {
										return new NetHttpGet(mContext).get(url[0], "");
									}

									@Override
									protected void onPostExecute(String result) {

									}
								};
								asyncTask.execute(item.getV());
							}
						});
						image.setTag(list.get(position));
						container.addView(image);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object view) {
				container.removeView((View) view);
			}
		};

		mVpLeftdrawerBanner.setOffscreenPageLimit(adapter.getCount());
		mVpLeftdrawerBanner.setAdapter(adapter);

        UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.pager_indicator);
        indicator.setFades(false);
        indicator.setViewPager(mVpLeftdrawerBanner);


		/*
		* 3. 뷰의 유효성 검사 및 안보이게 교정
		* */
		if (adapter.getCount() <= 1) {
			indicator.setVisibility(GONE); // 인디케이터 숨기기

		} // 하나 이하의 페이지 일 경우 인디케이터를 숨기기


		/*
		*    4.  하단 배너api 이미지카운트가 0개일 경우 두줄 모두 안보이게
		*/
		if (adapter.getCount() == 0) {
			mVpLeftdrawerBanner.setVisibility(GONE);
			findViewById(R.id.ll_leftdrawer_banner).setVisibility(GONE);
		}
	}

	public void updateBanner(int count) {

	}

	/*
	* 상단 배너 현재 페이지 노출 카운트 (비로그인 시에만)
	* */
	public void updateTopBanner() {
		// Reports the page now shown. It skips an index that was already reported or that lies
		// outside leftTopDatas, for example after a shorter list replaced the adapter. It records
		// and sends getHits only when the user is not logged in, so while logged in nothing is
		// recorded and later calls check the same page again.
		if (!mIsBannerCountingEnabled) return;
		// setCurrentItem to the current index leaves the page where it is.
		int current = mVpLeftdrawerTopBanner.getCurrentItem();
		mVpLeftdrawerTopBanner.setCurrentItem(current, true);
		// 중복 체크
		if (mCountingTopBannerIds.contains(current) || current >= leftTopDatas.size()) {
			return;
		}
		if (!userData.isLogin()) {
			mCountingTopBannerIds.add(current);
			final MainLeftTopBannerItem item = leftTopDatas.get(current);
			// 타이머 hit call
			AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {
				@Override
				protected String doInBackground(String... url) {
					return new NetHttpGet(mContext).get(url[0], "");
				}

				@Override
				protected void onPostExecute(String result) {

				}
			};
			asyncTask.execute(item.getHits());
		}
	}

	/*
	* 상단 배너 다음 페이지로 이동 후 노출 카운트 (비로그인 시에만)
	* */
	public void updateTopBanner(int count) {
		// Advances with wrap-around, then reports the new page. With count 3, max is 2 and pages
		// go 0→1, 1→2, 2→0; if the current page is already past max, it stays. curr indexes
		// leftTopDatas directly, so count is expected to match that list's size.
		if (!mIsBannerCountingEnabled) return;
		int max = count - 1;
		int curr = mVpLeftdrawerTopBanner.getCurrentItem();
		if (curr == max) {
			curr = 0;
		} else if (curr < max) {
			curr++;
		}
		mVpLeftdrawerTopBanner.setCurrentItem(curr, true);
		// 중복 체크
		if (mCountingTopBannerIds.contains(curr)) {
			return;
		}
		if (!userData.isLogin()) {
			mCountingTopBannerIds.add(curr);
			final MainLeftTopBannerItem item = leftTopDatas.get(curr);
			// 타이머 hit call
			AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {
				@Override
				protected String doInBackground(String... url) {
					return new NetHttpGet(mContext).get(url[0], "");
				}

				@Override
				protected void onPostExecute(String result) {

				}
			};
			asyncTask.execute(item.getHits());
		}
	}


	/*
	* 하단 배너 현재 페이지 노출 카운트
	* */
	public void updateBottomBanner() {
		// Like updateTopBanner() but with no login check, so bottom impressions are reported for
		// logged-in users too, using each item's getV URL.
		if (!mIsBannerCountingEnabled) return;
		int current = mVpLeftdrawerBanner.getCurrentItem();
		mVpLeftdrawerBanner.setCurrentItem(current, true);

		// 중복 체크
		if (mCountingBottomBannerIds.contains(current) || current >= leftBottomDatas.size()) {
			return;
		}
		mCountingBottomBannerIds.add(current);

		final MainLeftBottomBannerItem item = leftBottomDatas.get(current);
		// 타이머 hit call
		AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... url) {
				return new NetHttpGet(mContext).get(url[0], "");
			}

			@Override
			protected void onPostExecute(String result) {

			}
		};
		asyncTask.execute(item.getV());
	}

	/*
	* 하단 배너 다음 페이지로 이동 후 노출 카운트
	* */
	public void updateBottomBanner(int count) {
		// The same wrap-around step as updateTopBanner(int): with count 4, page 3 goes to 0. The
		// index is recorded and getV is requested whatever the login state; count is expected to
		// match leftBottomDatas' size.
		if (!mIsBannerCountingEnabled) return;
		final int max = count - 1;
		int curr = mVpLeftdrawerBanner.getCurrentItem();
		if (curr == max) {
			curr = 0;
		} else if (curr < max) {
			curr++;
		}
		mVpLeftdrawerBanner.setCurrentItem(curr, true);

		// 중복 체크
		if (mCountingBottomBannerIds.contains(curr)) {
			return;
		}
		mCountingBottomBannerIds.add(curr);

		final MainLeftBottomBannerItem item = leftBottomDatas.get(curr);
		// 타이머 hit call
		AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... url) {
				return new NetHttpGet(mContext).get(url[0], "");
			}

			@Override
			protected void onPostExecute(String result) {

			}
		};
		asyncTask.execute(item.getV());
	}

	/**
	 * 로그인 레이아웃을 설정한다.
	 *
	 * @param isLogin
	 * @param userInfo
	 */
	public Message updateLoginLayout(boolean isLogin, MomsUserData userInfo) {

		// A new Message has what 0 and obj null; they stay so when isLogin is true but userInfo is
		// null, because only the panels switch in that case.
		Message msg = new Message();
		mUserInfo = userInfo;
		final LinearLayout layout_left_drawer_logout = (LinearLayout) findViewById(R.id.layout_left_drawer_logout);

		if (isLogin) {

			mBeforeLoginLayout.setVisibility(View.GONE);

			// 로그인 후 상단 layout
			mAfterLoginLayout.setVisibility(View.VISIBLE);
			layout_left_drawer_logout.setVisibility(View.VISIBLE);


			if (userInfo != null) {
				mUserName.setText(userInfo.getNickname());
				mUserNick.setText(userInfo.getMem_id());

				TextView tv_my_point = (TextView) findViewById(R.id.tv_my_point);
				final DecimalFormat pattern = new DecimalFormat("##,###");
				// A null book point is shown as 0, otherwise it is parsed as an int and grouped,
				// so "12345" becomes "12,345점"; null coupons show "0" for both the total and the
				// near-expiry count.
				tv_my_point.setText(new StringBuffer()
						.append(pattern.format(
								userInfo.getBookpoint() == null ? 0 : Integer.parseInt(userInfo.getBookpoint())))
						.append("점").toString());

				TextView tv_coupon_box = (TextView) findViewById(R.id.tv_coupon_box);
				tv_coupon_box.setText(new StringBuffer().append(userInfo.getCoupons() == null ? "0" : userInfo.getCoupons().getCnt())
						.append("개").toString());

				String near_cnt = (userInfo.getCoupons() == null ? "0" : userInfo.getCoupons().getNear_cnt());
				TextView tv_coupon_link = (TextView) findViewById(R.id.tv_coupon_link);
				tv_coupon_link.setText("유효기간 임박쿠폰 : " + near_cnt + "개");


				// If the stored profile path does not decode (missing file gives null), the
				// previously shown image is kept.
				Bitmap bm = BitmapFactory.decodeFile(userInfo.getPrefProfileImgPath());
				if (bm != null) {
					mProfile.setImageBitmap(bm);
				}
				msg.what = 2;
				msg.obj = "로그인 성공";


				ImageView publishStartView = (ImageView) findViewById(R.id.iv_leftdrawer_publish_start);
				publishStartView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MomsAndroidUtil.runInstallApp(mContext, AppPackageNameConfig.PACKAGE_NAME_MOMS_DIARY, MomsAndroidUtil.getAndroidAppPackageName(mContext));
					}
				});
				// The publish-start button shows only for a logged-in user whose level, parsed as
				// an int with null read as 0, is at least 7; for example, level "6" hides it.
				if (mUserInfo.isLogin()) {
					int needLevel = 7;
					int level = mUserInfo.getLevel() == null ? 0 : Integer.parseInt(mUserInfo.getLevel());
					if (level >= needLevel) {
						publishStartView.setVisibility(View.VISIBLE);
					} else {
						publishStartView.setVisibility(View.GONE);
					}
				} else {
					publishStartView.setVisibility(View.GONE);
				}

			}

		} else {

			mBeforeLoginLayout.setVisibility(View.VISIBLE);

			// 로그인 후 상단 layout
			mAfterLoginLayout.setVisibility(View.GONE);
			layout_left_drawer_logout.setVisibility(View.GONE);


			// Logging out rebinds the cached banner lists, so the pagers come back without a new
			// download.
			if (leftTopDatas.size() > 0) {
				setTopBannerAdapter(leftTopDatas);
			}

			if (leftBottomDatas.size() > 0) {
				setBottomBannerAdapter(leftBottomDatas);
			}

			msg.what = 2;
			msg.obj = "로그인 실패";
		}
		// The progress wheel shown by f_check is hidden on every path, logged in or not.
		progress.setVisibility(View.GONE);
		return msg;
	}

	/**
	 * Alerts for the first empty field only, id before password. The progress wheel is shown only
	 * when the network check passes, yet the request is started either way. Request code 2048
	 * carries the id, password, a fixed pro_name, the app version name and the device id; its
	 * result goes to networkListener, and updateLoginLayout hides the wheel again.
	 */
	private void f_check() throws Exception, Throwable {
		String id = mEtId.getText().toString();
		String passwd = mEtPasswd.getText().toString();
		if (id.length() == 0) {
			DpUtil.alert(mContext, getResources().getString(R.string.get_write_id));
		} else if (passwd.length() == 0) {
			DpUtil.alert(mContext, getResources().getString(R.string.get_write_password));
		} else {
			if (MomsAndroidUtil.checkNetworkStatus(mContext)) {
				progress.setVisibility(VISIBLE);
			}
			NetHttpTask task = new NetHttpTask(mContext, networkListener, NetHttpTask.PROGRESS_TYPE_NONE);
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("id", mEtId.getText().toString());
			params.put("password", mEtPasswd.getText().toString());
			params.put("pro_name", "babysound");
			params.put("pro_ver", lib_device_utils.getAppVersionName(mContext));
			params.put("device_id", MomsID.getDeviceID(mContext));

			task.setParam(params);
			task.execute(2048);
		}
	}

	@Override
	public void onClick(View v) {
	}

	/*
	 * 인터넷이 안될경우 가동되는 로컬 데이터
	 */
	private void loadOfflineBanner() {
		// Runs only when the network check fails. Each cached file is read from the "json" folder
		// under the app's external files directory, line by line; readLine strips line breaks,
		// which JSON does not need. A read error leaves json null, and null is still passed to
		// NetHttpResponse.
		if (!MomsAndroidUtil.checkNetworkStatus(mContext)) {
			// Forwards each parsed result Message to the host activity's handler; mContext must be
			// a MainBaseActivity, and any cast or send failure is ignored.
			INetPost listener = new INetPost() {
				@Override
				public void onPostError(Object object) throws Exception {
				}

				@Override
				public void onPostResult(Object object) throws Exception {
					try {
						Message msg = (Message) object;

						((MainBaseActivity) mContext).mainBaseMessageHandler.sendMessage(msg);
					} catch (Exception e) {

					}
				}

			};

			NetHttpResponse response = new NetHttpResponse(mContext, listener);
			String json = null;
			String path = mContext.getExternalFilesDir("json").getAbsolutePath() + File.separator + "RES_URL_MENU_LEFT_TOP_BANNER.json";
			File f = new File(path);
			if (f.exists()) {
				BufferedReader br = null;
				FileReader fileReader = null;

				try {
					fileReader = new FileReader(f);
					br = new BufferedReader(fileReader);
					StringBuilder sb = new StringBuilder();
					String line;
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					json = sb.toString();
				} catch (Exception e) {
				} finally {
					try {
						if (br != null) {
							br.close();
						}
						if (fileReader != null) {
							fileReader.close();
						}
					} catch (Exception e) {
					}
				}
				response.RES_URL_MENU_LEFT_TOP_BANNER(json);
			}

			// Reset so that, if reading the bottom file fails, the top file's text is not passed
			// on as bottom banner data.
			json = null;
			path = mContext.getExternalFilesDir("json").getAbsolutePath() + File.separator + "RES_URL_MENU_LEFT_BOTTOM_BANNER.json";
			f = new File(path);
			if (f.exists()) {
				BufferedReader br = null;
				FileReader fileReader = null;

				try {
					fileReader = new FileReader(f);
					br = new BufferedReader(fileReader);
					StringBuilder sb = new StringBuilder();
					String line;
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					json = sb.toString();
				} catch (Exception e) {
				} finally {
					try {
						if (br != null) {
							br.close();
						}
						if (fileReader != null) {
							fileReader.close();
						}
					} catch (Exception e) {
					}
				}
				response.RES_URL_MENU_LEFT_BOTTOM_BANNER(json);
			}
		}
	}
}
