/*
 * Shows a product detail page. initData fetches the goods record first, and on success builds a
 * WebView that loads the product's detail page and reveals the bottom bar once the page finishes.
 * A spec panel (layout_sku) lets the user pick one option per spec type through
 * GoodsSkuListAdapter, and the picks are kept in two maps keyed by type index. When every type has
 * a pick, the stock is checked and the quantity is clamped to it. Buy-now and add-to-cart open the
 * panel on the first tap; on the next tap they require a complete pick, then go to PayActivity or
 * add the item to the cart. The page can also trigger an invite share, and back or up navigation
 * closes the panel before stepping back through the web history.
 */
package cn.melvotia.mall.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.base.StockBean;
import cn.melvotia.mall.data.entity.GoodsBean;
import cn.melvotia.mall.data.entity.GoodsTypesBean;
import cn.melvotia.mall.data.entity.NameValueBean;
import cn.melvotia.mall.data.entity.UserInfoBean;
import cn.melvotia.mall.data.model.CartModel;
import cn.melvotia.mall.data.model.GoodsModel;
import cn.melvotia.mall.data.model.UserModel;
import cn.melvotia.mall.ui.adapter.GoodsSkuListAdapter;
import cn.melvotia.mall.ui.view.ContactDialog;
import cn.melvotia.mall.uitl.ApiConstants;

