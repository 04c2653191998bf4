/*
 * Home-menu activity. It sizes four buttons from the screen width and opens the Levels, About and
 * OtherGames screens. On create it binds to Bazaar's update-check service, and when the service
 * connects it calls checkPurchase for this package and may show a dialog linking to the store
 * page. It reads two boolean flags from the default SharedPreferences. "buyed", read once at
 * creation, decides whether an interstitial is posted five seconds later. "rate" decides whether
 * pressing back shows a rating dialog or just finishes.
 */
package com.velretro.hadsbezanmoama;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import bazaar.BazaarBilling;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusInitListener;
import ir.tapsell.plus.model.AdNetworkError;
import ir.tapsell.plus.model.AdNetworks;

public class Main extends Activity
{

	/**
	 * Public and static so other classes can read it without a reference to Main. It is reset to
	 * true on every onCreate, so a toggled-off state does not survive the activity being
	 * recreated.
	 */
	public static boolean soundEnabled;
	Context appContext;
	/**
	 * Null until onServiceConnected assigns the AIDL proxy, and set back to null when the service
	 * disconnects.
	 */
	BazaarBilling billingService;
	BazaarServiceConnection serviceConnection;
	/**
	 * Created only when the "buyed" flag is false at creation, which is why onDestroy checks it
	 * for null.
	 */
	Handler handler;
	
