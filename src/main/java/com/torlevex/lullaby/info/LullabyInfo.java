/*
 * Keeps the lullaby catalogue and drives playback of one shared MediaPlayer. The constructor runs
 * init, initDBDel, initDbData and initFileData in that order. The recommended list is built from
 * string resources, and all recommended files and rows are purged if any of their files is
 * missing. The raw list is then loaded from LULLABY_TABLE, or seeded with five bundled songs when
 * the table is empty, and recommended files found in internal storage get rows appended. The play
 * list is derived from the raw list by count, and startMusic, pauseMusic, setNextSongPos and
 * onCompletion move through it by the static index mSongIdx, while the flags isPause,
 * isPlayListChange and isReset decide whether the player is reloaded. Each successful start
 * refreshes the notification owned by the WhiteNoiseService, and each start attempt on a non-empty
 * list sends an analytics event.
 */
package com.torlevex.lullaby.info;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import com.torlevex.lib_modules.conf.CommConfig;
import com.torlevex.lib_modules.db.LullabyTable;
import com.torlevex.lib_modules.db.inf.DBHandler;
import com.torlevex.lib_modules.vo.LullabyVo;
import com.torlevex.lullaby.R;
import com.torlevex.lullaby.adapter.LullabyChangeListener;
import com.torlevex.lullaby.service.WhiteNoiseService;
import com.torlevex.lullaby.ui.fragment.MainFragment;
import com.torlevex.lullaby.util.AnalyticsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class LullabyInfo implements MediaPlayer.OnCompletionListener, LullabyChangeListener
{
	private Context mContext = null;
	/**
	 * Set by pauseMusic; while it is true and neither isPlayListChange nor isReset is set,
	 * startMusic resumes the current player instead of loading a source.
	 */
	public  boolean isPause = false;
	public  boolean isRandom = false;
	/**
	 * Starts true so the first startMusic always loads a data source.
	 */
	public  boolean isPlayListChange = true;
	/**
	 * Static, so every instance shares one position; it indexes mLullabyPlayList and is kept in
	 * range by setPlayList and setNextSongPos.
	 */
	public static int mSongIdx = 0;
	/**
	 * Set by every track change so startMusic reloads even when paused.
	 */
	public boolean isReset = true;
	/**
	 * Created in initDbData and replaced by MediaPlayer.create for bundled songs, so callers
	 * should reach it only through this class.
	 */
	private MediaPlayer mMediaPlayer = null;
	/**
	 * Every table row sorted by listOrder; the play list is the subset with a count above zero,
	 * ordered by that count.
	 */
	public ArrayList<LullabyVo> mLullabyRawList;
	public ArrayList<LullabyVo> mLullabyPlayList;
	public ArrayList<LullabyVo> mLullabyRecommandList;
	public MainFragment.MessageHandler mMessageHandler;
	private WhiteNoiseService mNoiseService;
	
	/**
	 * Ascending listOrder; Integer.compare avoids the overflow a subtraction could hit.
	 */
	private final static Comparator<LullabyVo> myComparator = new Comparator<LullabyVo>() {
		@Override
		public int compare(LullabyVo object1, LullabyVo object2) {
			return Integer.compare(object1.getListOrder(), object2.getListOrder());
		}
	
	};
	
	/**
	 * The order matters: initDBDel needs the recommended list that init fills, and initFileData
	 * appends to the raw list that initDbData loads.
	 */
	public LullabyInfo(Context context, WhiteNoiseService noiseService) 
	{
		mContext = context;
		mNoiseService = noiseService;
		
		init();
		initDBDel();
		initDbData();
		initFileData();
	}
	
	public void setHandler (MainFragment.MessageHandler messageHandler)
	{
		mMessageHandler = messageHandler;
	}
	
	/**
	 * initDbData recreates all three lists again, so this pass only serves initDBDel.
	 */
	public void init()
	{
		mLullabyRawList = new ArrayList<LullabyVo>();
		mLullabyPlayList = new ArrayList<LullabyVo>();
		mLullabyRecommandList = new ArrayList<LullabyVo>();
		addRecommandLullabyList();
	}
	
	// If any recommended file is missing, remove all recommended files and their DB rows
	public void initDBDel()
	{
		boolean isMissing = false;
		DBHandler db = new DBHandler(mContext);

		for (int i=0; i<mLullabyRecommandList.size(); i++)
		{
			// The file list is re-read on each pass; a null result counts as every recommended
			// file missing.
			String[] fileList = mContext.getApplicationContext().fileList();
			if (fileList == null)
			{
				isMissing = true;
				break;
			}
			
			boolean isFound = false;
			for (String fileName : fileList) 
			{
				if (fileName.equals(mLullabyRecommandList.get(i).getFileName()))
				{
					isFound = true;
					break;
				}
			}
			// One missing file deletes all five recommended files, so they are kept or dropped as
			// a set.
			if (!isFound)
			{
				mContext.deleteFile(mContext.getResources().getString(R.string.music_re_info_file_name_1));
				mContext.deleteFile(mContext.getResources().getString(R.string.music_re_info_file_name_2));
				mContext.deleteFile(mContext.getResources().getString(R.string.music_re_info_file_name_3));
				mContext.deleteFile(mContext.getResources().getString(R.string.music_re_info_file_name_4));
				mContext.deleteFile(mContext.getResources().getString(R.string.music_re_info_file_name_5));
				isMissing = true;
				break;
			}
		}
		
		if (isMissing)
		{
			// Rows are matched by file name; result is the number of rows deleted for that name.
			for (int i=0; i<mLullabyRecommandList.size(); i++)
			{
				long result = 0;
				String whereClause = LullabyTable.COL_FILE_NAME + "=?";
				String[] whereArgs = new String[] {mLullabyRecommandList.get(i).getFileName()};
				
				result = db.delete(LullabyTable.TABLE_NAME, whereClause, whereArgs);
				Log.w("TAG", "QQQQQQQ result : "+result);
			}
			mLullabyRawList.clear();
		}
		
		db.close();
	}
	
	/**
	 * Rebuilds all three lists from scratch, discarding anything earlier methods put in them, and
	 * creates a fresh MediaPlayer at the end.
	 */
	public void initDbData()
	{
		mLullabyRawList = new ArrayList<LullabyVo>();
		mLullabyPlayList = new ArrayList<LullabyVo>();
		mLullabyRecommandList = new ArrayList<LullabyVo>();
		addRecommandLullabyList();
		
		DBHandler db = new DBHandler(mContext);
		
		Cursor c = db.select("SELECT * FROM LULLABY_TABLE");
		
		// An empty table gets five bundled songs with isFile false, so startMusic plays them from
		// raw resources; their count of zero keeps them out of the play list.
		if (c.getCount() == 0)
		{
			LullabyVo vo0, vo1, vo2, vo3, vo4;
			vo0 = new LullabyVo();
			vo1 = new LullabyVo();
			vo2 = new LullabyVo();
			vo3 = new LullabyVo();
			vo4 = new LullabyVo();
			
			vo0.setFileName(mContext.getResources().getString(R.string.music_info_file_name_1));
			vo1.setFileName(mContext.getResources().getString(R.string.music_info_file_name_2));
			vo2.setFileName(mContext.getResources().getString(R.string.music_info_file_name_3));
			vo3.setFileName(mContext.getResources().getString(R.string.music_info_file_name_4));
			vo4.setFileName(mContext.getResources().getString(R.string.music_info_file_name_5));
			
			vo0.setTitle(mContext.getResources().getString(R.string.music_info_title_1));
			vo1.setTitle(mContext.getResources().getString(R.string.music_info_title_2));
			vo2.setTitle(mContext.getResources().getString(R.string.music_info_title_3));
			vo3.setTitle(mContext.getResources().getString(R.string.music_info_title_4));
			vo4.setTitle(mContext.getResources().getString(R.string.music_info_title_5));
			
			vo0.setAlbumTitle(mContext.getResources().getString(R.string.music_info_auther_1));
			vo1.setAlbumTitle(mContext.getResources().getString(R.string.music_info_auther_2));
			vo2.setAlbumTitle(mContext.getResources().getString(R.string.music_info_auther_3));
			vo3.setAlbumTitle(mContext.getResources().getString(R.string.music_info_auther_4));
			vo4.setAlbumTitle(mContext.getResources().getString(R.string.music_info_auther_5));
			
			vo0.setCount(0);
			vo1.setCount(0);
			vo2.setCount(0);
			vo3.setCount(0);
			vo4.setCount(0);
			
			vo0.setListOrder(1);
			vo1.setListOrder(2);
			vo2.setListOrder(3);
			vo3.setListOrder(4);
			vo4.setListOrder(5);
			
			vo0.setIsFile(false);
			vo1.setIsFile(false);
			vo2.setIsFile(false);
			vo3.setIsFile(false);
			vo4.setIsFile(false);
			
			mLullabyRawList.add(vo0);
			mLullabyRawList.add(vo1);
			mLullabyRawList.add(vo2);
			mLullabyRawList.add(vo3);
			mLullabyRawList.add(vo4);
			
			db.insert("LULLABY_TABLE", vo0.getContentValue());
			db.insert("LULLABY_TABLE", vo1.getContentValue());
			db.insert("LULLABY_TABLE", vo2.getContentValue());
			db.insert("LULLABY_TABLE", vo3.getContentValue());
			db.insert("LULLABY_TABLE", vo4.getContentValue());
		}
		else
		{
			while(c.moveToNext()) 
			{
				String title = c.getString(c.getColumnIndex(LullabyTable.COL_TITLE));
				String albumTitle = c.getString(c.getColumnIndex(LullabyTable.COL_ALBUM_TITLE));
				String fileName = c.getString(c.getColumnIndex(LullabyTable.COL_FILE_NAME));
				// Boolean.valueOf yields true only for the text "true" in any case; any other
				// stored value, including null, reads as false.
				String isChecked = c.getString(c.getColumnIndex(LullabyTable.COL_IS_CHECKED));
				int count = c.getInt(c.getColumnIndex(LullabyTable.COL_COUNT));
				int listOrder = c.getInt(c.getColumnIndex(LullabyTable.COL_LIST_ORDER));
				String isFile = c.getString(c.getColumnIndex(LullabyTable.COL_IS_FILE));
				
				LullabyVo vo = new LullabyVo();
				vo.setTitle(title);
				vo.setAlbumTitle(albumTitle);
				vo.setFileName(fileName);
				vo.setIsChecked(Boolean.valueOf(isChecked));
				vo.setCount(count);
				vo.setListOrder(listOrder);
				
				// The is-file column is stored as "1" for true; anything else, including null,
				// reads as false.
				vo.setIsFile("1".equals(isFile));
				
				mLullabyRawList.add(vo);
			}
			Collections.sort(mLullabyRawList, myComparator);
		}
		c.close();

		db.close();
		
		// Count doubles as play-list position: for each value 1..maxCount, entries with that count
		// are appended in raw-list order. Example: counts A=2, B=0, C=1 give maxCount 2, then C
		// and then A, so the play list is [C, A] and B is left out; two entries sharing a count
		// both appear.
		int maxCount = getMaxMusicCount();
		
		for (int i=0; i<maxCount; i++)
		{
			for (int k=0; k<mLullabyRawList.size(); k++)
			{
				if (i+1 == mLullabyRawList.get(k).getCount())
					mLullabyPlayList.add(mLullabyRawList.get(k));
			}
		}
		
		mMediaPlayer = new MediaPlayer();
	}
	
	/**
	 * For each recommended entry whose file exists in internal storage and has no row yet, inserts
	 * a row and appends it to the raw list; the first loop over the table only logs.
	 */
	public void initFileData()
	{
		DBHandler db = new DBHandler(mContext);
		Cursor c = db.select("SELECT * FROM LULLABY_TABLE");
		
		while(c.moveToNext()) 
		{
			String fileName = c.getString(c.getColumnIndex(LullabyTable.COL_FILE_NAME));
			Log.w("TAG", "QQQQQQQ TEST : "+fileName);
		}
		c.close();
		
		for (int i=0; i<mLullabyRecommandList.size(); i++)
		{
			String[] fileList = mContext.getApplicationContext().fileList();
			if (fileList == null) break;
			
			for (String fileName : fileList) 
			{
				if (fileName.equals(mLullabyRecommandList.get(i).getFileName()))
				{
					Cursor cc = db.select("SELECT * FROM LULLABY_TABLE WHERE "+LullabyTable.COL_FILE_NAME+"='"+mLullabyRecommandList.get(i).getFileName()+"'");
					
					if (cc.getCount() == 0)
					{
						LullabyVo vo;
						vo = new LullabyVo();

						vo.setTitle(mLullabyRecommandList.get(i).getTitle());
						vo.setAlbumTitle(mLullabyRecommandList.get(i).getAlbumTitle());
						vo.setFileName(mLullabyRecommandList.get(i).getFileName());
						vo.setIsChecked(false);
						vo.setCount(0);
						// Places the new entry after the current ones: with five entries it gets
						// order 6, the next one 7. Its count of zero keeps it out of the play
						// list.
						vo.setListOrder(mLullabyRawList.size()+1);
						vo.setIsFile(true);

						db.insert("LULLABY_TABLE", vo.getContentValue());
						
						mLullabyRawList.add(vo);
					}
					cc.close();
					break;
				}
			}
		}
		db.close();
	}
	
	/**
	 * Fixed five entries read from resources with isFile true, so they are opened from internal
	 * storage; the listOrder set here is not what initFileData stores.
	 */
	public void addRecommandLullabyList()
	{
		LullabyVo vo0, vo1, vo2, vo3, vo4;
		vo0 = new LullabyVo();
		vo1 = new LullabyVo();
		vo2 = new LullabyVo();
		vo3 = new LullabyVo();
		vo4 = new LullabyVo();
		
		vo0.setFileName(mContext.getResources().getString(R.string.music_re_info_file_name_1));
		vo1.setFileName(mContext.getResources().getString(R.string.music_re_info_file_name_2));
		vo2.setFileName(mContext.getResources().getString(R.string.music_re_info_file_name_3));
		vo3.setFileName(mContext.getResources().getString(R.string.music_re_info_file_name_4));
		vo4.setFileName(mContext.getResources().getString(R.string.music_re_info_file_name_5));
		
		vo0.setTitle(mContext.getResources().getString(R.string.music_re_info_title_1));
		vo1.setTitle(mContext.getResources().getString(R.string.music_re_info_title_2));
		vo2.setTitle(mContext.getResources().getString(R.string.music_re_info_title_3));
		vo3.setTitle(mContext.getResources().getString(R.string.music_re_info_title_4));
		vo4.setTitle(mContext.getResources().getString(R.string.music_re_info_title_5));
		
		vo0.setAlbumTitle(mContext.getResources().getString(R.string.music_re_info_auther_1));
		vo1.setAlbumTitle(mContext.getResources().getString(R.string.music_re_info_auther_2));
		vo2.setAlbumTitle(mContext.getResources().getString(R.string.music_re_info_auther_3));
		vo3.setAlbumTitle(mContext.getResources().getString(R.string.music_re_info_auther_4));
		vo4.setAlbumTitle(mContext.getResources().getString(R.string.music_re_info_auther_5));
		
		vo0.setCount(0);
		vo1.setCount(0);
		vo2.setCount(0);
		vo3.setCount(0);
		vo4.setCount(0);
		
		vo0.setListOrder(1);
		vo1.setListOrder(2);
		vo2.setListOrder(3);
		vo3.setListOrder(4);
		vo4.setListOrder(5);
		
		vo0.setIsFile(true);
		vo1.setIsFile(true);
		vo2.setIsFile(true);
		vo3.setIsFile(true);
		vo4.setIsFile(true);
		
		mLullabyRecommandList.add(vo0);
		mLullabyRecommandList.add(vo1);
		mLullabyRecommandList.add(vo2);
		mLullabyRecommandList.add(vo3);
		mLullabyRecommandList.add(vo4);
	}
	
	/**
	 * Returns 0 for an empty list or when every count is zero, which leaves the play list empty.
	 */
	public int getMaxMusicCount()
	{
		int maxCount = 0;
		for (int i=0; i<mLullabyRawList.size(); i++)
			if (maxCount < mLullabyRawList.get(i).getCount())
				maxCount = mLullabyRawList.get(i).getCount();
		
		return maxCount;
	}
	
	public void setRandomMode (boolean param)
	{
		isRandom = param;
	}
	
	public boolean getRandomMode ()
	{
		return isRandom;
	}
	
	public int getPlayingSongIdx() 
	{
		return mSongIdx;
	}
	
	public boolean isPlaying()
	{
		return mMediaPlayer.isPlaying();
	}
	
	/**
	 * Replaces the list reference and marks it changed so the next startMusic reloads; the index
	 * drops to 0 when it would fall past the end, e.g. index 4 with a new list of 3, or any index
	 * with an empty list.
	 */
	public void setPlayList(ArrayList<LullabyVo> list)
	{
		mLullabyPlayList = list;
		isPlayListChange = true;
		if (mSongIdx + 1 > mLullabyPlayList.size()) mSongIdx = 0;
	}
	
	/**
	 * Throws IndexOutOfBoundsException when the play list is empty.
	 */
	public LullabyVo getPlayingLullaby()
	{
		return mLullabyPlayList.get(mSongIdx);
	}
	
	/**
	 * Whole seconds; 0 whenever the player is not playing, paused included.
	 */
	public int getDuration()
	{
		return mMediaPlayer.isPlaying() ? mMediaPlayer.getDuration()/1000 : 0;
	}
	
	public int getCurrentPos()
	{
		return  mMediaPlayer.isPlaying() ? mMediaPlayer.getCurrentPosition()/1000 : 0;
	}
	
	// 1. Pause 상태가 아닐경우 or 2.Pause 상태이지만 리스트가 변경되었을경우
	public void startMusic()
	{
		try 
		{
			// Returning here also skips the analytics event below.
			if (mLullabyPlayList.size() == 0) return;
			
			if (!isPause || isPlayListChange || isReset )
			{
				// Flags are cleared before loading so a later pause and resume reuses this source.
				isPause = false;
				isPlayListChange = false;
				isReset = false;
				mMediaPlayer.reset();
				
				Log.d("test", "startMusic play size : "+mLullabyPlayList.size());
				Log.d("test", "startMusic mSongIdx : "+mSongIdx);
				
				if (mLullabyPlayList.get(mSongIdx).getIsFile())
				{
					// Internal-storage files are opened through a file descriptor and prepared
					// synchronously before start.
					mMediaPlayer.setDataSource(mContext.openFileInput(mLullabyPlayList.get(mSongIdx).getFileName()).getFD());
					mMediaPlayer.prepare();
				}
				else
				{
					String fileName = mLullabyPlayList.get(mSongIdx).getFileName();
					// MediaPlayer.create returns a new, already prepared player, replacing the
					// field, so the old instance is released first and the completion listener
					// must be set again below.
					mMediaPlayer.release();
					mMediaPlayer = MediaPlayer.create(mContext, getLullabyRawId(fileName));
				}
			}
			
			// Set on every start because the bundled-song branch may have replaced the player.
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.start();

			String title = mLullabyPlayList.get(mSongIdx).getTitle();
			String albumTitle = mLullabyPlayList.get(mSongIdx).getAlbumTitle();
			
			mNoiseService.mNotification.contentView.setTextViewText(R.id.tvTitle, title);
			mNoiseService.mNotification.contentView.setTextViewText(R.id.tvMsg, albumTitle);
			mNoiseService.mNotificationManager.notify(1002, mNoiseService.mNotification); 
	        
			mNoiseService.mNoiseTimerListener.onNoisePlaying(115, 0, 0);
			
		} 
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();			
		} 
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		Bundle param = new Bundle();
        param.putString("title", mLullabyPlayList.get(mSongIdx).getTitle());
        param.putString("album_title", mLullabyPlayList.get(mSongIdx).getAlbumTitle());
        param.putString("filename", mLullabyPlayList.get(mSongIdx).getFileName());

        // The event label is built from the track's listOrder.
        String label = CommConfig.Tracker.Label.MUSIC(mLullabyPlayList.get(mSongIdx).getListOrder());
        AnalyticsUtil.sendEventTracker(mContext, "tracker_lullaby", "play", label, param); 
	}
	
	/**
	 * Maps four file names to raw resources; any other name, sleepsong05 or unknown, falls back to
	 * R.raw.sleepsong05.
	 */
	public int getLullabyRawId(String fileName)
	{
		int ret = R.raw.sleepsong05;
		
		if (fileName.equals("sleepsong01.ogg"))
			ret =  R.raw.sleepsong01;
		else if(fileName.equals("sleepsong02.ogg"))
			ret =  R.raw.sleepsong02;
		else if(fileName.equals("sleepsong03.ogg"))
			ret =  R.raw.sleepsong03;
		else if(fileName.equals("sleepsong04.ogg"))
			ret =  R.raw.sleepsong04;
		
		return ret;
	}
	
	/**
	 * Leaves isReset and isPlayListChange alone, so a pending track or list change still forces a
	 * reload on the next start.
	 */
	public void pauseMusic()
	{
		mMediaPlayer.pause();
		isPause = true;
		
		mNoiseService.mNoiseTimerListener.onNoisePlaying(114, 0, 0);
	}
	
	/**
	 * setNextSongPos sets isReset, so startMusic reloads even if paused.
	 */
	public void beforePlay()
	{
		setNextSongPos(401);
		startMusic();
	}
	
	public void nextPlay()
	{
		setNextSongPos(400);
		startMusic();
	}
	
	// 401: previous song, 400: next song
	public void setNextSongPos(int pos)
	{
		// Forces startMusic to load the newly chosen track even when paused.
		isReset = true;
		
		// Math.max keeps the bound positive for an empty list; the pick may repeat the current
		// index.
		if (isRandom)
			mSongIdx = new Random().nextInt(Math.max(1, mLullabyPlayList.size()));
		else
		{
			// Sequential moves wrap: with three tracks, previous from 0 gives 2 and next from 2
			// gives 0. Any other pos only sets isReset.
			if (pos == 401)
			{
				if (--mSongIdx < 0) mSongIdx = Math.max(0, mLullabyPlayList.size() -1);
			}
			else if (pos == 400)
				if (++mSongIdx >= mLullabyPlayList.size()) mSongIdx = 0;
		}
		Log.d("test", "setNextSongPos : "+pos + " : mSongIdx : "+mSongIdx);
	}
	
	/**
	 * Takes seconds, matching getCurrentPos, and converts to milliseconds.
	 */
	public void seekTo(int skipTime)
	{
		mMediaPlayer.seekTo(skipTime*1000);
	}
	
	/**
	 * Each getter returns the live list, so callers' changes affect this object.
	 */
	public ArrayList<LullabyVo> getLullabyRawList()
	{
		return mLullabyRawList;
	}
	
	public ArrayList<LullabyVo> getLullabyPlayList()
	{
		return mLullabyPlayList;
	}

	public ArrayList<LullabyVo> getLullabyRecommandList()
	{
		return mLullabyRecommandList;
	}

	/**
	 * Advances and restarts at the end of each track; sequential mode wraps to the start, so
	 * playback loops continuously.
	 */
	@Override
	public void onCompletion(MediaPlayer player) 
	{
		setNextSongPos(400);
		startMusic();
	}
	
	@Override
	public void onLullabyChackChange(ArrayList<LullabyVo> list)
	{
		// Replaces the list through setPlayList, so the index stays in range and a paused track
		// is rebuilt from the new list.
		setPlayList(list);
	}

}
