/*
 * Static helpers shared by the screens. applyFont walks a view tree, loads the typeface once and
 * hands it to applyFontRecursive for nested groups, so each text view gets the font and
 * TextShaper-processed text; the dialog helpers call it on their own layouts. isNetworkAvailable
 * also acts as a notice to the user, opening a message dialog whenever it returns false. The ad
 * helper chains a request for an interstitial to showing it as soon as one arrives.
 */
package com.velretro.hadsbezanmoama;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

public class Lib {
    /**
     * Returns true only when an active network exists and is both connected and available; a
     * missing ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean active = true;
		boolean available = true;
		NetworkInfo info = null;
		
		if (cm != null) {
		  info = cm.getActiveNetworkInfo();
		  // The fallback values only apply when info is null, and isOnline is false in that case
		  // anyway.
		  active = (info != null) ? info.isConnected() : true;
		  available = (info != null) ? info.isAvailable() : false;
		}

		boolean isOnline = (info != null) && active && available;

		// Callers such as the purchase buttons rely on this dialog and skip their action silently
		// on false.
		if (!isOnline) {
			Lib.showMessageDialog(c, "\u0627\u062A\u0635\u0627\u0644 \u0627\u06CC\u0646\u062A\u0631\u0646\u062A \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06CC\u0633\u062A!");
		}
		
		return isOnline;
	}
    
    public static boolean isLargeScreen(Context c) {
        int layout = c.getResources().getConfiguration().screenLayout;

        // Masks out the size bits, so large and xlarge layouts count while small and normal ones
        // do not.
        return ((layout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * Only the children of viewTree are styled, not viewTree itself, and the typeface asset is
     * read once per call.
     */
    public static void applyFont(ViewGroup viewTree, Context context) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "");

        for (int j = 0; j < viewTree.getChildCount(); j++) {
            View currentView = viewTree.getChildAt(j);
            
            if (currentView instanceof ViewGroup) {
                applyFontRecursive((ViewGroup) currentView, typeface);
            } else if (currentView instanceof TextView) {
                TextView textView = (TextView) currentView;
                textView.setTypeface(typeface);
                // Text is reshaped on every call, so running this twice over the same tree passes
                // already shaped text through TextShaper again.
                textView.setText(TextShaper.shape(textView.getText().toString()));
            } else if (currentView instanceof EditText) {
                EditText editText = (EditText) currentView;
                editText.setTypeface(typeface);
                editText.setText(TextShaper.shape(editText.getText().toString()));
            } else if (currentView instanceof Button) {
                Button button = (Button) currentView;
                button.setTypeface(typeface);
                button.setText(TextShaper.shape((String) button.getText()));
            }
            
        }
    }

    /**
     * Same per-view handling as applyFont, but it takes a ready typeface, so deep trees do not
     * reload it at each level.
     */
    public static void applyFontRecursive(ViewGroup viewTree, Typeface typeface) {
        for (int j = 0; j < viewTree.getChildCount(); j++) {
            View currentView = viewTree.getChildAt(j);

            if (currentView instanceof ViewGroup) {
                applyFontRecursive((ViewGroup) currentView, typeface);
            } else if (currentView instanceof TextView) {
                TextView textView = (TextView) currentView;
                textView.setTypeface(typeface);
                textView.setText(TextShaper.shape(textView.getText().toString()));
            } else if (currentView instanceof EditText) {
                EditText editText = (EditText) currentView;
                editText.setTypeface(typeface);
                editText.setText(TextShaper.shape(editText.getText().toString()));
            } else if (currentView instanceof Button) {
                Button button = (Button) currentView;
                button.setTypeface(typeface);
                button.setText(TextShaper.shape((String) button.getText()));
            }
        }
    }

    /**
     * Changes only the typeface and leaves the text as it is; unlike applyFont, it reloads the
     * typeface for every nested group.
     */
    public static void applyTypefaceOnly(ViewGroup viewTree, Context context) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "");

        for (int j = 0; j < viewTree.getChildCount(); j++) {
            View currentView = viewTree.getChildAt(j);

            if (currentView instanceof ViewGroup) {
                applyTypefaceOnly((ViewGroup) currentView, context);
            } else if (currentView instanceof TextView) {
            	((TextView) currentView).setTypeface(typeface);
            } else if (currentView instanceof EditText) {
            	((EditText) currentView).setTypeface(typeface);
            } else if (currentView instanceof Button) {
            	((Button) currentView).setTypeface(typeface);
            }
        }
    }
    
	/**
	 * Nothing is returned to the caller; the OK button dismisses the dialog.
	 */
	public static void showMessageDialog(Context c, String message) {
		final Dialog dialog = new Dialog(c);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.messagebox);
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Styling runs before the message is set, so the message is shaped once, by the explicit
		// call below.
		Lib.applyFont((ViewGroup)dialog.findViewById(R.id.dialogboxlayout), dialog.getContext());
		
		TextView textMessage = (TextView)dialog.findViewById(R.id.txtMessage);
		
		textMessage.setText(TextShaper.shape(message));
		
		Button buttonOK = (Button)dialog.findViewById(R.id.btnMessageOK);
		
		buttonOK.setOnClickListener( new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	public static void requestAndShowInterstitial(final Context context){
		// context has to be an Activity, since both ad calls cast it; request errors are ignored,
		// so the user sees neither an ad nor a message.
		TapsellPlus.requestInterstitialAd((Activity) context, "", new AdRequestCallback() {
			@Override
			public void error(String s) {
				
			}
			
			@Override
			public void response(TapsellPlusAdModel adModel) {
				super.response(adModel);
				
				// The show call is keyed by the response id from this request.
				final String responseId = adModel.getResponseId();
				
				TapsellPlus.showInterstitialAd((Activity) context, responseId, new AdShowListener() {
					@Override
					public void onClosed(TapsellPlusAdModel adModel) {
						super.onClosed(adModel);
					}
					
					@Override
					public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
						super.onError(tapsellPlusErrorModel);
					}
					
					@Override
					public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
						super.onOpened(tapsellPlusAdModel);
					}
				});
			}
		});
	}
	
	public static Dialog showLoadingDialog(Context c) {
		final Dialog dialog = new Dialog(c);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.loading_dialog);
		// Not cancelable, so the back key does not close it; the caller has to keep the returned
		// dialog and dismiss it, as BuyCoin.showProgress does.
		dialog.setCancelable(false);
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		Lib.applyFont((ViewGroup)dialog.findViewById(R.id.dialogboxlayout), dialog.getContext());
		
		dialog.show();
		
		return dialog;
	}
}