	/**
	 * Returns false when the "buyed" key was never written, so a fresh install counts as not
	 * bought.
	 */
	public static boolean isBuyed(Context context)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

	      
		return sharedPref.getBoolean("buyed", false);
	}
	
	/**
	 * setPackage limits the implicit intent to the store package. The connection object is kept in
	 * a field because unbindService must receive the same instance.
	 */
	private void bindBazaarService() {
	    serviceConnection = new BazaarServiceConnection ();
	    Intent intent = new Intent ("com.farsitel.bazaar.service.UpdateCheckService.BIND");
	    intent.setPackage("com.farsitel.bazaar");
	    bindService (intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private void unbindBazaarService() {
	    unbindService (serviceConnection);
	    serviceConnection = null;
	}
	
	/**
	 * apply() writes asynchronously and this method always returns true, so the result says
	 * nothing about whether the write reached disk.
	 */
	public static boolean markBuyed(Context context)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
	      SharedPreferences.Editor edit = sharedPref.edit();		
	      edit.putBoolean("buyed", true).apply();
	      
	      return true;
	}
	
	
    @Override
    public void onBackPressed() {
    	
    	final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    	
    	// The dialog appears until the rate button has been tapped once; after that, back finishes
    	// at once.
    	if (sharedPref.getBoolean("rate", false)==false)
    	{
    	
        	// appContext is this activity (set in onCreate), which a Dialog needs for its window.
        	final Dialog dialog = new Dialog(this.appContext); 
        	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        	dialog.setContentView(R.layout.dialog);
        	dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        	
        	ViewGroup root = (ViewGroup) dialog.findViewById(R.id.root);
        	Lib.applyFont(root, dialog.getContext());

        	Button btnRate = (Button)dialog.findViewById(R.id.btnRate);
        	btnRate.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    		          
      		      Intent intent = new Intent();
      		      intent.setAction(Intent.ACTION_EDIT);
      		      intent.setData(Uri.parse("bazaar://details?id=com.velretro.hadsbezanmoama"));

      		      if (intent.resolveActivity(getPackageManager()) != null) {
      		        startActivity(intent);
      		      } else {
      		    	Lib.showMessageDialog(appContext, "برنامه بازار نصب نیست!");
      		    	
      		      }
      		      
      		      
      		      // This is set in both branches, so the dialog will not reappear even when the
      		      // store app was missing.
      		      sharedPref.edit().putBoolean("rate", true).apply();
      		      
      		      dialog.dismiss();
      		      
    				
    			}
    		});

        	Button btnExit = (Button)dialog.findViewById(R.id.btnExit);
        	btnExit.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				
    				finish();
    		      
    				
    				
    			}
    		});
        	
    		dialog.show();
    	}
    	else
    		finish();

    } 
	
    /**
     * Inner (non-static) class so its callbacks can write billingService and reach Main's
     * appContext and getPackageManager.
     */
    class BazaarServiceConnection implements ServiceConnection {

		public void onServiceConnected (ComponentName name, IBinder service)
		{
		    billingService = BazaarBilling.Stub.asInterface (service);
		    try
		    {
		    	// Remote binder call. Any exception here is caught below and only printed, so no
		    	// dialog appears.
		    	long result = billingService.checkPurchase("com.velretro.hadsbezanmoama");
		    	
		    	// a positive value from Bazaar for this package shows the dialog
		    	if (result > 0L)
		    	{

		    		final Dialog dialog = new Dialog(appContext); 
		    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    		dialog.setContentView(R.layout.dialogbuyed);
		    		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		        	
		    		ViewGroup root = (ViewGroup) dialog.findViewById(R.id.root);
		        	Lib.applyFont(root, dialog.getContext());

		    		Button btnOK = (Button)dialog.findViewById(R.id.btnOk);
		        	btnOK.setOnClickListener(new OnClickListener() {
		    			
		    			@Override
		    			public void onClick(View v) {
		    						    		          
		      		      Intent intent = new Intent();

		      		      
		      		      
		      		      intent.setAction(Intent.ACTION_VIEW);
		      		      intent.setData(Uri.parse("bazaar://details?id=com.velretro.hadsbezanmoama"));
		      		      
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Lib.showMessageDialog(appContext, "برای دانلود باید برنامه بازار را نصب کنید!");
                        }
		      		      
		      		      dialog.dismiss();
		      		      
		    			}
		    		});

		    		
		    		dialog.show();
		    		
		    	}
		    		
		    }catch (Exception ex)
		    {
		    	ex.printStackTrace();
		    }
		    	
		}

		public void onServiceDisconnected (ComponentName name)
		{
		    // Called when the service's process goes away; the binding stays and
		    // onServiceConnected runs again if the service restarts.
		    billingService = null;
		}
    }	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        
        
        setContentView(R.layout.activity_main);
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        
        // Kept in a field so anonymous listeners and dialogs can reach the activity as a Context.
        this.appContext = this;
        
        DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Example for a 1080-pixel-wide screen: btn1 becomes 720×270 and btn2–btn4 become 432×154,
		// with integer division truncating.
		int width = metrics.widthPixels;
	    
	    
		Button btn = (Button)findViewById(R.id.btn1);
		
		// The params are changed before the first layout pass, so the new sizes take effect
		// without requestLayout.
		btn.getLayoutParams().width = width * 2/3;
		btn.getLayoutParams().height = width/4;
		
		
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(Main.this, Levels.class);

				   Main.this.startActivity(myIntent);	
			}
		});	

		
		btn = (Button)findViewById(R.id.btn2);
		
		btn.getLayoutParams().width = width * 4/10;
		btn.getLayoutParams().height = width/7;
		
		
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(Main.this, About.class);

				   Main.this.startActivity(myIntent);	
			}
		});
		
		btn = (Button)findViewById(R.id.btn3);
		
		btn.getLayoutParams().width = width * 4/10;
		btn.getLayoutParams().height = width/7;
		
		
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(Main.this, OtherGames.class);

				   Main.this.startActivity(myIntent);	
			}
		});

		
		
		soundEnabled = true;
		final Button btnSound = (Button)findViewById(R.id.btn4);
		
		btnSound.getLayoutParams().width = width * 4/10;
		btnSound.getLayoutParams().height = width/7;
		
		
		btnSound.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The enabled state shows the bardin background and the disabled state shows
				// bsound; the initial background comes from the layout.
				soundEnabled = !soundEnabled;
				
				if (soundEnabled)
					btnSound.setBackgroundResource(R.drawable.bardin);
				else
					btnSound.setBackgroundResource(R.drawable.bsound);
						
			}
		});		
		
		// The boolean returned by bindService is ignored, so a missing store app simply leaves
		// billingService null.
		bindBazaarService();
		
		
		TapsellPlus.initialize(this, 	"YOUR_TAPSELL_KEY", new TapsellPlusInitListener() {
            @Override
            public void onInitializeSuccess(AdNetworks adNetworks) {
            }

            @Override
            public void onInitializeFailed(AdNetworks adNetworks, AdNetworkError adNetworkError) {

            }
        });
		TapsellPlus.setGDPRConsent(this,true);

		// Checked only once here; calling markBuyed later does not cancel a callback already
		// posted.
		if (!isBuyed(this.appContext))
		{
			handler = new Handler();

			// Runs 5000 ms later, only when "buyed" was false at creation and Main is not
			// destroyed by then.
			handler.postDelayed(new Runnable() {
			    @Override
			    public void run() {
			 
			    	Lib.requestAndShowInterstitial(appContext);
			    }
			}, 5000);			
		}
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing all pending callbacks stops the delayed interstitial from firing after the
        // activity is gone.
        unbindBazaarService();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

    } 

}
