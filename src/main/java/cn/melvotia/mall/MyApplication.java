/*
 * Process-wide setup that runs once at start: it initialises the utility library, puts this object
 * on RxBus so it hears login events, and configures the update plugin. The update check fetches
 * the signed init URL, and its parser turns the answer's data object into an Update. The signature
 * is computed over the same single appKey pair that appears in the query string, so the two must
 * change together.
 */
package cn.melvotia.mall;

import android.app.Application;

import cn.melvotia.mall.data.entity.User;
import cn.melvotia.mall.data.entity.VersionBean;
import cn.melvotia.mall.data.model.UserManager;
import cn.melvotia.mall.uitl.ApiConstants;
import cn.melvotia.mall.uitl.GsonUtil;
import cn.melvotia.mall.uitl.SignUtil;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.HashMap;
import java.util.Map;

import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.model.Update;

/**
 * App setup: the utils' Application, the saver of every login, and the update check's source
 * (the server's version record, the same signed init request HomeModel.init sends).
 */
public class MyApplication extends Application {

    public static int flag;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        RxBus.get().register(this);

        Map<String, Object> map = new HashMap<>();
        map.put("appKey", "android");
        UpdateConfig.getConfig().init(this)
                .setUrl(ApiConstants.BASE_URL + "init?appKey=android&sign=" + SignUtil.getSign(map))
                .setUpdateParser(response -> {
                    // The parser takes the envelope's data object and maps it onto VersionBean by
                    // serialising it again; isForce 1 makes the update forced, and any other value
                    // leaves it optional.
                    JsonObject data = GsonUtil.fromJson(response, JsonObject.class).getAsJsonObject("data");
                    VersionBean version = GsonUtil.fromJson(data.toString(), VersionBean.class);
                    Update update = new Update();
                    update.setVersionCode(version.version);
                    update.setUpdateContent(version.content);
                    update.setUpdateUrl(version.url);
                    update.setForced(version.isForce == 1);
                    return update;
                });
    }

    /**
     * Every login screen posts the logged-in user here; it is kept as the signed-in account.
     */
    @Subscribe(tags = {@Tag("login_success")})
    public void loginSuccess(User user) {
        // This runs only because onCreate registered the application on RxBus; the post must carry
        // a User under this tag to reach it.
        UserManager.saveUser(this, user);
    }
}
