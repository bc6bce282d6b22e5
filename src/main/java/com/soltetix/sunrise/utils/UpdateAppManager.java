/*
 * Walks the user through an app update. checkUpdateInfo sets the download URL and target file and
 * shows a confirm dialog, whose positive button opens a progress dialog and starts a background
 * download. The worker thread reports progress and completion to the handler by message, so the
 * progress bar and the install screen are touched only on the handler's thread. A Cancel button
 * sets isCancel, which the download reads through its listener.
 */
package com.soltetix.sunrise.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.example.seedmornsunrise.R;

import java.io.File;
import java.io.IOException;

/**
 * App的升级：提示有新版本，下载安装包并显示进度，下载完成后打开安装界面
 */
public class UpdateAppManager {

	/**
	 * This is the directory under external storage where the package is saved; with versionName
	 * 1.1 the file is soltetix/1.1.apk there.
	 */
	private static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/" + "soltetix" + "/";// 存放文件路径
	/**
	 * These are message codes for the handler, and they only need to differ from each other.
	 */
	private static final int UPDARE_TOKEN = 0x29;
	private static final int INSTALL_TOKEN = 0x31;

	private Context mContext;
	private String apkUrl;
	private String fileName;
	private Dialog downloadDialog;
	private ProgressBar progressBar;
	/**
	 * Written by the download thread and read by the handler when UPDARE_TOKEN arrives, so the bar
	 * shows the latest percent sent.
	 */
	private int downloadProgress;
	private boolean isCancel;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates this manager, so the
	 * manager must be constructed on a thread with a looper, such as the UI thread.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDARE_TOKEN:
				// 更新下载进度
				progressBar.setProgress(downloadProgress);
				break;
			case INSTALL_TOKEN:
				// 下载完成，安装文件
				installApp();
				break;
			}
		}
	};

	public UpdateAppManager(Activity activity) {
		this.mContext = activity;
	}

	/**
	 * 外部接口
	 * @param apkUrl 安装包的下载地址
	 * @param versionName 新版本的名字
	 */
	public void checkUpdateInfo(String apkUrl, String versionName) {
		// Both values must be set before the dialogs appear, since the download and installApp
		// read apkUrl and fileName.
		this.apkUrl = apkUrl;
		this.fileName = FILE_PATH + versionName + ".apk";
		showNoticeDialog();
	}

	/**
	 * 显示软件更新对话框
	 */
	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.updateappmanager_text_viewtitle));
		builder.setMessage(mContext.getString(R.string.updateappmanager_text_viewcontent));
		builder.setPositiveButton(mContext.getString(R.string.updateappmanager_text_viewdo), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton(mContext.getString(R.string.updateappmanager_text_viewnotdo), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 显示软件下载对话框
	 */
	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.progressbar_updata, null);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.updateappmanager_text_viewtitle));
		builder.setView(v);
		builder.setNegativeButton(mContext.getString(R.string.updateappmanager_text_dialogcancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The flag is only set here; the running download sees it through isCancelled().
				isCancel = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();
		downloadApk();
	}

	/**
	 * 下载安装包
	 */
	private void downloadApk() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					boolean done = UpdataFirmwareUpdata.download(apkUrl, fileName, new UpdataFirmwareUpdata.DownloadListener() {
						public boolean isCancelled() {
							return isCancel;
						}

						public void onProgress(int percent) {
							downloadProgress = percent;
							handler.sendEmptyMessage(UPDARE_TOKEN);
						}
					});
					// Install is requested only when download returns true; a false result or an
					// IOException leaves the dialog as it is.
					if (done) {
						downloadDialog.dismiss();
						handler.sendEmptyMessage(INSTALL_TOKEN);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 打开系统的安装界面
	 */
	private void installApp() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The file URI and the package MIME type together let the system installer open the
		// downloaded file.
		intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
