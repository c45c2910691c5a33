/*
 * Binds a product detail layout to a ProductDetailBean and handles its purchase, spec-choice,
 * contact and collection actions. The constructor looks up every child view and registers this
 * object as their click handler. setProductBaseInfo then fills the header, adds attribute rows and
 * builds the spec chips, with the first chip preselected. Chip taps and the sliding spec panel
 * share the selection fields (arrValue, arrId, price, subpic, count), which the confirm, cancel,
 * shade, buy and add-to-cart branches read. Collection state comes from getCollection and is
 * toggled by addCollection through async tasks that swap the collect icon.
 */
package com.sylavik.mall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.bean.CollectBean;
import com.sylavik.mall.bean.ProductDetailBean;
import com.sylavik.mall.task.AddCollectTask;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.DelCollectTask;
import com.sylavik.mall.task.GoodsIsCollectTask;
import com.sylavik.mall.utils.Helper;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.ImageScore;
import com.sylavik.mall.widget.WordWrapView;
import com.sylavik.mall.widget.XImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * One switch on view id in onClick serves every view wired in initViews; spec chips get their own
 * listeners in initWwv.
 */
public class ProductBaseInfoView implements OnClickListener {

	/**
	 * Used for toasts, dialogs, layout inflation and starting activities.
	 */
	private Context context;
	/**
	 * Root layout whose children initViews looks up; every view field comes from it.
	 */
	private View productBaseInfoView;
	// 主布局容器
	private LinearLayout ll_add;
	/**
	 * Shows the main product pictures that getPicList builds; initViews passes 640 and 480 to
	 * UIResize for it.
	 */
	private ImageScore is_pic;
	private TextView text_product_title;
	private TextView text_product_price;
	private TextView text_shop_name;
	private TextView text_brand_name;
	private TextView text_product_number;
	private TextView text_product_item_num;
	private TextView text_browse_count;
	// 筛选商品规格用
	private RelativeLayout ll_subgoods;
	/**
	 * Overlay shown and hidden together with the spec panel; a tap on it runs the same checks as
	 * the cancel button.
	 */
	private LinearLayout ll_shade;
	/**
	 * Summary row in the form "chosen: value xN"; tapping it opens the spec panel when it is
	 * closed.
	 */
	private TextView tv_arrselect;
	/**
	 * Promotion price of the selected sub-item; tv_price below shows the list price, drawn struck
	 * through.
	 */
	private TextView tv_saleprice;
	private TextView tv_price;
	private TextView tv_select;
	private XImageView xiv_bg;
	private XImageView xiv_pic;
	private Button btn_cancel, btn_sure;
	/**
	 * Holds one TextView chip per sub-item. Each chip's id and its child index both equal its
	 * index in the sub-list, which the chip listener relies on.
	 */
	private WordWrapView wwv_select;
	private ImageButton ibtn_share;
	private ImageButton ibtn_collect;
	private Button btn_reduce_num, btn_add_num;
	private EditText edit_product_num;
	private Button btn_buy, btn_add_cart;
	/**
	 * Must be set before buy or add-to-cart is tapped with a valid selection, because onClick
	 * calls it directly.
	 */
	private OnAddCartClickListener onAddCartClickListener;
	/**
	 * Last reply from the is-collect or add-collect task; its isCollect flag ("1" or "0") picks
	 * add or delete, and its collectId is the target of a delete.
	 */
	private CollectBean collectBean;
	/**
	 * Must be set before the collect button is tapped, because onClick calls it directly.
	 */
	private OnCollectClickListener onCollectClickListener;
	private ToastUtil toastUtil;
	/**
	 * Product shown; stays null until setProductBaseInfo runs.
	 */
	private ProductDetailBean productDetailBean;
	/**
	 * Shop hotline; the contact button treats an empty string as no number.
	 */
	private String phone = "";
	private String url;
	private Animation mShowAction = null;
	private Animation mHiddenAction = null;
	/**
	 * True between show() and hide().
	 */
	private boolean isSpecPanelShown = false;
	/**
	 * Stock of the selected sub-item, 0 when nothing is selected or its amount is empty; it is the
	 * upper bound for the quantity stepper and the confirm check.
	 */
	private int count = 0;
	/**
	 * Text of the selected chip, empty when nothing is selected; every purchase branch treats
	 * empty as "no spec chosen".
	 */
	private String arrValue = "";
	/**
	 * Sub-item key from getMdf, passed to the add-cart listener.
	 */
	private String arrId = "";
	/**
	 * Promotion price string of the selected sub-item; multiplied by the quantity to get payPrice.
	 */
	private String price = "";
	/**
	 * Picture URL of the selected sub-item, used for the zoom screen and passed to the add-cart
	 * listener.
	 */
	private String subpic = "";
	private int armcount = 0;
	private String proId = "";
	/**
	 * Base product price, restored to the header price when the selection is cleared.
	 */
	private String goodPrice = "";
	/**
	 * Quantity times price, as a string, shown in the header after the panel closes with a
	 * selection.
	 */
	private String payPrice = "";

