/*
 * Shares one lazily created instance that hides or toggles the on-screen keyboard through the
 * system input method service.
 */
package com.bramerel.keyboard;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboard {

	private static SoftKeyboard sInstance;
	/**
	 * Fetched from whichever context reaches either method first, then reused for every later
	 * call.
	 */
	private InputMethodManager mInputManager;
	
	private SoftKeyboard(){}
	
	public static SoftKeyboard getInstance(){
		if(sInstance == null)
			sInstance = new SoftKeyboard();
		
		return sInstance;
	}
	
	public void hideKeyboard(Context context, IBinder windowToken){
		if(mInputManager == null)
			mInputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Flag 0 asks the service to hide the keyboard however it was shown.
		mInputManager.hideSoftInputFromWindow(windowToken, 0);
	}
	
	public void toggleKeyboard(Context context, IBinder windowToken){
		if(mInputManager == null)
			mInputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Nothing is forced on show, and HIDE_NOT_ALWAYS lets the service skip hiding if the
		// keyboard was shown with SHOW_FORCED.
		mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
