/*
 * Application subclass whose onCreate loads the settings and user data models, then builds the
 * external image directory path into Resources and creates that directory. Both model fields are
 * static, so the instances loaded in onCreate are shared by every holder of the application and by
 * direct readers of settingsModel. The remaining methods move raw bytes: getBytesFromAssets and
 * getBytesFromFile return null when reading fails, and saveBytesToFile returns false when writing
 * fails.
 */
package com.quararen;

import android.app.Application;
import android.os.Environment;

import com.quararen.model.SettingsModel;
import com.quararen.model.UserModel;
import com.quararen.utils.Resources;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UIApplication extends Application  {

	/**
	 * Assigned in onCreate, so it is null until then; being public static, other classes can read
	 * it without the application instance.
	 */
	public static SettingsModel settingsModel;					// 设置文件
	private static UserModel userModel;							// 本地文件用户数据
	
	@Override
	public void onCreate() {
		super.onCreate();

		// 设置
		this.settingsModel = new SettingsModel(this);
		// Each model is constructed with the application context, then load is called before any
		// getter can return it.
		this.settingsModel.load();

		// 用户信息
		this.userModel = new UserModel(this);
		this.userModel.load();

		// 创建图片目录
		this.createAppPath();
	}

	/**
	 * 创建图片目录
	 */
	private void createAppPath(){
		// APPPATH must be set first because IMAGEBASEPATH is built from it: a package name p gives
		// the external storage path followed by /p/images/.
		Resources.APPPATH = this.getPackageName();
		Resources.IMAGEBASEPATH= Environment.getExternalStorageDirectory().getPath()+"/"+Resources.APPPATH+"/images/";
		File takeImage_Path = new File(Resources.IMAGEBASEPATH);
		// mkdirs also creates any missing parent directories; its boolean result is not checked.
		if(!takeImage_Path.exists()){
			takeImage_Path.mkdirs();
		}
	}
	
	public SettingsModel getSettingsModel() {
		return settingsModel;
	}

	public UserModel getUserModel() {
		return userModel;
	}

	/**
	 * 根据文件路径取得内容,读取失败时返回 null
	 */
	public byte[] getBytesFromAssets(String fileName)  {
		byte[] buffer =null;
			
		try {
			InputStream is = this.getAssets().open(fileName);
			// The buffer is sized from available() and readFully must fill it completely; if the
			// stream ends earlier, readFully throws and the method returns null.
			int length = is.available();
			
			buffer = new byte[length];
			new DataInputStream(is).readFully(buffer);
	        is.close();
		} catch (Exception ex) {
			buffer = null;
		}
		
		return buffer;
	}
	
	
	public byte[] getBytesFromFile(String fname){
		byte[] buf = null;
		try {
			 FileInputStream is = new FileInputStream(fname);
			 BufferedInputStream bis = new BufferedInputStream(is, 1024);
			 byte[] buffer = new byte[1024];
			 ByteArrayOutputStream baos = new ByteArrayOutputStream();
			 int readLen;
			 // Copies in chunks of up to 1024 bytes until read reports no more data, so a file of
			 // any length is fully collected.
			 while((readLen = bis.read(buffer))>0){
			    baos.write(buffer, 0, readLen);
			 }
			 bis.close();
			 buf = baos.toByteArray();
			 if (bis != null) {
				 bis.close();
			 } 
			 if (baos != null) {
				 baos.close();
			 }
		 } catch (IOException e) {
			 e.printStackTrace();
		 }
		 return buf;
	}
	

	public boolean saveBytesToFile(byte[] bytes,String filename){
		// try-with-resources closes the stream on both paths; any exception, such as an unwritable
		// path, makes the method return false.
		try (FileOutputStream fs = new FileOutputStream(filename)) {
			fs.write(bytes);  
		} catch(Exception e) {  
		    e.printStackTrace();
		    return false;
		} 
		return true;
	}
	
}
