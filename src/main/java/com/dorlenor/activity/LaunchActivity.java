/*
 * Splash screen that waits two seconds on a background thread, then posts navigation back to the
 * main thread. onCreate stops early when the activity is not its task's root; otherwise it
 * requests brand data, sets up page tracking and submits this activity, as a Callable, to a
 * one-thread executor. navigateNext sends a first launch to the welcome pages and any later launch
 * to the home screen, then finishes the splash. The pause, restart and resume handlers together
 * decide whether that navigation is cancelled, run at once or waited for again.
 */
package com.dorlenor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.api.CarApi;
import com.dorlenor.tools.manager.ActivityManager2;
import com.obbevel.userclear.UserClear;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class LaunchActivity extends BaseActivity implements Callable {
	
	/**
	 * Created during construction on the main thread, so the navigation it posts runs on the UI
	 * thread.
	 */
	private Handler handler=new Handler();
	/**
	 * A single worker thread, so resubmitted waits run one at a time.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(1);
	Future<Boolean> loadFuture = null;
	Runnable navigateTask = new LaunchActivityTask(this);

	@Override
	public Object call() throws Exception {
		return prepareLaunch();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When another activity sits below this one in the task, ensureTaskRoot has already
		// finished it and the rest of setup is skipped.
		if(!ensureTaskRoot())
			return;
		setContentView(R.layout.launch_activity);
		// The brand request runs alongside the two-second wait; navigation does not wait for its
		// response.
		loadGatewayConfig();
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.onResume(this);
		 startLoadTask();
	}
    public boolean ensureTaskRoot(){
        boolean isTaskRoot=isTaskRoot();
        if(!isTaskRoot){
            finish();
        }
        return isTaskRoot;
    }
	
	private void startLoadTask() {
		loadFuture = executor.submit(this);
	}
	
	public void loadGatewayConfig(){
		CarApi.getBrands(new LaunchResponseListener(this));
	}
	
	@SuppressWarnings("deprecation")
	public void navigateNext() {
        boolean firstLaunch= AppSettings.getInstance().isFirstInstall();
        if(firstLaunch){
            // Stores false under the key fristAppInstall, spelled as it is, before the welcome
            // pages open.
            AppSettings.getInstance().putBoolean("fristAppInstall", false);
            Intent intent2=new Intent(this,WelComeActivity.class);
            startActivity(intent2);
        }else{
    		BaseActivity.openActivity(this, FragmentHomeActivity.class, null);
        }
		// Finished through ActivityManager2 so the splash is not left behind the next screen.
		ActivityManager2.getInstance().finishActivity(this);
	}
	
    @Override
    public void onBackPressed() {
            super.onBackPressed();
    }	

    @Override
    protected void onPause() {
            super.onPause();
            // Leaving the screen cancels the pending wait, so navigation is not posted while
            // paused. onRestart then navigates at once; a resume without a stop waits again.
            loadFuture.cancel(true);
            handler.removeCallbacks(navigateTask);
            UserClear.onPageEnd(this);
    }

    @Override
    protected void onRestart() {
            super.onRestart();
            navigateNext();
    }

    @Override
    protected void onResume() {
            super.onResume();
            // A pause without a stop cut the wait short or dropped its navigation; it starts again.
            if (loadFuture != null && loadFuture.isDone() && !isFinishing()) {
                startLoadTask();
            }
            UserClear.onPageResume(this);
    }

    @Override
    protected void onStop() {
            super.onStop();
    }
	public Boolean prepareLaunch() throws Exception {
		// Runs on the executor thread; cancel(true) interrupts the sleep, which throws
		// InterruptedException, so the navigation post below is skipped.
		Thread.sleep(2000);
		
		// Navigation is handed to the main thread through the handler rather than run on this
		// worker thread.
		handler.post(navigateTask);	
		return true;
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initData() {
		
	}
	/**
	 * Builds a JSON string holding the MAC address and a device id. For example, an empty device
	 * id with MAC value m gives both fields as m; if both are empty, the Android id is used for
	 * device_id.
	 */
	public static String getDeviceInfo(Context context) { 
	     try{ 
	       JSONObject json = new JSONObject(); 
	       TelephonyManager tm = (TelephonyManager) context 
	           .getSystemService(Context.TELEPHONY_SERVICE); 
	       WifiManager wm=(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	       String device_id = tm.getDeviceId();
	       String macAD = wm.getConnectionInfo().getMacAddress();
	       json.put("mac", macAD);

	       // Fall back from the device id to the MAC address, then to the Android id
	       if( TextUtils.isEmpty(device_id) ){
	          device_id = macAD;
	       }
	       if( TextUtils.isEmpty(device_id) ){
	          device_id =   Settings.Secure.getString(context.getContentResolver(),  
	                    Settings.Secure.ANDROID_ID);
	       } 
	       json.put("device_id", device_id);
	      
	       return json.toString();

	     }catch(Exception e){
	       e.printStackTrace();
	     }
	     // Any exception in the block, such as a SecurityException when the phone-state permission
	     // is missing, ends here and null is returned.
	     return null;
	  }
}
