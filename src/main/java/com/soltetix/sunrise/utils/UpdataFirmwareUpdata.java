/*
 * Downloads a firmware image over HTTP to a file on external storage, then sends it to a linked
 * BLE device in 20-byte packets, with a progress dialog for each stage. checkUpdateInfo sets the
 * URL, version and file name and shows a confirmation dialog; accepting it opens the download
 * dialog, whose worker thread runs download and reports progress and completion to the handler.
 * The handler runs on the thread that built this object. On INSTALL_TOKEN with a nonzero link
 * status, the handler opens the transfer dialog, and readSDFile loads the file and starts a second
 * thread. That thread sends a start packet with the version, the data packets, and an end packet
 * with the byte sum. Worker threads pass progress through fields and outcomes through message
 * codes, and the packet cursor, packet index and byte sum are instance fields kept across packet
 * calls.
 */
package com.soltetix.sunrise.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.service.LinkBleDeviceService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdataFirmwareUpdata {

	private Context mContext;
	private String firmwareUrl;
	private int versionCode;
	/**
	 * Static, so every instance shares it, and each checkUpdateInfo call overwrites it.
	 */
	private static String versionName;
	/**
	 * Static, so the latest checkUpdateInfo call on any instance decides which file download
	 * writes and readSDFile reads.
	 */
	private static String FILE_NAME;
	private Dialog downloadDialog;
	private Dialog firmwareDialog;
	private ProgressBar uiTranslateProgressBar;
	private ProgressBar firmwareProgressBar;
	private CustomWaitDialog uiTranslateDilog;
	private static final int UPDARE_TOKEN = 0x29;
	private static final int INSTALL_TOKEN = 0x31;
	/**
	 * Written by the download thread and read by the handler on UPDARE_TOKEN. The message carries
	 * no value, so the bar shows whatever the field holds when the message is handled.
	 */
	private int downloadProgress;
	private int firmwareProgress;
	/**
	 * Set by the download dialog's cancel button and polled by download between reads.
	 */
	private boolean isCancel;
	private Activity activity;
	private static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/" + "soltetix" + "/";// 存放文件路径
	private static final String FILE_SEPARATOR = "/";
	private int remainderLength;
	/**
	 * fullPacketCount is the number of whole 20-byte packets in the file; packetIndex counts how
	 * many of them have been sent.
	 */
	private int fullPacketCount, packetIndex;
	/**
	 * Cursor into the firmware buffer, advanced once per byte sent; the transfer loop runs while
	 * it is below length.
	 */
	int count = 0;
	private int length = 0;
	/**
	 * Running sum of every firmware byte taken as unsigned, which the end packet carries.
	 */
	private int sum = 0;

	/**
	 * Created at construction, so it handles messages on the constructing thread; both worker
	 * threads post to it instead of touching the dialogs themselves.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDARE_TOKEN:
				// 更新下载进度
				uiTranslateProgressBar.setProgress(downloadProgress);
				break;
			// The three transfer outcomes (start failed, end failed, finished) differ only in
			// meaning; each one just closes the transfer dialog.
			case 43553:
				// 发送升级首包失败
				firmwareDialog.dismiss();
				break;
			case 43554:
				// 发送升级结尾包失败
				firmwareDialog.dismiss();
				break;
			case 43555:
				// 传送数据结束！
				firmwareDialog.dismiss();
				break;
			case 43538:
				// 蓝牙连接断开
				firmwareDialog.dismiss();
				UIToastUtil.setToast(mContext, "请连接设备");
				break;
			case 43537:
				// 升级进度更新
				firmwareProgressBar.setProgress(firmwareProgress);
				break;
			case INSTALL_TOKEN:
				// 下载完成，安装文件
				if (GlobalData.getBleLinkStatus()==0) {
					UIToastUtil.setToast(mContext, "请连接设备");
				}else {
					showTranslateDialog();
				}

				break;
			}
		}
	};

	public UpdataFirmwareUpdata(Activity activity) {
		this.mContext = activity;
		this.activity=activity;
	}

	/**
	 * 外部接口
	 * @param firmwareUrl
	 *            升级地址
	 * @param versionName 
	 *            当前本地版本名字
	 * @param versionCode
	 *            当前本地版本号
	 */
	public void checkUpdateInfo(String firmwareUrl,String versionName,int versionCode) {
		this.firmwareUrl = firmwareUrl;
		UpdataFirmwareUpdata.versionName=versionName;
		this.versionCode = versionCode;
		// For example, versionName "1.2" and versionCode 5 give FILE_PATH + "1.2_firmware_5.bin".
		UpdataFirmwareUpdata.FILE_NAME = FILE_PATH + UpdataFirmwareUpdata.versionName + "_firmware_"+versionCode+".bin";
		showNoticeDialog();
	}

	/**
	 * 
	 * 显示软件更新对话框
	 * 
	 */
	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.updateappmanager_text_viewtitlefirmware));
		builder.setMessage(mContext.getString(R.string.updateappmanager_text_viewcontentfirmware));
		builder.setPositiveButton(mContext.getString(R.string.updateappmanager_text_viewdo), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 显示下载对话框
				showDownloadDialog();
			}
		});
		builder.setNegativeButton(mContext.getString(R.string.updateappmanager_text_viewnotdo), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * 显示软件下载对话框
	 */
	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.progressbar_updata, null);
		// Must be assigned before downloadFirmware starts, because UPDARE_TOKEN messages update
		// this bar.
		uiTranslateProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.updateappmanager_text_viewtitlefirmware));
		builder.setView(v);
		builder.setNegativeButton(mContext.getString(R.string.updateappmanager_text_dialogcancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The download thread stops at its next read and download returns false, so no
				// install follows.
				isCancel = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();
		downloadFirmware();
	}
	//显示固件升级进度对话框
	private void showTranslateDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.progressbar_updata, null);
		// Assigned before readSDFile starts the transfer thread, whose progress messages update
		// this bar.
		firmwareProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		AlertDialog.Builder builderFirmware = new AlertDialog.Builder(mContext);
		builderFirmware.setTitle(mContext.getString(R.string.about_me_updatafirmware));
		builderFirmware.setView(v);
		firmwareDialog = builderFirmware.create();
		firmwareDialog.show();
		try {
			// If the file cannot be opened, the exception is printed and no transfer thread
			// starts.
			readSDFile(FILE_NAME);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 下载固件
	 */
	private void downloadFirmware() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					boolean done = download(firmwareUrl, FILE_NAME, new DownloadListener() {
						public boolean isCancelled() {
							return isCancel;
						}

						public void onProgress(int percent) {
							// 计算进度条的比例
							downloadProgress = percent;
							handler.sendEmptyMessage(UPDARE_TOKEN);
						}
					});
					// A false result (cancelled, or the stream ended early) posts nothing; an
					// exception dismisses the dialog in the catch below.
					if (done) {
						// 下载完成，安装文件
						downloadDialog.dismiss();
						handler.sendEmptyMessage(INSTALL_TOKEN);
					}
				} catch (Exception e) {
					e.printStackTrace();
					downloadDialog.dismiss();
				}
			}
		 }).start();
	}

	/** What a download reports to the screen that started it. */
	interface DownloadListener {
		boolean isCancelled();

		void onProgress(int percent);
	}

	/**
	 * Saves url as fileName, in a folder made if missing. Returns true once the whole file is in:
	 * all of a given length, or, with no length given, the end of the stream.
	 */
	static boolean download(String url, String fileName, DownloadListener listener) throws IOException {
		InputStream is = null;
		FileOutputStream fos = null;
		HttpURLConnection con = null;
		try {
			// 创建连接
			con = (HttpURLConnection) new URL(url).openConnection();
			con.connect();
			// 获取文件大小
			long length = con.getContentLength();
			// 创建输入流
			is = con.getInputStream();
			// 创建文件，先建好它所在的文件夹
			File file = new File(fileName);
			// mkdir creates only the last folder level.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdir();
			}
			fos = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			// 写入到文件中
			long total = 0;
			int count =-1;
			// Cancel is checked after each read, so a chunk read when cancel is set is never
			// written.
			while (( count = is.read(buf)) != -1 && !listener.isCancelled()) {
				fos.write(buf, 0, count);
				total += count;
				// For example, with length 2048 the first 1024-byte read reports 50 and the second
				// reports 100 and returns true.
				listener.onProgress((int) ((total / (float) length) * 100));
				if (length > 0 && total >= length) {
					return true;
				}
			}
			// Reached when the stream ends or a cancel is seen; with a known length this means
			// fewer bytes arrived than promised.
			fos.flush();
			// 长度未知时，读到流的结尾才算下载完成
			return length <= 0 && !listener.isCancelled();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
			if (con != null) {
				con.disconnect();
			}
		}
	}
	/**
	 * 麦片升级功能
	 * @throws IOException 
	 */
	public void readSDFile(String fileName) throws IOException {
		File file = new File(fileName);
		FileInputStream fis = new FileInputStream(file);
		// available() is taken as the file size, and the whole file is read into one buffer below.
		length = fis.available();  
        if (length == 0) {
			fis.close();
		}else{
			//每次发送20字节
	        fullPacketCount = length / 20;  
	        remainderLength = length % 20;  
	        final byte[] buffer = new byte[length];
	        fis.read(buffer);
				// 启动线程执行升级任务
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Data is sent only after the start packet is written; if it fails, 43553
						// is posted and nothing else goes out.
						if (sendFirmware2BleStart(versionCode)) {//发送升级首包命令
							while (count < length) {
								// Checked before each packet; on a lost link, 43538 is posted and
								// the thread ends without an end packet.
								if (GlobalData.getBleLinkStatus()==0) {//蓝牙连接断开
									handler.sendEmptyMessage(43538);
									return ;
								}
								sendFirmware2BleData(buffer);  //发送升级数据包
								//计算进度
								firmwareProgress =  (int) ((count / (float) length) * 100);
								handler.sendEmptyMessage(43537);
							}
							// 发送升级数据结尾包命令，计算校验和的sum
							if (sendFirmware2BleEnd(sum)) {
								handler.sendEmptyMessage(43555);
							}else{
								// 发送结尾包失败
								handler.sendEmptyMessage(43554);
							}
						}else {
							// 发送首包失败
							handler.sendEmptyMessage(43553);
						}
					}
				}).start();
		 	// Closing here is fine because the thread uses only buffer, which is already filled.
		 	fis.close();
		}
	}

	/**
	 * 发送升级数据结尾包命令
	 * @param checksum  数据包累加和数
	 */
	protected boolean sendFirmware2BleEnd(int checksum) {
		boolean writeStatus = false;
		
		byte[] checkout2byte = intToBytes(checksum);
		/* 结尾包 */
		byte[] firmware2FMData = new byte[15];
		firmware2FMData[0] = (byte) 0x12;// 头包
		firmware2FMData[1] = (byte) 0x34;// 头包
		firmware2FMData[2] = (byte) 0x0b;// 长度
		firmware2FMData[3] = (byte) 0x16;// 包类型

		firmware2FMData[4] = (byte) 4;// data包长度

		firmware2FMData[5] = checkout2byte[0];//校验和的累加数
		firmware2FMData[6] = checkout2byte[1];//校验和的累加数
		firmware2FMData[7] = checkout2byte[2];//校验和的累加数
		firmware2FMData[8] = checkout2byte[3];//校验和的累加数
		
		Log.d("555", "checkout2byte==" + bytesToInt(checkout2byte, 0));
		int sum = 0; // 包的校验和
		// The hex pairs at 10-18 are bytes 5-8. For example, checksum 300 is stored as 2C 01 00
		// 00, so sum = 44+1+11+22+4 = 82.
		sum = Integer.parseInt(bytesToHexString(firmware2FMData).substring(10, 12), 16) + 
				Integer.parseInt(bytesToHexString(firmware2FMData).substring(12, 14), 16) + 
				Integer.parseInt(bytesToHexString(firmware2FMData).substring(14, 16), 16) + 
				Integer.parseInt(bytesToHexString(firmware2FMData).substring(16, 18), 16) +
			Integer.parseInt("0b", 16) + // 总长度
			Integer.parseInt("16", 16) + // 包类型
			Integer.parseInt("04", 16);// data长度
		Log.d("tag", "CHKSUM==" + sum);
		byte[] chksum = intToBytes(sum);
		firmware2FMData[9] = chksum[0];
		firmware2FMData[10] = chksum[1];
		firmware2FMData[11] = chksum[2];
		firmware2FMData[12] = chksum[3];
		firmware2FMData[13] = (byte) 0x43;
		firmware2FMData[14] = (byte) 0x21;
		Log.d("555", "chksum==" + bytesToInt(chksum, 0));
		Log.d("555", "bb" + bytesToHexString(firmware2FMData));

		// Tries again while the band is linked; a lost link ends the loop and reports a failure.
		while (!writeStatus && GlobalData.getBleLinkStatus() != 0) {
			writeStatus = LinkBleDeviceService.getInstance(activity).setDataWriteRXCharacteristic(
					"2aabcdef-1111-2222-0000-facebeadaaaa", "facebead-ffff-eeee-0100-facebeadaaaa", firmware2FMData);
		}
		// If the link is down from the start, the loop never writes and false is returned.
		if (writeStatus) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 发送升级数据内容
	 * @param buffer
	 */
	protected void sendFirmware2BleData(byte[] buffer) {
		boolean writeStatus = false;
		byte[] firmwareToFMData = new byte[20];
		// Sized to the remainder, so the last packet goes out shorter than 20 bytes.
		byte[] finnalFirmwareToFMData = new byte[remainderLength];
		boolean isFinnal = false ;
		// Full packets go out first; once packetIndex reaches fullPacketCount, the remainder is
		// sent. packetIndex is not advanced after that, but by then count equals length and the
		// caller's loop ends.
		if (packetIndex < fullPacketCount) {
			//BLE传输数据
			for (int i = 0; i < 20; i++) {
				firmwareToFMData[i] = buffer[count++];
			}
			packetIndex++; 
		}else if(packetIndex == fullPacketCount){
			//最后一包数据会比其他包短
            for (int i = 0; i < remainderLength; i++) {  //将最后一包的数据赋值给新的数组发送给BLE
            	firmwareToFMData[i] = buffer[count++];
            	finnalFirmwareToFMData[i] = firmwareToFMData[i];
            	// Set only when the remainder is nonzero; a file whose size is a multiple of 20
            	// never takes this path.
            	isFinnal = true;
            }  
		}
		Log.d("tag", "游标count==" + count);
		Log.d("555", "bb" + bytesToHexString(firmwareToFMData));
		// Tries again while the band is linked; on a lost link the caller's loop sees the link down.
		while (!writeStatus && GlobalData.getBleLinkStatus() != 0) {
				if (isFinnal) {
					writeStatus = LinkBleDeviceService.getInstance(activity).setDataWriteRXCharacteristicNoResponse(
							"2aabcdef-1111-2222-0000-facebeadaaaa", "facebead-ffff-eeee-0100-facebeadaaaa", finnalFirmwareToFMData);
				}else {
					writeStatus = LinkBleDeviceService.getInstance(activity).setDataWriteRXCharacteristicNoResponse(
							"2aabcdef-1111-2222-0000-facebeadaaaa", "facebead-ffff-eeee-0100-facebeadaaaa", firmwareToFMData);
				}
		}
		String bb =bytesToHexString(firmwareToFMData);
		// Adds all 20 bytes of the full-size array; after a short last packet, its unused tail is
		// zero and adds nothing.
		sum=sum+Integer.parseInt(bb.substring(0, 2), 16)+Integer.parseInt(bb.substring(2, 4), 16)
				+Integer.parseInt(bb.substring(4, 6), 16)+Integer.parseInt(bb.substring(6, 8), 16)
				+Integer.parseInt(bb.substring(8, 10), 16)+Integer.parseInt(bb.substring(10, 12), 16)
				+Integer.parseInt(bb.substring(12, 14), 16)+Integer.parseInt(bb.substring(14, 16), 16)
				+Integer.parseInt(bb.substring(16, 18), 16)+Integer.parseInt(bb.substring(18, 20), 16)
				+Integer.parseInt(bb.substring(20, 22), 16)+Integer.parseInt(bb.substring(22, 24), 16)
				+Integer.parseInt(bb.substring(24, 26), 16)+Integer.parseInt(bb.substring(26, 28), 16)
				+Integer.parseInt(bb.substring(28, 30), 16)+Integer.parseInt(bb.substring(30, 32), 16)
				+Integer.parseInt(bb.substring(32, 34), 16)+Integer.parseInt(bb.substring(34, 36), 16)
				+Integer.parseInt(bb.substring(36, 38), 16)+Integer.parseInt(bb.substring(38), 16);
	}

	/**
	 * 向BLE发送升级首包命令
	 */
	protected boolean sendFirmware2BleStart(int versionCode) {
		boolean writeStatus = false;
		int count =0;
		// intToBytes puts the low byte first, so versionCode 258 becomes 02 01 00 00.
		byte[] version = intToBytes(versionCode);
		/* 首包 */
		byte[] firmware2FMData = new byte[15];
		firmware2FMData[0] = (byte) 0x12;// 头包
		firmware2FMData[1] = (byte) 0x34;// 头包
		firmware2FMData[2] = (byte) 0x0b;// 长度
		firmware2FMData[3] = (byte) 0x15;// 包类型
		firmware2FMData[4] = (byte) 0x4;// data包长度

		firmware2FMData[5] = version[0];
		firmware2FMData[6] = version[1];
		firmware2FMData[7] = version[2];
		firmware2FMData[8] = version[3];

		int sum = 0; // 包的校验和
		// The checksum adds the four payload bytes and the length, type and data-length bytes. For
		// version 258, sum = 2+1+0+0+11+21+4 = 39, stored as 27 00 00 00 in bytes 9-12.
		sum = Integer.parseInt(bytesToHexString(firmware2FMData).substring(10, 12), 16) + 
				Integer.parseInt(bytesToHexString(firmware2FMData).substring(12, 14), 16) + 
				Integer.parseInt(bytesToHexString(firmware2FMData).substring(14, 16), 16) + 
				Integer.parseInt(bytesToHexString(firmware2FMData).substring(16, 18), 16) +
				Integer.parseInt("0b", 16) + // 总长度
				Integer.parseInt("15", 16) + // 包类型
				Integer.parseInt("04", 16);// data长度
		
		Log.d("tag", "CHKSUM==" + sum);
		byte[] chksum = intToBytes(sum);
		firmware2FMData[9] = chksum[0];
		firmware2FMData[10] = chksum[1];
		firmware2FMData[11] = chksum[2];
		firmware2FMData[12] = chksum[3];
		firmware2FMData[13] = (byte) 0x43;
		firmware2FMData[14] = (byte) 0x21;
		Log.d("555", "sendFirmware2BleStartchksum==" + bytesToInt(chksum, 0));
		Log.d("555", "bb" + bytesToHexString(firmware2FMData));

		bytesToHexString(firmware2FMData);
		// Unlike the other two packet loops, this one stops after at most 50 attempts even while
		// linked.
		while (!writeStatus && (++count<=50)) {
			writeStatus = LinkBleDeviceService.getInstance(activity).setDataWriteRXCharacteristic(//发送升级首包命令
					"2aabcdef-1111-2222-0000-facebeadaaaa", "facebead-ffff-eeee-0100-facebeadaaaa", firmware2FMData);
		}
		return writeStatus;
	}

	// byte[]转int
	private int bytesToInt(byte[] bb, int index) {
		// Reads four bytes from index with the lowest byte first, the reverse of intToBytes.
		return ((bb[index + 3] & 0xff) << 24) | ((bb[index + 2] & 0xff) << 16) | ((bb[index + 1] & 0xff) << 8)
				| ((bb[index + 0] & 0xff) << 0);
	}

	// int转byte[]
	private byte[] intToBytes(int length) {
		// Lowest byte first; for example, 0x01020304 becomes {04, 03, 02, 01}.
		byte[] bytesrc = new byte[4];
		bytesrc[3] = (byte) ((length >> 24) & 0xFF);
		bytesrc[2] = (byte) ((length >> 16) & 0xFF);
		bytesrc[1] = (byte) ((length >> 8) & 0xFF);
		bytesrc[0] = (byte) (length & 0xFF);
		return bytesrc;
	}
	/**
	 * 进制转换函数
	 */
	private static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		// Returns null for a null or empty array; the packet code passes only non-empty arrays.
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			// Pads single digits so each byte gives exactly two lowercase characters, which the
			// checksum code relies on when it parses fixed pairs; for example, {0x0a, 0xff} gives
			// "0aff".
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}
	

}
