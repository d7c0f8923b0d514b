/*
 * Runs the update dialogs and keeps the static state shared with UpdateThread: cancelUpdate,
 * progress and isUpdate. checkUpdate leads to a notice dialog. Its confirm button opens the
 * download dialog and starts at most one UpdateThread. The thread writes progress and posts
 * messages 1 and 2 through the handler. installApk launches the package installer on the saved
 * file.
 */
package javax.microedition.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talvevan.xiayi1.R;

import java.io.File;

public class UpdateManager {
	static boolean cancelUpdate = false;

	/* 记录进度条数量 */
	static int progress;
	/* 是否正在升级 */
	static boolean isUpdate = false;

	private Context mContext;
	//进度条对话框
	private Dialog mDownloadDialog;
	private ProgressBar mProgress;
	private Handler mHandler;

	public UpdateManager(Context context,Handler h) {
		this.mContext = context;
		this.mHandler = h;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在下载...");
		
		//给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.progress, null);
		mProgress = v.findViewById(R.id.update_progress);
		builder.setView(v);
		
		//取消更新
		builder.setNegativeButton("取消下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelUpdate = true;
				progress = 0;
			}
		});
		mDownloadDialog = builder.create();
		
		// If a download thread is still running when a new manager is built, the dialog reopens
		// showing the current progress.
		if(isUpdate){
			setProgress();
			mDownloadDialog.show();
		}
	}

	/** 检测软件更新 */
	public void checkUpdate() {
		// This calls the private method, not the static field of the same name.
		if (isUpdate()) {
			showNoticeDialog();
		} else {
			Toast.makeText(mContext, "已是最新，无需更新", Toast.LENGTH_LONG).show();
		}
	}

	/** 是否有更新版本，目前总是返回 true */
	private boolean isUpdate() {
		return true;
	}

	/** 获取软件版本号 */
	private int getVersionCode(Context context) {
		// Returns 0 when the named package is not installed.
		int versionCode = 0;
		try {
			//获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo("com.talvevan.game", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/** 显示更新游戏对话框 */
	private void showNoticeDialog() {
		System.out.println("showNoticeDialog");
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("更新游戏");
		builder.setMessage("");
		builder.setPositiveButton("开始更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		
		builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/** 显示软件下载对话框 */
	private void showDownloadDialog() {
		mDownloadDialog.show();
		// Clears any earlier cancel before the thread starts, so its loop does not stop after the
		// first chunk.
		cancelUpdate = false;
		downloadApk();//下载更新的文件
	}

	/** 下载更新的文件线程 */
	private void downloadApk() {
		// Guards against a second concurrent download. UpdateThread's finally block clears the
		// flag again, whether it succeeds, fails or is cancelled.
		if(!isUpdate){
			new UpdateThread().start();//启动新线程下载软件
			isUpdate = true;
		}
	}

	/** 安装软件 */
	public void installApk() {
		// Clearing the flag here lets a later check start a new download. If the file is missing,
		// nothing else happens.
		isUpdate = false;
		//取的文件路径 
		final File file = new File(GameUpdate.mSavePath, GameUpdate.Name);
		// 判断文件是否存在
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			mContext.startActivity(intent);// 安装程序 
		}
	}
	
	public void setProgress(){
		// progress is a percentage from UpdateThread, e.g. 50 when half the bytes have arrived.
		mProgress.setProgress(progress);
	}
	
	protected void sendMessage(int what) {
		// mHandler must not be null, or this throws NullPointerException.
		Message msg = Message.obtain();
		msg.what = what;
		mHandler.sendMessage(msg);
	}
}
