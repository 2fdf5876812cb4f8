/*
 * Lazily creates one OkHttpClient and one shared Retrofit.Builder, then builds Retrofit service
 * proxies from them. The client stores cookies in SharedPreferences, logs basic request lines
 * through LogUtils, uses the Constants timeouts and pool, and runs SimpleInterceptor on every
 * call. Services convert with MyGsonConverterFactory and can return RxJava2 types.
 */
package cn.melvotia.mall.uitl;

import cn.melvotia.mall.data.service.Api;
import cn.melvotia.mall.data.service.GoodsApi;
import cn.melvotia.mall.data.service.UserApi;

import com.blankj.utilcode.util.LogUtils;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitUtil {

	private static Retrofit.Builder mBuilder;
	private static OkHttpClient mOkHttpClient;

	private RetrofitUtil() {

	}

	/**
	 * Every call builds a new Retrofit instance from the shared builder and the shared client,
	 * then creates the proxy.
	 */
	public static <T> T getService(Class<T> service) {
		if (mBuilder == null) {
			initBuilder(null);
		}
		return mBuilder
				.baseUrl(ApiConstants.BASE_URL)
				.client(mOkHttpClient)
				.build().create(service);
	}

	public static Api getApi() {
		return getService(Api.class);
	}

	public static GoodsApi getGoodsApi() {
		return getService(GoodsApi.class);
	}


	public static UserApi getUserApi() {
		return getService(UserApi.class);
	}

	/**
	 * This overwrites the shared builder's base URL. The other getService sets BASE_URL again
	 * before it builds, so later default calls are not affected.
	 */
	public static <T> T getService(Class<T> service, String baseUrl) {
		if (mBuilder == null) {
			initBuilder(null);
		}
		return mBuilder
				.baseUrl(baseUrl)
				.client(mOkHttpClient)
				.build().create(service);
	}

	/**
	 * Passing null creates the default builder, creating the client first if needed. This class
	 * only ever passes null.
	 */
	private static void initBuilder(Retrofit.Builder builder) {
		if (null == builder) {
			if (null == mOkHttpClient) {
				initOkHttpClient();
			}
			mBuilder = new Retrofit.Builder();
			mBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(MyGsonConverterFactory.create());
		} else {
			mBuilder = builder;
		}
	}

	private static void initOkHttpClient() {
		// The first network use needs ActivityManager to have a current activity, because its
		// application context backs the cookie store.
		CookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
				new SharedPrefsCookiePersistor(ActivityManager.getInstance().currentActivity().getApplicationContext()));
		// The pool keeps up to 10 idle connections for 5 minutes. Logging is a network
		// interceptor, so it sees each request actually sent. SimpleInterceptor is an application
		// interceptor and runs once per call.
		mOkHttpClient = new OkHttpClient.Builder()
				.connectTimeout(Constants.HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
				.readTimeout(Constants.HTTP_TIME_OUT, TimeUnit.MILLISECONDS)
				.connectionPool(new ConnectionPool(Constants.HTTP_MAX_CONNECT_COUNT, Constants.HTTP_KEEP_ALIVE_DURATION, TimeUnit.MINUTES))
				.addNetworkInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
					@Override
					public void log(String message) {
						LogUtils.eTag("OkHttp----", message);
					}
				}).setLevel(HttpLoggingInterceptor.Level.BASIC))
				.addInterceptor(new SimpleInterceptor())
				.cookieJar(cookieJar)
				.build();
	}

}
