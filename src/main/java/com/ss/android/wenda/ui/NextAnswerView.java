/*
 * RelativeLayout that fills itself from layout R.layout.e8 in every constructor and exposes a
 * title text, an action text and a divider.
 */
package com.ss.android.wenda.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.essay.criticism.R;

public class NextAnswerView extends RelativeLayout{
    public TextView titleText;
    public TextView actionText;
    public View divider;
	public NextAnswerView(Context context) {
		super(context);
		initView();
	}

	public NextAnswerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public NextAnswerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public NextAnswerView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initView();
	}

	private void initView(){
		// Passing this as the root attaches the inflated views as children, so the findViewById
		// calls below can find them. Any of the three fields is null if the layout lacks that id.
		LayoutInflater.from(getContext()).inflate(R.layout.e8, this);
		titleText = (TextView) findViewById(R.id.zr);
		actionText = (TextView) findViewById(R.id.zq);
		divider = findViewById(R.id.fs);
		setBackgroundColor(getResources().getColor(R.color.ak));
	}
}
