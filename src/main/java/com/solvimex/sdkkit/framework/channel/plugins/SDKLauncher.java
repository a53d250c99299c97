/*
 * Runs a launch screen that decides whether the game may start at once or an app update must come
 * first, then opens the game activity. onCreate reads manifest meta-data into the shared config
 * holders. It then uses two saved preferences to tell whether a downloaded update is already
 * installed or still waiting to be installed. Only when neither applies does it post an encrypted
 * init request through TaskManager. The reply arrives in onTaskResult, which either hands a forced
 * update to ForceUpdateTask or falls through to waitThenEnter, the single path into startGame, and
 * every failure also ends there.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solvimex.sdkkit.framework.aes.AESUtil;
import com.solvimex.sdkkit.framework.channel.parser.ResponseParser;
import com.solvimex.sdkkit.framework.channel.update.DownloadInfo;
import com.solvimex.sdkkit.framework.channel.update.DownloadListener;
import com.solvimex.sdkkit.framework.channel.update.VersionHelper;
import com.solvimex.sdkkit.framework.http.HttpTask;
import com.solvimex.sdkkit.framework.http.HttpTaskListener;
import com.solvimex.sdkkit.framework.manager.TaskManager;
import com.solvimex.sdkkit.framework.util.ChannelConfig;
import com.solvimex.sdkkit.framework.util.PreferenceUtil;
import com.solvimex.sdkkit.framework.util.SdkConfig;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKLauncher extends Activity implements HttpTaskListener, DownloadListener{
	private ImageView splashView;
	private ProgressDialog progressDialog;
	/**
	 * Set from the PLATFORM_SDK_SPLASH meta-data key; when false, a white background and the
	 * progress dialog are shown instead of the splash image.
	 */
	boolean hasSplash=false;
	/**
	 * Set at the start of onCreate's try block; waitThenEnter measures elapsed launch time from
	 * it.
	 */
	private long startTime=0;
	private Bundle metaData;
	/**
	 * Installed version code, compared both with the saved download version and with the server's
	 * forced-update version.
	 */
	private int localVersion=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout rootLayout=new LinearLayout(this);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		splashView=new ImageView(this);
		splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		rootLayout.addView(splashView);
		setContentView(rootLayout);
		try {
			startTime=System.currentTimeMillis();
			progressDialog=new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("正在加载请稍后...");
			
			// A missing meta-data block or a missing HJR_GAMEKEY entry makes a following line
			// throw, and the catch below then enters the game without any server check.
			final ApplicationInfo appInfo=this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			metaData=appInfo.metaData;
			
			if(metaData.containsKey("HJR_SDKKIT_SERVERURL")){
				ServerConfig.serverUrl=String.valueOf(metaData.get("HJR_SDKKIT_SERVERURL"));
			}
			ChannelConfig.channel=String.valueOf(metaData.get("HJR_CHANNEL"));
			SdkConfig.gameKey=metaData.getString("HJR_GAMEKEY").trim();
			SdkConfig.setCp(metaData.containsKey("PLATFORM_SDK_CP")?String.valueOf(metaData.get("PLATFORM_SDK_CP")).trim():"matrix");
			SdkConfig.getInstance(SDKLauncher.this).setSdkVersion("3.1.0");
			Log.i("SDKLauncher",metaData.toString());
			localVersion=VersionHelper.getVersionCode(this);
			hasSplash=metaData.containsKey("PLATFORM_SDK_SPLASH");
			if(!hasSplash){
				splashView.setBackgroundColor(Color.WHITE);
				progressDialog.show();
			}else{
				// getIdentifier returns 0 when no drawable named plugin_splash exists in this
				// package.
				int splashId=getResources().getIdentifier("plugin_splash", "drawable",getPackageName())	;
				splashView.setBackgroundResource(splashId);
			}
			int downloadVersion=-1;
			boolean needDownload=true;
			// Both preferences must exist for an update to count as downloaded; if either is
			// missing, the server is asked again.
			if(!PreferenceUtil.contains(this, "apk_server_version") || !PreferenceUtil.contains(this, "download_finish")){
				needDownload=true;
			}else{
				// A stored value that is not a number throws here and falls to the catch, which
				// enters the game directly.
				downloadVersion=Integer.valueOf(PreferenceUtil.getString(this, "apk_server_version"));
				// Equal codes mean the downloaded package is now installed, for example saved 12
				// and installed 12, so the saved state and the package file are cleared and the
				// game starts.
				if(localVersion==downloadVersion){
					PreferenceUtil.remove(this, "apk_server_version");
					PreferenceUtil.remove(this, "download_finish");
					final File downloadFile=new File(DownloadInfo.saveDir,DownloadInfo.apkName);
					downloadFile.delete();
					waitThenEnter();
					needDownload=false;
				}else{
					final File downloadFile=new File(DownloadInfo.saveDir,DownloadInfo.apkName);
					// A different code with the file still present means the update was downloaded
					// but not installed, so the system installer opens instead of contacting the
					// server.
					if(downloadFile.exists()){
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.fromFile(downloadFile), "application/vnd.android.package-archive");
						startActivity(intent);
						needDownload=false;
					}else{
						// The file is gone, so the stale preferences are dropped and needDownload
						// stays true, which requests the server again.
						PreferenceUtil.remove(this, "apk_server_version");
						PreferenceUtil.remove(this, "download_finish");
					}
				}
			}
			if(needDownload){
				// The reply comes back through onTaskResult with ServerConfig.initApplication as
				// the identify value.
				HttpTask task = new HttpTask(null, ServerConfig.serverUrl + ServerConfig.initApplication, null,ServerConfig.initApplication,this);
				task.setPostData(getRequestParams().getBytes());
				TaskManager.getInstance().addTask(task);
			}else{
				// In the install branch the dialog is still up when there is no splash, so it is
				// closed here.
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			waitThenEnter();
			Log.i("SDKLauncher",e.getLocalizedMessage());
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	// Keeps the launcher on screen for about three seconds in total before the game starts
	private void waitThenEnter(){
		try {
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// Integer division truncates to whole seconds: 2900 ms gives 2 and takes the delayed
			// path, while 3400 ms gives 3 and starts at once.
			long timeGone=(System.currentTimeMillis()-startTime)/1000;
			Log.i("SDKLauncher", String.valueOf(timeGone));
			if(timeGone==3||(3-timeGone<0)){
				startGame();
			}else{
				// DelayedStartTask gets the elapsed seconds and runs on its own thread, so the UI
				// thread is not held while it waits.
				new Thread(new DelayedStartTask(SDKLauncher.this, timeGone)).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	final void startGame(){
		try {
			// The game activity is loaded by class name at run time; if it cannot be found, the
			// stack trace is printed and the launcher stays open.
			Class<?> mainClass = Class.forName("com.sydelia.p2960.DGame");
			Intent intent = new Intent(this, mainClass);
			startActivity(intent);
			// finish removes the launcher, so Back from the game does not return to it.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private String getRequestParams() {
		// Builds {"info":{channel, gamekey, source, cp}}, with cp defaulting the same way as in
		// onCreate, then passes the text and its length to AESUtil.s_Encryption.
		JSONObject json=new JSONObject();
		try {
			JSONObject info=new JSONObject();
			info.put("channel", metaData.getString("HJR_CHANNEL").trim());
			info.put("gamekey", metaData.getString("HJR_GAMEKEY").trim());
			info.put("source", "YOUR_SOURCE_ID");
			String cp=metaData.containsKey("PLATFORM_SDK_CP")?String.valueOf(metaData.get("PLATFORM_SDK_CP")).trim():"matrix";
			info.put("cp", cp);
			json.put("info", info);
		} catch (JSONException e) {
			// On a JSON error an empty string is returned, and onCreate still posts that as the
			// request body.
			progressDialog.dismiss();
			return "";
		}
		Log.i("SDKLauncher","getRequestParams#"+json.toString());
		return AESUtil.s_Encryption(json.toString(), json.toString().length(), "YOUR_AES_KEY");
	}

	@Override
	public final void onTaskResult(int identify, HttpTask task) {
		// A failed, cancelled or missing task lets the player into the game rather than waiting on
		// the server.
		if(null==task || task.isFailed() || task.isCanceled()){
			Log.i("SDKLauncher", "task == null || task.isFailed() || task.isCanceled()");
			waitThenEnter();
			return;
		}
		switch (identify) {
			case ServerConfig.initApplication:
				if(task.getData() instanceof byte[]){
					String result=new String((byte[]) task.getData());
					JSONObject json=ResponseParser.parse(result);
					try {
						Log.i("SDKLauncher", json.toString());
						// Only result 0 is accepted; any other value, a missing key or a parse
						// error ends in waitThenEnter.
						if(json!=null && json.getJSONObject("info").getInt("result")==0){
							if(json.getJSONObject("info").getInt("result")==0){
								JSONObject internal=json.getJSONObject("data").getJSONObject("forcedUpdating");
								// Status 0 means no forced update is active.
								if(internal.getInt("status")==0){
									waitThenEnter();
									return;
								}
								int serverCode=internal.getInt("version");
								Log.i("SDKLauncher", "localCode#"+localVersion+",serverCode#"+serverCode);
								// Only a strictly newer server build forces an update: local 5 and
								// server 6 runs ForceUpdateTask on the UI thread, while server 5
								// or 4 enters the game. In the update case waitThenEnter is not
								// called, so the game is not started from here.
								if(serverCode>localVersion){
									String openUrl=internal.getString("openUrl");	
									runOnUiThread(new ForceUpdateTask(SDKLauncher.this,serverCode,openUrl));
								}else{
									waitThenEnter();
								}
							}
						}else{
							waitThenEnter();
						}
					} catch (Exception e) {
						e.printStackTrace();
						waitThenEnter();
						Log.i("SDKLauncher","InitApplication callback exception :"+e.getMessage());
					}
				}else{
					Log.i("SDKLauncher", "!(task.getData() instanceof byte[])");
					waitThenEnter();
				}
				break;
			default:
				waitThenEnter();
				break;
		}
	
	
	}

	@Override
	public final void onDownloadFinished() {
		// Records where the package was saved; together with apk_server_version, this is the pair
		// onCreate checks on the next launch.
		PreferenceUtil.putString(this, "download_finish", DownloadInfo.saveDir+"/"+DownloadInfo.apkName);
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	@Override
	public final void onMessage(String msg) {
		Toast.makeText(this,msg, Toast.LENGTH_LONG).show();
	}

}
