package com.velretro.hadsbezanmoama;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

public class OtherGames extends Activity {

	/**
	 * Holds this activity so the anonymous click listeners can pass it to Lib.showMessageDialog.
	 */
	Context appContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.othergames);
		this.appContext = this;
		ViewGroup root = (ViewGroup) findViewById(R.id.root);
		Lib.applyFont(root, this);
	   
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
        DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		int width = metrics.widthPixels;
	    
	    		
		// Multiplying before dividing keeps integer math from truncating 7/8 to zero. With width
		// 720: 630×205 by default, or 480×160 on a large screen.
		int btnWidth = width * 7/8;
		int btnHeight = width * 2 /7;		
		
		if (Lib.isLargeScreen(appContext))
		{
			btnWidth = width * 2 /3;
			// The float division is cast back to int, so fractional pixels are dropped.
			btnHeight = (int)(width / 4.5f);
		}
	    
		// Each button's own LayoutParams object is changed, so every button gets the same width
		// and height.
		Button btn = (Button)findViewById(R.id.btnbz);
		
		btn.getLayoutParams().width = btnWidth;
		btn.getLayoutParams().height = btnHeight;
		
		
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				  intent.setAction(Intent.ACTION_VIEW);
				  intent.setData(Uri.parse("bazaar://details?id=com.velretro.hadsbezanahang"));
				  
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Lib.showMessageDialog(appContext, "برای دانلود باید برنامه بازار را نصب کنید!");
                        }
						   
			}
		});	
		
		
		// From here on each block repeats the btnbz wiring; only the view id and the package id in
		// the URI change.
		btn = (Button)findViewById(R.id.btnbz5);
		
		btn.getLayoutParams().width = btnWidth;
		btn.getLayoutParams().height = btnHeight;
		
		
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				  intent.setAction(Intent.ACTION_VIEW);
				  intent.setData(Uri.parse("bazaar://details?id=com.velretro.hadsbezankalame"));
				  
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Lib.showMessageDialog(appContext, "برای دانلود باید برنامه بازار را نصب کنید!");
                        }
				  
						   
			}
		});		
		
		btn = (Button)findViewById(R.id.btnbz4);
		
		btn.getLayoutParams().width = btnWidth;
		btn.getLayoutParams().height = btnHeight;
		
		
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				  intent.setAction(Intent.ACTION_VIEW);
				  intent.setData(Uri.parse("bazaar://details?id=com.velretro.hadsbezanjadval"));
				  
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Lib.showMessageDialog(appContext, "برای دانلود باید برنامه بازار را نصب کنید!");
                        }
				  
						   
			}
		});		
		
		// Button ids are wired in a different order from their numeric suffixes; on-screen order
		// comes from the layout file, not from this sequence.
		btn = (Button)findViewById(R.id.btnbz3);
		
		btn.getLayoutParams().width = btnWidth;
		btn.getLayoutParams().height = btnHeight;
		
		
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				  intent.setAction(Intent.ACTION_VIEW);
				  intent.setData(Uri.parse("bazaar://details?id=com.velretro.hadsbezanfootball"));
				  
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Lib.showMessageDialog(appContext, "برای دانلود باید برنامه بازار را نصب کنید!");
                        }
				  
						   
			}
		});		
		
		btn = (Button)findViewById(R.id.btnbz2);
		
		btn.getLayoutParams().width = btnWidth;
		btn.getLayoutParams().height = btnHeight;
		
		
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				  intent.setAction(Intent.ACTION_VIEW);
				  intent.setData(Uri.parse("bazaar://details?id=com.velretro.hadsbezanaksfree"));
				  
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Lib.showMessageDialog(appContext, "برای دانلود باید برنامه بازار را نصب کنید!");
                        }
				  
						   
			}
		});		
		
		btn = (Button)findViewById(R.id.btnbz6);
		
		btn.getLayoutParams().width = btnWidth;
		btn.getLayoutParams().height = btnHeight;
		
		
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				  intent.setAction(Intent.ACTION_VIEW);
				  intent.setData(Uri.parse("bazaar://details?id=com.velretro.hadsbezansheklak"));
				  
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Lib.showMessageDialog(appContext, "برای دانلود باید برنامه بازار را نصب کنید!");
                        }
				  
						   
			}
		});			
		
		// Last button wired. Adding another game means repeating this block with a new view id
		// from the layout and a new package id.
		btn = (Button)findViewById(R.id.btnbz1);
		
		btn.getLayoutParams().width = btnWidth;
		btn.getLayoutParams().height = btnHeight;
		
		
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				  intent.setAction(Intent.ACTION_VIEW);
				  intent.setData(Uri.parse("bazaar://details?id=com.velretro.hadsbezan2"));
				  
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Lib.showMessageDialog(appContext, "برای دانلود باید برنامه بازار را نصب کنید!");
                        }
				  
						   
			}
		});	
		                
	
	}
}
