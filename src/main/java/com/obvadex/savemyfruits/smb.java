/*
 * Runs the game's native Cocos2d-x engine inside an Android activity and connects it to Google
 * Play in-app billing and to the SDKAgent ad and exit calls. Native code calls static methods such
 * as buyItem, which starts a purchase on the UI thread. The purchase listener then consumes the
 * item, and the consume listener reports the result to native code on the GL thread through
 * buyItemOk or buyItemFail. All static entry points share _activity, which is set in onCreate, so
 * none may run before it. onDestroy sets mHelper to null, and every billing callback checks it
 * before going on.
 */
package com.obvadex.savemyfruits;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.util.IabBroadcastReceiver;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabHelper.IabAsyncInProgressException;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.obvadex.commons.ExitListener;
import com.obvadex.commons.SDKAgent;
import com.gardabex.game.push.AlarmReceiver;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Implementing the broadcast listener makes Play purchase-update broadcasts arrive as
 * receivedBroadcast once the receiver is registered after setup.
 */
public class smb extends Cocos2dxActivity implements IabBroadcastReceiver.IabBroadcastListener{
	private static final String APP_ID = "YOUR_APP_ID";
    private static final String SECURITY_TOKEN = "YOUR_SECURITY_TOKEN";
    private static final String USER_ID = "";
    private static final String CURRENCY_NAME = "coins";
	/**
	 * Every static method dereferences this, so a call before onCreate throws
	 * NullPointerException.
	 */
	public static smb _activity = null;
    
    /**
     * In the code here it is written only by buyItem, just before the purchase flow starts.
     */
    String currBuyItem = "";
    final static String IAPTAG = "Google IAP";
    /**
     * Given to IabHelper in onCreate so it can check purchase signatures.
     */
    final String base64Key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjMt3dsjNOKnbSfXBHBdyXZ+QfDyfviZDdVhK5MI/V7hsqYNsX0GLIgOzA7jndb0e8bGPKomC9H8aco8ES+mfqHkwu/EvKTGTcEPcUxUCmN8zxAuRw+CIXfIv3ExBzbDqEmf8wpeOp/9YuqoEIE7nr221c97ntv7D0SVO/SPCwbAvkqMa7fhhMkLYXcYkIHyhf4Zew87BJGacFHzWyXOYoG+WxJWkQN3b34Yb/Ywrml6CHZ3ysy0QAn++4A0hGIfsSvDq3NBebUTtS4Q5CfgxBV042TS7Aj2dOQ71H4cOSPP2zdoSJm2c4rfPL4qQsVvZRfNw152SyRQ5Q9MSaPzWjwIDAQAB";

    /**
     * Created in onCreate and set to null in onDestroy; the callbacks read null as "disposed" and
     * stop.
     */
    IabHelper mHelper;
    
    // Listener that's called when we finish querying the items and subscriptions we own.
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(IAPTAG, "Query inventory finished.");

        	// Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(IAPTAG, "Query inventory was successful.");

            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verifyDeveloperPayload().
             */
        	for(int i = 0; i < inventory.getAllOwnedSkus().size(); i++)
	    	{
    			// Each owned sku is looked up and consumed, and a successful consume provisions it
    			// through buyItemOkCallBack. An item left unconsumed in an earlier session is
    			// therefore delivered on the next query. If consumeAsync throws, the item stays
    			// owned and is tried again on the next query.
    			Purchase p = inventory.getPurchase(inventory.getAllOwnedSkus().get(i));
	    		if (p != null && verifyDeveloperPayload(p)) {
	    			Log.d(IAPTAG, "We have: " + inventory.getAllOwnedSkus().get(i) + ". Consuming it.");
	    			try {
						mHelper.consumeAsync(p, mConsumeFinishedListener);
					} catch (IabAsyncInProgressException e) {
						e.printStackTrace();
					}
	    		}  
	    	}
            
