/*
 * Compound view that inflates a layout holding a text view inside a colored container, and turns
 * touches on the text into a highlight plus a click callback. On press the container turns green.
 * On release it turns transparent and the registered ColorTextClickListener's doClick runs. A
 * listener must be set before the first release, because it is called without a check.
 */
package com.sylavik.mall.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavik.mall.R;
import com.sylavik.mall.listener.ColorTextClickListener;

public class ColorText extends LinearLayout implements View.OnTouchListener{
	private Context context;
	private TextView text_info;
	private RelativeLayout rl_color;
	private ColorTextClickListener colorTextClickListener;
	
	public void setColorTextClickListener(ColorTextClickListener colorTextClickListener){
		this.colorTextClickListener = colorTextClickListener;
	}
	
	public TextView getTextInfo(){
		return text_info;
	}

	public ColorText(Context context) {
		super(context);
		this.context = context;
		initialize();
	}

	public ColorText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initialize();
	}

	public ColorText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize();
	}
	
	private void initialize(){
		LayoutInflater.from(context).inflate(R.layout.color_text, this);
	}
	
	@Override
	protected void onFinishInflate() {
		// The children are looked up only after inflation, so text_info and rl_color stay null
		// until this runs, and getTextInfo returns null before then.
		text_info = (TextView) findViewById(R.id.text_detail);
		rl_color = (RelativeLayout) findViewById(R.id.rl_color);
		text_info.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			rl_color.setBackgroundColor(getResources().getColor(R.color.green));
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			rl_color.setBackgroundColor(getResources().getColor(R.color.transparent));
			// The callback fires on every ACTION_UP, even when the finger has moved off the text.
			colorTextClickListener.doClick();
			
		}
		// Returning true consumes ACTION_DOWN, which is what lets the text view receive the
		// matching ACTION_UP.
		return true;
	}
	

}
