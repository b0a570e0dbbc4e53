/*
 * Lists recommended lullabies by showing each song's title and album title in a row. Each row is
 * built from the recommend layout and its toggle gets its position as a tag.
 */
package com.torlevex.lullaby.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torlevex.lib_modules.vo.LullabyVo;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.ui.fragment.MainFragment;

import java.util.ArrayList;

public class RecommandLullabyAdapter extends ArrayAdapter<LullabyVo> {


    private Context mContext;
    private ArrayList<LullabyVo> mItems;
    public MainFragment mMainFragment;


    /**
     * The layout and text view ids passed to super are those of the music list row, but getView
     * inflates its own row layout.
     */
    public RecommandLullabyAdapter(Context c, ArrayList<LullabyVo> list, MainFragment fragment) {
        super(c, R.layout.list_item_music, R.id.txt_dday_title, list);
        this.mContext = c;
        this.mItems = list;
        this.mMainFragment = fragment;

    }

    public ArrayList<LullabyVo> getMusicList() {

        return mItems;
    }

    public void setMusicList(ArrayList<LullabyVo> list) {

        this.mItems = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A new row is inflated on every call and convertView is not reused.
        view = LayoutInflater.from(mContext).inflate(R.layout.list_item_recommand, parent, false);

        TextView title = (TextView) view.findViewById(R.id.txt_dday_title);
        TextView msg = (TextView) view.findViewById(R.id.txt_dday_msg);
        ToggleButton toggle = (ToggleButton) view.findViewById(R.id.toggleButton);

        LullabyVo lullaby = mItems.get(position);
        // Logs each title at warning level every time a row is drawn.
        Log.w("TAG", "info : " + lullaby.getTitle());
        title.setText(lullaby.getTitle());
        msg.setText(lullaby.getAlbumTitle());
        // Only the position is stored on the toggle; no check listener is attached in this
        // adapter.
        toggle.setTag(position);

        return view;
    }

}
