/*
 * Lists the user's saved addresses and lets the user pick, edit, add, delete or make one the
 * default. Each onResume reloads the list for AppShareData.userId through GetMyAddressTask into a
 * fresh addressList. The callback then either notifies the existing AddressAdapter or creates it
 * on the first load. Tapping a row returns that address to the caller with result code 101 when
 * the screen was opened with "isOrder" true, and otherwise sets it as the default. A long press
 * asks before deleting, and both server calls reload the list when they succeed.
 */
package com.sylavik.mall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.AddressBean;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.DefaultAddressTask;
import com.sylavik.mall.task.DeleteAddressTask;
import com.sylavik.mall.task.GetMyAddressTask;
import com.sylavik.mall.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAddressActivity extends BaseActivity implements TitleBarView.OnClickTitleListener, View.OnClickListener{

	private View myAddressView;
	/**
	 * Replaced by a new list on every fetch; the adapter reads this field rather than keeping its
	 * own copy, so a notify after the fetch shows the new contents.
	 */
	private List<AddressBean> addressList;
	private ListView address_list;
	
	private ToastUtil toastUtil;
	
	private AddressAdapter adapter;
	
	/**
	 * Set by refreshAddress and cleared by the fetch callback; while set, the callback reuses the
	 * existing adapter instead of building a new one.
	 */
	private boolean isNeedRefresh = false;
	private boolean isOrderEnter = false;   // 判断是否是订单跳转
	
	/**
	 * Request codes for MyAddressAddActivity; the list is reloaded in onResume anyway when that
	 * screen returns.
	 */
	public static final int ADD_ADDRESS = 0; 
	public static final int MODIFY_ADDRESS = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent != null){
			isOrderEnter = intent.getBooleanExtra("isOrder", false) ;
		}
		toastUtil = new ToastUtil(this);
		myAddressView = inflater.inflate(R.layout.my_address_view, null);
		ll_container.addView(myAddressView);
		
		init();
	}

	private void init() {
		titleBarView.bindTitleStrContent("我的地址", true, "添加");
		titleBarView.setOnClickTitleListener(this);
	}
	
	private void setAdapter() {
		address_list = (ListView) myAddressView.findViewById(R.id.address_list);
		adapter = new AddressAdapter();
		address_list.setAdapter(adapter);
	}
	
	/**
	 * Without a network only a toast is shown, and the list keeps whatever it last displayed.
	 */
	private void refreshAddress() {
		isNeedRefresh = true;
		if (Util.isNetworkAvailable(this)) {
			getMyAddress(AppShareData.userId, false);
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();		
		refreshAddress();
	}
	
	/**
	 * Status "1" counts as success and triggers a reload; any other status shows the server's
	 * message; a null result does nothing.
	 */
	private void setDefaultAddress(String userId, String addressId) {
		new DefaultAddressTask(new Callback<BaseBean>() {

			@Override
			public void onFinish(BaseBean bean) {
				if (bean != null) {
					if (bean.getStatus().equals("1")) {
						refreshAddress();
						toastUtil.showDefultToast("默认地址设置成功");
					} else {
						toastUtil.showDefultToast(bean.getShowMessage());
					}
				}
			}
		}, this, true).execute(userId, addressId);
	}
	
	/**
	 * The server call runs only after the user confirms in the dialog. Status "0" only shows the
	 * message; any other status shows it and reloads the list.
	 */
	private void deleteAddress(final String userId,final String addressId) {
		AlertDialog.Builder b = new AlertDialog.Builder(this)
		.setTitle("删除").setMessage("是否删除当前地址？");

b.setPositiveButton("删除", new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog, int whichButton) {
		new DeleteAddressTask(new Callback<BaseBean>() {
			
			@Override
			public void onFinish(BaseBean bean) {
				if (bean != null) {
					if (bean.getStatus().equals("0")) {
						toastUtil.showDefultToast(bean.getShowMessage());
					} else {
						toastUtil.showDefultToast(bean.getShowMessage());
						refreshAddress();
					}
				}
				
			}
		}, MyAddressActivity.this, true).execute(userId, addressId);
	}
});
b.setNeutralButton("取消",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).show();
		
	}

	private void getMyAddress(String userId, boolean isShowProgress) {
		// The new list is assigned before the request starts, and the callback appends into it.
		addressList = new ArrayList<AddressBean>();
		new GetMyAddressTask(new Callback<List<AddressBean>> () {

			@Override
			public void onFinish(List<AddressBean> list) {
				// Both branches notify the adapter or build it on first use, and clear the flag.
				// For example, on the first resume adapter is null, so setAdapter runs; later
				// resumes only call notifyDataSetChanged.
				if (list != null && list.size() > 0) {
					for (AddressBean addressBean : list) {
						addressList.add(addressBean);
					}
					if(isNeedRefresh){
						isNeedRefresh = false;
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}else{
							setAdapter();
						}
					}
				}else{
					if(isNeedRefresh){
						isNeedRefresh = false;
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}else{
							setAdapter();
						}
					}else{
						setAdapter();
					}
				}
			}
		}, this, isShowProgress).execute(userId);
	}
	
	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRightButtonClick() {
		Intent intent = new Intent(MyAddressActivity.this, MyAddressAddActivity.class);
		intent.putExtra("addressId", "");
		startActivityForResult(intent, ADD_ADDRESS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View view) {
		view.getId();
	}
	
	/**
	 * The caller receives the chosen bean under "addressBean" with result code 101, and this
	 * screen closes.
	 */
	private void selectOrderAddress(AddressBean bean){
		Intent intent = new Intent(MyAddressActivity.this, ConfirmOrderActivity.class);
		intent.putExtra("addressBean", bean);
		setResult(101, intent);
		finish();
	}
	
	public class AddressAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Safe only after a fetch, which is why the adapter is created solely from the fetch
			// callback.
			return addressList.size();
		}

		@Override
		public Object getItem(int position) {
			return addressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Rows are recycled, so every child view and listener is re-bound below; nothing from
			// the old row may be kept.
			if (view == null) {
				view = inflater.inflate(R.layout.my_address_view_item, null);
			}
			// Captured for the click handlers, which look the address up again when they fire
			// rather than using the bean bound here.
			final int currentPos = position;
			final LinearLayout layout_address = (LinearLayout)view.findViewById(R.id.layout_address);
			final TextView text_name = (TextView)view.findViewById(R.id.text_name);
			final TextView text_phoneNum = (TextView)view.findViewById(R.id.text_phoneNum);
			final TextView text_address = (TextView)view.findViewById(R.id.text_address);
			final TextView tv_default=(TextView) view.findViewById(R.id.tv_default);
			
			final ImageButton ibtn_edit_address = (ImageButton)view.findViewById(R.id.ibtn_edit_address);
			final AddressBean bean = addressList.get(position);
			text_name.setText(bean.getName());
			text_phoneNum.setText(bean.getCellphone());
			text_address.setText(bean.getAddress());
			ibtn_edit_address.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyAddressActivity.this, MyAddressAddActivity.class);
					intent.putExtra("addressBean", bean);
					intent.putExtra("addressId", bean.getId());
					startActivityForResult(intent, MODIFY_ADDRESS);
				}
			});
			//如果是默认，标注出来
			if(bean.getIsdefault().equals("1")){
				tv_default.setText("默认");
			}else{
				tv_default.setText("");
			}
			layout_address.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Re-checks bounds and id at click time, since a later fetch may have replaced
					// addressList since this row was bound.
					if(addressList != null && addressList.size() > currentPos && addressList.get(currentPos) != null && addressList.get(currentPos).getId() != null){
						if(isOrderEnter){
							layout_address.setBackgroundResource(R.drawable.my_address_bg_sel);
							selectOrderAddress(addressList.get(currentPos));
						}else{
							setDefaultAddress(AppShareData.userId, addressList.get(currentPos).getId());
						}
					}
				}
			});
			layout_address.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// Returning true consumes the long press, so the row's normal click does not
					// also fire.
					if(addressList.size() > 0 ){
						deleteAddress(AppShareData.userId,addressList.get(currentPos).getId());
					}
					return true;
				}
			});
			return view;
		}
	}
}
