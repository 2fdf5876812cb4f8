/*
 * Activity that WeChat's OpenAPI calls back into. onCreate builds the API object and hands it the
 * launch intent, and onNewIntent does the same for later intents. The SDK then calls onResp, which
 * relays a pay result over RxBus to whichever subscriber listens for the tag.
 */
package cn.melvotia.mall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hwangjr.rxbus.RxBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with the payment's outcome. It is passed on as "wechat_pay": "1" paid,
 * "0" cancelled by the user, "-1" failed; then the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest launch, since the SDK is handed this newer
        // intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String status = resp.errCode == BaseResp.ErrCode.ERR_OK ? "1"
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "0" : "-1";
            RxBus.get().post("wechat_pay", status);
        }
        // Runs for every response, payment or not, so this screen never stays open.
        finish();
    }
}
