/*
 * Shows a form for creating or editing a shipping address and submits it through AddAddressTask.
 * Province, city and area spinners load one after another through AreaTask calls: a province
 * choice loads its cities, and the city callback loads that city's areas. The area callback sets
 * areanId, which is the area id that gets submitted. When an AddressBean arrives for editing, the
 * area callback calls getUpArea until its reply sets hasGetUpArean; that reply fills provinceBean,
 * cityBean and areaBean, and selectUpArea then moves the spinners to those places and fills the
 * text fields. A save that succeeds sets result code 100 and closes the screen.
 */
package com.sylavik.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.AddressBean;
import com.sylavik.mall.bean.AreaBean;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.task.AddAddressTask;
import com.sylavik.mall.task.AreaTask;
import com.sylavik.mall.task.AreaUpTask;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;

import java.util.ArrayList;
import java.util.List;

/**
 * 增加地址页面
 * 
 */
public class MyAddressAddActivity extends BaseActivity implements
        View.OnClickListener, TitleBarView.OnClickTitleListener
{
    /**
     * Comes from the intent. When it is null or empty the screen is in add mode; its value picks
     * the title and the success toast, and it is sent to AddAddressTask unchanged.
     */
    private String                         addressId;
    private View                           addAddressView;
    private Button                         btn_confirm;
    private EditText                       mEtRealname, mEtPhone, mEtPostcode,
            mEtAddress;
    private Spinner                        mSpinnerProvince, mSpinnerCity,
            mSpinnerArea;
    /**
     * Each AreaTask callback replaces these three lists with new instances, so list index i always
     * matches spinner position i in the adapter built from the same list.
     */
    private List<AreaBean>                 provinceList = new ArrayList<AreaBean>();
    private List<AreaBean>                 cityList     = new ArrayList<AreaBean>();
    private List<AreaBean>                 areanList    = new ArrayList<AreaBean>();
    /**
     * Holds the id that saveAddress submits. selectArea first sets it to the city id and then
     * replaces it with the chosen area's id when the city has areas, so a city without areas
     * submits its own id.
     */
    private String                         areanId;
    private String                         s_realname, s_tel, s_postcode,
            s_address;
    private RelativeLayout                 layout_realname, layout_phoneTitle,
            layout_postcodeTitle, layout_addressTitle;
    private ToastUtil                      toastUtil;
    /**
     * The next three fields are filled from getUpArea's reply by level. selectCity and selectArea
     * pass cityBean and areaBean to indexOf, so later reloads land on the stored city and area;
     * while they are null, indexOf gives position 0.
     */
    private AreaBean                       provinceBean;
    private AreaBean                       cityBean;
    private AreaBean                       areaBean;
    private LinearLayout                   layout_FlArea, layout_FlCity,
            layout_FlProvince;
    private CheckBox                       cb_check;                                        // 设置默认地址
    private AddressBean                    addressBean;
    /**
     * Turns true once getUpArea has a non-empty reply. It stops selectArea from asking for the
     * stored address's region again.
     */
    private boolean                        hasGetUpArean = false;

    /**
     * Keep their last value (0 at first) when selectUpArea finds no matching id in a list.
     */
    private int                            provincePos, cityPos, areaPos;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (intent != null)
        {
            // A null or empty value here means the screen adds a new address.
            addressId = intent.getStringExtra("addressId");
            // 修改地址，传过来一个地址Bean
            addressBean = (AddressBean) intent
                    .getSerializableExtra("addressBean");
        }
        toastUtil = new ToastUtil(MyAddressAddActivity.this);
        addAddressView = inflater.inflate(R.layout.address_info, null);
        ll_container.addView(addAddressView);
        // initView ends by calling selectProvince, so the region lists start loading during
        // onCreate, before the title is set.
        initView();
        if (!TextUtils.isEmpty(addressId))
        {
            titleBarView.bindTitleStrContent("编辑地址", true);
        } else
        {
            titleBarView.bindTitleStrContent("新地址", true);
        }
        titleBarView.setOnClickTitleListener(this);
    }

    /**
     * Resizes the form rows and the three spinners to fixed design sizes through UIResize. It is
     * called at the end of initView because the spinners must already have been looked up.
     */
    private void doAdapter()
    {
        layout_realname = (RelativeLayout) addAddressView
                .findViewById(R.id.layout_realname);
        layout_phoneTitle = (RelativeLayout) addAddressView
                .findViewById(R.id.layout_phoneTitle);
        layout_addressTitle = (RelativeLayout) addAddressView
                .findViewById(R.id.layout_addressTitle);// 地址标题
        layout_postcodeTitle = (RelativeLayout) addAddressView
                .findViewById(R.id.layout_postcodeTitle);// 邮编标题

        layout_FlProvince = (LinearLayout) addAddressView
                .findViewById(R.id.layout_FlProvince);
        layout_FlCity = (LinearLayout) addAddressView
                .findViewById(R.id.layout_FlCity);
        layout_FlArea = (LinearLayout) addAddressView
                .findViewById(R.id.layout_FlArea);

        UIResize.setLinearResizeUI(layout_realname, 598, 89);
        UIResize.setLinearResizeUI(layout_phoneTitle, 598, 89);
        UIResize.setLinearResizeUI(layout_postcodeTitle, 598, 89);
        // The address row gets 172 rather than 89 for its height, giving the detailed address
        // field more room.
        UIResize.setLinearResizeUI(layout_addressTitle, 598, 172);
        UIResize.setLinearResizeUI(layout_FlProvince, 598, 89);
        UIResize.setLinearResizeUI(layout_FlCity, 598, 89);
        UIResize.setLinearResizeUI(layout_FlArea, 598, 89);
        UIResize.setFrameResizeUINew3(mSpinnerProvince, 160, 89, 0, 0, 0, 0);
        UIResize.setFrameResizeUINew3(mSpinnerCity, 160, 89, 0, 0, 0, 0);
        UIResize.setFrameResizeUINew3(mSpinnerArea, 160, 89, 0, 0, 0, 0);
    }

    private void initView()
    {
        btn_confirm = (Button) addAddressView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        mSpinnerProvince = (Spinner) addAddressView.findViewById(R.id.province);
        mSpinnerProvince
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                            View view, int position, long id)
                    {
                        // The selected position is read from provinceList. If that list has been
                        // replaced by a shorter one, get throws, the catch drops the error, and no
                        // cities are loaded.
                        try
                        {
                            // Flag "1" asks AreaTask for the children of the given province id.
                            // Flags "0", "1" and "2" are used for the province, city and area
                            // levels.
                            selectCity("1", provinceList.get(position).getId());
                        } catch (Exception e)
                        {
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent)
                    {
                    }
                });
        mSpinnerCity = (Spinner) addAddressView.findViewById(R.id.theCity);
        mSpinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id)
            {
                try
                {
                    // Flag "2" asks for the areas of the selected city. The reply sets areanId in
                    // selectArea's callback.
                    selectArea("2", cityList.get(position).getId());
                } catch (Exception e)
                {
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        mSpinnerArea = (Spinner) addAddressView.findViewById(R.id.area);
        mSpinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id)
            {
                try
                {
                    // Only a user's pick in the area spinner changes the submitted id here;
                    // selectArea sets the default.
                    areanId = areanList.get(position).getId();
                } catch (Exception e)
                {
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        mEtRealname = (EditText) addAddressView.findViewById(R.id.realname);
        mEtPhone = (EditText) addAddressView.findViewById(R.id.tel);
        mEtPostcode = (EditText) addAddressView.findViewById(R.id.postcode);
        mEtAddress = (EditText) addAddressView.findViewById(R.id.address);
        cb_check = (CheckBox) addAddressView.findViewById(R.id.cb_check);

        // Flag "0" with an empty id loads the top level of the region tree.
        selectProvince("0", "");
        doAdapter();
    }

    /**
     * Reads the four text fields and checks them in order: name, phone, postcode, address. Only
     * the first empty field gets an error, and nothing is sent while any field is empty. Values
     * are not trimmed, so a field holding only spaces passes.
     */
    private void saveAddress()
    {
        s_realname = mEtRealname.getText().toString();
        s_tel = mEtPhone.getText().toString();
        s_postcode = mEtPostcode.getText().toString();
        s_address = mEtAddress.getText().toString();
        String ischecked;
        
        // The default-address checkbox is sent as "1" when checked and "0" when not.
        if(cb_check.isChecked()){
            ischecked = "1";
        }else{
            ischecked = "0";
        }

        if (s_realname.equals(""))
        {
            mEtRealname.setError("名称不能为空！");
        } else if (s_tel.equals(""))
        {
            mEtPhone.setError("电话不能为空！");
        } else if (s_postcode.equals(""))
        {
            mEtPostcode.setError("邮编不能为空！");
        } else if (s_address.equals(""))
        {
            mEtAddress.setError("地址不能为空！");
        } else
        {
            // The arguments are positional: userId, addressId (null for a new address), name,
            // phone, areanId, address, postcode, default flag.
            new AddAddressTask(new Callback<BaseBean>()
            {
                @Override
                public void onFinish(BaseBean bean)
                {
                    // A null reply changes nothing, and the form stays open.
                    if (bean != null)
                    {
                        // Status "0" means the server refused; its message is shown and the form
                        // stays open. Any other status counts as success.
                        if (bean.getStatus().equals("0"))
                        {
                            toastUtil.showDefultToast(bean.getShowMessage());
                        } else
                        {
                            if (TextUtils.isEmpty(addressId))
                            {
                                toastUtil.showDefultToast("已成功添加地址");
                            } else
                            {
                                toastUtil.showDefultToast("已成功修改地址");
                            }
                            // 地址添加/修改成功，返回结果码100
                            setResult(100);
                            finish();
                        }
                    }
                }
            }, MyAddressAddActivity.this, false).execute(AppShareData.userId,
                    addressId, s_realname, s_tel, areanId, s_address,
                    s_postcode, ischecked);
        }

    }

    /**
     * Loads the provinces into the province spinner and then starts selectCity for the first
     * province. An empty or null reply leaves provinceList empty but keeps the spinner's old
     * adapter.
     */
    private void selectProvince(String flag, String id)
    {
        new AreaTask(new Callback<List<AreaBean>>()
        {
            @Override
            public void onFinish(List<AreaBean> list)
            {
                provinceList = new ArrayList<AreaBean>();
                if (list == null || list.size() <= 0)
                {
                    return;
                }
                for (AreaBean areaBean : list)
                {
                    provinceList.add(areaBean);
                }

                if (provinceList.size() > 0)
                {
                    AreaAdapter adapter = new AreaAdapter(
                            MyAddressAddActivity.this, provinceList);
                    mSpinnerProvince.setAdapter(adapter);
                    // Loads cities for index 0 at once, without waiting for the province spinner's
                    // listener to fire.
                    selectCity("1", provinceList.get(0).getId());
                }
            }
        }, MyAddressAddActivity.this, false).execute(flag, id);
    }

    /**
     * Loads the cities of province id into the city spinner, selects cityBean's position (0 when
     * it is null or not found), and then loads the areas of that city. An empty or null reply
     * returns before the adapter is touched.
     */
    private void selectCity(String flag, String id)
    {
        new AreaTask(new Callback<List<AreaBean>>()
        {
            @Override
            public void onFinish(List<AreaBean> list)
            {
                cityList = new ArrayList<AreaBean>();
                if (list == null || list.size() <= 0)
                {
                    return;
                }
                for (AreaBean areaBean : list)
                {
                    cityList.add(areaBean);
                }
                if (cityList.size() > 0)
                {
                    AreaAdapter adapter = new AreaAdapter(
                            MyAddressAddActivity.this, cityList);
                    mSpinnerCity.setAdapter(adapter);
                    // 修改地址时选中地址原来的市（选省会重新加载市）
                    int pos = indexOf(cityList, cityBean);
                    mSpinnerCity.setSelection(pos);
                    // Uses the same pos that was just selected, so the areas loaded match the city
                    // shown.
                    selectArea("2", cityList.get(pos).getId());
                }
            }
        }, MyAddressAddActivity.this, false).execute(flag, id);
    }

    /**
     * Loads the areas of city id. It clears the area spinner first and sets areanId to the city
     * id, then fills the spinner and picks areaBean's position when areas come back. For example,
     * a city with three areas and a null areaBean gives pos 0, so areanId becomes the first area's
     * id; a city with no areas leaves areanId as the city id.
     */
    private void selectArea(String flag, String id)
    {
        new AreaTask(new Callback<List<AreaBean>>()
        {
            @Override
            public void onFinish(List<AreaBean> list)
            {
                areanList = new ArrayList<AreaBean>();
                // 没有区的市以市为所在地，区的下拉框清空
                areanId = id;
                mSpinnerArea.setAdapter(new AreaAdapter(MyAddressAddActivity.this, areanList));
                if (list != null && list.size() > 0)
                {
                    for (AreaBean areaBean : list)
                    {
                        areanList.add(areaBean);
                    }
                    if (areanList.size() > 0)
                    {
                        AreaAdapter adapter = new AreaAdapter(
                                MyAddressAddActivity.this, areanList);
                        mSpinnerArea.setAdapter(adapter);
                        // Defaults the submitted area to the first entry (when editing, the
                        // address's own area), so a user who never touches the area spinner still
                        // sends an id.
                        int pos = indexOf(areanList, areaBean);
                        mSpinnerArea.setSelection(pos);
                        areanId = areanList.get(pos).getId();
                    }
                }
                // 修改地址时自动匹配地址
                if (addressBean != null && !hasGetUpArean)
                {
                    getUpArea(addressBean.getArea());
                }
            }
        }, MyAddressAddActivity.this, false).execute(flag, id);
    }

    // 获取省市区的名称
    private void getUpArea(String areanId)
    {
        new AreaUpTask(new Callback<List<AreaBean>>()
        {
            @Override
            public void onFinish(List<AreaBean> list)
            {
                if (list == null || list.size() <= 0)
                {
                    return;
                }
                for (AreaBean aBean : list)
                {
                    String level = aBean.getNlevel();
                    if (level.equals("2"))
                    {// 省
                        provinceBean = aBean;
                    } else if (level.equals("3"))
                    {// 市
                        cityBean = aBean;
                    } else if (level.equals("4"))
                    {// 区
                        areaBean = aBean;
                    }
                }
                // Set before selectUpArea, so the area reloads that selectUpArea may trigger do
                // not call getUpArea again.
                hasGetUpArean = true;
                selectUpArea();
            }
        }, MyAddressAddActivity.this, false).execute(areanId);
    }

    /**
     * Finds where the stored province, city and area sit in the lists loaded now, moves the
     * spinners there, and fills the text fields from addressBean. If the province selection
     * changes, its listener reloads the cities, and selectCity and selectArea then use cityBean
     * and areaBean through indexOf to settle on the stored city and area.
     */
    private void selectUpArea()
    {
        AreaBean bean;
        // 设置省的位置
        for (int i = 0; i < provinceList.size(); i++)
        {
            bean = provinceList.get(i);
            if (bean.getId().equals(provinceBean.getId()))
            {
                provincePos = i;
            }
        }

        // 设置市的位置
        for (int i = 0; i < cityList.size(); i++)
        {
            bean = cityList.get(i);
            if (bean.getId().equals(cityBean.getId()))
            {
                cityPos = i;
            }
        }

        // 设置区域的位置
        for (int i = 0; i < areanList.size(); i++)
        {
            bean = areanList.get(i);
            if (bean.getId().equals(areaBean.getId()))
            {
                areaPos = i;
            }
        }
        mSpinnerProvince.setSelection(provincePos);
        mSpinnerCity.setSelection(cityPos);
        mSpinnerArea.setSelection(areaPos);

        mEtRealname.setText(addressBean.getName());
        mEtPhone.setText(addressBean.getCellphone());
        mEtPostcode.setText(addressBean.getPostcode());
        // Only the detailed part of the stored address goes into the text field; getLastAddr cuts
        // it out.
        mEtAddress.setText(getLastAddr(addressBean.getAddress()));
        // Only "1" checks the box; null or any other value clears it.
        if("1".equals(addressBean.getIsdefault())){
            cb_check.setChecked(true);
        }else{
            cb_check.setChecked(false);
        }
    }

    // 列表中与 bean 同一地区的位置，没有时为 0
    private int indexOf(List<AreaBean> list, AreaBean bean)
    {
        for (int i = 0; bean != null && i < list.size(); i++)
        {
            if (list.get(i).getId().equals(bean.getId()))
            {
                return i;
            }
        }
        return 0;
    }

    // 获取详细地址
    private String getLastAddr(String address)
    {
        String[] addrs = address.split(",");

        return addrs[2].substring(3, addrs[2].length());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.btn_confirm:
            saveAddress();
            break;
        default:
            break;
        }
    }

    /**
     * Going back closes the screen without calling setResult, so the caller sees no result code
     * 100.
     */
    @Override
    public void onLeftButtonClick()
    {
        finish();
    }

    @Override
    public void onRightButtonClick()
    {
    }

    /**
     * Spinner adapter that shows each AreaBean's getAname. It holds the list by reference, and
     * getItemId returns the position.
     */
    class AreaAdapter extends BaseAdapter
    {
        private Context        mContext;
        private List<AreaBean> mList;

        public AreaAdapter(Context context, List<AreaBean> list)
        {
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public int getCount()
        {
            return mList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                ViewGroup parent)
        {
            // Inflates a fresh row on every call; the convertView passed in is not reused.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.spinner_item, null);
            if (convertView != null)
            {
                TextView province = ((TextView) convertView
                        .findViewById(R.id.province));
                province.setText(mList.get(position).getAname());
            }
            return convertView;
        }
    }
}
