/*
 * Builds a review form: three rating checkboxes that are kept mutually exclusive, five star
 * buttons that set a score from 1 to 5, and a text box. The stars and the confirm button share one
 * click handler. A star tap stores the score in commentScore, repaints the stars and shows the
 * score text. Confirm checks the checkbox choice first and then the text, and shows a toast for
 * the first missing item.
 */
package com.sylavik.mall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;

public class CommentActivity extends BaseActivity implements View.OnClickListener,
					TitleBarView.OnClickTitleListener,CompoundButton.OnCheckedChangeListener{

	private View commentView;
	private CheckBox cb_good,cb_mid,cb_bad;
	private ImageButton ibtn_one_star,ibtn_two_star,ibtn_three_star,ibtn_four_star,ibtn_five_star;
	private Button btn_confirm_comment;
	private EditText edit_comment;
	private TextView text_score;
	/**
	 * 评论分数
	 */
	private int commentScore = 0; 
	private ToastUtil toastUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// Created after init, which does not use it; only confirmComment needs it, and that runs
		// on a click.
		toastUtil = new ToastUtil(this);
	}
	
	private void init(){
		titleBarView.bindTitleStrContent("发表评价", true);
		titleBarView.setOnClickTitleListener(this);
		commentView = inflater.inflate(R.layout.comment_view, null);
		ll_container.addView(commentView);
		
		cb_good = (CheckBox)commentView.findViewById(R.id.cb_good);
		cb_mid = (CheckBox)commentView.findViewById(R.id.cb_mid);
		cb_bad = (CheckBox)commentView.findViewById(R.id.cb_bad);
		cb_good.setOnCheckedChangeListener(this);
		cb_mid.setOnCheckedChangeListener(this);
		cb_bad.setOnCheckedChangeListener(this);
		
		ibtn_one_star = (ImageButton)commentView.findViewById(R.id.ibtn_one_star);
		ibtn_two_star = (ImageButton)commentView.findViewById(R.id.ibtn_two_star);
		ibtn_three_star = (ImageButton)commentView.findViewById(R.id.ibtn_three_star);
		ibtn_four_star = (ImageButton)commentView.findViewById(R.id.ibtn_four_star);
		ibtn_five_star = (ImageButton)commentView.findViewById(R.id.ibtn_five_star);
		
		ibtn_one_star.setOnClickListener(this);
		ibtn_two_star.setOnClickListener(this);
		ibtn_three_star.setOnClickListener(this);
		ibtn_four_star.setOnClickListener(this);
		ibtn_five_star.setOnClickListener(this);
		
		btn_confirm_comment = (Button)commentView.findViewById(R.id.btn_confirm_comment);
		btn_confirm_comment.setOnClickListener(this);
		edit_comment = (EditText)commentView.findViewById(R.id.edit_comment);
		text_score = (TextView)commentView.findViewById(R.id.text_score);
		
		resizeStars();
		
	}
	
	/**
	 * Each star is sized to 60 by 60 through UIResize.
	 */
	private void resizeStars(){
		UIResize.setLinearResizeUINew3(ibtn_one_star, 60, 60);
		UIResize.setLinearResizeUINew3(ibtn_two_star, 60, 60);
		UIResize.setLinearResizeUINew3(ibtn_three_star, 60, 60);
		UIResize.setLinearResizeUINew3(ibtn_four_star, 60, 60);
		UIResize.setLinearResizeUINew3(ibtn_five_star, 60, 60);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The five star buttons map to scores 1 to 5 and the confirm button runs validation; other
		// ids do nothing.
		switch(id){
		case R.id.ibtn_one_star:
			setCommentScore(1);
			
			break;
		case R.id.ibtn_two_star:
			setCommentScore(2);
			
			break;
		case R.id.ibtn_three_star:
			setCommentScore(3);
			
			break;
		case R.id.ibtn_four_star:
			setCommentScore(4);
			
			break;
		case R.id.ibtn_five_star:
			setCommentScore(5);
			
			break;
		case R.id.btn_confirm_comment:
			confirmComment();
			
			break;
			default:
				break;
		
		}
		
	}
	
	/**
	 * Score n paints the first n stars as selected and the rest as unselected. For example, 3
	 * selects stars 1 to 3, clears 4 and 5, and shows "3分". Any other value leaves the score and
	 * the stars unchanged but still rewrites the text with the current score.
	 */
	private void setCommentScore(int score){
		if(score == 1){
			commentScore = 1;
			ibtn_one_star.setBackgroundResource(R.drawable.comment_star_sel);
			ibtn_two_star.setBackgroundResource(R.drawable.comment_star_unsel);
			ibtn_three_star.setBackgroundResource(R.drawable.comment_star_unsel);
			ibtn_four_star.setBackgroundResource(R.drawable.comment_star_unsel);
			ibtn_five_star.setBackgroundResource(R.drawable.comment_star_unsel);
		}else if(score == 2){
			commentScore = 2;
			ibtn_one_star.setBackgroundResource(R.drawable.comment_star_sel);
			ibtn_two_star.setBackgroundResource(R.drawable.comment_star_sel);
			ibtn_three_star.setBackgroundResource(R.drawable.comment_star_unsel);
			ibtn_four_star.setBackgroundResource(R.drawable.comment_star_unsel);
			ibtn_five_star.setBackgroundResource(R.drawable.comment_star_unsel);
		}else if(score == 3){
			commentScore = 3;
			ibtn_one_star.setBackgroundResource(R.drawable.comment_star_sel);
			ibtn_two_star.setBackgroundResource(R.drawable.comment_star_sel);
			ibtn_three_star.setBackgroundResource(R.drawable.comment_star_sel);
			ibtn_four_star.setBackgroundResource(R.drawable.comment_star_unsel);
			ibtn_five_star.setBackgroundResource(R.drawable.comment_star_unsel);
		}else if(score == 4){
			commentScore = 4;
			ibtn_one_star.setBackgroundResource(R.drawable.comment_star_sel);
			ibtn_two_star.setBackgroundResource(R.drawable.comment_star_sel);
			ibtn_three_star.setBackgroundResource(R.drawable.comment_star_sel);
			ibtn_four_star.setBackgroundResource(R.drawable.comment_star_sel);
			ibtn_five_star.setBackgroundResource(R.drawable.comment_star_unsel);
		}else if(score == 5){
			commentScore = 5;
			ibtn_one_star.setBackgroundResource(R.drawable.comment_star_sel);
			ibtn_two_star.setBackgroundResource(R.drawable.comment_star_sel);
			ibtn_three_star.setBackgroundResource(R.drawable.comment_star_sel);
			ibtn_four_star.setBackgroundResource(R.drawable.comment_star_sel);
			ibtn_five_star.setBackgroundResource(R.drawable.comment_star_sel);
		}
		
		text_score.setText(commentScore+"分");
		
	}
	
	/**
	 * The checks run in order, so with no box checked and empty text only the rating toast
	 * appears. Text counts as missing only when it is empty.
	 */
	private void confirmComment(){
		String commentStr = edit_comment.getText().toString();
		if(!cb_good.isChecked() && !cb_mid.isChecked() && !cb_bad.isChecked()){
			toastUtil.showDefultToast("请选择好评/中评/差评");
		}else if(TextUtils.isEmpty(commentStr)){
			toastUtil.showDefultToast("请输入评论内容");
		}
	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRightButtonClick() {
		
	}

	/**
	 * Checking one box unchecks the other two, like a radio group. Unchecking does nothing here,
	 * so tapping the checked box clears all three. The setChecked(false) calls re-enter this
	 * method with isChecked false, which ends at once.
	 */
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		if(view.getId() == R.id.cb_good){
			if(isChecked){
				cb_bad.setChecked(false);
				cb_mid.setChecked(false);
			}
		}else if(view.getId() == R.id.cb_mid){
			if(isChecked){
				cb_good.setChecked(false);
				cb_bad.setChecked(false);
			}
		}else if(view.getId() == R.id.cb_bad){
			if(isChecked){
				cb_good.setChecked(false);
				cb_mid.setChecked(false);
			}
		}
	}
	
}
