/*
 * Lets the user redeem points for one goods item identified by the "goodsId" extra. initData
 * fetches the exchange info, keeps the goods and, when it is valid, a default address, and then
 * initView fills the screen. The address row opens AddressActivity with request code 9, and
 * onActivityResult replaces the address and redraws. Confirm requires an address and sends the
 * goods and address ids through GoodsModel, closing the screen on success.
 */
package cn.melvotia.mall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.entity.AddressBean;
import cn.melvotia.mall.data.entity.ExchangeBean;
import cn.melvotia.mall.data.entity.IntegralGoodsBean;
import cn.melvotia.mall.data.model.GoodsModel;
import cn.melvotia.mall.uitl.GlideUtil;

import com.blankj.utilcode.util.ToastUtils;

public class ExchangeActivity extends BaseActivity {

    /**
     * The id is read in init with a default of 0 when the extra is missing.
     */
    public static void toExchangeActivity(Context context, int goodsId) {
        Intent exchangeIntent = new Intent(context, ExchangeActivity.class);
        exchangeIntent.putExtra("goodsId", goodsId);
        context.startActivity(exchangeIntent);
    }

    @BindView(R.id.layout_address_content)
    RelativeLayout mLayoutAddressContent;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sku)
    TextView mTvSku;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_old_price)
    TextView mTvOldPrice;

    GoodsModel goodsModel;
    int goodsId;

    /**
     * Null until the exchange info arrives. initView reads it without a null check, so initView
     * runs only after the fetch succeeds.
     */
    private IntegralGoodsBean.DataBean goodsBean;
    /**
     * Null means there is no usable address. Confirm stays blocked until one is chosen.
     */
    private AddressBean addressBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exchange;
    }

    @Override
    protected String getPagerTitle() {
        return "积分兑换";
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        goodsModel = new GoodsModel(this);
        goodsId = getIntent().getIntExtra("goodsId", 0);
    }

    @Override
    protected void initData() {
        goodsModel.getExchangeInfo(goodsId)
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<ExchangeBean>() {
                    @Override
                    public void onSuccess(ExchangeBean data) {
                        // A missing address or an id of -1 or less counts as none. For example, id
                        // -1 leaves addressBean null and hides the address block.
                        if (data.address != null && data.address.id > -1) {
                            addressBean = data.address;
                        }
                        goodsBean = data.goods;

                        initView();
                    }
                });
    }

    private void initView() {
        // The address block is hidden when there is no address and shown otherwise.
        mLayoutAddressContent.setVisibility(addressBean == null ? View.GONE : View.VISIBLE);
        if (addressBean != null) {
            mTvName.setText(addressBean.consignee);
            mTvPhone.setText(addressBean.mobile);
            // Joins the three region parts and the street address with single spaces, in that
            // order.
            mTvAddress.setText(addressBean.regionLv2Format + " " + addressBean.regionLv3Format + " " + addressBean.regionLv4Format + " " + addressBean.address);
        }

        mTvTitle.setText(goodsBean.name);
        // The price is the point cost followed by the "积分" label.
        mTvPrice.setText(goodsBean.exchangePoint + "积分");

        GlideUtil.loadRoundImage(this, goodsBean.img, mIvImage, 5);
    }

    @OnClick({R.id.layout_address, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_address:
                Intent selectAddressIntent = new Intent(ExchangeActivity.this, AddressActivity.class);
                // The "isSelect" extra and request code 9 pair with the request-code check in
                // onActivityResult.
                selectAddressIntent.putExtra("isSelect", true);
                startActivityForResult(selectAddressIntent, 9);
                break;
            case R.id.btn_confirm:
                // Without an address, a toast is shown and no request is sent.
                if (addressBean == null) {
                    ToastUtils.showShort("请选择收货地址");
                    return;
                }

                // Uses the id from the fetched goods rather than the goodsId extra.
                goodsModel.exchange(goodsBean.id, addressBean.id)
                        .compose(bindToLifecycle())
                        .subscribe(new DisposableWrapper<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                // The screen closes only after the exchange succeeds.
                                finish();
                            }
                        });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request 9 is used. The chosen address arrives as the
        // "address" extra, and initView redraws the whole screen with it.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            addressBean = data.getParcelableExtra("address");
            initView();
        }
    }
}
