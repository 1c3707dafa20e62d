/*
 * Bottom dialog built from dialog_select_touxiang with two options whose taps are forwarded to a
 * caller-supplied View.OnClickListener. Both constructors call initDialog. It anchors the window
 * to the bottom with a 10dp offset, sizes the content to the screen width minus 10dp per side, and
 * makes the dialog the listener for text1 and text2. On a tap the dialog dismisses itself and then
 * passes the view on, so the caller identifies the option from its id.
 */
package com.android.repair.trepair.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.repair.trepair.R;
import com.android.repair.trepair.utils.ScreenUtil;

public class SelectTouxiangDialog extends Dialog implements View.OnClickListener {
	
	private View.OnClickListener mClickListener;
	private View button1;
	private View button2;
	
	public SelectTouxiangDialog(Context context, int theme) {
		super(context, theme);
		initDialog(context);
	}

	public SelectTouxiangDialog(Context context) {
		super(context, R.style.MyDialogStyleBottom);
		initDialog(context);
	}
	
	private void initDialog(Context context) {
		// The same padding is used as the bottom offset and as the margin on either side.
		int padding = ScreenUtil.dip2px(10);
		Window window = getWindow();  
        WindowManager.LayoutParams wl = window.getAttributes();    
        // Under BOTTOM gravity, y lifts the window up from the screen's bottom edge.
        wl.y = padding;  
        wl.gravity = Gravity.BOTTOM;  
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_select_touxiang, null);
        // Example: with screenWidth 480 and dip2px(10) returning 15, the content is 480 - 30 =
        // 450px wide.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtil.screenWidth - padding * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        addContentView(layout, params);
        
        // The layout must contain text1 and text2, otherwise the calls below throw.
        button1 = layout.findViewById(R.id.text1);
        button2 = layout.findViewById(R.id.text2);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
    }
	
	public void setOnClickListener(View.OnClickListener l) {
		mClickListener = l;
	}
	
	@Override
	public void onClick(View v) {
		// Taps are dropped, and the dialog remains open, until a non-null listener is set.
		if (mClickListener != null) {
			dismiss();
			mClickListener.onClick(v);
		}
	}
	
}
