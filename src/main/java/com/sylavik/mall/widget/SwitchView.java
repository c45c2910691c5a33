package com.sylavik.mall.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * On/off switch: a tap flips it and reports the new state to OnSwitchChangeListener.
 * On shows a green "开", off a grey "关".
 */
public class SwitchView extends TextView implements View.OnClickListener {

    public interface OnSwitchChangeListener {
        void onSwitchChanged(boolean isUp);
    }

    private boolean mIsUp;
    private OnSwitchChangeListener mListener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setOnClickListener(this);
        setSwitchStatus(false);
    }

    /** 只改变显示状态，不通知监听器 */
    public void setSwitchStatus(boolean isUp) {
        mIsUp = isUp;
        setText(isUp ? "开" : "关");
        setBackgroundColor(isUp ? 0xff2e7d32 : 0xff757575);
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener l) {
        mListener = l;
    }

    @Override
    public void onClick(View v) {
        setSwitchStatus(!mIsUp);
        mListener.onSwitchChanged(mIsUp);
    }
}
