/*
 * Shows one product's consultation questions in a pull-to-load XListView and lets the user post a
 * new question. initViews wires the views and fetches page 1 through ConsultListTask. onLoadMore
 * advances the shared page counter and fetches the next page, and each response is appended to
 * consultList, which the adapter reads directly. A successful DoConsultTask post resets page to 1,
 * empties consultList and reloads from the start. A btn_consult click is handed to an
 * OnConsultListener, which must be set before that button is pressed.
 */
package com.sylavik.mall;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.bean.ConsultInfoBean;
import com.sylavik.mall.bean.ConsultReplyBean;
import com.sylavik.mall.bean.ReplyInfoBean;
import com.sylavik.mall.bean.SubGoodsBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.ConsultListTask;
import com.sylavik.mall.task.DoConsultTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductConsultListView implements View.OnClickListener, XListView.IXListViewListener{
	private XListView product_consult_list;
	private LinearLayout layout_consult;
	private Button btn_consult, btn_cancel, btn_do_consult;
	private EditText edit_consult_content;
	
	private View productConsultListView;
	private ConsultListAdapter adapter;
	private Context context;
	private SubGoodsBean subGoodsBean;
	private OnConsultListener onConsultListener;
	private ToastUtil toastUtil;
	/**
	 * One-based page index shared by the first load, load-more and the reload after posting; a
	 * load that returns nothing rolls it back.
	 */
	private int page = 1;
	/**
	 * Kept as a String because it goes straight into the task arguments; it is parsed back to an
	 * int to detect the last page.
	 */
	private String pageSize = "10";
	/**
	 * The adapter reads this same instance, which is cleared and appended in place and never
	 * replaced, so notifyDataSetChanged picks up the changes.
	 */
	private List<ConsultReplyBean> consultList = new ArrayList<ConsultReplyBean>();
	
	private LayoutInflater inflater;
	public ProductConsultListView(Context context, View productConsultListView, SubGoodsBean subGoodsBean) {
		this.subGoodsBean = subGoodsBean;
		this.context = context;
		this.productConsultListView = productConsultListView;
		toastUtil = new ToastUtil(context);
		inflater = LayoutInflater.from(context);
		initViews();
	}
	
	private void initViews() {
		product_consult_list = (XListView) productConsultListView.findViewById(R.id.product_consult_list);
		product_consult_list.setXListViewListener(this);
		product_consult_list.setPullLoadEnable(true);
		product_consult_list.setDivider(context.getResources().getDrawable(R.drawable.line));
		
		btn_consult = (Button) productConsultListView.findViewById(R.id.btn_consult);
		btn_consult.setOnClickListener(this);

		layout_consult = (LinearLayout) productConsultListView.findViewById(R.id.layout_consult);
		btn_cancel = (Button) productConsultListView.findViewById(R.id.btn_cancel);
		btn_do_consult = (Button) productConsultListView.findViewById(R.id.btn_do_consult);
		edit_consult_content = (EditText) productConsultListView.findViewById(R.id.edit_consult_content);
		UIResize.setLinearResizeUINew3(btn_do_consult, 320, 102);
		UIResize.setLinearResizeUINew3(btn_cancel, 320, 102);
		btn_do_consult.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		
		// The cast requires the constructor's context to be an Activity; with no network only a
		// toast appears and no page is requested.
		if (Util.isNetworkAvailable((Activity) context)) {
			getGoodsConsultList(subGoodsBean.getMainGoodsMdf(), page + "", pageSize);
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}
	
	public void showConsultView() {
		layout_consult.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_do_consult:
			// Posting needs a main goods id; the sub goods id is passed through unchecked.
			if (!TextUtils.isEmpty(subGoodsBean.getMainGoodsMdf())) {
				String consultContent = edit_consult_content.getText().toString();
				doConsult(AppShareData.userId, subGoodsBean.getMainGoodsMdf(), subGoodsBean.getSubGoodsMdf(), consultContent);
			} else {
				Toast.makeText(context, "无商品信息，无法咨询", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_cancel:
			layout_consult.setVisibility(View.GONE);
			break;
		case R.id.btn_consult:
			// Only forwards the click; the listener decides what follows, for example calling
			// showConsultView.
			onConsultListener.onConsult();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交咨询
	 */
	private void doConsult(String userid, String mainGoodsId, String subGoods, String consultContent) {
		// Empty text stops here, before any request is sent.
		if (TextUtils.isEmpty(consultContent)) {
			toastUtil.showDefultToast("请输入要咨询的内容");
		} else {
			new DoConsultTask(new Callback<BaseBean>() {

				@Override
				public void onFinish(BaseBean result) {
					if(result!=null){
						// Page 1 and an empty list make the reload replace the rows instead of
						// appending a duplicate first page after the old ones.
						page=1 ;
						toastUtil.showDefultToast(result.getShowMessage());
						layout_consult.setVisibility(View.GONE);
						if(consultList!=null&&consultList.size()!=0){
							consultList.clear();
						}
						getGoodsConsultList(subGoodsBean.getMainGoodsMdf(), page+"", pageSize);
					}
				}
				
			}, context, false).execute(new String[]{userid, mainGoodsId, subGoods, consultContent});
		}
	}
	/**
	 * 获取商品咨询列表
	 */
	private void getGoodsConsultList(String mainGoodsId, String page, final String pageSize) {
		new ConsultListTask(new Callback<ConsultInfoBean>() {

			@Override
			public void onFinish(ConsultInfoBean result) {
				// A null result, a null inquiry list or an empty one all take the else branch.
				if (result != null && result.getInquire() != null && result.getInquire().size() != 0) {
					for (ConsultReplyBean consultBean : result.getInquire()) {
						consultList.add(consultBean);
					}
					// Fewer rows than pageSize marks the last page: 7 rows against "10" shows the
					// footer end state, while exactly 10 only stops the spinner so another pull
					// can fetch more.
					if (Integer.parseInt(pageSize) > result.getInquire().size()) {
						product_consult_list.setFooterView();
					} else {
						product_consult_list.stopLoadMore();
					}
				} else {
					product_consult_list.stopLoadMoreEnd();
					// The field, not the parameter of the same name, is meant here; it undoes
					// onLoadMore's increment so the next pull asks for the same page again, and
					// page 1 is never lowered.
					if (ProductConsultListView.this.page != 1) {
						ProductConsultListView.this.page--;
					}
				}
				// Runs in every case, so the first response creates the adapter even when it
				// brings no rows.
				setAdapter();
			}

		}, context, true).execute(new String[]{mainGoodsId, page, pageSize});
	}
	
	private void setAdapter() {
		// The adapter is created once, on the first response, and later responses only notify it.
		if (adapter == null) {
			adapter = new ConsultListAdapter(consultList);
			product_consult_list.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	class ConsultListAdapter extends BaseAdapter {
		
		private List<ConsultReplyBean> list;
		
		public ConsultListAdapter(List<ConsultReplyBean> list) {
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The position doubles as the id, since the rows have no stable key here.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.my_consult_title, null);
			}
			LinearLayout ll_reply = ((LinearLayout) convertView.findViewById(R.id.ll_reply));
			TextView text_cname = (TextView) convertView.findViewById(R.id.text_cname);
			TextView text_ctime = (TextView) convertView.findViewById(R.id.text_ctime);
			TextView text_ccontent = (TextView) convertView.findViewById(R.id.text_ccontent);
			// Recycled rows still hold the reply views of their previous item; clearing first
			// keeps them from piling up.
			ll_reply.removeAllViews();
			ConsultReplyBean consultReplyBean = list.get(position);
			text_cname.setText(getUserName(consultReplyBean.getUsername()));
			if (!"".equalsIgnoreCase(consultReplyBean.getCtime())) {
				// Shows the timestamp without its last two characters.
				text_ctime.setText(consultReplyBean.getCtime().substring(0, consultReplyBean.getCtime().length() - 2));
			} else {
				text_ctime.setText("");
			}
			
			if (!TextUtils.isEmpty(consultReplyBean.getContent())) {
				text_ccontent.setText(consultReplyBean.getContent());
			} else {
				text_ccontent.setText("");
			}
			// Returns only after the clear above, so a row without replies shows none.
			if (consultReplyBean.getReply() == null || consultReplyBean.getReply().size() == 0) {
				return convertView;
			}
			for (int i = 0; i < consultReplyBean.getReply().size(); i++) {
				View view = inflater.inflate(R.layout.goods_consult_reply, null);
				TextView text_rname = (TextView) view.findViewById(R.id.text_rname);
				TextView text_rtime = (TextView) view.findViewById(R.id.text_rtime);
				TextView text_ycontent = (TextView) view.findViewById(R.id.text_ycontent);
				ReplyInfoBean bean = consultReplyBean.getReply().get(i);
				text_rname.setText(bean.getReplyname());
				// An empty reply time leaves the field blank, which is safe because each reply
				// view is freshly inflated.
				if (!"".equalsIgnoreCase(bean.getRtime())) {
					text_rtime.setText(bean.getRtime().substring(0, bean.getRtime().length() - 2));
				}
				if (!TextUtils.isEmpty(bean.getYcontent())) {
					text_ycontent.setText(bean.getYcontent()+ "");
				} else {
					// A reply with no content shows a "waiting for the merchant's reply"
					// placeholder.
					text_ycontent.setText("等待商家回复");
				}
				ll_reply.addView(view);
			}
			
			return convertView;
		}
	}
	
	public void setOnConsultListener(OnConsultListener onConsultListener) {
		this.onConsultListener = onConsultListener;
	}
	
	public interface OnConsultListener {
		public void onConsult();
	}
	
    /**
     * 获取用户名中间以*代替
     */
    private String getUserName(String userName){
    	// Masks the name by its kind: phone numbers, email addresses, then any other text.
    	String name = "";
		if (userName == null || "".equalsIgnoreCase(userName)) {
		} else {
			if (isPhoneNumber(userName)) {
				// The phone pattern guarantees 11 characters, so index 7 is in range;
				// "13800001111" becomes "138****1111".
				name = userName.substring(0, 3) + "****" + userName.substring(7, userName.length());
			} else if (isEmail(userName)) {
				String head = userName.substring(0, userName.indexOf("@"));
				if (head.length() > 3) {
					name = head.substring(0, 3) + "***" + userName.substring(userName.indexOf("@"), userName.length());
				} else if (head.length() > 0) {
					name = head.substring(0, head.length()) + "***" + userName.substring(userName.indexOf("@"), userName.length());
				}
			} else {
				if (userName.length() > 3) {
					// Keeps at most three characters: "alice" becomes "ali***" and "al" becomes
					// "al***".
					name = userName.substring(0, 3) + "***";
				} else if (userName.length() > 0) {
					name = userName.substring(0, userName.length()) + "***";
				}
			}
		}
		// Only null or empty input reaches here with an empty name, since every other branch sets
		// a value.
		if ("".equalsIgnoreCase(name)) {
			name = "***"; 
		}
    	return name;
    }
    
    private boolean isPhoneNumber(String input) {
        // Matches exactly 11 characters that begin with 13, 15 or 18, each prefix limited by its
        // character class, followed by eight digits.
        String regex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);
        return m.matches();
    }
    
    private boolean isEmail(String input) {
    	// Requires a local part, an "@", then either dotted domain labels or a bracketed dotted
    	// number prefix, ending in two to four letters or one to three digits.
    	String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);
        return m.matches();
    }

	@Override
	public void onLoadMore() {
		if (Util.isNetworkAvailable((Activity) context)) {
			// Incremented before the request; getGoodsConsultList rolls it back if the page comes
			// back empty.
			page++;
			getGoodsConsultList(subGoodsBean.getMainGoodsMdf(), page + "", pageSize);
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}
}
