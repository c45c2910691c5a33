/*
 * Drives the comment tab of a goods page on a view it is handed. The constructor binds the views
 * and, when the network is available, requests page 1 of all comments. Every request goes through
 * getGoodsComments, whose callback refreshes the score summary on page 1, appends the new comments
 * to commentList and refreshes the single adapter that reads that same list. The four filter
 * labels and the list's load-more share the flag and page fields: a filter change resets to page 1
 * and clears the list, while load-more increments page and refetches with the current flag's grade
 * string. getUserName masks commenter names before rows show them.
 */
package com.sylavik.mall;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.bean.CommentDetailBean;
import com.sylavik.mall.bean.CommentInfoBean;
import com.sylavik.mall.bean.SubGoodsBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.GoodsCommentTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：商品详情页面-评论界面
 */
public class ProductCommentInfoView implements View.OnClickListener, XListView.IXListViewListener{
	
	private Context context;
	private ToastUtil toastUtil;
	private LayoutInflater inflater;
	private View productCommentInfoView;
	private TextView text_comment_top, text_comment_middle, text_comment_bottom, text_good_comment_num;	
	private FrameLayout frame_top, frame_middle, frame_bottom;
	private ImageView img_top, img_middle, img_bottom;
	private TextView text_comment_all, text_comment_good, text_comment_mid, text_comment_bad, text_comment_count;
	private XListView comments_list;
	private CommentListAdapter adapter;
	
	/**
	 * Which filter is selected: 0 to 3 for the all, good, mid and bad labels. onClick and
	 * onLoadMore both map it to the grade string sent with the request ("0", "5", "3", "1").
	 */
	private int flag = 0; //default is 0, all comments 
	/**
	 * The last page requested; the callback steps it back by one when a later page comes back
	 * empty.
	 */
	private int page = 1; //page number
	/**
	 * Kept as a string for the request, and parsed in the callback to tell whether a page came
	 * back full.
	 */
	private String pageSize = "10"; //page size
	private SubGoodsBean subGoodsBean;
	
	/**
	 * Summary values as strings, read by position in setCommentInfo: index 0 is shown as given, 1
	 * is the total, and 2 to 4 are the good, mid and bad counts.
	 */
	private List<String> scoreList = new ArrayList<String>();
	/**
	 * The adapter holds this same list object. Entries are only appended or cleared in place,
	 * never replaced, so the adapter always sees the current contents.
	 */
	private List<CommentDetailBean> commentList = new ArrayList<CommentDetailBean>();
	
	
	/**
	 * The caller's text_comment_count is relabelled once the summary arrives. context must be an
	 * Activity, because it is cast for every network check.
	 */
	public ProductCommentInfoView(Context context, View productCommentInfoView, SubGoodsBean subGoodsBean, TextView text_comment_count) {
		this.text_comment_count = text_comment_count;
		this.subGoodsBean = subGoodsBean;
		this.context = context;
		this.productCommentInfoView = productCommentInfoView;
		
		toastUtil = new ToastUtil(context);
		inflater = LayoutInflater.from(context);
		initViews();
	}
	
