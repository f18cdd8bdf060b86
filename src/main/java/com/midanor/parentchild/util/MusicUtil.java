/*
 * Holds integer codes for music playback actions and formats millisecond durations as clock
 * strings, padding each field to two digits.
 */
package com.midanor.parentchild.util;

/**
 * 音乐工具类
 *
 */
public class MusicUtil {
	public static final int MUSIC_PLAY = 0;   //播放音乐
	public static final int MUSIC_PLAYURL = 1; //从指定位置播放音乐
	public static final int MUSIC_PAUSE = 2;  //暂停音乐
	public static final int MUSIC_STOP = 3;   //停止播放音乐
	public static final int MUSIC_PROGRESS_CHANGE_BY_USER = 4;  //自己改变了进度
	public static final int ISPRESSING = 5;    //判断滑动条是不是正在滑动
	
	/**
	 * Formats milliseconds as mm:ss with minutes not capped at 59: 125000 gives 2 minutes and 5
	 * seconds, "02:05", and 3725000 gives "62:05"; leftover milliseconds are dropped.
	 */
	public static String parseMusicLong(long currentPosition){
        long munite = currentPosition / 1000 / 60;
        long second = ((currentPosition - munite * 60 * 1000) / 1000);
        String muniteStr;
        String secondStr;
        if(munite < 10){
        	muniteStr = "0" + munite;
        }else{
        	muniteStr = munite+"";
        }
        if(second < 10){
        	secondStr = "0" + second;
        }else{
        	secondStr = second+"";
        }
        return muniteStr+":"+secondStr;
	}
	
	/**
	 * Formats milliseconds as hh:mm:ss: 3725000 gives 1 hour, then (3725000 - 3600000) / 60000 = 2
	 * minutes, then 5 seconds, so "01:02:05"; 100 hours or more print with three digits.
	 */
	public static String parseVideoLong(long afterLong){
        int afterHour = (int) (afterLong / (1000 * 60 * 60));
        int afterMinute = (int) ((afterLong - afterHour * 60 * 60 * 1000) / (1000 * 60));
        int afterSecond = (int) ((afterLong - afterHour * 60 * 60 * 1000 - afterMinute * 60 * 1000) / 1000); 
        String hourStr;
        String muniteStr;
        String secondStr;
        if(afterHour<10){
            hourStr = "0" + afterHour;
        }else{
            hourStr = afterHour + "";
        }
        if(afterMinute<10){
            muniteStr = "0" + afterMinute;
        }else{
            muniteStr = afterMinute + "";
        }
        if(afterSecond<10){
            secondStr = "0" + afterSecond;
        }else{
            secondStr = afterSecond + "";
        }
        return hourStr+":"+muniteStr+":"+secondStr;
	}
}