import com.blankj.utilcode.util.ToastUtils;
import com.github.nukc.stateview.StateView;
import com.hwangjr.rxbus.RxBus;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailActivity extends BaseActivity {

  private static final String TAG = "GoodsDetailActivity";
  @BindView(R.id.state_view)
  StateView mStateView;
  @BindView(R.id.layout_sku)
  LinearLayout mLayoutSku;
  @BindView(R.id.btn_lower)
  ImageButton mBtnLower;
  @BindView(R.id.tv_count)
  TextView mTvCount;
  @BindView(R.id.btn_add)
  ImageButton mBtnAdd;
  @BindView(R.id.rlv_sku)
  RecyclerView mRlvSku;
  @BindView(R.id.layout_bottom_bar)
  RelativeLayout mLayoutBottomBar;
  @BindView(R.id.tv_sku_title)
  TextView mTvSkuTitle;
  @BindView(R.id.content_layout)
  RelativeLayout mLayoutContent;
  @BindView(R.id.web_root)
  LinearLayout mWebRootLayout;
  @BindView(R.id.layout_web)
  LinearLayout mLayoutWeb;

  WebView mWebView;

  String goodsId;
  GoodsModel goodsModel;
  CartModel cartModel;
  UserModel userModel;
  String contactPhone;
  GoodsSkuListAdapter goodsSkuListAdapter;

  /**
   * This same list instance is handed to the adapter, so initData fills it in place and notifies
   * the adapter rather than replacing it.
   */
  List<GoodsTypesBean> goodsTypes = new ArrayList<>();

  /**
   * Maps type index to the id of the chosen option, as text. When its size equals
   * goodsTypes.size(), the selection is complete.
   */
  Map<Integer, String> selectTypeIds = new HashMap<>();
  /**
   * Maps type index to the chosen option's name, kept alongside selectTypeIds.
   */
  Map<Integer, String> selectTypeNames = new HashMap<>();

  private GoodsBean goodsBean;

  /**
   * Quantity to buy. It starts at 1; btn_lower keeps it at 1 or above, and btn_add stops it at
   * maxStock.
   */
  private int count = 1;

  ShareAction shareAction;
  String skuIds = "";
  /**
   * -1 means no cap: count never drops below 1, so the equality check in btn_add never matches -1.
   * The value is set from maxBought, then from the stock check.
   */
  int maxStock = -1;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_goods_detail;
  }

  @Override
  protected String getPagerTitle() {
    return "商品详情";
  }

  @Override
  protected void init(Bundle savedInstanceState) {
    goodsModel = new GoodsModel(this);
    cartModel = new CartModel(this);
    userModel = new UserModel(this);
    goodsId = getIntent().getStringExtra("goodsId");

    // Choosing an option overwrites that type's entry, so picking a second option in the same type
    // replaces the first. The stock check runs only when every type has a choice; for example,
    // with 2 types, picks in type 0 and then type 1 bring the map to size 2 and trigger
    // checkStock.
    goodsSkuListAdapter = new GoodsSkuListAdapter(goodsTypes, new GoodsSkuListAdapter.OnTypeSelectChangeListener() {
      @Override
      public void onTypeSelect(int typeIndex, GoodsTypesBean.SonBean typeSonBean) {
        selectTypeIds.put(typeIndex, String.valueOf(typeSonBean.id));
        selectTypeNames.put(typeIndex, String.valueOf(typeSonBean.name));
        if (selectTypeIds.size() == goodsTypes.size()) {
          checkStock();
        }
      }

      @Override
      public void onTypeUnSelect(int typeIndex, GoodsTypesBean.SonBean typeSonBean) {
        // Removing a type's entry leaves the selection incomplete, so buy-now and add-to-cart
        // refuse to continue until that type is chosen again.
        if (selectTypeIds.containsKey(typeIndex)) {
          selectTypeIds.remove(typeIndex);
        }

        if (selectTypeNames.containsKey(typeIndex)) {
          selectTypeNames.remove(typeIndex);
        }
      }
    });

    mRlvSku.setAdapter(goodsSkuListAdapter);
  }

  private void initWebView() {
    // Sets the content area's height to web_root's current height minus 50 dp converted to pixels.
    // The height is read when this runs, which is after the goods record has loaded.
    mLayoutContent.getLayoutParams().height = mWebRootLayout.getHeight() - DensityUtil.dp2px(50);

    // A retry after a failed page builds a new WebView, so the one before it goes first.
    if (mWebView != null) {
      mLayoutWeb.removeView(mWebView);
      mWebView.destroy();
    }
    mWebView = new WebView(getApplicationContext());
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    mWebView.setLayoutParams(layoutParams);
    mLayoutWeb.addView(mWebView);
    WebSettings webSettings = mWebView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setLoadsImagesAutomatically(true);
    webSettings.setDefaultTextEncodingName("utf-8");
    webSettings.setDomStorageEnabled(true);

    mStateView.showLoading();
    // Retry calls initData again, which on success calls this method again and replaces the
    // WebView.
    mStateView.setOnRetryClickListener(this::initData);

    mWebView.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true reports each console message as handled by this client.
        return true;
      }
    });

    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("allEvaluate")) {
          H5Activity.toH5Activity(GoodsDetailActivity.this, 4, url);
          return true;
        } else if (url.equals("wxd://getImage")) {
          share();
          return true;
        }


        // Other URLs stay in this WebView. Below API 26 they are loaded explicitly and marked as
        // handled; from API 26 on, returning false lets the WebView load them itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
          view.loadUrl(url);
          return true;
        } else {
          return false;
        }
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        mStateView.showContent();
        // The buy and cart bar appears only after a page has finished loading.
        mLayoutBottomBar.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // This overload is called from API 23 on, for any failed resource of the page; only a
        // failed page itself shows the retry view.
        if (request.isForMainFrame()) {
          mStateView.showRetry();
        }
        super.onReceivedError(view, request, error);
      }
    });

    mWebView.loadUrl(ApiConstants.getGoodsDetailUlr(goodsId));
  }

  private void share() {
    // Sharing needs the storage permission first, and the user info is fetched only if that
    // permission is granted. Both subscriptions go into compositeDisposable, and the permission
    // request is bound to the activity lifecycle.
    compositeDisposable.add(rxPermissions
        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .compose(this.bindToLifecycle())
        .subscribe(granted -> {
          if (!granted) {
            ToastUtils.showShort("请赋予app权限");
          } else {
            compositeDisposable.add(userModel.getUserInfo()
                .compose(userModel
                    .progressTransFormer(false))
                .subscribeWith(new DisposableWrapper<UserInfoBean>() {
                  @Override
                  public void onSuccess(UserInfoBean userInfoBean) {
                    // The thumbnail is the app logo squeezed by bitmap2Bytes to at most 32 bytes,
                    // or to its lowest quality tried, then decoded back into a bitmap.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_login_logo);
                    byte[] result = bitmap2Bytes(bitmap, 32);

                    Bitmap bitmapThum = BitmapFactory.decodeByteArray(result, 0, result.length);
                    // The shared page carries the current user's mobile number as the referee
                    // parameter.
                    UMWeb web = new UMWeb(ApiConstants.BASE_URL + "jlm/index.html?referee=" + userInfoBean.mobile);
                    web.setTitle(getString(R.string.app_name));
                    try {
                      // If building the thumbnail throws, the error is printed and the share still
                      // goes ahead.
                      web.setThumb(new UMImage(GoodsDetailActivity.this, bitmapThum));  //缩略图
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                    web.setDescription("邀请您下载APP，一起购物");

                    shareAction = new ShareAction(GoodsDetailActivity.this);
                    // The share panel offers three platforms, and every result callback is empty,
                    // so nothing happens after a share.
                    shareAction.withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(new UMShareListener() {
                          @Override
                          public void onStart(SHARE_MEDIA share_media) {
                          }

                          @Override
                          public void onResult(SHARE_MEDIA share_media) {
                          }

                          @Override
                          public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                          }

                          @Override
                          public void onCancel(SHARE_MEDIA share_media) {
                          }
                        }).open();
                  }
                }));
          }
        }));
  }

  /**
   * 把bitmap转换成Byte数组
   *
   * @param bitmap
   * @param len
   * @return
   */
  final byte[] bitmap2Bytes(Bitmap bitmap, int len) {
    // Tries PNG first. If that is larger than len bytes, it switches to JPEG at quality 100, 90,
    // …, 20 and stops at the first result of at most len bytes. Once options reaches 10 after the
    // quality-20 attempt, the loop ends and returns that last attempt. For example, a 5000-byte
    // PNG with len 32 is retried as JPEG until one fits or quality 20 is reached.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    int options = 100;
    // 循环判断压缩后图片是否大于len字节,大于继续压缩
    while (baos.toByteArray().length > len && options != 10) {
      // 重置baos即清空baos
      baos.reset();
      // 每次都减少10
      bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
      options -= 10;
    }
    return baos.toByteArray();
  }


  private void checkStock() {
    // This runs only when every type has a choice. goodsId must be numeric text here, because
    // Integer.valueOf throws NumberFormatException otherwise. The ids are sent comma-joined.
    goodsModel.getAttrStock(Integer.valueOf(goodsId), getSelectTypeIds())
        .compose(this.bindToLifecycle())
        .subscribe(new DisposableWrapper<StockBean>() {
          @Override
          public void onSuccess(StockBean stockBean) {
            // With no stock, the id map and the adapter's highlighted choices are cleared and the
            // cap is removed, so the user has to pick again.
            if (stockBean.stock == 0) {
              selectTypeIds.clear();
              ToastUtils.showShort("当前规格搭配无库存，请重新选择");
              goodsSkuListAdapter.clearSelect();
              maxStock = -1;
            }

            // Clamps the quantity, as bought and as shown, to the stock of a combination that has
            // some, and caps btn_add there; a cleared choice keeps it.
            if (stockBean.stock > 0) {
              maxStock = stockBean.stock;
              // For example, with stock 3, a count of 5 becomes 3 and is shown as 3, while a count
              // of 2 stays at 2.
              if (count > stockBean.stock) {
                mTvCount.setText(String.valueOf(count = stockBean.stock));
              }
            }
          }
        });
  }

  private String getSelectTypeIds() {
    // An empty selection, as for goods without specs, yields "" and not a trailing comma.
    if (selectTypeIds.size() == 0) {
      return "";
    }

    // Joins the ids in the map's iteration order, then drops the final comma; for example, "12"
    // and "7" give "12,7," and then "12,7".
    StringBuilder builder = new StringBuilder();
    for (String id : selectTypeIds.values()) {
      builder.append(id);
      builder.append(",");
    }

    return builder.substring(0, builder.length() - 1);
  }

  @Override
  protected void initData() {
    goodsModel.getGoodsDetail(goodsId)
        .compose(this.bindToLifecycle())
        .subscribe(new DisposableWrapper<GoodsBean>() {
          @Override
          public void onSuccess(GoodsBean bean) {
            // The WebView is built before the fields are assigned; on a retry it replaces the
            // previous one.
            initWebView();
            goodsBean = bean;
            contactPhone = bean.contactPhone;
            // The quantity cap starts as the record's maxBought until a stock check replaces it.
            maxStock = bean.maxBought;
            // The list is emptied so that a retry does not add the spec types a second time.
            goodsTypes.clear();

            // dealGoodsType 0 means no spec choice: the list is hidden and goodsTypes stays empty.
            // Buy-now and add-to-cart then skip the completeness check for this kind of item.
            if (bean.dealGoodsType == 0) {
              mTvSkuTitle.setVisibility(View.GONE);
              mRlvSku.setVisibility(View.GONE);
              return;
            }
            goodsTypes.addAll(bean.goodsTypes);

            goodsSkuListAdapter.notifyDataSetChanged();
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            // On failure the retry view appears, and its click runs initData again.
            mStateView.showRetry();
          }
        });
  }

  /**
   * Starts this screen; init reads the goodsId extra it puts in the intent.
   */
  public static void toGoodsDetailActivity(Context context, String goodsId) {
    Intent intent = new Intent(context, GoodsDetailActivity.class);
    intent.putExtra("goodsId", goodsId);
    context.startActivity(intent);
  }

  // the last id is bound for clicks but has no action of its own
  @OnClick({R.id.btn_lower, R.id.ib_back, R.id.btn_buy_now, R.id.btn_add_car, R.id.tv_contact_service, R.id.btn_add, R.id.layout_sku_content})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_lower:
        // The quantity can't go below 1.
        if (count == 1) {
          ToastUtils.showShort("不能再减少了");
          return;
        }
        count--;
        mTvCount.setText(String.valueOf(count));
        break;
      case R.id.ib_back:
        finish();
        break;
      case R.id.btn_add:
        // Stops at the current cap. While maxStock is -1 this never matches, so adding is
        // unlimited.
        if (count == maxStock) {
          ToastUtils.showShort("不能超过库存");
          return;
        }
        count++;
        mTvCount.setText(String.valueOf(count));
        break;
      case R.id.tv_contact_service:
        contact();
        break;
      case R.id.btn_buy_now:
        // Two taps are needed: the first only opens the spec panel, and the second checks the
        // selection, closes the panel and opens the payment screen with the joined ids and count.
        if (mLayoutSku.getVisibility() != View.VISIBLE) {
          mLayoutSku.setVisibility(View.VISIBLE);
          return;
        }
        // Goods with specs need one choice for each type before they can be bought or added to the
        // cart.
        if (goodsBean.dealGoodsType != 0 && selectTypeIds.size() < goodsTypes.size()) {
          ToastUtils.showShort("请选择完整的商品规格");
          return;
        }
        mLayoutSku.setVisibility(View.GONE);
        PayActivity.toPayActivity(this, goodsId, getSelectTypeIds(), count);
        break;
      case R.id.btn_add_car:
        // Same two-tap flow as buy-now, ending in addCart.
        if (mLayoutSku.getVisibility() != View.VISIBLE) {
          mLayoutSku.setVisibility(View.VISIBLE);
          return;
        }
        if (goodsBean.dealGoodsType != 0 && selectTypeIds.size() < goodsTypes.size()) {
          ToastUtils.showShort("请选择完整的商品规格");
          return;
        }
        mLayoutSku.setVisibility(View.GONE);
        addCart();
        break;
    }
  }

  private void contact() {
    // Without a contact phone, tapping contact does nothing.
    if (TextUtils.isEmpty(contactPhone)) {
      return;
    }

    new ContactDialog(this, contactPhone).show();
  }

  private List<NameValueBean> getGoodsTypeAttrs() {
    if (goodsBean.dealGoodsType == 0) {
      return null;
    }
    List<NameValueBean> nameValueBeans = new ArrayList<>();
    for (Map.Entry<Integer, String> entry : selectTypeNames.entrySet()) {
      GoodsTypesBean goodsTypesBean = goodsBean.goodsTypes.get(entry.getKey());
      NameValueBean nameValueBean = new NameValueBean();
      nameValueBean.name = goodsTypesBean.name;
      nameValueBean.value = entry.getValue();
      nameValueBeans.add(nameValueBean);
    }

    return nameValueBeans;
  }

  private void addCart() {
    cartModel.addCart(goodsId, String.valueOf(count), getSelectTypeIds())
        .compose(this.bindToLifecycle())
        .subscribe(new DisposableWrapper<Object>() {
          @Override
          public void onSuccess(Object o) {
            // On success, posts an add_cart event with an empty payload on RxBus for whatever
            // subscribes to it.
            RxBus.get().post("add_cart", "");
          }
        });
  }

  @OnClick({R.id.view_dim, R.id.btn_cancel})
  public void onViewClick(View view) {
    // The dim backdrop and the cancel button close the panel and leave the selection and count as
    // they are.
    mLayoutSku.setVisibility(View.GONE);
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open panel, then steps back through the web history, and only then
    // leaves the screen.
    if (mLayoutSku.getVisibility() == View.VISIBLE) {
      mLayoutSku.setVisibility(View.GONE);
    } else if (mWebView != null && mWebView.canGoBack()) {
      mWebView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public boolean onSupportNavigateUp() {
    // Up follows the same order as back, and returns true when it has handled the press itself.
    if (mLayoutSku.getVisibility() == View.VISIBLE) {
      mLayoutSku.setVisibility(View.GONE);
      return true;
    } else if (mWebView != null && mWebView.canGoBack()) {
      mWebView.goBack();
      return true;
    }

    return super.onSupportNavigateUp();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Forwards results to UMShareAPI so the share SDK receives what the sharing platform returns.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  protected void onDestroy() {
    if (mWebView != null) {
      // Blanks the page and clears its history, then removes the WebView from its parent before
      // destroying it; nulling the field makes later null checks skip it.
      mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
      //清除历史记录
      mWebView.clearHistory();

      ((ViewGroup) mWebView.getParent()).removeView(mWebView);
      mWebView.destroy();
      mWebView = null;
    }

    super.onDestroy();
  }
}
