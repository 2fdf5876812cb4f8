/*
 * Adds or edits a shipping address; a non-null "address" extra selects edit mode and prefills the
 * form. The region tree from userModel.getCityList is flattened into three index-aligned lists
 * that feed a linked OptionsPickerView. The picker's choice sets curProvince, curCity and curArea,
 * whose ids are sent on save. Save checks the form, then calls updateAddress or addAddress, and
 * both post "refresh_address_list" on RxBus before finishing. Delete posts "delete_address" with
 * the bean.
 */
package cn.melvotia.mall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.entity.AddressBean;
import cn.melvotia.mall.data.entity.ProvinceBean;
import cn.melvotia.mall.data.model.UserModel;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class EditAddressActivity extends BaseActivity {
    UserModel userModel;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_city)
    TextView mTvCity;
    @BindView(R.id.et_address)
    EditText mEtAddress;
    @BindView(R.id.switch_default)
    Switch mSwitchDefault;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    /**
     * Null when the screen was opened to add an address.
     */
    AddressBean addressBean;
    @BindView(R.id.btn_del)
    TextView mDeleteBtn;
    boolean isEdit;

    /**
     * options2Items.get(p) holds the cities of province p, and options3Items.get(p).get(c) holds
     * the zones of city c in province p. The picker relies on this alignment to link its three
     * wheels.
     */
    private List<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<ProvinceBean.CityBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<ProvinceBean.CityBean.ZoneBean>>> options3Items = new ArrayList<>();
    OptionsPickerView optionsPickerView;
    /**
     * In edit mode these start holding only the saved ids, so saving works without reopening the
     * picker.
     */
    ProvinceBean curProvince;
    ProvinceBean.CityBean curCity;
    ProvinceBean.CityBean.ZoneBean curArea;

    @Override
    protected void init(Bundle savedInstanceState) {
        // getParcelableExtra returns null when no "address" extra was put, which gives add mode.
        addressBean = getIntent().getParcelableExtra("address");
        userModel = new UserModel(this);
    }

    @Override
    protected void initData() {
        isEdit = addressBean != null;
        mToolbarTitle.setText(isEdit ? "编辑收货地址" : "添加收货地址");
        mDeleteBtn.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (isEdit) {
            mEtName.setText(addressBean.consignee);
            mEtPhone.setText(addressBean.mobile);
            // Joins the region names, skipping the city when it equals the province. Province "A",
            // city "A", zone "B" gives "A-B"; with city "C" it gives "A-C-B".
            mTvCity.setText(addressBean.regionLv2Format + "-"
                    + (addressBean.regionLv2Format.equals(addressBean.regionLv3Format) ? "" : addressBean.regionLv3Format + "-")
                    + addressBean.regionLv4Format);
            curProvince = new ProvinceBean();
            curCity = new ProvinceBean.CityBean();
            curArea = new ProvinceBean.CityBean.ZoneBean();
            curProvince.id = addressBean.regionLv2;
            curCity.id = addressBean.regionLv3;
            curArea.id = addressBean.regionLv4;
            mEtAddress.setText(addressBean.address);
            mSwitchDefault.setChecked(addressBean.isDefault == 1);
        }
        // The lists are filled only when this request succeeds; opening the picker before then
        // shows empty wheels.
        userModel.getCityList()
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<List<ProvinceBean>>() {
                    @Override
                    public void onSuccess(List<ProvinceBean> data) {
                        // options1Items is replaced, and the city and zone lists are appended in
                        // province order, so index i lines up across all three.
                        options1Items = data;
                        for (int i = 0; i < data.size(); i++) {
                            //遍历该省份的所有城市
                            ArrayList<ProvinceBean.CityBean> cityList = new ArrayList<>();
                            ArrayList<ArrayList<ProvinceBean.CityBean.ZoneBean>> Province_AreaList = new ArrayList<>();
                            for (int c = 0; c < data.get(i).city.size(); c++) {
                                cityList.add(data.get(i).city.get(c));
                                ArrayList<ProvinceBean.CityBean.ZoneBean> City_AreaList = new ArrayList<>();
                                // A city without zones gets one default ZoneBean, so every city
                                // has a third-level entry and a zone is still chosen for it.
                                if (data.get(i).city.get(c).zone == null || data.get(i).city.get(c).zone.size() == 0) {
                                    City_AreaList.add(new ProvinceBean.CityBean.ZoneBean());
                                } else {
                                    City_AreaList.addAll(data.get(i).city.get(c).zone);
                                }
                                Province_AreaList.add(City_AreaList);
                            }
                            options2Items.add(cityList);
                            options3Items.add(Province_AreaList);
                        }
                    }
                });
    }

    @OnClick({R.id.tv_save, R.id.layout_city, R.id.btn_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The delete button is shown only in edit mode, so addressBean is non-null here.
            case R.id.btn_del:
                userModel.delAddress(addressBean.id)
                        .compose(bindToLifecycle())
                        .subscribe(new DisposableWrapper<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                RxBus.get().post("delete_address", addressBean);
                                finish();
                            }
                        });
                break;
            case R.id.tv_save:
                if (TextUtils.isEmpty(mEtName.getText().toString())) {
                    ToastUtils.showShort("请输入收货人姓名");
                    return;
                }
                if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                    ToastUtils.showShort("请输入收货人联系方式");
                    return;
                }
                // In add mode these are set only through the picker; in edit mode they are
                // prefilled.
                if (curProvince == null || curCity == null || curArea == null) {
                    ToastUtils.showShort("请选择省市区");
                    return;
                }
                if (TextUtils.isEmpty(mEtAddress.getText().toString())) {
                    ToastUtils.showShort("请输入详细地址");
                    return;
                }
                if (isEdit) {
                    updateAddress();
                } else {
                    addAddress();
                }
                break;
            case R.id.layout_city:
                hideKeybord();
                // The picker is built once. setPicker runs on every opening to pass the lists,
                // which may have loaded since the last time.
                if (optionsPickerView == null) {
                    optionsPickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
                        // Each level is updated only when its index lies within the lists;
                        // otherwise the earlier selection is kept.
                        if (options1Items.size() > options1) {
                            curProvince = options1Items.get(options1);
                        }
                        if (options2Items.size() > options1 && options2Items.get(options1).size() > options2) {
                            curCity = options2Items.get(options1).get(options2);
                        }
                        if (options3Items.size() > options1 && options3Items.get(options1).size() > options2 && options3Items.get(options1).get(options2).size() > options3) {
                            curArea = options3Items.get(options1).get(options2).get(options3);
                        }
                        // Stops when no region has ever been chosen, for example when the lists
                        // were still empty.
                        if (curProvince == null || curCity == null || curArea == null) return;
                        mTvCity.setText(curProvince.name + "-"
                                + (curProvince.name.equals(curCity.name) ? "" : curCity.name + "-")
                                + curArea.name);
                    }).setTitleText("城市选择").build();
                }
                optionsPickerView.setPicker(options1Items, options2Items, options3Items);
                optionsPickerView.show();
                break;
        }
    }

    /**
     * Hides the soft keyboard through the decor view's window token so it does not cover the
     * picker.
     */
    private void hideKeybord() {
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Sends the existing id with the form values; the default switch maps to 1 when checked, else
     * 0.
     */
    private void updateAddress() {
        userModel.updateAddress(addressBean.id,
                mEtName.getText().toString(),
                mEtPhone.getText().toString(),
                curProvince.id,
                curCity.id,
                curArea.id,
                mEtAddress.getText().toString(),
                mSwitchDefault.isChecked() ? 1 : 0)
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // The payload is an empty string; only the event tag matters to receivers.
                        RxBus.get().post("refresh_address_list", "");
                        finish();
                    }
                });
    }

    private void addAddress() {
        userModel.addAddress(mEtName.getText().toString(),
                mEtPhone.getText().toString(),
                curProvince.id,
                curCity.id,
                curArea.id,
                mEtAddress.getText().toString(),
                mSwitchDefault.isChecked() ? 1 : 0)
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        RxBus.get().post("refresh_address_list", "");
                        finish();
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_address;
    }

    /**
     * Passing a null addressBean opens the screen in add mode.
     */
    public static void toEditAddressActivity(Context context, AddressBean addressBean) {
        Intent intent = new Intent(context, EditAddressActivity.class);
        intent.putExtra("address", addressBean);
        context.startActivity(intent);
    }
}
