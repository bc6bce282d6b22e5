/*
 * Holds app-wide state in static fields: Bluetooth link status, transfer status, current screen
 * status, firmware version and a planned sleep time, each reached through static getters and
 * setters. The daily step and kilocalorie goals are instance fields instead, so each GlobalData
 * object keeps its own copy and nothing shares them. No access is synchronized, and every numeric
 * status starts at 0.
 */
package com.soltetix.sunrise.utils;

import java.sql.Time;

public class GlobalData {

    //蓝牙连接状态
	static private int BleLinkStatus = 0;
	
	//传输状态
	static private int TranslateStatus = 0;
	
	//当前界面状态
	static private int ActivityStatus = 0;

	//固件版本
	static private int FirmwareVersion = 0;
	
	//设置每日的步数目标
	private int stepsDayGoal;
	//设置每日的消耗千卡目标
	private int kllsDayGoal;
	//设置每日计划睡觉目标
	private static Time sleepsDayGoal;
	
	//获得每日的步数目标
	public int getStepsDayGoal() {
		// Returns 0 until setStepsDayGoal is called on this same instance.
		return stepsDayGoal;
	}
 
	//设置每日的步数目标
	public void setStepsDayGoal(int stepsDayGoal) {
		this.stepsDayGoal = stepsDayGoal;
	}
	
	//获得每日的消耗千卡目标
	public int getKllsDayGoal() {
		return kllsDayGoal;
	}

	//设置每日的消耗千卡目标
	public void setKllsDayGoal(int kllsDayGoal) {
		this.kllsDayGoal = kllsDayGoal;
	}

	//获得每日计划睡觉目标
	public static Time getSleepsDayGoal() {
		// Returns null until setSleepsDayGoal has been called.
		return sleepsDayGoal;
	}

	//设置每日计划睡觉目标
	public static void setSleepsDayGoal(Time sleepsDayGoal) {
		// Keeps the caller's Time reference, so later changes to that object show up through
		// getSleepsDayGoal.
		GlobalData.sleepsDayGoal = sleepsDayGoal;
	}

	public static int getFirmwareVersion() {
		return FirmwareVersion;
	}

	public static void setFirmwareVersion(int firmwareVersion) {
		FirmwareVersion = firmwareVersion;
	}	
	
	//传输状态
	public static int getTranslateStatus() {
		return TranslateStatus;
	}
	
	public static void setTranslateStatus(int translateStatus) {
		TranslateStatus = translateStatus;
	}
	
    //蓝牙连接状态
    public static int getBleLinkStatus() {
        return BleLinkStatus;
    }
    
    public static void setBleLinkStatus(int bleLinkStatus) {
    	// Any int is accepted; this class does not check or define which codes are valid.
    	BleLinkStatus = bleLinkStatus;
    }
    
    public static int getActivityStatus() {
		return ActivityStatus;
	}
    
    public static void setActivityStatus(int activityStatus) {
		ActivityStatus = activityStatus;
	}
	
}
