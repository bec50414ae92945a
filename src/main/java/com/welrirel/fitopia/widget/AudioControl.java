/*
 * Plays a list of bundled tracks through one MediaPlayer, replacing the player on each track
 * change and moving to the next track when one finishes. The selection methods (setDataUrl,
 * playRandom, palyNext, palyPrevious) move curPlayIndex. Then play() or its volume overload turns
 * the MusicBean into a raw resource and starts it. With no list loaded, selection falls back to
 * replaying the last MusicBean. Nothing plays while SportsCurrentConf.isMusicOn is false, and each
 * new track's name goes to the UpdateMusicName callback, MyApplication.musicName and the static
 * currentName.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.welrirel.fitopia.MyApplication;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.bean.MusicBean;
import com.welrirel.fitopia.common.SportsCurrentConf;

import java.util.List;
import java.util.Random;

/**
 * 播放音乐控制类
 */
public class AudioControl implements MediaPlayer.OnCompletionListener {

	private MediaPlayer mMediaPlayer;

	private List<MusicBean> musicList;

	/**
	 * Position in musicList of the track to play; the selection methods keep it within 0..size-1.
	 */
	private int curPlayIndex = 0;

	public boolean isPlaying = false;

	private String music; // 播放的音乐文件

	public MusicBean musicBean;

	/**
	 * Position in milliseconds, saved by pause() and restored by resume().
	 */
	private int currentTime;

	private Context context;

	public static String currentName;

	/**
	 * Gets each started track's name, and an empty name when the list is cleared; play calls it
	 * without a null check.
	 */
	private UpdateMusicName update;

	private boolean isPlay = true;

	private AudioManager audioManager;

	private boolean isInit = false;

	private Random random;

	public boolean isInit() {
		return isInit;
	}

	public void setInit(boolean isInit) {
		this.isInit = isInit;
	}

	public AudioControl(Context context) {
		this.context = context;
		init();
	}

	private void init() {
		curPlayIndex = 0;
	}

	public void setDataUrl(List<MusicBean> list) {
		this.musicList = list;
		// Starts at a random position: Math.random() is in [0,1), so for 5 tracks the index is
		// 0..4.
		curPlayIndex = (int) (Math.random() * musicList.size());
		play();
	}

	public void clearMusicList() {
		if (musicList != null) {
			// The list is the same object passed to setDataUrl, so this also empties the caller's
			// list; the current player keeps running.
			musicList.clear();
			if(update != null){
				update.updateName("");
			}
			// With the list nulled, isInitMusicList() returns false and later selections go to the
			// musicBean fallback.
			musicList= null;
		}
	}
	
	public boolean isInitMusicList(){
		return (musicList == null?false:true);
	}

