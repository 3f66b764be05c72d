/*
 * Runs an on-screen keyboard that swaps three key layouts (two from the banglakeyboard XML files,
 * one English) inside a single KeyboardView found in the activity. Every key press goes through
 * one action listener, which edits whichever EditText has window focus, switches layouts, toggles
 * shift or hides the view. Registered EditText fields show the keyboard when they gain focus or
 * are clicked, and hide it when they lose focus. Each show and hide is reported to the state
 * listener given at construction, and showing also keeps the system soft keyboard down.
 */
package com.cyrotro.assamesecalendar;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CustomKeyboard {
    private KeyboardView mKeyboardView;
    private Activity parent;
    /**
     * mKeyboard1 is the starting layout and the target of CodePrevKeyBrd and CodeBanglaKeyBrd;
     * mKeyboard2 is reached by CodeNextKeyBrd and mKeyboard3 by CodeEngKeyBrd.
     */
    private Keyboard mKeyboard1,mKeyboard2,mKeyboard3;
 // Debugging flag (for development only)
  	final boolean LOGGING = false;

    /**
     * OnHide fires on every hideCustomKeyboard call; OnDisplay fires only when showCustomKeyboard
     * receives a non-null view.
     */
    public interface OnKeyboardStateChangedListener {
        public void OnHide(KeyboardView keyboardView);
        public void OnDisplay(View editText, KeyboardView mKeyboardView);
    }
    
    // Callback method to be executed when the user presses the return key used as keyboard hide event trigger in the App
    public interface OnKeyboardReturnKeyListener {
        public void OnReturnKey(View editText, KeyboardView mKeyboardView);
    }
    
    private OnKeyboardStateChangedListener mStateListener;
    private OnKeyboardReturnKeyListener mReturnKeyListener;
    
    // Cancel key, hides the keyboard
    public static final int CodeCancel 		= -3;
    /**
     * onKey tests only CodeClear, CodeHide and the four layout codes from the 55000 range below;
     * any other code that reaches onKey falls through to the insert branch and is typed as a
     * character.
     */
    public static final int CodeDelete 		= Keyboard.KEYCODE_DELETE;
    public static final int CodeShift 			= Keyboard.KEYCODE_SHIFT;
    public static final int CodeReturn 	= 10;
    public static final int CodePrev = 55000;
    public static final int CodeAllLeft = 55001;
    public static final int CodeLeft = 55002;
    public static final int CodeRight = 55003;
    public static final int CodeAllRight = 55004;
    public static final int CodeNext = 55005;
    public static final int CodeClear = 55006;
    public static final int CodeEngKeyBrd = 55007;
    public static final int CodeNextKeyBrd = 55008;
    public static final int CodePrevKeyBrd = 55009;
    public static final int CodeBanglaKeyBrd =55010;
    public static final int CodeHide = 55011;

    /**
     * The activity layout must contain R.id.keyboardview, since the view is used at once. Both
     * listeners are later called without null checks, so callers must pass non-null ones.
     */
    public CustomKeyboard(Activity activity, int viewid,OnKeyboardStateChangedListener stateListener,OnKeyboardReturnKeyListener returnKeyListener)
    {
        parent = activity;
        mStateListener = stateListener;
        mReturnKeyListener = returnKeyListener;
        mKeyboard1= new Keyboard(parent, R.xml.banglakeyboard1);
        mKeyboard2=new Keyboard(parent, R.xml.banglakeyboard2);
        mKeyboard3=new Keyboard(parent, R.xml.englishkeyboard);
        mKeyboardView = parent.findViewById(R.id.keyboardview);

        // Attach the keyboard to the view
        mKeyboardView.setKeyboard(mKeyboard1);

        // Do not show the preview balloons
       mKeyboardView.setPreviewEnabled(false);

        // Installs the callback listener
        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
    }

    /**
     * Shift state shared by all layouts: CodeShift toggles it and switching to English resets it
     * to false, but switching to a Bangla layout leaves it as it was.
     */
    private boolean capsOn=false;
    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override public void onKey(int primaryCode, int[] keyCodes) {
            View focusCurrent = parent.getWindow().getCurrentFocus();
            if( focusCurrent==null ) return;
            // The focused view is cast without a check, so only EditText fields may hold focus
            // while keys are pressed.
            EditText edittext = (EditText) focusCurrent;
            Editable editable = edittext.getText();
            // getSelectionStart returns -1 when there is no cursor, which is why the insert branch
            // clamps start to 0.
            int start = edittext.getSelectionStart();

            if( primaryCode == CodeCancel ) { // Cancel
                hideCustomKeyboard();
            } else if( primaryCode == CodeReturn) { // Enter Key Pressed -- may have been the return key
                // Hiding runs first, so OnHide reaches the state listener before OnReturnKey is
                // delivered.
                hideCustomKeyboard();
                mReturnKeyListener.OnReturnKey(edittext, mKeyboardView);
            } else if( primaryCode == CodeDelete ) { // Delete one unit of text
                // Removes the one character before the cursor, so with "abcd" and the cursor at 3,
                // "c" is removed. At position 0 nothing happens, and a selection is not deleted as
                // a whole.
                if( editable!=null && start>0 ) editable.delete(start - 1, start);
            } else if( primaryCode == CodeClear ) { // Clear text
                if( editable!=null ) editable.clear();
            } else if( primaryCode == CodeHide ) { // Hide custom keyboard
         	hideCustomKeyboard();
             
            } else if( primaryCode == CodeShift ) { // Shift Key Pressed -- Capitalize the select Latin character
            	capsOn=!capsOn;
            	mKeyboardView.setShifted(capsOn);
                mKeyboardView.invalidateAllKeys();
            	
            } else if( primaryCode ==CodeNextKeyBrd ) { // Next Char Set
            	
            	mKeyboardView.setKeyboard(mKeyboard2);
            	mKeyboardView.setPreviewEnabled(false);
            	 mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
            
            } else if( primaryCode == CodePrevKeyBrd) { // Previous Char Set
            	
            	mKeyboardView.setKeyboard(mKeyboard1);
            	mKeyboardView.setPreviewEnabled(false);
            	 mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
            	
            } else if( primaryCode == CodeBanglaKeyBrd) { // Bangla key, shows the first keyboard as above
            	
            	mKeyboardView.setKeyboard(mKeyboard1);
            	mKeyboardView.setPreviewEnabled(false);
            	 mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
            	
            } else if( primaryCode == CodeEngKeyBrd) { // English Keyboard
            	
            	mKeyboardView.setKeyboard(mKeyboard3);
            	mKeyboardView.setPreviewEnabled(false);
            	capsOn=false;
            	mKeyboardView.setShifted(capsOn);
                mKeyboardView.invalidateAllKeys();
            	 mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
            	
            } else { // insert character
                // The primary code is inserted at the cursor, then keyCodes from index 1 up to the
                // first -1 are inserted right after it. For example, with start 2 and keyCodes
                // {'k','h',-1}, "k" goes to 2 and "h" to 3, so one key can type several
                // characters, each upper-cased while capsOn is true.
                if( start<0 ) start = 0;
                if(capsOn)
                	editable.insert(start, Character.toString((char) primaryCode).toUpperCase());
                else
                	editable.insert(start, Character.toString((char) primaryCode));
                int i=1;
                while(keyCodes[i]!=-1)
                {
                	if(capsOn)
                		editable.insert(start+i, Character.toString((char)keyCodes[i]).toUpperCase());
                	else
                	   editable.insert(start+i, Character.toString((char)keyCodes[i]));
                	i++;
                }
            }
        }
        @Override public void onPress(int primaryCode) {
        }
        @Override public void onRelease(int primaryCode) {
        }
        @Override public void onText(CharSequence text) {
        }
        @Override public void swipeDown() {
        }
        @Override public void swipeLeft() {
        }
        @Override public void swipeRight() {
        }
        @Override public void swipeUp() {
        }
    };


    public void registerEditText(int resid)
    {
        EditText edittext = parent.findViewById(resid);

        // Gaining focus shows the keyboard and losing it hides it; the click listener covers taps
        // on a field that already has focus, which raise no focus change.
        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showCustomKeyboard(v);
                } else {
                    hideCustomKeyboard();
                }
            }
        });
        edittext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                showCustomKeyboard(v);
            }
        });
        edittext.bringToFront();
    }

    /**
     * Hiding disables the view as well as removing it from layout, and it notifies the listener
     * even if the keyboard was already hidden.
     */
    public void hideCustomKeyboard() {
        mKeyboardView.setVisibility(View.GONE);
        mKeyboardView.setEnabled(false);
        mStateListener.OnHide(mKeyboardView);

    }

    /**
     * With a null view the keyboard is only made visible: no OnDisplay call is made and the system
     * soft keyboard is not hidden.
     */
    public void showCustomKeyboard( View v ) {
        mKeyboardView.setVisibility(View.VISIBLE);
        mKeyboardView.setEnabled(true);
        if( v!=null )
        {	
        	
            mStateListener.OnDisplay(v, mKeyboardView);
            
            // Keep the system soft keyboard hidden
            InputMethodManager imm = (InputMethodManager)parent.getSystemService(Context.INPUT_METHOD_SERVICE);
	 	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Reports visibility only; the enabled flag set by show and hide is not checked.
     */
    public boolean isCustomKeyboardVisible() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }
}