	/**
	 * initViews runs here so every view field is set before setProductBaseInfo or any click
	 * arrives.
	 */
	public ProductBaseInfoView(Context _context, View _productBaseInfoView) {
		this.context = _context;
		this.productBaseInfoView = _productBaseInfoView;
		this.toastUtil = new ToastUtil(context);
		initViews();

	}

	/**
	 * Looks up all child views, sizes the image views and registers the click handlers; it does no
	 * data binding.
	 */
	private void initViews() {
		ll_add = (LinearLayout) productBaseInfoView.findViewById(R.id.ll_add);
		is_pic = (ImageScore) productBaseInfoView.findViewById(R.id.is_pic);
		UIResize.setRelativeResizeUINew3(is_pic, 640, 480);
		text_product_title = (TextView) productBaseInfoView.findViewById(R.id.text_product_title);
		text_product_price = (TextView) productBaseInfoView.findViewById(R.id.text_product_price);
		text_shop_name = (TextView) productBaseInfoView.findViewById(R.id.text_shop_name);
		text_brand_name = (TextView) productBaseInfoView.findViewById(R.id.text_brand_name);
		text_product_number = (TextView) productBaseInfoView.findViewById(R.id.text_product_number);
		text_product_item_num = (TextView) productBaseInfoView.findViewById(R.id.text_product_item_num);
		text_browse_count = (TextView) productBaseInfoView.findViewById(R.id.text_browse_count);

		ll_shade = (LinearLayout) productBaseInfoView.findViewById(R.id.ll_shade);
		ll_subgoods = (RelativeLayout) productBaseInfoView.findViewById(R.id.ll_subgoods);
		tv_arrselect = (TextView) productBaseInfoView.findViewById(R.id.tv_arrselect);
		tv_saleprice = (TextView) productBaseInfoView.findViewById(R.id.tv_saleprice);
		tv_price = (TextView) productBaseInfoView.findViewById(R.id.tv_price);
		tv_select = (TextView) productBaseInfoView.findViewById(R.id.tv_select);
		xiv_bg = (XImageView) productBaseInfoView.findViewById(R.id.xiv_bg);
		xiv_pic = (XImageView) productBaseInfoView.findViewById(R.id.xiv_pic);
		btn_cancel = (Button) productBaseInfoView.findViewById(R.id.btn_cancel);
		btn_sure = (Button) productBaseInfoView.findViewById(R.id.btn_sure);
		wwv_select = (WordWrapView) productBaseInfoView.findViewById(R.id.wwv_select);

		// The frame and the picture inside it get slightly different sizes (250 and 246).
		UIResize.setRelativeResizeUINew3(xiv_bg, 250, 250);
		UIResize.setRelativeResizeUINew3(xiv_pic, 246, 246);

		// setFlags replaces the whole flag set, so anti-aliasing is passed again together with
		// strike-through.
		TextPaint p = tv_price.getPaint();
		p.setAntiAlias(true);
		p.setFlags(TextPaint.ANTI_ALIAS_FLAG | TextPaint.STRIKE_THRU_TEXT_FLAG);
		ibtn_share = (ImageButton) productBaseInfoView.findViewById(R.id.ibtn_share);
		ibtn_collect = (ImageButton) productBaseInfoView.findViewById(R.id.ibtn_collect);
		btn_reduce_num = (Button) productBaseInfoView.findViewById(R.id.btn_reduce_num);
		btn_add_num = (Button) productBaseInfoView.findViewById(R.id.btn_add_num);
		edit_product_num = (EditText) productBaseInfoView.findViewById(R.id.edit_product_num);
		// Asks the input method to hide any keyboard tied to the quantity field's window.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_product_num.getWindowToken(), 0);

		btn_buy = (Button) productBaseInfoView.findViewById(R.id.btn_buy);
		btn_add_cart = (Button) productBaseInfoView.findViewById(R.id.btn_add_cart);

		xiv_pic.setOnClickListener(this);
		tv_arrselect.setOnClickListener(this);
		ll_shade.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		btn_buy.setOnClickListener(this);
		btn_add_cart.setOnClickListener(this);
		ibtn_share.setOnClickListener(this);
		ibtn_collect.setOnClickListener(this);
		btn_reduce_num.setOnClickListener(this);
		btn_add_num.setOnClickListener(this);
		text_shop_name.setOnClickListener(this);

	}

