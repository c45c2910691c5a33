/*
 * Lets the user share either the goods passed as the "bean" extra or the app itself. init fills an
 * editable field with a default text. When online, ShareParamTask then fetches share parameters;
 * if they carry a download URL, the field is rewritten with that URL appended. The right title
 * button sends whatever the field holds at that moment as plain text through the system share
 * chooser.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.ShareUpdateBean;
import com.sylavik.mall.bean.SubGoodsBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.ShareParamTask;
import com.sylavik.mall.utils.ToastUtil;

/**
 * 分享：有"bean"时分享该商品，没有时分享本应用。分享内容可编辑，点击右上角按钮交给系统的分享选择。
 */
public class ShareActivity extends BaseActivity implements TitleBarView.OnClickTitleListener {
    private View shareView;
    private EditText edit_share_search;

    private SubGoodsBean subGoodsBean;
    private ToastUtil toastUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            subGoodsBean = (SubGoodsBean) intent.getSerializableExtra("bean");
        }
        toastUtil = new ToastUtil(this);

        init();
    }

    private void init() {
        titleBarView.bindTitleStrContent("分享", true, "分享");
        titleBarView.setOnClickTitleListener(this);

        shareView = inflater.inflate(R.layout.view_share, null);
        ll_container.addView(shareView);

        edit_share_search = (EditText) shareView.findViewById(R.id.edit_share_search);
        // An empty downurl yields the text without a download suffix, so something is shown
        // before, or without, the network result.
        edit_share_search.setText(getShareText(""));

        if (Util.isNetworkAvailable(this)) {
            getShareParam("android");
        } else {
            toastUtil.showDefultToast("无网络服务！");
        }
    }

    // 取分享参数，下载地址加在分享内容后
    private void getShareParam(String type) {
        new ShareParamTask(new Callback<ShareUpdateBean>() {
            @Override
            public void onFinish(ShareUpdateBean bean) {
                // A null bean or an empty download URL keeps the current text. Otherwise setText
                // replaces the whole field, including any edits made before the result arrived.
                if (bean != null && !TextUtils.isEmpty(bean.getDownurl())) {
                    edit_share_search.setText(getShareText(bean.getDownurl()));
                }
            }
        }, this, false).execute(type);
    }

    /**
     * Example: goods named N with prom price 59 give "我在<app name>发现了N，只要¥59". With downurl "u",
     * the text then gets "，下载地址：u" appended; the no-goods case starts from "<app name>，手机购物好帮手"
     * instead.
     */
    private String getShareText(String downurl) {
        String text;
        if (subGoodsBean != null) {
            text = "我在" + getString(R.string.app_name) + "发现了" + subGoodsBean.getSubGoodsName()
                    + "，只要¥" + subGoodsBean.getProm_price();
        } else {
            text = getString(R.string.app_name) + "，手机购物好帮手";
        }
        if (!TextUtils.isEmpty(downurl)) {
            text += "，下载地址：" + downurl;
        }
        return text;
    }

    @Override
    public void onLeftButtonClick() {
        finish();
    }

    @Override
    public void onRightButtonClick() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, edit_share_search.getText().toString());
        startActivity(Intent.createChooser(intent, "分享到"));
    }
}
