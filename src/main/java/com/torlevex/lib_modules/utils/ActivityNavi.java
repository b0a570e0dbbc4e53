/*
 * Opens web pages for sign-up, login, member edit, ID/password lookup and error reports inside
 * WebBrowserActivity. Each method builds an Intent carrying a "title" and a "url" extra and starts
 * it with startActivityForResult, so the caller's onActivityResult later receives the given
 * requestCode. Callers reach the methods through the lazily created shared instance from
 * getInstance; the object holds no other state.
 */
package com.torlevex.lib_modules.utils;

import android.app.Activity;
import android.content.Intent;

import com.torlevex.lib_commmodules.R;
import com.tms.sdk.common.util.PhoneState;
import com.torlevex.lib_modules.ui.activity.WebBrowserActivity;

public class ActivityNavi {

  public static final int REQUEST_LOGIN = 4386; // 0x1122

  private static ActivityNavi instance = null;
  /**
   * Creates the shared instance on the first call and returns that same one afterwards; there is
   * no locking around the null check.
   */
  public static ActivityNavi getInstance() {
    if (ActivityNavi.instance == null) instance = new ActivityNavi();
    return instance;
  }

  @Deprecated
  public void join(Activity activity, int requestCode) {
    // A null number starts nothing, so the caller gets no onActivityResult callback for
    // requestCode.
    String phoneNumber = PhoneState.getPhoneNumber(activity);

    // PhoneState gives "" when the number can't be read, so the page opens without one.
    if (phoneNumber != null) {
      Intent intent = new Intent(activity, WebBrowserActivity.class);
      intent.putExtra("title", activity.getResources().getString(R.string.join));
      intent.putExtra("url", "https://m.service.example/w/regist?phoneNumber=" + phoneNumber + "&autoclose=1");
      activity.startActivityForResult(intent, requestCode);
    }
  }

  @Deprecated
  public void join2(Activity activity, int requestCode) {
    // The number stays empty and PhoneState is never consulted, so the query always reads
    // "phoneNumber=&autoclose=1".
    String phoneNumber = "";

    Intent intent = new Intent(activity, WebBrowserActivity.class);
    intent.putExtra("title", activity.getResources().getString(R.string.join));
    intent.putExtra("url", "https://m.service.example/w/regist?phoneNumber=" + phoneNumber + "&autoclose=1");
    activity.startActivityForResult(intent, requestCode);
  }

  public void join3(Activity activity, int requestCode) {
    // Same request as join2, but to the index.moms page of the sign-up path, again with an empty
    // phoneNumber value.
    String phoneNumber = "";

    Intent intent = new Intent(activity, WebBrowserActivity.class);
    intent.putExtra("title", activity.getResources().getString(R.string.join));
    intent.putExtra("url", "https://m.service.example/w/regist/index.moms?phoneNumber=" + phoneNumber + "&autoclose=1");
    activity.startActivityForResult(intent, requestCode);
  }

  public void login(Activity activity, int requestCode) {
    Intent intent = new Intent(activity, WebBrowserActivity.class);
    // The title is a fixed literal rather than a string resource, so it does not follow the app's
    // localized strings.
    intent.putExtra("title", "맘스 로그인");
    intent.putExtra("url", "https://m.service.example/w/member/login.moms?autoclose=1");
    activity.startActivityForResult(intent, requestCode);
  }


  public void joiModify(Activity activity, int requestCode) {
    Intent intent = new Intent(activity, WebBrowserActivity.class);
    intent.putExtra("title", activity.getResources().getString(R.string.member_modify));
    // Unlike the other pages here, this URL carries no autoclose parameter.
    intent.putExtra("url", "https://m.service.example/w/member/mem-modi.moms");
    activity.startActivityForResult(intent, requestCode);
  }

  public void findid(Activity activity, int requestCode) {

    Intent intent = new Intent(activity, WebBrowserActivity.class);
    intent.putExtra("title", "맘스 ID/PW 찾기");
    intent.putExtra("url", "https://m.service.example/w/regist/idpw_find.moms?autoclose=1");
    activity.startActivityForResult(intent, requestCode);
  }

  public void bugRequest(Activity activity, int requestCode) {

    // Strips the "com.torlevex." prefix to get a short app id for the loc parameter; a package without
    // that prefix is sent whole.
    String loc = activity.getPackageName().replace("com.torlevex.", "");

    // String.replace removes every occurrence of "com.torlevex.", not only a leading one; e.g. a
    // package "com.torlevex.abc" gives loc "abc".
    Intent intent = new Intent(activity, WebBrowserActivity.class);
    intent.putExtra("title", "맘스 오류신고");
    // This extra is read by WebBrowserActivity; among these methods only bugRequest sets it, and
    // always to true.
    intent.putExtra("title_update", true);
    // Like every other page here, this page is reached over https.
    intent.putExtra("url", "https://m.service.example/w/help/util/bug.moms?loc=" + loc + "&autoclose=1");
    activity.startActivityForResult(intent, requestCode);
  }
}