	/**
	 * Adds one chip per sub-item to wwv_select and preselects the first. With no bean or an empty
	 * sub-list it returns early, leaving the no-selection state that setProductBaseInfo wrote.
	 * Each call appends chips and does not remove earlier ones.
	 */
	private void initWwv() {

		if (productDetailBean == null
				|| productDetailBean.getSubList() == null
				|| productDetailBean.getSubList().size() == 0) {
			return;
		}

		int subCount = productDetailBean.getSubList().size();

		for (int i = 0; i < subCount; i++) {
			TextView textview = new TextView(context);
			textview.setText(productDetailBean.getSubList().get(i).getAvalue());
			textview.setBackgroundResource(R.drawable.bg_wwv_noselect);
			// The id equals the sub-list index, so chip i is also child i of wwv_select.
			textview.setId(i);
			textview.setTextColor(Color.GRAY);
			// Copied into a final local so the anonymous listener can capture this chip's index.
			final int pos = i;

			textview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// 还原所有商品规格的显示状态
					for (int j = 0; j < wwv_select.getChildCount(); j++) {
						View v = wwv_select.getChildAt(j);
						v.setBackgroundResource(R.drawable.bg_wwv_noselect);
						((TextView) v).setTextColor(Color.GRAY);
						if (j != pos) {
							productDetailBean.getSubList().get(j)
									.setSelect(false);
						}
					}
					// Tapping the chip that is already selected deselects it and clears the panel.
					// With three chips and chip 1 selected, tapping chip 1 leaves none selected,
					// while tapping chip 2 selects 2 and clears 1.
					if (productDetailBean.getSubList().get(pos).isSelect()) {
						view.setBackgroundResource(R.drawable.bg_wwv_noselect);
						((TextView) wwv_select.getChildAt(pos))
								.setTextColor(Color.GRAY);
						productDetailBean.getSubList().get(pos)
								.setSelect(false);
						tv_saleprice.setText("¥0.00");
						tv_price.setText("¥0.00");
						tv_select.setText("请选择商品规格");
						xiv_pic.setBackgroundResource(R.drawable.bg_sub_nopic);

						// Zero stock makes the quantity stepper and confirm reject any quantity,
						// and makes buy and add-to-cart ask for a spec.
						count = 0;
						text_product_item_num.setText("商品货号:");
						text_browse_count.setText("库存:0件");
						text_browse_count.setTextColor(Color.BLACK);

						// Emptying arrValue is what makes confirm and the purchase buttons report
						// that no spec is chosen.
						arrValue = "";
						arrId = "";
						price = "";
						subpic = "";

					} else {
						// First tap on a chip selects it and copies its prices, key, picture and
						// stock into the shared fields.
						view.setBackgroundResource(R.drawable.bg_wwv_select);
						productDetailBean.getSubList().get(pos)
								.setSelect(true);
						((TextView) wwv_select.getChildAt(pos))
								.setTextColor(Color.WHITE);
						tv_saleprice.setText("¥"
								+ productDetailBean.getSubList().get(pos)
										.getPromotion_price());
						tv_price.setText("¥"
								+ productDetailBean.getSubList().get(pos)
										.getPrice());
						tv_select.setText("已选:\" "
								+ ((TextView) view).getText().toString()
								+ " \"");
						arrValue = ((TextView) view).getText().toString();
						arrId = productDetailBean.getSubList().get(pos).getMdf();
						price = productDetailBean.getSubList().get(pos)
								.getPromotion_price();
						subpic = productDetailBean.getSubList().get(pos)
								.getPic();
						text_product_item_num.setText("商品货号:"
								+ productDetailBean.getSubList().get(pos)
										.getCargo_number());

						if (TextUtils.isEmpty(productDetailBean.getSubList()
								.get(pos).getPic())) {
							xiv_pic.setImageResource(R.drawable.bg_sub_nopic);
						} else {
							xiv_pic.setBackgroundURL(productDetailBean
									.getSubList().get(pos).getPic());
						}
						if (!TextUtils.isEmpty(productDetailBean.getSubList()
								.get(pos).getAmount())) {
							// The amount string is parsed as the new stock cap, so "12" gives
							// count 12.
							count = Integer.valueOf(productDetailBean
									.getSubList().get(pos).getAmount());
							text_browse_count
									.setText("库存:"
											+ productDetailBean.getSubList()
													.get(pos).getAmount()
											+ "件");
						} else {
							text_browse_count.setText("库存:0件");
							count = 0;
						}
						if (!TextUtils.isEmpty(productDetailBean.getSubList()
								.get(pos).getAlarm_amount())) {
							// Stock text turns red when the alarm threshold is at or above stock:
							// alarm "5" with amount "3" gives red, and with amount "12" it gives
							// black.
							if (Integer.valueOf(
									productDetailBean.getSubList().get(pos)
											.getAlarm_amount()).intValue() >= count) {
								text_browse_count.setTextColor(Color.RED);
							} else {
								text_browse_count.setTextColor(Color.BLACK);
							}
						} else {
							text_browse_count.setTextColor(Color.BLACK);
						}

					}

				}
			});

			wwv_select.addView(textview);

		}
		// Preselects sub-item 0 with the same steps as the chip listener's select branch, so the
		// panel opens with a valid choice.
		if (subCount > 0) {
			wwv_select.getChildAt(0)
					.setBackgroundResource(R.drawable.bg_wwv_select);
			productDetailBean.getSubList().get(0).setSelect(true);
			((TextView) wwv_select.getChildAt(0)).setTextColor(Color.WHITE);
			tv_saleprice
					.setText("¥"
							+ productDetailBean.getSubList().get(0)
									.getPromotion_price());
			tv_price.setText("¥"
					+ productDetailBean.getSubList().get(0).getPrice());
			tv_select.setText("已选:\" "
					+ ((TextView) wwv_select.getChildAt(0)).getText()
							.toString() + " \"");
			arrValue = ((TextView) wwv_select.getChildAt(0)).getText()
					.toString();
			arrId = productDetailBean.getSubList().get(0).getMdf();
			price = productDetailBean.getSubList().get(0).getPromotion_price();
			subpic = productDetailBean.getSubList().get(0).getPic();
			text_product_item_num.setText("商品货号:"
					+ productDetailBean.getSubList().get(0).getCargo_number());

			if (TextUtils
					.isEmpty(productDetailBean.getSubList().get(0).getPic())) {
				xiv_pic.setImageResource(R.drawable.bg_sub_nopic);
			} else {
				xiv_pic.setBackgroundURL(productDetailBean.getSubList().get(0)
						.getPic());
			}
			if (!TextUtils.isEmpty(productDetailBean.getSubList().get(0)
					.getAmount())) {
				count = Integer.valueOf(productDetailBean.getSubList().get(0)
						.getAmount());
				text_browse_count.setText("库存:"
						+ productDetailBean.getSubList().get(0).getAmount()
						+ "件");
			} else {
				text_browse_count.setText("库存:0件");
				count = 0;
			}
			if (!TextUtils.isEmpty(productDetailBean.getSubList().get(0)
					.getAlarm_amount())) {
				if (Integer.valueOf(
						productDetailBean.getSubList().get(0).getAlarm_amount())
						.intValue() >= count) {
					text_browse_count.setTextColor(Color.RED);
				} else {
					text_browse_count.setTextColor(Color.BLACK);
				}
			} else {
				text_browse_count.setTextColor(Color.BLACK);
			}
			// The summary row uses whatever quantity text the field holds at this point.
			tv_arrselect.setText("已选: " + arrValue + " x"
					+ edit_product_num.getText().toString());
		}
	}

	/**
	 * Renders a drawable at its intrinsic size. It uses ARGB_8888 when the drawable is not opaque
	 * and RGB_565 otherwise. The drawable needs a positive intrinsic width and height, because
	 * createBitmap rejects sizes of zero or less.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Writes the header fields, resets the spec panel to no selection, appends one attribute row
	 * per attribute to ll_add, and then lets initWwv preselect the first sub-item. Attribute rows
	 * pile up if this is called more than once.
	 */
	public void setProductBaseInfo(ProductDetailBean _productDetailBean) {
		// 赋值productDetailBean
		this.productDetailBean = _productDetailBean;

		// 显示数据
		text_product_title.setText(_productDetailBean.getSubGoodsName());
		text_product_price.setText("¥" + _productDetailBean.getPrice());
		// Kept so confirm, cancel and shade can restore the header price when the selection is
		// cleared.
		goodPrice = _productDetailBean.getPrice();
		text_shop_name.setText(_productDetailBean.getShopName());
		text_brand_name.setText(_productDetailBean.getBrand_name());
		text_product_number.setText(_productDetailBean.getMainGoodsNumber());
		text_product_item_num.setText("商品货号:");
		
		tv_saleprice.setText("¥0.00");
		tv_price.setText("¥0.00");
		tv_select.setText("请选择商品规格");
		xiv_pic.setBackgroundResource(R.drawable.bg_sub_nopic);
		
		count = 0;
		text_browse_count.setText("库存:0件");
		text_browse_count.setTextColor(Color.BLACK);

		phone = _productDetailBean.getShopPhone();
		// The comma-separated picture list is turned into "_wap2" URLs before it reaches the image
		// view.
		is_pic.initUI(context, getPicList(_productDetailBean.getSubGoodsPic()));

		if (_productDetailBean.getAttrValue() != null
				&& _productDetailBean.getAttrValue().size() != 0) {
			for (int i = 0; i < _productDetailBean.getAttrValue().size(); i++) {
				View view_attr = LayoutInflater.from(context).inflate(
						R.layout.view_attr, null);
				TextView tv_attrName = (TextView) view_attr
						.findViewById(R.id.tv_attrName);
				TextView tv_attrValue = (TextView) view_attr
						.findViewById(R.id.tv_attrValue);
				tv_attrName.setText(_productDetailBean.getAttrValue().get(i)
						.getAttrName() + ": ");
				tv_attrValue.setText(_productDetailBean.getAttrValue().get(i)
						.getAttrValue());
				ll_add.addView(view_attr);

			}
		}
		// Runs last so the first sub-item's values replace the placeholders written above.
		initWwv();
	}

	/**
	 * 根据新传过来的带,的字符串动态创建ArrayList
	 */
	private List<String> getPicList(String picUrls) {
		// Splits the comma list and maps each entry through getWap2Pic, so "a.jpg,b.png" gives
		// ["a_wap2.jpg", "b_wap2.png"]. An empty string gives an empty list. A null input fails
		// equalsIgnoreCase, and the exception from split is caught, which also gives an empty
		// list.
		List<String> imageUrls = new ArrayList<String>();
		String[] picArray = new String[1];
		picArray[0] = "";
		if (!"".equalsIgnoreCase(picUrls)) {
			try {
				picArray = picUrls.split(",");
				for (int i = 0; i < picArray.length; i++) {
					imageUrls.add(getWap2Pic(picArray[i]));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return imageUrls;

	}

	/**
	 * 在图片地址的扩展名前插入"_wap2"
	 */
	private String getWap2Pic(String url) {
		// Inserts "_wap2" before the suffix that starts at the last dot, so "p/x.jpg" becomes
		// "p/x_wap2.jpg". A URL with no dot makes substring(-1) throw; the exception is caught and
		// "" is returned, as for an empty URL.
		String wap2 = "";
		if (!"".equalsIgnoreCase(url)) {
			try {
				wap2 = url.replace(
						url.substring(url.lastIndexOf(".")),
						"_wap2"
								+ url.substring(url.lastIndexOf(".")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return wap2;
	}

	/**
	 * The keyboard is hidden first on every click, before the branch is chosen by view id.
	 */
	@Override
	public void onClick(View v) {
		hideSoftKeyboard();
		switch (v.getId()) {
		// Passes the selected sub-item's picture URL, which is empty when nothing is selected.
		case R.id.xiv_pic:
			Intent intents = new Intent(context, ImageZoomActivity.class);
			intents.putExtra("image_file_name", subpic);
			context.startActivity(intents);
			break;
		case R.id.btn_reduce_num:
			modifyProductNum(false);
			break;
		case R.id.btn_add_num:
			modifyProductNum(true);
			break;
		// Checks in order: a spec is chosen, the quantity is neither empty nor zero, and the
		// quantity is not above stock. Quantity 5 with count 3 shows the stock toast, and when
		// count is 0 the summary and price are also reset and the panel closes.
		case R.id.btn_sure:
			if (TextUtils.isEmpty(arrValue)) {
				toastUtil.showDefultToast("请选择商品规格");
			} else if (TextUtils.isEmpty(edit_product_num.getText().toString())||Integer.parseInt(edit_product_num.getText().toString())==0) {
				toastUtil.showDefultToast("购买的数量不能小于0");
			} else if (Integer.parseInt(edit_product_num.getText().toString()) > count) {
				toastUtil.showDefultToast("库存不足");
				if (count == 0) {
					tv_arrselect.setText("请选择商品规格");
					text_product_price.setText("¥" + goodPrice);
					hide();
				}
			} else {
				// The summary and price are written, and the panel closed, only while the panel is
				// open.
				if (isSpecPanelShown) {
					if(TextUtils.isEmpty(arrValue)){
						//价格还原
						arrValue = "";
						arrId = "";
						price = "";
						payPrice = "";
						subpic = "";
						tv_arrselect.setText("请选择商品规格");
						text_product_price.setText("¥" + goodPrice);
					}else{
						 // Quantity times the float price, turned into a string: "2" and "9.9"
						 // give "19.8".
						 payPrice=Integer.valueOf(edit_product_num.getText().toString().trim())*Float.valueOf(price)+"";
							tv_arrselect.setText("已选: " + arrValue + " x"
									+ edit_product_num.getText().toString());
							text_product_price.setText("¥"+payPrice);
					}
					
					hide();
				}
			}

			break;
		// Like confirm, except that with no spec chosen the quantity checks are skipped, so the
		// panel closes and the summary and price are reset.
		case R.id.btn_cancel:
			if (!TextUtils.isEmpty(arrValue) &&(TextUtils.isEmpty(edit_product_num.getText().toString())||Integer.parseInt(edit_product_num.getText().toString())==0)) {
				toastUtil.showDefultToast("购买的数量不能小于0");
			} else if (!TextUtils.isEmpty(arrValue) && Integer.parseInt(edit_product_num.getText().toString()) > count) {
				toastUtil.showDefultToast("库存不足");
				if (count == 0) {
					tv_arrselect.setText("请选择商品规格");
					text_product_price.setText("¥" + goodPrice);
					hide();
				}
			} else {
				if (isSpecPanelShown) {
					if(TextUtils.isEmpty(arrValue)){
						//价格还原
						arrValue = "";
						arrId = "";
						price = "";
						subpic = "";
						payPrice = "";
						tv_arrselect.setText("请选择商品规格");
						text_product_price.setText("¥" + goodPrice);
					}else{
						payPrice=Integer.valueOf(edit_product_num.getText().toString().trim())*Float.valueOf(price)+"";
						tv_arrselect.setText("已选: " + arrValue + " x"
								+ edit_product_num.getText().toString());
						text_product_price.setText("¥"+payPrice);
					}
					
					hide();
				}
			}
			break;
		// This button opens the shop hotline dialog; confirming it starts ACTION_CALL, which needs
		// the CALL_PHONE permission on Android.
		case R.id.ibtn_share:
			if(!"".equalsIgnoreCase(phone)){
				Dialog dialog = new AlertDialog.Builder(context)
				.setTitle("客服热线")
				.setMessage("联系客服: " + phone)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										Intent.ACTION_CALL,
										Uri.parse("tel://"
												+ phone));
								context.startActivity(intent);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
				dialog.show();
			}else{
				toastUtil.showDefultToast("无客服号码");
			}
			
			break;
		case R.id.ibtn_collect:
			// The host decides what happens next, for example calling addCollection with its own
			// user and goods ids.
			onCollectClickListener.onCollectClick();
			break;
		case R.id.tv_arrselect:
			// The flag keeps the open animation from replaying while the panel is already up.
			if(!isSpecPanelShown){
				show();
			}
			break;
		case R.id.text_shop_name:
			Intent intent = new Intent(context, ShopDetailActivity.class);
			// Needs setProductBaseInfo to have run, so the whole bean can be handed to the shop
			// screen under "shopBean".
			intent.putExtra("shopBean", productDetailBean);
			context.startActivity(intent);
			break;
		// Checks that the quantity is not zero and is not above the product-level amount when one
		// is present, then requires a chosen spec with nonzero stock. Passes false for isCart and
		// the stock as the amount argument.
		case R.id.btn_buy:
			if (TextUtils.isEmpty(edit_product_num.getText().toString())
					|| Integer.parseInt((edit_product_num.getText().toString())) == 0) {
				toastUtil.showDefultToast("商品数量不能为0");
			}else if(productDetailBean.getAmount()!=null&&Integer.parseInt((edit_product_num.getText().toString()))>Integer.parseInt((productDetailBean.getAmount()))){
				toastUtil.showDefultToast("库存不足");
			}else{
				if(!TextUtils.isEmpty(arrValue)&&count!=0){
					onAddCartClickListener.onAddCartClick(false,
							edit_product_num.getText().toString(), arrId,
							price, count + "", subpic, arrValue);
				}else{
					toastUtil.showDefultToast("请选择商品规格");
				}
				
			}
		
			break;
		// Same checks as buy, but passes true for isCart.
		case R.id.btn_add_cart:
			if (TextUtils.isEmpty(edit_product_num.getText().toString())
					|| Integer.parseInt((edit_product_num.getText().toString())) == 0) {
				toastUtil.showDefultToast("商品数量不能为0");
			}else if(productDetailBean.getAmount()!=null&&Integer.parseInt((edit_product_num.getText().toString()))>Integer.parseInt((productDetailBean.getAmount()))){
				toastUtil.showDefultToast("库存不足");
			}else{
				if(!TextUtils.isEmpty(arrValue)&&count!=0){
					onAddCartClickListener.onAddCartClick(true,
							edit_product_num.getText().toString(), arrId,
							price, count + "", subpic, arrValue);
				}else{
					toastUtil.showDefultToast("请选择商品规格");
				}
				
			}
			
			break;
		// Same handling as cancel. The branch has no break, so control falls into default, which
		// only breaks.
		case R.id.ll_shade:
			if (!TextUtils.isEmpty(arrValue) &&(TextUtils.isEmpty(edit_product_num.getText().toString())||Integer.parseInt(edit_product_num.getText().toString())==0)) {
				toastUtil.showDefultToast("购买的数量不能小于0");
			} else if (!TextUtils.isEmpty(arrValue) && Integer.parseInt(edit_product_num.getText().toString()) > count) {
				toastUtil.showDefultToast("库存不足");
				if (count == 0) {
					tv_arrselect.setText("请选择商品规格");
					text_product_price.setText("¥" + goodPrice);
					hide();
				}
			} else {
				if (isSpecPanelShown) {
					if(TextUtils.isEmpty(arrValue)){
						//价格还原
						arrValue = "";
						arrId = "";
						price = "";
						payPrice = "";
						subpic = "";
						tv_arrselect.setText("请选择商品规格");
						text_product_price.setText("¥" + goodPrice);
					}else{
						 payPrice=Integer.valueOf(edit_product_num.getText().toString().trim())*Float.valueOf(price)+"";
							tv_arrselect.setText("已选: " + arrValue + " x"
									+ edit_product_num.getText().toString());
							text_product_price.setText("¥"+payPrice);
					}
					
					hide();
				}
			}
			
			
		default:
			break;
		}

	}

	// 添加和删除收藏接口
	public void addCollection(String userId, String goodsId) {
		// This toggles the collection state. When collectBean reports "0", or getCollection has
		// not answered yet (the icon still shows not collected), it adds the item. Otherwise it
		// deletes by the stored collectId.
		if (collectBean == null || TextUtils.equals("0", collectBean.getIsCollect())) {
			// The add call sends the goods id; the delete call below sends the stored collectId.
			new AddCollectTask(new Callback<CollectBean>() {
				@Override
				public void onFinish(CollectBean bean) {
					// The message is shown for any non-null reply, but the icon and state change
					// only when the status is "1".
					if (bean != null) {
						toastUtil.showDefultToast(bean.getShowMessage());
						if (TextUtils.equals("1", bean.getStatus())) {
							// 收藏成功
							// The reply with its new collectId is kept so a later delete targets
							// this record.
							collectBean = bean;
							// The add reply's isCollect value is not used as it stands; it is set
							// to "1" so the next tap takes the delete branch.
							collectBean.setIsCollect("1");
							// 显示已收藏图标
							ibtn_collect.setImageResource(R.drawable.img_collect_p);
						}
					}
				}
			}, context, true).execute(userId, goodsId);
		} else {
			// The delete branch is reached only when collectBean is non-null with isCollect other
			// than "0", so getCollectId can be read here.
			new DelCollectTask(new Callback<BaseBean>() {
				@Override
				public void onFinish(BaseBean bean) {
					if (bean != null) {
						// On success the bean and its collectId are kept, and only the flag is set
						// back to "0", so the next tap adds again.
						if (TextUtils.equals("1", bean.getStatus())) {
							// 取消收藏成功
							collectBean.setIsCollect("0");
							// 取消收藏
							ibtn_collect.setImageResource(R.drawable.img_collect);
						}
						toastUtil.showDefultToast(bean.getShowMessage());
					}
				}
			}, context, true).execute(userId, collectBean.getCollectId());
		}
	}

	/**
	 * Stores any non-null reply as collectBean, including a not-collected one. It only switches
	 * the icon to the filled state; the default icon stays for anything but "1".
	 */
	public void getCollection(String userId, String goodsId) {
		new GoodsIsCollectTask(new Callback<CollectBean>() {
			@Override
			public void onFinish(CollectBean bean) {
				if (bean != null) {
					collectBean = bean;
					if (TextUtils.equals("1", bean.getIsCollect())) {
						// 已经收藏
						ibtn_collect.setImageResource(R.drawable.img_collect_p);
					}
				}
			}
		}, context, true).execute(userId, goodsId);
	}

	/*
	 * add or reduce商品数量
	 */

	private void modifyProductNum(boolean isAdd) {
		// Keeps the quantity between 1 and count. With count 3, add at 3 shows the stock toast and
		// stays at 3, and reduce at 1 shows the minimum toast and stays at 1. The field is
		// rewritten either way.
		int currentNum = Integer.parseInt(edit_product_num.getText().toString());
		if (isAdd) {
			if (currentNum < count) {
				currentNum++;
			} else {
				toastUtil.showDefultToast("库存不足");
			}
		} else {
			if (currentNum > 1) {
				currentNum--;
			} else {
				toastUtil.showDefultToast("购买的数量不能小于0");
			}
		}
		edit_product_num.setText(String.valueOf(currentNum));
	}

	/**
	 * Returns the quantity text, or "" when the field is missing or empty.
	 */
	public String getNum() {
		String number = "";
		if (edit_product_num != null && edit_product_num.getText().toString().length() != 0) {
			number = edit_product_num.getText().toString();
		}
		return number;
	}

	/**
	 * 隐藏输入键盘
	 */
	private void hideSoftKeyboard() {
		// Hides the keyboard attached to the quantity field.
		Helper.hideSoftKeyBoard(context, edit_product_num);
	}

	/**
	 * 加入购物车监听类接口
	 */
	public interface OnAddCartClickListener {
		/**
		 * isCart is true for add-to-cart and false for buy. amount carries the selected sub-item's
		 * stock, and picPath and attrValue carry its picture and chip text.
		 */
		public void onAddCartClick(boolean isCart, String num, String arrId,
				String price, String amount, String picPath, String attrValue);
	}

	/**
	 * Stores the handler that buy and add-to-cart call after their checks pass.
	 */
	public void setOnAddCartClickListener(
			OnAddCartClickListener onAddCartClickListener) {
		this.onAddCartClickListener = onAddCartClickListener;
	}

	/**
	 * 收藏点击监听类接口
	 */
	public interface OnCollectClickListener {
		public void onCollectClick();
	}

	/**
	 * Stores the handler that the collect button calls.
	 */
	public void setOnCollectClickListener(
			OnCollectClickListener onCollectClickListener) {
		this.onCollectClickListener = onCollectClickListener;
	}

	/**
	 * Slides the panel up from one full own height below its place over 500 ms, and makes it and
	 * the shade visible. A new animation is created on each call.
	 */
	private void show() {
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0F);
		mShowAction.setDuration(500);
		ll_subgoods.startAnimation(mShowAction);
		ll_subgoods.setVisibility(View.VISIBLE);
		ll_shade.setVisibility(View.VISIBLE);
		// isSpecPanelShown stops the panel from reopening while it is open. Confirm and cancel only
		// close it and write the summary while it is set.
		isSpecPanelShown = true;
	}

	/**
	 * Starts a 500 ms slide down by one own height, sets the panel and the shade to GONE, and
	 * clears the open flag.
	 */
	private void hide() {
		mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(500);
		ll_subgoods.startAnimation(mHiddenAction);
		ll_subgoods.setVisibility(View.GONE);
		ll_shade.setVisibility(View.GONE);
		isSpecPanelShown = false;
	}


}
