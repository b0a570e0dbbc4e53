/*
 * Shows a push popup whose content all comes from the shared ExtensionNotification singleton.
 * POPTYPE "1" shows the title and message, "2" shows only a banner image, and "3" shows both.
 * Subclasses add window settings in onActionbeforSetContentView during onCreate. The layout itself
 * is built in onResume, either directly or after RetriveTweetTask has downloaded the POPIMG
 * banner. The current instance is kept in the static ACT from onCreate until finish clears it.
 */
package com.torlevex.lullaby.gcm.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevex.lib_modules.utils.lib_util;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.gcm.ExtensionNotification;

import java.util.ArrayList;
import java.util.StringTokenizer;

public abstract class CommonAlarmDialog extends Activity {

    /**
     * Holds the dialog currently shown; it is null once finish has run.
     */
    public static Activity ACT;

    private TextView body_title;
    private TextView body_contents;
    private Button submitBtn;
    private Button title_closeBtn;
    private ImageView push_banner;

    /**
     * Runs inside onCreate before any content view exists, which is where window flags and
     * requestWindowFeature must be applied.
     */
    protected abstract void onActionbeforSetContentView();

    @SuppressWarnings("static-access")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.ACT = this;
        super.onCreate(savedInstanceState);
        onActionbeforSetContentView();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // When POPTYPE is not "1" and POPIMG is non-empty, the layout is built only later, in
        // onPostExecute, after the image download.
        if (!ExtensionNotification.getInstance().POPTYPE.equals("1")) {
            // The null check is evaluated before equals, so a null POPIMG is laid out directly.
            if (ExtensionNotification.getInstance().POPIMG == null || ExtensionNotification.getInstance().POPIMG.equals("")) {
                layoutInit();
            } else {
                new RetriveTweetTask()
                        .execute(ExtensionNotification.getInstance().POPIMG);
            }
        } else {
            layoutInit();
        }
    }

    private void layoutInit() {
        // Runs on every onResume, so the content view, views and click listeners are rebuilt each
        // time the dialog returns to the foreground.
        setContentView(R.layout.alim_popup);

        body_title = (TextView) findViewById(R.id.body_title);
        body_contents = (TextView) findViewById(R.id.body_contents);
        push_banner = (ImageView) findViewById(R.id.push_banner);

        // Any POPTYPE other than "1", "2" or "3" keeps the visibilities set in the layout file.
        if (ExtensionNotification.getInstance().POPTYPE.equals("1")) {
            push_banner.setVisibility(View.GONE);
            body_title.setVisibility(View.VISIBLE);
            body_contents.setVisibility(View.VISIBLE);
        } else if (ExtensionNotification.getInstance().POPTYPE.equals("2")) {
            body_title.setVisibility(View.GONE);
            body_contents.setVisibility(View.GONE);
            push_banner.setVisibility(View.VISIBLE);
        } else if (ExtensionNotification.getInstance().POPTYPE.equals("3")) {
            push_banner.setVisibility(View.VISIBLE);
            body_title.setVisibility(View.VISIBLE);
            body_contents.setVisibility(View.VISIBLE);
        }

        submitBtn = (Button) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent i = new Intent(getApplicationContext(), Activity_Gcm_Notification.class);
                // Forwards this dialog's launch extras, including "mID", so
                // Activity_Gcm_Notification can remove the notification and route the push.
                i.putExtras(getIntent());
                startActivity(i);
                finish();
            }
        });

        title_closeBtn = (Button) findViewById(R.id.title_closeBtn);
        title_closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });

        body_title.setText(ExtensionNotification.getInstance().TITLE);
        body_contents.setText(ExtensionNotification.getInstance().MESSAGE);
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @SuppressWarnings("static-access")
    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish so ACT is null once this dialog is closing.
        this.ACT = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Downloads the banner off the main thread. sizeInfo is filled in doInBackground and read in
     * onPostExecute, which runs after it on the main thread.
     */
    private class RetriveTweetTask extends AsyncTask<String, Void, Bitmap> {
        ArrayList<String> sizeInfo = new ArrayList<String>();
        ArrayList<String> imagePathInfo = new ArrayList<String>();

        @Override
        protected Bitmap doInBackground(String... strings) {
            // The image URL may carry its size as "?<width>x<height>"
            String tempImgUrl = ExtensionNotification.getInstance().POPIMG;
            // For "a.jpg?300x200", the path becomes "a.jpg" and sizeInfo becomes ["300", "200"]. A
            // URL that ends in "?" gives a single token and no size.
            if (tempImgUrl.indexOf("?") != -1) {
                StringTokenizer st = new StringTokenizer(ExtensionNotification.getInstance().POPIMG, "?");
                while (st.hasMoreTokens()) {
                    imagePathInfo.add(st.nextToken());
                }

                if (imagePathInfo.size() > 0) {
                    tempImgUrl = imagePathInfo.get(0);

                    if (imagePathInfo.size() > 1 && imagePathInfo.get(1).indexOf("x") != -1) {
                        StringTokenizer st2 = new StringTokenizer(imagePathInfo.get(1), "x");
                        while (st2.hasMoreTokens()) {
                            sizeInfo.add(st2.nextToken());
                        }
                    }
                } else {
                    tempImgUrl = ExtensionNotification.getInstance().POPIMG;
                }
            }

            return lib_util.getBitmapFromURL(tempImgUrl);

        }

        @Override
        protected void onPostExecute(Bitmap b) {

            // The layout is built first so that push_banner exists before it is sized and filled.
            layoutInit();

            if (sizeInfo.size() > 1) {
                // Non-numeric parts, or a size with only one part, keep the layout's default size.
                int w, h;
                try {
                    w = Integer.valueOf(sizeInfo.get(0));
                    h = Integer.valueOf(sizeInfo.get(1));
                } catch (NumberFormatException e) {
                    w = 0;
                    h = 0;
                }

                if (h > 0 && w > 0) {
                    int gap = getResources().getDimensionPixelSize(R.dimen.noti_popup_gap);
                    int maxW = getResources().getDimensionPixelSize(R.dimen.noti_popup_w) - (gap * 2);
                    // Keeps the image's aspect ratio at the available width. For example, with
                    // noti_popup_w at 300px and a 10px gap, maxW is 280. A "600x400" size then
                    // gives maxH = 400*280/600 = 186 under integer division.
                    int maxH = (h * maxW) / w;

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(maxW, maxH);
                    // No bottom margin is set, so the banner sits directly on the content below
                    // it.
                    lp.setMargins(gap, gap, gap, 0);
                    push_banner.setLayoutParams(lp);

                }

            }

            // The bitmap is applied whether or not a usable size was parsed.
            push_banner.setImageBitmap(b);
        }
    }

}
