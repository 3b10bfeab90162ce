/*
 * Hosts the Unity player as a full-screen view and connects it to native payment, analytics, ad
 * and support code. onCreate builds the UnityPlayer, registers this activity with GamePurchase and
 * PaymentCtl, pushes device details and server URLs to Unity, and schedules PayClass setup 2.5
 * seconds later. The lifecycle callbacks forward pause, resume and destroy to the player,
 * GamePurchase and PayClass in turn. The capitalized public methods either return fixed values or
 * answer through UnitySendMessage to the "UICommunicator" object. The static mActivity holds the
 * most recently created instance for callbacks and SDK calls that need a context.
 */
package com.ixdelin.Runningzombies.egame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.Funny.PaymentCtl;
import com.Funny.UMeng_SDK;
import com.LCSDK.Ed_ShowActive;
import com.LCSDK.StartActive;
import com.LCSDK.TelephoneUtils;
import com.Unity.IAP.GamePurchase;
import com.Unity.IAP.IPurchase;
import com.gugame.othersdk.otherClass;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class UnityPlayerActivity extends Activity implements IPurchase {
    protected UnityPlayer mUnityPlayer;
    /**
     * Null until onCreate runs. It is read later by the delayed PayClass init, the ad failure
     * toast, AD() and PhoneBasicInformation.
     */
    public static Activity mActivity;
 
    @Override
	protected void onCreate(Bundle savedInstanceState)
    {
        // A window feature must be requested before any content is set, so this call comes ahead
        // of setContentView and even super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		mActivity = this;
		getWindow().setFormat(PixelFormat.RGBX_8888);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		mUnityPlayer = new UnityPlayer(this);
		
    	// The player must exist before its settings can be read. The setting defaults to true, so
    	// the status bar is hidden unless the setting says false.
    	if(mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
    		getWindow().setFlags(
    				WindowManager.LayoutParams.FLAG_FULLSCREEN,
    				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		
		Log.e("liny", "UnityPlayerActivity onCreate");
	    
		// The context is registered before Init is called, and that order is kept.
		GamePurchase.Instance().RegisterContext(this);
    	GamePurchase.Instance().Init(this);
    	
    	PaymentCtl.initFunction(UnityPlayerActivity.this, this);
    	
    	// Both calls send messages to Unity while the activity is still being created.
    	PhoneBasicInformation();
    	ChageADUrl();

    	UMeng_SDK.init(this);
    			
    	initSDK();

    }
    
    private void initSDK() {
		// The Handler is created on the main thread during onCreate, so PayClass.init runs there
		// 2500 ms later. The activity is passed for both arguments.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				PayClass.getInstance().init(mActivity, mActivity);
			}
		}, 2500);
		// This runs at once, not after the delay.
		hideNavigationBar();
	}

    // 当程序销毁的时候
 	@Override
 	protected void onDestroy() {
 		// The player and GamePurchase are shut down before super.onDestroy and PayClass after it.
 		// System.exit(0) then ends the whole process, which also clears static fields such as
 		// mActivity and adId.
 		GamePurchase.Instance().onDestroy();
 		mUnityPlayer.quit();
 		
 		super.onDestroy();
 		PayClass.getInstance().onDestroy();
		System.exit(0);
 	}

 	// 当页面暂停的时候
 	@Override
 	protected void onPause() {
 		super.onPause();

 		UMeng_SDK.OnPause(this);
 		
 		mUnityPlayer.pause();
 		GamePurchase.Instance().onPause();
 		PayClass.getInstance().onPause();
     }

 	// 当页面回复的时候
    @Override
 	protected void onResume() {
    	super.onResume();
    	
		UMeng_SDK.OnResume(this);
		
 		mUnityPlayer.resume();
 		GamePurchase.Instance().onResume();
 		PayClass.getInstance().onResume();
		// The system can clear the hide flags when bars are revealed, so they are applied again on
		// resume and on every focus change.
		hideNavigationBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
        
    	mUnityPlayer.windowFocusChanged(hasFocus);
        hideNavigationBar();
    }
    
    @SuppressLint("NewApi")
	public void hideNavigationBar() {
		// From KITKAT on, IMMERSIVE_STICKY lets a swipe show the bars only briefly. Older versions
		// use LOW_PROFILE instead. Both paths hide navigation and go full screen.
		int uiOptions = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION; // 隐藏虚拟键
		} else {
			uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	}

    @Override public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go straight to the player. All other events take normal dispatch,
        // which reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * These handlers return the player's answer without calling super, so the Activity's default
     * key handling, such as Back finishing the activity, never runs.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    public void Order(int orderType) {
    	Log.e("liny", "Order orderType=" + orderType);
    	// Billing results come back through onBillingFinish, which is implemented below.
    	GamePurchase.Instance().order(orderType);
    }

	@Override
	public void OnInitFinish(int code) {
	}

	public void QuitGame() {
		PayClass.getInstance().exit();
	}

	@Override
	public void onBillingFinish(int code, String payCode, String tradeId) {
		Log.e("liny", "onBillingFinish code=" + code + " payCode=" + payCode + " tradeId=" + tradeId);
		// The code is only logged. Unity receives "payCode@tradeId", for example "A1@T9". A null
		// part appears as the text "null".
		UnityPlayer.UnitySendMessage("UICommunicator", "OnBillingFinish", payCode+"@"+tradeId);
	}

	/**
	 * Fixed return values. Nothing in this class reads them, so changing one only changes what the
	 * caller gets back.
	 */
	public int Buy() { return 1; }
	public int ShowTip() { return 1; }
	public int TouShu() { return 1; }
	
	public String TouShuPhoneNumber() { return "4000000000"; }
	public String TouShuQQNumber() { return "123456789"; }
	public String TouShuQQEmail() { 
		Log.e("Margin", "Mail");
		return "service@support.example"; 
	}
	
    @SuppressLint("MissingPermission")
	public int TouShuPhoneUI() {
    	Log.e("Margin", "PhoneUI");
    	//客服热线
    	try {
			// ACTION_CALL needs the call permission, whose lint check is suppressed above. A
			// denied permission or a missing handler is caught and logged, and the method returns
			// 0 either way.
			Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+TouShuPhoneNumber()));
			startActivity(intent);
		} catch (Throwable e) {
			Log.e("Margin", e.toString());
		}
        return 0; 
    }
	public int TouShuQQUI() {
		//客服QQ
		try {
			// The chat URI carries the number from TouShuQQNumber. Any failure to start it is
			// swallowed silently.
			String url = "mqqwpa://im/chat?chat_type=wpa&uin="+TouShuQQNumber();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		} catch (Throwable e) {}
		return 0; 
	}
	
	public int NewHand() { return 1; }
	public int NewHand_1() { return 1; }
	public int LimitTimeGift() { return 1; }
	public int MoreGame() { return 0; }
	public int MoreGameStart() { return 1; }
	public int ChannelVersion() { return 0; }
	public int V_Image() { return 0; }
	public String AboutInfo() { return "游戏名称:漂移世界\n"; }
	public String StateMent() { return ""; }
	public int DropA() { return 1; }
	public int DropB() { return 1; }
	public int DropC() { return 1; }
	public int DropD() { return 1; }
	public int DropE() { return 1; }
	public int GameAct() { return 1; }
	public int GameActStart() {
		Log.e("liny", "GameActStart");
		// After the StartActive screen is launched, one of each of the two gift IDs is sent, then
		// the method returns 1.
		StartActive.start(mActivity); 
		GameActGift(20004, 1);
		GameActGift(20005, 1);
    	return 1; 
    }

	/**
	 * 活动礼包
	 * @param ID
	 * @param count
	 */
	public static void GameActGift(int ID, int count) {
		Log.e("liny", "GameActGift ID=" + ID + " count=" + count);
		// The payload is "ID:count". For example, GameActGift(20004, 1800) sends "20004:1800".
		UnityPlayer.UnitySendMessage("UICommunicator", "ActivityGift", ID + ":" + count);
	}

	/**
	 * 活动支付-支付回调
	 * @param ID
	 */
    public void GameActPayBackCall(String ID) {
		UnityPlayer.UnitySendMessage("UICommunicator", "GamePayBackCall", ID);
	}
    
    /**
     * 活动支付
     * @param ID
     */
    public void GamePayment(int ID) {
		// Each ID is mapped to one or two gift messages, and then the ID is echoed back as text.
		// For example, 14 sends "20004:5888", then "20005:359", then "14". An unknown ID sends
		// nothing.
		switch (ID) {
		case 1: GameActGift(20004, 1800); GameActPayBackCall("1"); break;
		case 2: GameActGift(20004, 5390); GameActPayBackCall("2"); break;
		case 3: GameActGift(20004, 11999); GameActPayBackCall("3"); break;
		case 4: GameActGift(20004, 17999); GameActPayBackCall("4"); break;
		case 5: GameActGift(20004, 24888); GameActPayBackCall("5"); break;
		case 6: GameActGift(20005, 50); GameActPayBackCall("6"); break;
		case 7: GameActGift(20005, 115); GameActPayBackCall("7"); break;
		case 8: GameActGift(20005, 169); GameActPayBackCall("8"); break;
		case 9: GameActGift(20005, 239); GameActPayBackCall("9"); break;
		case 10: GameActGift(20005, 368); GameActPayBackCall("10"); break;
		
		case 11: GameActGift(2101, 1); GameActPayBackCall("11"); break;
		case 12: GameActGift(3101, 1); GameActPayBackCall("12"); break;
		case 13: GameActGift(4101, 1); GameActPayBackCall("13"); break;
		case 14: GameActGift(20004, 5888); GameActGift(20005, 359); GameActPayBackCall("14"); break;
		case 15: GameActGift(20004, 119); GameActGift(20005, 20); GameActPayBackCall("15"); break;
		case 16: GameActGift(20004, 88); GameActGift(20005, 10); GameActPayBackCall("16"); break;
		default: break;
		}
	}
    
	public int GameInSideAct() { return 0; }
	public float PackageDelayTime() { return 1.5f; }
	public int PackageType() { return 0; }
	public int ShowTipHD() { return 0; }
	public int ScreenControl() { return 0; }
	public int QuitGameCtr() { return 1; }
    
	/**
	 * These fields are written only by PhoneBasicInformation and hold the values it last sent.
	 */
	private String imei;
	private String imsi;
	private String mac;
	private String versionCode;
	private String channelId;
	private String model;
	private String systemVersion;
	
    public void PhoneBasicInformation() { 
    	//API中手机相关信息获取-通知Unity
    	try {
	    	imei = TelephoneUtils.getIMEI(mActivity);
	    	imsi = TelephoneUtils.getIMSI(mActivity);
	    	mac = Ed_ShowActive.getMacAddress(mActivity);
	    	versionCode = VersionCode();
	    	channelId = TelephoneUtils.getChannelID(mActivity,"channelId");
	    	model = Build.MODEL;
	    	systemVersion = Build.VERSION.RELEASE;
	    	// Seven values are joined with commas in a fixed order. If any getter throws, the
	    	// catch drops the whole message and no partial message is sent.
	    	UnityPlayer.UnitySendMessage("UICommunicator", "PhoneBaseInformation", 
					imei + "," + imsi + "," + mac + "," + versionCode + "," 
					+ channelId + "," + model + "," + systemVersion);
    	} catch (Throwable e) {}
    	
    	//API-Log
    	Log.e("liny", "PhoneBasicInformation");
		// The log line calls every getter again instead of reading the cached fields, and it runs
		// outside the try block.
		Log.e("liny", " IMEI=" + TelephoneUtils.getIMEI(mActivity) 
				+ " IMSI=" + TelephoneUtils.getIMSI(mActivity) 
				+ " Mac=" + Ed_ShowActive.getMacAddress(mActivity) 
				+ " Verson=" + VersionCode()
				+ " ChannID=" + TelephoneUtils.getChannelID(mActivity,"channelId")
				+ " Model" + Build.MODEL
				+ " Verson" + Build.VERSION.RELEASE);
	}
    
    public String VersionCode() {
    	PackageInfo pinfo = null;
		try {
			// Reads this app's own package entry and returns its versionCode as a string.
			pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	return String.valueOf(pinfo.versionCode);
    }
    public void FirstGameStart() { 
    	try {
			UnityPlayer.UnitySendMessage("UICommunicator", "SetBuyInfo_Start", ""); 
		} catch (Throwable e) {}
    }
    public int Splash_Control() { return 0; }
    /**
     * Always sends the fixed package ID "13".
     */
    public static void DropPackage() { UnityPlayer.UnitySendMessage("UICommunicator", "ShowPackageID", "13"); }
    public int PaymentForCancel() { return 0; }
	public static void SlienceOn() { UnityPlayer.UnitySendMessage("UICommunicator", "TurnOffMusic", "1"); }
	public static void SlienceOff() { UnityPlayer.UnitySendMessage("UICommunicator", "TurnOnMusic", "1"); }
	public int OfficialAccount_Control() { return 0; }
	
    /**
     * Holds the id from the most recent DisplayADNotify call. The Success callback reads it later,
     * so a newer call made before success changes the id that gets sent.
     */
    public static String adId;
	
    public void DisplayADNotify(String id){
		Log.i("ysj", "DisplayADNotify:"+id);
		adId = id;
		// id must be non-null, because equals is called on it. A "5" is first rewritten to "4". A
		// "1" goes to Unity at once without showing an ad. Any other id shows a native ad and is
		// sent only on Success, and a failure shows a toast.
		if(adId.equals("5")){
			adId = "4";
		}
		if(adId.equals("1")){
			UnityPlayer.UnitySendMessage("UICommunicator", "GetAD", adId);
		}else{
			otherClass.getInstance().showAd("nativeAd", new otherClass.adCallback() {
				@Override
				public void Success() {
					UnityPlayer.UnitySendMessage("UICommunicator", "GetAD", adId);
				}

				@Override
				public void Fail(String err) {
					Toast.makeText(mActivity, "暂无广告", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void CloseAd() {

				}
			});
		}
	}
	
    public int AD() { 
    	// Returns 0 when the package name ends with the suffix checked here, and 1 otherwise.
    	return mActivity.getPackageName().endsWith("vivo")?0:1;
    }

    public int HideADNotify(String id){
        Log.i("ysj", "HideADNotify:"+id);
        return 0;
    }

	/** The server root; the system property gongzhonghao.server points it elsewhere. */
	private static String server() {
		// The default root is used unless the system property is set.
		return System.getProperty("gongzhonghao.server", "http://203.0.113.10:8555");
	}

	public int GetWeChat(){
		//获取页面-跳转微信
		try {
			// The page is fetched on whichever thread calls this method. Every exception is
			// swallowed, and the method always returns 0.
			String address = server() + "/gongzhonghao/link.php";
			URL url = new URL(address);
			URLConnection conn = url.openConnection();
			conn.connect();
			BufferedReader br = new BufferedReader(
					new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = br.readLine()) != null) {
				int start = line.indexOf("weixin://dl/business/");
				int end = -1;
				// Only a marker found past column 0 is used. Every matching line triggers its own
				// message and its own view intent.
				if (start > 0) {
					end = line.indexOf("'", start);
					// The URI runs from the marker to the next single quote. In "x='MARKER?t=a'",
					// start points at the marker and the substring stops just before the closing
					// quote. It is final because the Runnable captures it.
					final String wxUrl = line.substring(start, end);
					Log.e("Margin", "Open");
					UnityPlayer.UnitySendMessage("UICommunicator", "OpenWebSite", "");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri content_url = Uri.parse(wxUrl);
							intent.setData(content_url);
							startActivity(intent);
						}
					});
				}
			}
			// The reader is closed only when the loop finishes normally.
			br.close();
		} catch (Throwable e) {}
		return 0;
	}
	
	public int ShowAndroidTip() { return 0; }

	public void GamePause(){
		try {
		// Any failure to reach Unity is swallowed, both here and in GameContinue.
		UnityPlayer.UnitySendMessage("UICommunicator", "GamePause", "");
		} catch (Throwable e) {}
	}
	
	public void GameContinue(){
		try {
		UnityPlayer.UnitySendMessage("UICommunicator", "GameContinue", "");
		} catch (Throwable e) {}
	}
	
	public void ChageADUrl(){
		try {
			// Each URL is the server root plus a fixed path, sent under the CODEURL and CHECKURL
			// keys.
			UnityPlayer.UnitySendMessage("UICommunicator", "CODEURL", server() + "/gongzhonghao/erweima.php");
			UnityPlayer.UnitySendMessage("UICommunicator", "CHECKURL", server() + "/gongzhonghao/check.php");
		} catch (Throwable e) {}
	}
}
