/*
 * Builds absolute URLs against BASE_URL, which is read from the mall.base_url system property with
 * a built-in fallback. The web page helpers need a logged-in user: they append that user's token
 * as a query parameter. Otherwise they open the login screen and return null, so callers must
 * handle null.
 */
package cn.melvotia.mall.uitl;

import android.text.TextUtils;

import cn.melvotia.mall.data.model.UserManager;

public class ApiConstants {

public static final String BASE_URL = System.getProperty("mall.base_url", "http://203.0.113.10:39001/");
	public static String getImgUrl(String img) {
		// Null or empty input gives "", and values already starting with http are returned
		// unchanged. Anything else is joined onto BASE_URL as a relative path; for example,
		// img/a.png becomes BASE_URL followed by img/a.png.
		if(TextUtils.isEmpty(img)){
			return "";
		}
		if(img.startsWith("http")){
			return img;
		}
		return BASE_URL + img;
	}

	public static String getCommitUrl(int id){
		if(UserManager.isLogin()){
			// The token comes from the user looked up through the current activity, so an activity
			// must be current when this runs.
			return ApiConstants.BASE_URL+"sc-web/#/evaluate?order_supplier_id="+id+"&token="+ UserManager.getUser(ActivityManager.getInstance().currentActivity()).token;
		}else{
			// Building the URL while logged out has a side effect: it navigates to the login
			// screen.
			ActivityManager.getInstance().toLoginActivity();
			return null;
		}
	}

	public static String getLogisticsUrl(int id){
		if(UserManager.isLogin()){
			return ApiConstants.BASE_URL+"sc-web/#/logistics?order_supplier_id="+id+"&token="+ UserManager.getUser(ActivityManager.getInstance().currentActivity()).token;
		}else{
			ActivityManager.getInstance().toLoginActivity();
			return null;
		}
	}

	public static String getInputLogisticsUrl(int goodId) {
		if(UserManager.isLogin()){
			return ApiConstants.BASE_URL+"sc-web/#/fillOrder?id="+goodId+"&token="+ UserManager.getUser(ActivityManager.getInstance().currentActivity()).token;
		}else{
			ActivityManager.getInstance().toLoginActivity();
			return null;
		}
	}

	public static String getGoodsDetailUlr(String id) {
		if(UserManager.isLogin()){
			return ApiConstants.BASE_URL+"sc-web/#/goodInfo?id="+id+"&token="+ UserManager.getUser(ActivityManager.getInstance().currentActivity()).token;
		}else{

			ActivityManager.getInstance().toLoginActivity();
			return null;
		}
	}
}
