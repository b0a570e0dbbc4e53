/*
 * Opens a URL either in the app's WebBrowserActivity, with the URL and title passed as the "url"
 * and "title" extras, or in whatever app handles an ACTION_VIEW intent for it. runWebBrowser picks
 * the route from target. When the caller is a MainBaseActivity, the in-app browser is started for
 * a result with request code 1, so that activity's result handler is called when the browser
 * closes. The isNightMode flag only selects which of two switch blocks runs; it is not put into
 * any intent.
 */
package com.torlevex.lib_modules.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torlevex.lib_modules.ui.activity.MainBaseActivity;
import com.torlevex.lib_modules.ui.activity.WebBrowserActivity;

public class lib_web_link {
    // target 1 and 2 open the in-app browser, 3 opens the system browser
    public void runWebBrowser(Context context, String url, String title, int target, boolean isNightMode) {
        if (isNightMode) {

            switch (target) {
                case 1 :
                    Intent intent = new Intent(context, WebBrowserActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    // Only a MainBaseActivity gets the result callback. Any other Context, such as
                    // an application context, gets a plain start and no result is delivered back.
                    if (context instanceof MainBaseActivity) {
                        ((MainBaseActivity)context).startActivityForResult(intent, 1);
                    } else {
                        context.startActivity(intent);
                    }
                    break;
                case 2:
                    Intent intent2 = new Intent(context, WebBrowserActivity.class);
                    intent2.putExtra("url", url);
                    intent2.putExtra("title", title);
                    if (context instanceof MainBaseActivity) {
                        ((MainBaseActivity)context).startActivityForResult(intent2, 1);
                    } else {
                        context.startActivity(intent2);
                    }
                    break;

                case 3:
                    // Uri.parse does not validate the string, so a malformed URL still reaches
                    // startActivity. If no installed app handles the resulting view intent,
                    // startActivity throws ActivityNotFoundException, and this method does not
                    // catch it.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                    break;
            }
        } else {
            switch (target) {
                case 1 :
                    Intent intent = new Intent(context, WebBrowserActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    if (context instanceof MainBaseActivity) {
                        ((MainBaseActivity)context).startActivityForResult(intent, 1);
                    } else {
                        context.startActivity(intent);
                    }
                    break;
                case 2:
                    Intent intent2 = new Intent(context, WebBrowserActivity.class);
                    intent2.putExtra("url", url);
                    intent2.putExtra("title", title);
                    if (context instanceof MainBaseActivity) {
                        ((MainBaseActivity)context).startActivityForResult(intent2, 1);
                    } else {
                        context.startActivity(intent2);
                    }
                    break;

                case 3:
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                    break;
            }
        }
    }
}
