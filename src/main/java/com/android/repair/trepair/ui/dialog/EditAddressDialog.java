/*
 * Centered dialog with a text field and two buttons that hands the typed text to a callback
 * supplied by the caller. Both constructors run initDialog, which inflates dialog_edit_address at
 * the screen width minus 20dp on each side and registers the dialog as listener for button1 and
 * button2. A tap dismisses the dialog and passes the tapped view and the field's text to the
 * callback. If no callback is set, taps do nothing.
 */
package com.android.repair.trepair.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.repair.trepair.R;
import com.android.repair.trepair.utils.ScreenUtil;

public class EditAddressDialog extends Dialog implements View.OnClickListener {
	
	private OnClickListener mClickListener;
	private View button1;
	private View button2;
	private EditText mEditText;
	
	public EditAddressDialog(Context context, int theme) {
		super(context, theme);
		initDialog(context);
	}

	public EditAddressDialog(Context context) {
		super(context, R.style.MyDialogStyleCenter);
		initDialog(context);
	}
	
	private void initDialog(Context context) {
		int padding = ScreenUtil.dip2px(20);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_edit_address, null);
        // Example: if screenWidth is 1080 and dip2px(20) returns 60, the content is 1080 - 120 =
        // 960px wide.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtil.screenWidth - padding * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        addContentView(layout, params);
        
        // The layout must contain views with the android.R.id values button1, button2 and edit, or
        // the listener calls below throw.
        button1 = layout.findViewById(android.R.id.button1);
        button2 = layout.findViewById(android.R.id.button2);
        mEditText = (EditText) layout.findViewById(android.R.id.edit);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
    }
	
	public void setOnClickListener(OnClickListener l) {
		mClickListener = l;
	}
	
	@Override
	public void onClick(View v) {
		// dismiss sits inside this check, so without a listener the dialog stays open.
		if (mClickListener != null) {
			dismiss();
			String text = mEditText.getText().toString();
			// The receiver can tell which button was tapped by comparing the view's id with
			// android.R.id.button1 or button2.
			mClickListener.onClick(v, text);
		}
	}
	
	/**
	 * Callback whose first argument is the tapped button view, and whose second is the field's
	 * text at tap time.
	 */
	public static interface OnClickListener {
        void onClick(View dialog, String text);
    }
	
}