	/**
	 * Called only when this object is registered as the listener; play(MusicBean) registers its
	 * own listener, which also calls palyNext().
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		palyNext();
	}

	public void playRandom(){
		if (musicList != null && musicList.size() != 0) {
			// Index is drawn from 0 to n.
			int n = musicList.size() - 1;
			random = new Random();
			// a single-track list has only index 0 to play
			curPlayIndex = n > 0 ? random.nextInt(n + 1) : 0;
			// When MyApplication.isChange is set, MyApplication.mVolume is applied to both
			// channels in place of the 0.4 default.
			if (MyApplication.isChange) {
				play(MyApplication.mVolume,MyApplication.mVolume);
			} else {
				play();
			}

		} else {
			play(musicBean);
		}
	}
	
	public void palyNext() {
		if (musicList != null && musicList.size() != 0) {
			// Wraps around: with 3 tracks, index 2 becomes 3 and is reset to 0.
			curPlayIndex++;
			if (curPlayIndex >= musicList.size()) {
				curPlayIndex = 0;
			}
			if (MyApplication.isChange) {
				play(MyApplication.mVolume,MyApplication.mVolume);
			} else {
				play();
			}

		} else {
			// Without a list, the last played bean starts again from the beginning.
			play(musicBean);
		}
	}

	public void palyPrevious() {
		if (musicList != null && musicList.size() != 0) {
			// Wraps backwards: index 0 becomes size-1. This path always uses the default volume.
			curPlayIndex--;
			if (curPlayIndex < 0) {
				curPlayIndex = musicList.size() - 1;
			}
			play();
		} else {
			play(musicBean);
		}
	}

	public void play() {
		if (musicList != null && musicList.size() != 0) {
			// musicBean is stored first so that the fallback in the selection methods can replay
			// it later.
			musicBean = musicList.get(curPlayIndex);
			play(musicList.get(curPlayIndex));
		}
	}
	
	public void play(float left, float right) {
		if (musicList != null && musicList.size() != 0) {
			musicBean = musicList.get(curPlayIndex);
			play(musicList.get(curPlayIndex),left,right);
		}
	}

	public int getDuration() {
		if (mMediaPlayer != null) {
			return mMediaPlayer.getDuration();
		}
		// -1 means no player exists, either before the first track or after stopPlay().
		return -1;
	}

	public int getCurrentPosition() {
		if (mMediaPlayer != null) {
			return mMediaPlayer.getCurrentPosition();
		}
		return -1;
	}

	public void pause() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			// The position is saved so that resume() can seek back to it; start() does not seek.
			currentTime = mMediaPlayer.getCurrentPosition();
			mMediaPlayer.pause();
			isPlaying = false;
		}
	}

	public void start() {
		if (mMediaPlayer != null&&SportsCurrentConf.isMusicOn) {
			mMediaPlayer.start();
			isPlaying = true;
		}
	}

	public void resume() {
		if (mMediaPlayer != null&&SportsCurrentConf.isMusicOn) {
			mMediaPlayer.seekTo(currentTime);
			mMediaPlayer.start();
			isPlaying = true;
		}
	}

	public boolean isPlaying() {
		return isPlaying;
	}
	
	private void play(MusicBean bean) {
		if (bean == null||!SportsCurrentConf.isMusicOn) {
			return;
		}
		bean.getPath();
		try {
			if (mMediaPlayer != null) {
				
				// The previous player is released before a new one is created, so only one player
				// is held at a time.
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer=null;
			}
			
			// Paths that match no branch below fall back to the muscle02 resource.
			int id=R.raw.muscle02;
			if (bean.getPath().equals("HIIT01")) {
				id=R.raw.hiit01;
			} else if (bean.getPath().equals("MUSCLE02")) {
				id=R.raw.muscle02;
			} else  if (bean.getPath().equals("MUSCLE01v2")) {
				id=R.raw.muscle01v2;
			} else  if (bean.getPath().equals("YOGA01")) {
				id=R.raw.yoga01;
			} else	if (bean.getPath().equals("HOUSE")) {
				id=R.raw.house;
			} else if (bean.getPath().equals("TRANCE")) {
				id=R.raw.trance;
			}
			mMediaPlayer=MediaPlayer.create(context, id);
			  // The end of any track moves on to the next one, so playback runs through the list
			  // until it is stopped.
			  mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer arg0) {
						 palyNext();
					}
				});
			  mMediaPlayer.start();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setLooping(false);
			isInit= true;
			// Default volume of 0.4 on both channels; the overload below applies the caller's
			// values instead.
			setVolumeBack(0.4f, 0.4f);
			update.updateName(bean.getName());
			MyApplication.musicName = bean.getName();
			currentName = bean.getName();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isPlaying = true;

	}

	private void play(MusicBean bean, float left, float right) {
		if (bean == null||!SportsCurrentConf.isMusicOn) {
			return;
		}
		bean.getPath();
		try {
			if (mMediaPlayer != null) {
				
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer=null;
			}
			
			int id=R.raw.muscle02;
			if (bean.getPath().equals("HIIT01")) {
				id=R.raw.hiit01;
			} else if (bean.getPath().equals("MUSCLE02")) {
				id=R.raw.muscle02;
			} else  if (bean.getPath().equals("MUSCLE01v2")) {
				id=R.raw.muscle01v2;
			} else  if (bean.getPath().equals("YOGA01")) {
				id=R.raw.yoga01;
			} else	if (bean.getPath().equals("HOUSE")) {
				id=R.raw.house;
			} else if (bean.getPath().equals("TRANCE")) {
				id=R.raw.trance;
			}
			mMediaPlayer=MediaPlayer.create(context, id);
			  mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer arg0) {
						 palyNext();
					}
				});
			  mMediaPlayer.start();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setLooping(false);
			isInit= true;
			setVolumeBack(left, right);
			update.updateName(bean.getName());
			MyApplication.musicName = bean.getName();
			currentName = bean.getName();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isPlaying = true;

	}
	
	/**
	 * Needs a live player, so call it only after a track has been created.
	 */
	public void setVolumeBack(float v,float i) {
		mMediaPlayer.setVolume(v, i);
	}
	
	public void stopPlay(){
		if (mMediaPlayer!=null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			isPlaying = false;
			// With the player nulled, pause, start and resume do nothing and the position getters
			// return -1 until the next play.
			mMediaPlayer=null;
		}
	}
	

	public void setUpdateMusicName(UpdateMusicName upmu) {
		this.update = upmu;
	}

	/**
	 * 播放名称
	 */
	public interface UpdateMusicName {
		public void updateName(String name);
	}
}
