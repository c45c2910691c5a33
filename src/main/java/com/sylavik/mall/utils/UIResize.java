/*
 * Rewrites a view's width, height and margins from design values at runtime, scaling them with the
 * static factors MallMainActivity.scaleRate and scaleRate_W. Each method casts the view's current
 * layout params to the type its name names (LinearLayout, RelativeLayout or FrameLayout), so the
 * view must already hold params of that type or the cast throws ClassCastException. Sizes go
 * through AdapterUtils.getImageWidth or getImageHeight, and margins are multiplied directly and
 * truncated to int. The params are then set back on the view. Several overloads take size and
 * margins together and just chain a size call and a margin call.
 */
package com.sylavik.mall.utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylavik.mall.MallMainActivity;

/**
 * 对 xml 布局文件 View 的大小进行调整
 */

public class UIResize {


	/**
	 * Makes the view square: the single design value w is scaled with scaleRate and used for both
	 * width and height.
	 */
	public static void setLinearResizeUINew(View view, int w) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		// The int cast drops any fractional part of what AdapterUtils returns.
		int b = (int) AdapterUtils.getImageWidth(
				MallMainActivity.scaleRate, w);
		lp.width = b;
		lp.height = b;
		view.setLayoutParams(lp);
	}

	/**
	 * Same square sizing as setLinearResizeUINew, for a view holding RelativeLayout.LayoutParams.
	 */
	public static void setRelativeResizeUINew(View view, int w) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		int b = (int) AdapterUtils.getImageWidth(
				MallMainActivity.scaleRate, w);
		lp.width = b;
		lp.height = b;
		view.setLayoutParams(lp);
	}

	/**
	 * Parameters come as top, bottom, left, right. Each margin is multiplied by scaleRate and
	 * truncated: with scaleRate 1.5, left 15 gives 22.5, stored as 22, and -15 gives -22 because
	 * the cast rounds toward zero.
	 */
	public static void setRelativeUIMargin(View view, int top, int bottom,
			int left, int right) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		lp.leftMargin = (int) (left * MallMainActivity.scaleRate);
		lp.rightMargin = (int) (right * MallMainActivity.scaleRate);
		lp.topMargin = (int) (top * MallMainActivity.scaleRate);
		lp.bottomMargin = (int) (bottom * MallMainActivity.scaleRate);
		view.setLayoutParams(lp);
	}

	/**
	 * Differs from setRelativeUIMargin only in scaling the left and right margins by scaleRate_W,
	 * while top and bottom keep scaleRate.
	 */
	public static void setRelativeUIMargin2(View view, int top, int bottom,
			int left, int right) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		lp.leftMargin = (int) (left * MallMainActivity.scaleRate_W);
		lp.rightMargin = (int) (right * MallMainActivity.scaleRate_W);
		lp.topMargin = (int) (top * MallMainActivity.scaleRate);
		lp.bottomMargin = (int) (bottom * MallMainActivity.scaleRate);
		view.setLayoutParams(lp);
	}

	/**
	 * LinearLayout version of the uniform-scale margin setter; width and height are left as they
	 * are.
	 */
	public static void setLinearUIMargin(View view, int top, int bottom,
			int left, int right) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		lp.leftMargin = (int) (left * MallMainActivity.scaleRate);
		lp.rightMargin = (int) (right * MallMainActivity.scaleRate);
		lp.topMargin = (int) (top * MallMainActivity.scaleRate);
		lp.bottomMargin = (int) (bottom * MallMainActivity.scaleRate);
		view.setLayoutParams(lp);
	}

	/**
	 * FrameLayout version of the uniform-scale margin setter.
	 */
	public static void setFrameUIMargin(View view, int top, int bottom,
			int left, int right) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view
				.getLayoutParams();
		lp.leftMargin = (int) (left * MallMainActivity.scaleRate);
		lp.rightMargin = (int) (right * MallMainActivity.scaleRate);
		lp.topMargin = (int) (top * MallMainActivity.scaleRate);
		lp.bottomMargin = (int) (bottom * MallMainActivity.scaleRate);
		view.setLayoutParams(lp);

	}

	/**
	 * Width and height scale separately: width with scaleRate_W through getImageWidth, height with
	 * scaleRate through getImageHeight.
	 */
	public static void setLinearResizeUI(View view, int w, int h) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		int a = (int) AdapterUtils.getImageWidth(
				MallMainActivity.scaleRate_W, w);
		lp.width = a;
		int b = (int) AdapterUtils.getImageHeight(
				MallMainActivity.scaleRate, h);
		lp.height = b;
		view.setLayoutParams(lp);
	}

	/**
	 * Unlike setLinearResizeUI, both dimensions are computed from scaleRate_W.
	 */
	public static void setLinearResizeUINew2(View view, int w, int h) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		int a = (int) AdapterUtils.getImageWidth(
				MallMainActivity.scaleRate_W, w);
		lp.width = a;
		int b = (int) AdapterUtils.getImageHeight(
				MallMainActivity.scaleRate_W, h);
		lp.height = b;
		view.setLayoutParams(lp);
	}

	/**
	 * Square view of design side b, scaled with scaleRate_W, plus margins split as in
	 * setRelativeUIMargin2 (horizontal by scaleRate_W, vertical by scaleRate). The parameter b is
	 * overwritten with the scaled size before use.
	 */
	public static void setFrameResizeUINew2(View v, int b, int top,
			int bottom, int left, int right) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v
				.getLayoutParams();
		b = (int) AdapterUtils.getImageWidth(MallMainActivity.scaleRate_W,
				b);
		lp.width = b;
		lp.height = b;
		lp.leftMargin = (int) (left * MallMainActivity.scaleRate_W);
		lp.rightMargin = (int) (right * MallMainActivity.scaleRate_W);
		lp.topMargin = (int) (top * MallMainActivity.scaleRate);
		lp.bottomMargin = (int) (bottom * MallMainActivity.scaleRate);
		v.setLayoutParams(lp);
	}

	/**
	 * Width and height both pass through getImageWidth with scaleRate_W; the margins follow the
	 * same horizontal and vertical split as setFrameResizeUINew2.
	 */
	public static void setFrameResizeUINew3(View v, int width, int height,
			int top, int bottom, int left, int right) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v
				.getLayoutParams();
		width = (int) AdapterUtils.getImageWidth(
				MallMainActivity.scaleRate_W, width);
		height = (int) AdapterUtils.getImageWidth(
				MallMainActivity.scaleRate_W, height);
		lp.width = width;
		lp.height = height;
		lp.leftMargin = (int) (left * MallMainActivity.scaleRate_W);
		lp.rightMargin = (int) (right * MallMainActivity.scaleRate_W);
		lp.topMargin = (int) (top * MallMainActivity.scaleRate);
		lp.bottomMargin = (int) (bottom * MallMainActivity.scaleRate);
		v.setLayoutParams(lp);
	}

	/**
	 * RelativeLayout counterpart of setLinearResizeUI(view, w, h): width from scaleRate_W, height
	 * from scaleRate.
	 */
	public static void setRelativeResizeUI(View view, int w, int h) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		int a = (int) AdapterUtils.getImageWidth(
				MallMainActivity.scaleRate_W, w);
		lp.width = a;
		int b = (int) AdapterUtils.getImageHeight(
				MallMainActivity.scaleRate, h);
		lp.height = b;
		view.setLayoutParams(lp);

	}

	/**
	 * Here both dimensions use scaleRate, not scaleRate_W.
	 */
	public static void setRelativeResizeUINew2(View view, int w, int h) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		int a = (int) AdapterUtils.getImageWidth(MallMainActivity.scaleRate,
				w);
		lp.width = a;
		int b = (int) AdapterUtils.getImageHeight(
				MallMainActivity.scaleRate, h);
		lp.height = b;
		view.setLayoutParams(lp);

	}

	/**
	 * Both dimensions use scaleRate_W.
	 */
	public static void setRelativeResizeUINew3(View view, int w, int h) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		int a = (int) AdapterUtils.getImageWidth(
				MallMainActivity.scaleRate_W, w);
		lp.width = a;
		int b = (int) AdapterUtils.getImageHeight(
				MallMainActivity.scaleRate_W, h);
		lp.height = b;
		view.setLayoutParams(lp);

	}

	/**
	 * The side is fixed at design value 72, scaled by scaleRate, and only the four margins come
	 * from the caller, all scaled by scaleRate. This overload shares its name with the (w, h) one,
	 * so passing two or four ints selects a different meaning.
	 */
	public static void setRelativeResizeUI(View view, int top, int bottom,
			int left, int right) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		int b = (int) AdapterUtils.getImageHeight(
				MallMainActivity.scaleRate, 72);
		lp.width = b;
		lp.height = b;
		lp.leftMargin = (int) (left * MallMainActivity.scaleRate);
		lp.rightMargin = (int) (right * MallMainActivity.scaleRate);
		lp.topMargin = (int) (top * MallMainActivity.scaleRate);
		lp.bottomMargin = (int) (bottom * MallMainActivity.scaleRate);
		view.setLayoutParams(lp);
	}

	/**
	 * Same as the four-margin setRelativeResizeUI, but with a fixed design side of 78.
	 */
	public static void setRelativeResizeUI2(View view, int top, int bottom,
			int left, int right) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		int b = (int) AdapterUtils.getImageHeight(
				MallMainActivity.scaleRate, 78);
		lp.width = b;
		lp.height = b;
		lp.leftMargin = (int) (left * MallMainActivity.scaleRate);
		lp.rightMargin = (int) (right * MallMainActivity.scaleRate);
		lp.topMargin = (int) (top * MallMainActivity.scaleRate);
		lp.bottomMargin = (int) (bottom * MallMainActivity.scaleRate);
		view.setLayoutParams(lp);
	}

	/**
	 * Parameters come as left, bottom, top, right, unlike the top, bottom, left, right order of
	 * the other margin methods, and the seven-argument overload of this name does not call it. The
	 * size is fixed: width 144 through scaleRate_W, height 164 through scaleRate.
	 */
	public static void setRelativeResizeUI4(View view, int left, int bottom,
			int top, int right) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		int width = (int) AdapterUtils.getImageWidth(
				MallMainActivity.scaleRate_W, 144);
		lp.width = width;

		int height = (int) AdapterUtils.getImageHeight(
				MallMainActivity.scaleRate, 164);
		lp.height = height;

		lp.leftMargin = (int) (left * MallMainActivity.scaleRate_W);
		lp.rightMargin = (int) (right * MallMainActivity.scaleRate_W);
		lp.topMargin = (int) (top * MallMainActivity.scaleRate);
		lp.bottomMargin = (int) (bottom * MallMainActivity.scaleRate);
		view.setLayoutParams(lp);
		System.out.println("lp.width >>" + lp.width);
		System.out.println("lp.height >>" + lp.height);
		System.out.println("left>>" + left);
		System.out.println("top>>>" + top);
		System.out.println("lp.leftMargin >>" + lp.leftMargin);
		System.out.println("lp.topMargin >>" + lp.topMargin);
	}

	/**
	 * LinearLayout version of the fixed 72 square with margins scaled by scaleRate; the argument
	 * count tells it apart from the (w, h) overload.
	 */
	public static void setLinearResizeUI(View view, int top, int bottom,
			int left, int right) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		int b = (int) AdapterUtils.getImageHeight(
				MallMainActivity.scaleRate, 72);
		lp.width = b;
		lp.height = b;
		lp.leftMargin = (int) (left * MallMainActivity.scaleRate);
		lp.rightMargin = (int) (right * MallMainActivity.scaleRate);
		lp.topMargin = (int) (top * MallMainActivity.scaleRate);
		lp.bottomMargin = (int) (bottom * MallMainActivity.scaleRate);

		view.setLayoutParams(lp);
	}

	/**
	 * Fixed 78 square in a LinearLayout, with margins scaled by scaleRate.
	 */
	public static void setLinearResizeUI2(View view, int top, int bottom,
			int left, int right) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		int b = (int) AdapterUtils.getImageHeight(
				MallMainActivity.scaleRate, 78);
		lp.width = b;
		lp.height = b;
		lp.leftMargin = (int) (left * MallMainActivity.scaleRate);
		lp.rightMargin = (int) (right * MallMainActivity.scaleRate);
		lp.topMargin = (int) (top * MallMainActivity.scaleRate);
		lp.bottomMargin = (int) (bottom * MallMainActivity.scaleRate);

		view.setLayoutParams(lp);
	}

	/**
	 * Same computation as setLinearResizeUINew2: width and height both scaled with scaleRate_W.
	 */
	public static void setLinearResizeUINew3(View view, int width, int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		width = (int) AdapterUtils.getImageWidth(
				MallMainActivity.scaleRate_W, width);
		lp.width = width;
		height = (int) AdapterUtils.getImageHeight(
				MallMainActivity.scaleRate_W, height);
		lp.height = height;
		view.setLayoutParams(lp);
	}

	/**
	 * Fixed design side 15 scaled with scaleRate; the margins split into horizontal by scaleRate_W
	 * and vertical by scaleRate.
	 */
	public static void setRelativeResizeUI3(View view, int top, int bottom,
			int left, int right) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		int b = (int) AdapterUtils.getImageHeight(
				MallMainActivity.scaleRate, 15);
		lp.width = b;
		lp.height = b;
		lp.leftMargin = (int) (left * MallMainActivity.scaleRate_W);
		lp.rightMargin = (int) (right * MallMainActivity.scaleRate_W);
		lp.topMargin = (int) (top * MallMainActivity.scaleRate);
		lp.bottomMargin = (int) (bottom * MallMainActivity.scaleRate);
		view.setLayoutParams(lp);
	}

	/**
	 * FrameLayout version of the fixed 72 square with margins scaled by scaleRate.
	 */
	public static void setFrameResizeUI(View view, int top, int bottom,
			int left, int right) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view
				.getLayoutParams();
		int b = (int) AdapterUtils.getImageHeight(
				MallMainActivity.scaleRate, 72);
		lp.width = b;
		lp.height = b;
		lp.leftMargin = (int) (left * MallMainActivity.scaleRate);
		lp.rightMargin = (int) (right * MallMainActivity.scaleRate);
		lp.topMargin = (int) (top * MallMainActivity.scaleRate);
		lp.bottomMargin = (int) (bottom * MallMainActivity.scaleRate);
		view.setLayoutParams(lp);
	}

	/**
	 * FrameLayout counterpart of the (w, h) sizing: width from scaleRate_W, height from scaleRate.
	 */
	public static void setFrameResizeUI(View view, int w, int h) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view
				.getLayoutParams();
		int a = (int) AdapterUtils.getImageWidth(
				MallMainActivity.scaleRate_W, w);
		lp.width = a;
		int b = (int) AdapterUtils.getImageHeight(
				MallMainActivity.scaleRate, h);
		lp.height = b;
		view.setLayoutParams(lp);

	}

	/**
	 * Sets the size first, then the margins; each step reads the params back from the view, so the
	 * margin call works on the params object that the size call stored.
	 */
	public static void setLinearResizeUI(View view, int w, int h, int top,
			int bottom, int left, int right) {
		setLinearResizeUI(view, w, h);
		setLinearUIMargin(view, top, bottom, left, right);
	}

	public static void setRelativeResizeUI(View view, int w, int h, int top,
			int bottom, int left, int right) {
		setRelativeResizeUI(view, w, h);
		setRelativeUIMargin(view, top, bottom, left, right);
	}

	/**
	 * Sizes through setRelativeResizeUI(view, w, h) and sets margins through setRelativeUIMargin2,
	 * not through the left-first four-int setRelativeResizeUI4, so the horizontal margins use
	 * scaleRate_W.
	 */
	public static void setRelativeResizeUI4(View view, int w, int h, int top,
			int bottom, int left, int right) {
		setRelativeResizeUI(view, w, h);
		setRelativeUIMargin2(view, top, bottom, left, right);
	}

	/**
	 * FrameLayout chain: size with mixed factors, then margins all scaled by scaleRate.
	 */
	public static void setFrameResizeUI(View view, int w, int h, int top,
			int bottom, int left, int right) {
		setFrameResizeUI(view, w, h);
		setFrameUIMargin(view, top, bottom, left, right);
	}

	/**
	 * Converts one design value with scaleRate and truncates it, e.g. 40 at a rate of 0.75 gives
	 * 30.
	 */
	public static int reSizeValue(int v){
		return (int)(v * MallMainActivity.scaleRate);
	}

}