            Log.d(IAPTAG, "Initial inventory query finished; enabling main UI.");
        }
    };
    
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(IAPTAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null){
            	// Failure is still reported so the native side is not left waiting for a result.
            	buyItemFailCallBack();
            	return;
            }

            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                buyItemFailCallBack();
                return;
            }
            
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                buyItemFailCallBack();
                return;
            }

            Log.d(IAPTAG, "Purchase successful.");

            try {
				// Provisioning waits for consumption, not for the purchase. This lets a consumable
				// sku be bought again and means a failed consume never grants the item.
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} catch (IabAsyncInProgressException e) {
				// No consume listener will fire in this case, so failure is reported here.
				complain("Error consuming gas. Another async operation in progress.");
	            buyItemFailCallBack();
	            return;
			}
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(IAPTAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            
            // if we were disposed of in the meantime, quit.
            if (mHelper == null){
            	buyItemFailCallBack();
            	return;
            }

            if (result.isSuccess()) {
                // successfully consumed, so hand the sku to the game layer
                Log.d(IAPTAG, "Consumption successful. Provisioning.");
                // Only a successful consume reaches native code with the sku; every other outcome
                // calls buyItemFailCallBack.
                buyItemOkCallBack(purchase.getSku());
            }
            else {
                complain("Error while consuming: " + result);
                buyItemFailCallBack();
            }
            Log.d(IAPTAG, "End consumption flow.");
        }
    };
    
	public smb() {
		
	}
    
    static {
    	// Runs when the class loads, before onCreate, so the native methods below are bound before
    	// any call.
    	System.loadLibrary("game");
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    // Pass on the activity result to the helper for handling
        	Log.d(IAPTAG, "onActivityResult("+requestCode+","+resultCode+","+data);
            if (mHelper == null) return;
            // The purchase started with RC_REQUEST returns here, and handleActivityResult passes
            // it on to mPurchaseFinishedListener. When mHelper is null, the early return also
            // skips the base class.
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled by the billing helper, so let the base class handle it
                super.onActivityResult(requestCode, resultCode, data);
            }
            else {
                Log.d(IAPTAG, "onActivityResult handled by IABUtil.");
            }
    }
    
    @Override  
    protected void onCreate(Bundle savedInstanceState){  
        super.onCreate(savedInstanceState);
        // Must be set before ShowBannerAD, which reads _activity.
        _activity = this;
        SDKAgent.onCreate(this);
        ShowBannerAD();

        // Create the helper, passing it our context and the public key to verify signatures with
        Log.d(IAPTAG, "Creating IAB helper.");
        // Creating the helper does not start billing; startSetup must finish before any query or
        // purchase.
        mHelper = new IabHelper(this, base64Key);
        
        // enable debug logging
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(IAPTAG, "Starting setup.");
        // Setup finishes asynchronously. Only a successful setup registers the broadcast receiver
        // and then runs the first inventory query, in that order.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
            	Log.d(IAPTAG, "Setup finished.");

                if (!result.isSuccess()) {
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // Register for broadcast messages about updated purchases now that IabHelper is set up.
                mBroadcastReceiver = new IabBroadcastReceiver(smb.this);
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The receiver is registered only after setup succeeds, so receivedBroadcast never
                // queries an unready helper.
                registerReceiver(mBroadcastReceiver, broadcastFilter);

                // Retrieve the list of owned products from Google Play
                Log.d(IAPTAG, "Setup successful. Querying inventory.");
                try {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabAsyncInProgressException e) {
                    complain("Error querying inventory. Another async operation in progress.");
                }
            }
        });
        
        // Gold stored by AlarmReceiver goes to native code once. Resetting it to zero stops a
        // later onCreate from granting it again.
        if(AlarmReceiver._gold > 0)
        {
        	setGold(AlarmReceiver._gold);
        	AlarmReceiver._gold = 0;
        }
    }

    /**
     * Repeats the startup inventory query, so items bought outside the app reach the same consume
     * and provision path.
     */
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        Log.d(IAPTAG, "Received broadcast notification. Querying inventory.");
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabAsyncInProgressException e) {
            complain("Error querying inventory. Another async operation in progress.");
        }
    }

    IabBroadcastReceiver mBroadcastReceiver;
    
    /** Reads the developer payload of a purchase; every purchase is accepted. */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

        return true;
    }
    
    /**
     * Logs the error and passes it to alert, whose body is empty, so nothing is shown to the
     * player.
     */
    void complain(String message) {
        Log.e(IAPTAG, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    void alert(String message) {
 
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		
		SDKAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		SDKAgent.onPause(this);
		
		super.onPause();	
	}
	@Override
	protected void onDestroy() {
		// The receiver is unregistered before the helper is released, so no broadcast can start a
		// query on a disposed helper.
		SDKAgent.onDestroy(this);
		
		super.onDestroy();
		
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
        Log.d(IAPTAG, "Destroying helper.");
        if (mHelper != null) {
            // Lets pending billing operations finish. Setting mHelper to null afterwards makes
            // their late callbacks return early.
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	protected void onStop(Cocos2dxActivity cocos2dxactivity) {
		super.onStop();
	}

	/**
	 * The back key does nothing; leaving the game goes through ExitAD.
	 */
	@Override
	public void onBackPressed()
	{}
	
	public static void showPopAD()
	{
		SDKAgent.showInterstitial("pause");
	}
	
	public static void showFullAD()
	{
	}
	
	public static void ShowBannerAD()
	{
		SDKAgent.showBanner(_activity);
	}	
	
	public static void gamePause()
	{
	}	
	
	public static void gameAgain()
	{
	}
	
    public static void startLevel(String level)
    {
    	Log.d("TXM", "startLevel:" + level);
    }
    
    public static void failLevel(String level)
    {
    	Log.d("TXM", "failLevel:" + level);
    }
    
    public static void finishLevel(String level)
    {
    	Log.d("TXM", "finishLevel:" + level);
    }
    
	public static void ExitAD(){
		// onExit closes the game through SDKAgent.exit, and onNo leaves it running.
		SDKAgent.showExit(_activity, new ExitListener() {
			
			@Override
			public void onNo() {
			}
			
			@Override
			public void onExit() {
				SDKAgent.exit(_activity);
			}
		});
	}
	
	public static void More()
	{
		SDKAgent.showMore();
	}
	
	public static void sponsorpay() {
	}
	
	public void RequestNewCoins(){
	}
	
	public void showCancellableAlertBox(final String title, final String text){
		
	}
	
	public static native void buyItemOk(String productID);
	public static native void ADFree();
	public static native void buyItemFail();
	public native static  void setGold(int gold);
	
	public static void share() {
    	// Shares the bundled asset smb.jpg through ShareUtil.
    	ShareUtil.share(_activity, ShareFileUtil.getShareFileFromAsset(_activity, "smb.jpg"));
	}
	
	/**
	 * Passed to launchPurchaseFlow so handleActivityResult can match the result in
	 * onActivityResult.
	 */
	static final int RC_REQUEST = 10001;
	
    
    /**
     * Tell C++ layer that buyItemOk succeeded; the call is made on the GL thread.
     * 
     * @param productID id of the purchased item 
     */
	public static void buyItemOkCallBack(final String productID){
		// Native methods must run on the GL thread, so the call is queued there instead of running
		// on the billing callback's thread.
		_activity.runOnGLThread(new Runnable() {
			public void run() {
		    	buyItemOk(productID);
			}
		});
	}
	
    /**
     * Tell C++ layer that buyItem failed; the call is made on the GL thread.
     * 
     */
	public static void buyItemFailCallBack(){
		// Also used when the helper is disposed or an async operation is busy, so native code gets
		// exactly one outcome for each failed attempt.
		_activity.runOnGLThread(new Runnable() {
			public void run() {
            	buyItemFail();
			}
		});
	}
    
    public static void buyItem(final String item)
    {
    	// launchPurchaseFlow starts an activity, so it runs on the UI thread. The result comes
    	// back later through onActivityResult.
    	_activity.runOnUiThread(new Runnable() {
			public void run() {
            	// launch the purchase UI flow.
                // We will be notified of completion via mPurchaseFinishedListener
    	        String payload = "";

    			try {
    				_activity.currBuyItem = item;
    		        _activity.mHelper.launchPurchaseFlow(_activity, item, RC_REQUEST, 
    		        		_activity.mPurchaseFinishedListener, payload);
    			} catch (IabAsyncInProgressException e) {
    				_activity.complain("Error launching purchase flow. Another async operation in progress.");
    				// The flow never started, so no purchase callback will report, and failure is
    				// sent right away.
    				buyItemFailCallBack();
    			}
			}
		});
    }
    
    public static void comment() {

		// 获取游戏包名

		String packname = _activity.getPackageName();

		// 跳转到google play的指定游戏商店界面

		Intent intent = new Intent();

		intent.setAction("android.intent.action.VIEW");

		// A market URI opens the Play store page for this package. If no app handles the intent,
		// startActivity throws ActivityNotFoundException.
		Uri uri = Uri.parse("market://details?id=" + packname);

		intent.setData(uri);

		_activity.startActivity(intent);
    }
    
    public Cocos2dxGLSurfaceView onCreateView() {

    	// The EGL config asks for 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit
    	// stencil buffer.
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // smb should create stencil buffer

        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);


        return glSurfaceView;
    }
}
