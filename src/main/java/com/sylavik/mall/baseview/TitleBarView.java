/*
 * Inflates a title layout with a title text and left and right buttons, and forwards button clicks
 * to a single OnClickTitleListener. Callers pick a bind overload to set the title and to choose
 * which buttons show and whether they carry text or a background resource. Children are found in
 * onFinishInflate, so binds and clicks work only after inflation. A listener must be set before
 * the first button click, because onClick calls it without a check.
 */
package com.sylavik.mall.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavik.mall.R;

public class TitleBarView extends RelativeLayout implements View.OnClickListener{
	
	private Button btn_title_left, btn_title_right;
	private TextView text_title;
	
	private OnClickTitleListener onClickTitleListener;
	
	/**
	 * There is one method per button; onClick routes by view id, so each method fires only for its
	 * own button.
	 */
	public interface OnClickTitleListener{
		public void onLeftButtonClick();
		
		public void onRightButtonClick();
	}
	
	public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	
	public TitleBarView(Context context){
		super(context);
		initialize(context);
	}
	
	private void initialize(Context context){
		LayoutInflater.from(context).inflate(R.layout.titlebar, this);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		btn_title_left = (Button) findViewById(R.id.btn_title_left);
		btn_title_right = (Button) findViewById(R.id.btn_title_right);
		text_title = (TextView) findViewById(R.id.text_title);
		
		btn_title_left.setOnClickListener(this);
		btn_title_right.setOnClickListener(this);
	}
	
	public void setOnClickTitleListener(OnClickTitleListener onClickTitleListener){
		this.onClickTitleListener = onClickTitleListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			onClickTitleListener.onLeftButtonClick();
			break;
			
		case R.id.btn_title_right:
			onClickTitleListener.onRightButtonClick();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Icon mode shows both buttons with the given backgrounds and clears their text, so a label
	 * left by an earlier text bind does not draw over the icon.
	 */
	public void bindTitleResContent(String titleText, int leftResId, int rightResId){
		text_title.setText(titleText);
		
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.VISIBLE);
		
		btn_title_left.setBackgroundResource(leftResId);
		btn_title_right.setBackgroundResource(rightResId);
		
		btn_title_left.setText("");
		btn_title_right.setText("");
	}
	
	/**
	 * Views keep their state between binds; this overload sets only texts, so a background set
	 * earlier by bindTitleResContent stays under the new labels.
	 */
	public void bindTitleStrContent(int titleStrId, int leftStrId, int rightStrId){
		text_title.setText(getResources().getString(titleStrId));
		
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.VISIBLE);
		
		btn_title_left.setText(getResources().getString(leftStrId));
		btn_title_right.setText(getResources().getString(rightStrId));
	}
	
	/**
	 * Hides the left button and sets only the right button's text; its background is left as it
	 * was.
	 */
	public void bindTitleStrContent(int titleStrId, int rightStrId){
		text_title.setText(getResources().getString(titleStrId));
		
		btn_title_left.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.VISIBLE);
		
		btn_title_right.setText(getResources().getString(rightStrId));
	}
	
	/**
	 * Shows the title only; both buttons are gone, so neither callback can fire.
	 */
	public void bindTitleStrContent(int titleStrId){
		text_title.setText(getResources().getString(titleStrId));
		
		btn_title_left.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.GONE);
	}
	
	public void bindTitleStrContent(String title){
		text_title.setText(title);
		
		btn_title_left.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.GONE);
	}
	

	/**
	 * Shows the left button and hides the right one; the left button's text and background are
	 * left untouched.
	 */
	public void bindTitleStrContent(String title, boolean isShowLeft){
		text_title.setText(title);
		
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.GONE);
	}
	
	public void bindTitleStrContent(String title, boolean isShowLeft, String rightText){
		text_title.setText(title);
		
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.VISIBLE);
		
		btn_title_right.setText(rightText);
	}
	
	public void bindTitleContent(String titleText, String leftText, String rightText){
		text_title.setText(titleText);
		
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_right.setVisibility(View.VISIBLE);
		
		btn_title_left.setText(leftText);
		btn_title_right.setText(rightText);
	}
	
	/**
	 * The left button is visible only when isShowLeft is true; the right one always shows, with
	 * rightRes as its background and its current text kept.
	 */
	public void bindTitleContent(String title, boolean isShowLeft, int rightRes){
		text_title.setText(title);
		
		if (isShowLeft) {
			btn_title_left.setVisibility(View.VISIBLE);
		}else {
			btn_title_left.setVisibility(View.GONE);
		}
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setBackgroundResource(rightRes);
	}

}