	private void initViews() {
		text_comment_top = (TextView) productCommentInfoView.findViewById(R.id.text_comment_top);
		text_comment_middle = (TextView) productCommentInfoView.findViewById(R.id.text_comment_middle);
		text_comment_bottom = (TextView) productCommentInfoView.findViewById(R.id.text_comment_bottom);
		text_good_comment_num = (TextView) productCommentInfoView.findViewById(R.id.text_good_comment_num);
		
		frame_top = (FrameLayout) productCommentInfoView.findViewById(R.id.frame_top);
		frame_middle = (FrameLayout) productCommentInfoView.findViewById(R.id.frame_middle);
		frame_bottom = (FrameLayout) productCommentInfoView.findViewById(R.id.frame_bottom);
		
		img_top = (ImageView) productCommentInfoView.findViewById(R.id.img_top);
		img_middle = (ImageView) productCommentInfoView.findViewById(R.id.img_middle);
		img_bottom = (ImageView) productCommentInfoView.findViewById(R.id.img_bottom);
		
		text_comment_all = (TextView) productCommentInfoView.findViewById(R.id.text_comment_all);
		text_comment_good = (TextView) productCommentInfoView.findViewById(R.id.text_comment_good);
		text_comment_mid = (TextView) productCommentInfoView.findViewById(R.id.text_comment_mid);
		text_comment_bad = (TextView) productCommentInfoView.findViewById(R.id.text_comment_bad);
		
		comments_list = (XListView) productCommentInfoView.findViewById(R.id.comments_list);
		
		comments_list.setXListViewListener(this);
		comments_list.setPullLoadEnable(true);
		
		text_comment_all.setOnClickListener(this);
		text_comment_good.setOnClickListener(this);
		text_comment_mid.setOnClickListener(this);
		text_comment_bad.setOnClickListener(this);
		
		doAdapter();
		if(Util.isNetworkAvailable((Activity)context)) {
			getGoodsComments(subGoodsBean.getMainGoodsMdf(), "0", page + "", pageSize);
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}
	
	private void doAdapter() {
		// Sizes each bar's background frame to 250 by 25, the full width that setCommentInfo
		// scales the bars against.
		UIResize.setLinearResizeUINew3(frame_top, 250, 25);
		UIResize.setLinearResizeUINew3(frame_middle, 250, 25);
		UIResize.setLinearResizeUINew3(frame_bottom, 250, 25);
	}
	
	/**
	 * The page and pageSize parameters shadow the fields. Inside the callback, page is the string
	 * actually requested, and the field is reached through ProductCommentInfoView.this.
	 */
	private void getGoodsComments(String mainGoods, String grade, final String page, final String pageSize) {
		new GoodsCommentTask(new Callback<CommentInfoBean>() {
			@Override
			public void onFinish(CommentInfoBean bean) {
				// A response without scores keeps the previous ones, so an empty result does not
				// wipe the summary.
				if(bean != null && bean.getScores() != null && bean.getScores().size() != 0) {
					scoreList = bean.getScores();
				} 
				
				// Only a response to a page-1 request redraws the summary.
				if(scoreList != null && scoreList.size() > 0 && TextUtils.equals("1", page)) {
					setCommentInfo();
				}
				
				if(bean != null && bean.getComments() != null && bean.getComments().size() != 0) {
					
					for(int i=0; i<bean.getComments().size(); i++){
						commentList.add(bean.getComments().get(i));
					}
					
					// Fewer items than pageSize means the last page was reached: 7 of 10 shows the
					// list footer. A full page of 10 just ends the loading state, so more can be
					// loaded.
					if(Integer.parseInt(pageSize) > bean.getComments().size()) {
						comments_list.setFooterView();
					} else {
						comments_list.stopLoadMore();
					}
					
				} else {
					// An empty page undoes onLoadMore's increment. If page 3 returns nothing, page
					// goes back to 2, so the next load-more asks for page 3 again; page 1 is left
					// as is.
					comments_list.stopLoadMoreEnd();
					
					if(ProductCommentInfoView.this.page != 1) {
						ProductCommentInfoView.this.page = ProductCommentInfoView.this.page-1;
					}
				}
				
				// Runs on every response: the first call creates the adapter and later calls
				// notify it.
				setListAdapter(commentList);
			}
		}, context, true).execute(mainGoods, grade, page, pageSize);
	}
	
	private void setCommentInfo() {
		int total = Integer.parseInt(scoreList.get(1));
		int good = Integer.parseInt(scoreList.get(2));
		int mid = Integer.parseInt(scoreList.get(3));
		int bad = Integer.parseInt(scoreList.get(4));
		
		text_good_comment_num.setText(scoreList.get(0));
		
		text_comment_top.setText(good + "");
		text_comment_middle.setText(mid + "");
		text_comment_bottom.setText(bad + "");
		
		text_comment_all.setText("全部(" + total + ")");
		text_comment_good.setText("好评(" + good + ")");
		text_comment_mid.setText("中评(" + mid + ")");
		text_comment_bad.setText("差评(" + bad + ")");
		
		text_comment_count.setText("评论");
		
		// Each bar's width is its share of the total scaled to 250. For example, 30 good comments
		// out of 40 gives 30/40*250 = 187 after truncation.
		int goodScale = (int) ((float)good/(float)total*250f);
		int midScale = (int) ((float)mid/(float)total*250f);
		int badScale = (int) ((float)bad/(float)total*250f);
		
		UIResize.setFrameResizeUINew3(img_top, goodScale, 25, 0, 0, 0, 0);
		UIResize.setFrameResizeUINew3(img_middle, midScale, 25, 0, 0, 0, 0);
		UIResize.setFrameResizeUINew3(img_bottom, badScale, 25, 0, 0, 0, 0);
	}
	
	/**
	 * The argument is used only when the adapter is first built, and the adapter keeps that list
	 * afterwards. Callers must therefore pass and mutate the same commentList.
	 */
	private void setListAdapter(List<CommentDetailBean> commentList) {
		if(adapter == null) {
			adapter = new CommentListAdapter(commentList);
			comments_list.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		// A filter change restarts at page 1, clears the list and refetches it. Tapping the filter
		// already selected only resets its highlight and keeps the list and its page.
		
		switch (v.getId()) {
		case R.id.text_comment_all:
			text_comment_all.setBackgroundResource(R.drawable.comment_btn_sel);
			text_comment_good.setBackgroundResource(R.drawable.comment_btn_bg);
			text_comment_mid.setBackgroundResource(R.drawable.comment_btn_bg);
			text_comment_bad.setBackgroundResource(R.drawable.comment_btn_bg);
			
			// Clearing and redrawing at once removes the old filter's rows before the new first
			// page arrives.
			if(flag != 0) {
				page = 1;
				if(commentList != null && commentList.size() != 0) {
					commentList.clear();
					setListAdapter(commentList);
				}
				if(Util.isNetworkAvailable((Activity)context)) {
					getGoodsComments(subGoodsBean.getMainGoodsMdf(), "0", page + "", pageSize);
				} else {
					toastUtil.showDefultToast("无网络服务！");
				}
			}
			flag = 0;
			
			break;
		case R.id.text_comment_good:
			text_comment_all.setBackgroundResource(R.drawable.comment_btn_bg);
			text_comment_good.setBackgroundResource(R.drawable.comment_btn_sel);
			text_comment_mid.setBackgroundResource(R.drawable.comment_btn_bg);
			text_comment_bad.setBackgroundResource(R.drawable.comment_btn_bg);
			
			if(flag != 1) {
				page = 1;
				if(commentList != null && commentList.size() != 0) {
					commentList.clear();
					setListAdapter(commentList);
				}
				if(Util.isNetworkAvailable((Activity)context)) {
					getGoodsComments(subGoodsBean.getMainGoodsMdf(), "5", page + "", pageSize);
				} else {
					toastUtil.showDefultToast("无网络服务！");
				}
			}
			flag = 1;
			
			break;
		case R.id.text_comment_mid:
			text_comment_all.setBackgroundResource(R.drawable.comment_btn_bg);
			text_comment_good.setBackgroundResource(R.drawable.comment_btn_bg);
			text_comment_mid.setBackgroundResource(R.drawable.comment_btn_sel);
			text_comment_bad.setBackgroundResource(R.drawable.comment_btn_bg);
			
			if(flag != 2) {
				page = 1;
				if(commentList != null && commentList.size() != 0) {
					commentList.clear();
					setListAdapter(commentList);
				}
				if(Util.isNetworkAvailable((Activity)context)) {
					getGoodsComments(subGoodsBean.getMainGoodsMdf(), "3", page + "", pageSize);
				} else {
					toastUtil.showDefultToast("无网络服务！");
				}
			}
			flag = 2;
			
			break;
		case R.id.text_comment_bad:
			text_comment_all.setBackgroundResource(R.drawable.comment_btn_bg);
			text_comment_good.setBackgroundResource(R.drawable.comment_btn_bg);
			text_comment_mid.setBackgroundResource(R.drawable.comment_btn_bg);
			text_comment_bad.setBackgroundResource(R.drawable.comment_btn_sel);
			
			if(flag != 3) {
				page = 1;
				if(commentList != null && commentList.size() != 0) {
					commentList.clear();
					setListAdapter(commentList);
				}
				if(Util.isNetworkAvailable((Activity)context)) {
					getGoodsComments(subGoodsBean.getMainGoodsMdf(), "1", page + "", pageSize);
				} else {
					toastUtil.showDefultToast("无网络服务！");
				}
			}
			flag = 3;
			
			break;
		}
	}
	
	
	/**
	 * 描述：手机号格式校验
	 */
	private boolean isPhoneNumber(String num) {
		// Tests the whole string for one of the fixed three-digit prefixes followed by eight
		// digits, so only 11-digit strings match.
		String regex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(num);
		return m.matches();
	}
	
	/**
	 * 描述：邮箱格式校验
	 */
	private boolean isEmail(String email){
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\." +
		"[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1," +
		"3})(\\]?)$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}
	
	/**
	 * 描述：根据评论人名字不同处理相应字符
	 */
	private String getUserName(String str) {
		// Null or empty input skips every branch and ends as "***" below.
		String s = "";
		if(str != null && !"".equalsIgnoreCase(str)) {
			if(isPhoneNumber(str)) {
				// Keeps the first three characters and everything from index 7: "13800000000"
				// becomes "138****0000".
				s = str.substring(0, 3) + "****" + str.substring(7, str.length());
			} else if(isEmail(str)) {
				String head = str.substring(0, str.indexOf("@"));
				if(head.length() > 3) {
					s = head.substring(0, 3) + "***" + str.substring(str.indexOf("@"), str.length());
				} else if(head.length() > 0){
					s = head.substring(0, head.length()) + "***" + str.substring(str.indexOf("@"), str.length());
				}
			} else {
				if(str.length() > 3) {
					// Any other name keeps at most its first three characters: "tommy" becomes
					// "tom***", and "tom" becomes "tom***".
					s = str.substring(0, 3) + "***";
				} else if(str.length() > 0) {
					s = str.substring(0, str.length()) + "***";
				}
			}  
		}
		if("".equalsIgnoreCase(s)){
			s = "***";
		} 
		return s;
	}
	
	
	//评论list
	@Override
	public void onLoadMore() {
		// page is incremented only when a request actually goes out, so an offline attempt leaves
		// it unchanged.
		if(Util.isNetworkAvailable((Activity)context)) {
			page ++;
			if(flag == 0) {
				getGoodsComments(subGoodsBean.getMainGoodsMdf(), "0", page + "", pageSize);
			} else if(flag == 1) {
				getGoodsComments(subGoodsBean.getMainGoodsMdf(), "5", page + "", pageSize);
			} else if(flag == 2) {
				getGoodsComments(subGoodsBean.getMainGoodsMdf(), "3", page + "", pageSize);
			} else if(flag == 3) {
				getGoodsComments(subGoodsBean.getMainGoodsMdf(), "1", page + "", pageSize);
			}
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}
	
	
	/**
	 * Reads its list on each call, and that list is the outer commentList, so notifyDataSetChanged
	 * picks up both appends and clears.
	 */
	class CommentListAdapter extends BaseAdapter{

		private List<CommentDetailBean> commentList;
		
		public CommentListAdapter(List<CommentDetailBean> commentList) {
			super();
			this.commentList = commentList;
		}
		@Override
		public int getCount() {
			return commentList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return commentList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			// A recycled row is reused. Both text fields are set on every call, so no stale text
			// carries over.
			if (view == null) {
				view = inflater.inflate(R.layout.comment_info_view_item, null);
			}
			TextView text_comment_name_time = (TextView) view.findViewById(R.id.text_comment_name_time);
			TextView text_comment_content = (TextView) view.findViewById(R.id.text_comment_content);
			
			CommentDetailBean bean = commentList.get(position);
			// The time loses its last two characters, so "10:05:00" becomes "10:05:". An empty
			// time shows only the masked name.
			if(!"".equalsIgnoreCase(bean.getCommTime())) {
				text_comment_name_time.setText(getUserName(bean.getUsername()) + "  " + bean.getCommTime().substring(0, bean.getCommTime().length()-2));
			} else {
				text_comment_name_time.setText(getUserName(bean.getUsername()));
			}
			text_comment_content.setText(bean.getContent());
			
			return view;
		}
	}
}
