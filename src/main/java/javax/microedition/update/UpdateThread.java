/*
 * Downloads the update file in the background to GameUpdate's save path, in 1024-byte chunks.
 * After each chunk it publishes a percentage in UpdateManager.progress and sends message 1. It
 * sends message 2 at end of stream. The loop stops early when the cancel flag is set, and isUpdate
 * is always cleared at the end.
 */
package javax.microedition.update;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateThread extends Thread{
	public void run(){
		try {
			// When external storage is not mounted, nothing is downloaded and only the finally
			// block runs.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				URL url = new URL(GameUpdate.URL);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				
				// 获取文件大小
				int length = conn.getContentLength();
				// 创建输入流
				InputStream is = conn.getInputStream();

				File dir = new File(GameUpdate.mSavePath);
				// 判断文件目录是否存在
				if (!dir.exists()) {
					// mkdir creates only the last directory level.
					dir.mkdir();
				}
				File apkFile = new File(GameUpdate.mSavePath, GameUpdate.Name);
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				// 缓存
				byte buf[] = new byte[1024];
				// 写入到文件中
				do {
					int numread = is.read(buf);
					// A read of -1 means end of stream. On a cancelled download, message 2 is
					// never sent.
					if (numread <= 0) {
						// 下载完成
						GameUpdate.um.sendMessage(2);
						break;
					}
					count += numread;
					// 计算进度条位置
					UpdateManager.progress = (int) (((float) count / length) * 100);
					// 更新进度
					GameUpdate.um.sendMessage(1);
					fos.write(buf, 0, numread);
				} while (!UpdateManager.cancelUpdate);// 点击取消就停止下载
				fos.close();
				is.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			UpdateManager.isUpdate = false;
		}
	}
}
