/*
 * Shows the full lullaby list as rows with a toggle and keeps each song's play order in step with
 * the service's play list. Every song's count is its 1-based position in the play list, and 0
 * means unchecked. Toggling a row updates that count and the play list, renumbers the others and
 * writes every row's count and checked state to SQLite. The fragment passed in must already have
 * its count labels and its running service, as both the constructor and the toggle handler read
 * them.
 */
package com.torlevex.lullaby.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torlevex.lib_modules.db.LullabyTable;
import com.torlevex.lib_modules.db.inf.DBHandler;
import com.torlevex.lib_modules.vo.LullabyVo;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.ui.fragment.MainFragment;

import java.util.ArrayList;

public class MusicListAdapter extends ArrayAdapter<LullabyVo> implements CompoundButton.OnCheckedChangeListener {


    private Context mContext;
    public ArrayList<LullabyVo> mLullabyList;
    public LullabyChangeListener mLullabyChangeListener; //자장가 선택 변경 listener
    public MainFragment mMainFragment;


    /**
     * Fills the fragment's labels at once, using the largest count as the number of selected
     * songs, which equals the selected total only while counts run 1..n without gaps.
     */
    public MusicListAdapter(Context context, ArrayList<LullabyVo> lullabyList, LullabyChangeListener lullabyChangeListener, MainFragment fragment) {
        super(context, R.layout.list_item_music, R.id.txt_dday_title, lullabyList);
        this.mContext = context;
        this.mLullabyList = lullabyList;
        this.mLullabyChangeListener = lullabyChangeListener;
        this.mMainFragment = fragment;

        int maxMusicCount = getMaxMusicCount();
        this.mMainFragment.mTV_L_SelSongCount.setText("" + maxMusicCount);
        this.mMainFragment.mTV_L_TotalSongCount.setText("" + mLullabyList.size());

    }

    public ArrayList<LullabyVo> getMusicList() {

        return mLullabyList;
    }

    public void setMusicList(ArrayList<LullabyVo> list) {

        this.mLullabyList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.list_item_music, parent, false);

        TextView title = (TextView) view.findViewById(R.id.txt_dday_title);
        TextView msg = (TextView) view.findViewById(R.id.txt_dday_msg);
        ToggleButton toggle = (ToggleButton) view.findViewById(R.id.toggleButton);

        // A count of 0 is the only unchecked state; any other count is also shown as the toggle's
        // text.
        if (mLullabyList.get(position).getCount() == 0) {
            toggle.setChecked(false);
            toggle.setText("" + mLullabyList.get(position).getCount());
        } else {
            toggle.setChecked(true);
            toggle.setText("" + mLullabyList.get(position).getCount());

        }

        LullabyVo lullaby = mLullabyList.get(position);
        title.setText(lullaby.getTitle());
        msg.setText(lullaby.getAlbumTitle());
        // The listener is attached after setChecked, so restoring a row's state on a freshly
        // inflated view does not fire onCheckedChanged.
        toggle.setOnCheckedChangeListener(this);
        // The row position is stored as the tag, and onCheckedChanged reads it back to find the
        // song.
        toggle.setTag(position);

        return view;
    }


    @Override
    public synchronized void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The tag is always an Integer because getView sets it to the row position.
        int pos = (Integer) buttonView.getTag();
        mLullabyList.get(pos).setIsChecked(isChecked);

        ArrayList<LullabyVo> playList = mMainFragment.mWhiteNoiseService.getLullaby().getLullabyPlayList();

        int currentMaxCount = 0;
        if (isChecked) {
            //카운트는 재생리스트 마지막에 추가된다.
            mLullabyList.get(pos).setCount(playList.size() + 1);
            playList.add(mLullabyList.get(pos));
        } else {

            playList.remove(mLullabyList.get(pos));
            // The old count is kept so the later loop knows which songs were behind this one.
            currentMaxCount = mLullabyList.get(pos).getCount();
            mLullabyList.get(pos).setCount(0);
        }

        mMainFragment.mWhiteNoiseService.getLullaby().setPlayList(playList);


        // Closes the gap left by the removed song: with counts 1, 2, 3, unchecking count 2 lowers
        // the 3 to 2, and the 1 stays.
        if (!isChecked) {
            //자신보다 큰 값은 한씩 감소 시켜준다
            for (int i = 0; i < mLullabyList.size(); i++) {
                if (mLullabyList.get(i).getCount() > currentMaxCount) {
                    mLullabyList.get(i).minusCount();
                }
            }
        }

        // Redraws every row so each toggle shows its renumbered count.
        notifyDataSetChanged();

        //선택된 노래 리스트 개수 셋팅
        mMainFragment.mTV_L_SelSongCount.setText(String.valueOf(playList.size()));
        mMainFragment.mTV_L_TotalSongCount.setText(String.valueOf(mLullabyList.size()));



        // sqlite 를 이용하여 로컬에 데이터 저장
        DBHandler mDB = new DBHandler(mContext);
        for (int i = 0; i < mLullabyList.size(); i++) {
            String mFileName = mLullabyList.get(i).getFileName();
            int mCount = mLullabyList.get(i).getCount();
            boolean mIsChecked = mLullabyList.get(i).getIsChecked();

            ContentValues mCV = new ContentValues();
            mCV.put(LullabyTable.COL_COUNT, mCount);
            mCV.put(LullabyTable.COL_IS_CHECKED, String.valueOf(mIsChecked));

            // 파일명의 작은따옴표는 SQL 문자열 안에서 이스케이프한다
            String escapedFileName = String.valueOf(mFileName).replace("'", "''");
            mDB.update(LullabyTable.TABLE_NAME, mCV, LullabyTable.COL_FILE_NAME + " = '" + escapedFileName + "'");
        }

        mDB.close();
    }


    //전체 'Music list(mLullabyList)'중 제일 큰 카운트를 찾아 낸다.
    public int getMaxMusicCount() {
        int count = 0;
        for (int i = 0; i < mLullabyList.size(); i++) {
            int curCount = mLullabyList.get(i).getCount();
            if (curCount > count) {
                count = curCount;
            }
        }

        return count;
    }
}
