/*
 * Wraps each server call as a static method that builds HttpParams carrying the stored token
 * cookie, adds a "module" name plus the call's arguments, and sends it through RxVolley to one of
 * four endpoints: open or not, GET or POST. Responses go to the caller's HttpCallback.
 * PostHttpCallback and GetHttpCallback add a progress dialog tied to the current activity and show
 * toasts for network errors. They also unwrap the JSON envelope by its state code, so subclasses
 * receive only the data field on success. setImg loads server-relative image paths into views,
 * using the in-memory bitmap cache first.
 */
package cn.calnovo.zc.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import cn.calnovo.zc.AppManager;
import cn.calnovo.zc.ui.PhoneRegisterActivity;
import cn.calnovo.zc.util.LogUtil;
import cn.calnovo.zc.util.MapUtil;
import cn.calnovo.zc.util.SharePreUtil;
import cn.calnovo.zc.util.T;
import cn.calnovo.zc.util.UserUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.kymjs.core.bitmap.client.BitmapCore;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ApiService
{
	/**
	 * Base address read from the "api.uri" system property, falling back to the literal default;
	 * every endpoint and image URL is built by appending to it.
	 */
	private static final String URI = System.getProperty("api.uri", "https://api.example");

	/**
	 * The four endpoints differ only by path: the "/open" pair serves login, code, site, bike
	 * lookup and feedback calls, the others serve account, payment and order calls; every call
	 * still sends the cookie from getHttpParams.
	 */
	private static final String OPOST = URI + "/open/post";
	private static final String OGET = URI + "/open/get";
	private static final String POST = URI + "/post";
	private static final String GET = URI + "/get";


	/**
	 * Sends a GET with only the cookie header and RxVolley's default settings, unlike the
	 * three-argument overload.
	 */
	private static void get(String uri, HttpCallback handler) {
		RxVolley.get(uri, getHttpParams(), handler);
	}
	/**
	 * GET with a 10000 ms (10 s) timeout and caching turned off, so repeated calls such as
	 * userstate always reach the server.
	 */
	private static void get(String uri, HttpParams httpParams , HttpCallback handler) {
		new RxVolley.Builder().timeout(10000).shouldCache(false).url(uri).params(httpParams).callback(handler).doTask();
	}

	/**
	 * POST with the same 10 s timeout; the params, including the cookie header, go with the
	 * request.
	 */
	private static void post(String uri, HttpParams httpParams, HttpCallback httpCallback) {
		new RxVolley.Builder().url(uri)
				.timeout(10000).params(httpParams)
				.httpMethod(RxVolley.Method.POST)
				.callback(httpCallback).doTask();
	}

	/**
	 * Every request starts here: a new HttpParams with the Cookie header "agent=And; token=<stored
	 * token>" read from the "config" preferences on each call, so a changed stored token takes
	 * effect on the next request.
	 */
	private static HttpParams getHttpParams() {

		HttpParams httpParams = new HttpParams();
		httpParams.putHeaders("Cookie", "agent=And; token="+SharePreUtil.getPreferences("config").getString("token"));
		return httpParams;
	}
	/**
	 * A null or empty path leaves the view untouched; otherwise the path is prefixed with URI,
	 * e.g. "/img/a.png" becomes URI + "/img/a.png", and the memory cache is checked before an
	 * asynchronous download into the view is started.
	 */
	public static void setImg(String uri,View view){
		if (!TextUtils.isEmpty(uri)) {
			uri = URI+uri;
			Bitmap bitmap = BitmapCore.getMemoryBitmap(uri);
			if(null==bitmap){
				new BitmapCore.Builder().view(view).url(uri)
						.doTask();
			}
			else {
				BitmapCore.setViewImage(view, bitmap);
			}
		}
	}
	/**
	 * URL-encodes with UTF-8; if that throws, falls back to the platform-default single-argument
	 * encoder so the method still returns an encoded string.
	 */
	private static String encode(String uri) {
		String s;
		try {
			s = URLEncoder.encode(uri, "UTF-8");
		} catch (Exception e) {
			s = URLEncoder.encode(uri);
		}
		return s;
	}

	/**
	 * 通过手机号和验证码登录
	 * @param tel
	 */
	public static void loginBytel(String tel, String code, HttpCallback httpCallback){
		HttpParams httpParams = getHttpParams();
		// The "module" value selects the server-side handler; each method below follows this
		// build-then-send pattern with its own module name and fields.
		httpParams.put("module", "UserService.loginBytel");
		httpParams.put("tel", tel);
		httpParams.put("code", code);
		post(OPOST, httpParams, httpCallback);
	}

	/**
	 * 获取token
	 * @param httpCallback
	 */
	public static void getToken(HttpCallback httpCallback){
		HttpParams httpParams = getHttpParams();
		httpParams.put("module", "CodeService.getToken");
		get(OGET, httpParams, httpCallback);
	}

	/**
	 * 通过手机号和token发送登录验证码
	 * @param tel
	 * @param c_token
	 * @param httpCallback
	 */
	public static void sendCodeByToken(String tel, String c_token, HttpCallback httpCallback){
		HttpParams httpParams = getHttpParams();
		httpParams.put("module", "CodeService.sendCodeByToken");
		httpParams.put("tel", tel);
		httpParams.put("c_token", c_token);
		get(OGET, httpParams, httpCallback);
	}

	/**
	 * 获取用户信息
	 * @param httpCallback
	 */
	public static void userstate(HttpCallback httpCallback){
		HttpParams httpParams = getHttpParams();
		httpParams.put("module", "UserService.userstate");
		get(GET, httpParams, httpCallback);
	}

	/**
	 * 身份认证
	 * @param idcard
	 * @param name
	 * @param httpCallback
	 */
	public static void userauth(String idcard, String name, HttpCallback httpCallback){
		HttpParams httpParams = getHttpParams();
		httpParams.put("module", "UserService.userauth");
		httpParams.put("idcard", idcard);
		httpParams.put("name", name);
		post(POST, httpParams, httpCallback);
	}

	/**
	 * 生成押金支付数据
	 * @param ptype 请求支付的方式，wx 服务号，wxapp 小程序，a，h，wap 支付宝2.0，手机网站，app 支付宝APP支付
	 * @param httpCallback
	 */
	public static void createPayDeposit(String ptype, HttpCallback httpCallback){
		HttpParams httpParams = getHttpParams();
		httpParams.put("module","PayService.createPayDeposit");
		httpParams.put("ptype", ptype);
		post(POST, httpParams, httpCallback);
	}

	/**
	 * 生成余额充值数据
	 * @param ptype 请求的支付方式，wx 服务号，wxapp 小程序，a，h，wap 支付宝2.0，手机网站，app 支付宝APP支付
	 * @param price 充值的金额，例如：10.00
	 * @param httpCallback
	 */
	public static void createPayBalance(String ptype, String price, HttpCallback httpCallback){
		HttpParams httpParams = getHttpParams();
		httpParams.put("module","PayService.createPayBalance");
		httpParams.put("ptype", ptype);
		// price is passed through as text, e.g. "10.00"; no formatting or validation happens here.
		httpParams.put("price", price);
		post(POST, httpParams, httpCallback);
	}

	/**
	 * 押金退款
	 * @param httpCallback
	 */
	public static void refund(HttpCallback httpCallback){
		HttpParams httpParams = getHttpParams();
		httpParams.put("module", "UserService.refund");
		post(POST, httpParams, httpCallback);
	}

	/**
	 * 密码消费记录
	 * @param httpCallback
	 */
	public static void acclog(HttpCallback httpCallback){
		HttpParams httpParams = getHttpParams();
		httpParams.put("module", "UserService.acclog");
		get(GET, httpParams, httpCallback);
	}

	/**
	 * 获取订单支付参数
	 * @param ptype 请求的支付方式，wx 服务号，wxapp 小程序，a，h，wap 支付宝2.0，手机网站，app 支付宝APP支付
	 * @param httpCallback
	 */
	public static void createPayOrder(String ptype, HttpCallback httpCallback){
		HttpParams httpParams = getHttpParams();
		httpParams.put("module","PayService.createPayOrder");
		httpParams.put("ptype", ptype);
		post(POST, httpParams, httpCallback);
	}

	/**
	 * 获取附近站点
	 * @param lng 经
	 * @param lat 纬
	 * @param stype 查询类型:1=所有 2=正常 3=不可用
	 * @param httpCallback
	 */
	public static void arroundSite(String lng, String lat, String stype, HttpCallback httpCallback){
		HttpParams httpParams = getHttpParams();
		httpParams.put("module", "SiteService.arroundSite");
		httpParams.put("lng", lng);
		httpParams.put("lat", lat);
		httpParams.put("stype", stype);
		get(OGET, httpParams, httpCallback);
	}

	/**
	 * 获取周边车辆
	 */
	public static void getYBikeBysid(String sid, String lng, String lat, HttpCallback callback)
	{
		HttpParams httpParams = getHttpParams();
		httpParams.put("module", "BikeService.getYBikeBysid");
		httpParams.put("sid", sid);
		// The longitude goes out under "lon" here, while arroundSite sends it as "lng".
		httpParams.put("lon", lng);
		httpParams.put("lat", lat);
		get(OGET, httpParams, callback);
	}

	/**
	 * 获取站点车辆信息
	 */
	public static void getBikeBysid(String sid, HttpCallback callback)
	{
		HttpParams httpParams = getHttpParams();
		httpParams.put("module", "BikeService.getBikeBysid");
		httpParams.put("sid", sid);
		get(OGET, httpParams, callback);
	}

	/**
	 * 根据站点车辆信息，创建订单，得到订单编号，同时stateORDER_CREAT=创建订单
	 */
	public static void createOrder(String sid, String bid, String deviceid, HttpCallback httpCallback)
	{
		HttpParams httpParams = getHttpParams();
		httpParams.put("module", "BikeService.createOrder");
		httpParams.put("sid",sid);
		httpParams.put("bid", bid);
		httpParams.put("deviceid", deviceid);
		post(POST, httpParams, httpCallback);
	}

	/**
	 * 获取订单信息
	 */
	public static void orderInfo(HttpCallback httpCallback)
	{
		HttpParams httpParams = getHttpParams();
		httpParams.put("module", "BikeService.orderInfo");
		post(POST, httpParams, httpCallback);
	}

	/**
	 * 获取后台开锁指令
	 * @param op 请求的操作类型，ORDER_INIT 订单初始化（finduser，disConnect），ORDER_REQNO 获取编号，ORDER_INFO获取订单信息（finduser，openlockreq），ORDER_IDLE 节电模式，ORDER_BIND 解绑设备(finduser，releasereq)，ORDER_CONNECT 开机连接(finduser，connectreq)，ORDER_OPERR 操作错误
	 * @param httpCallback
	 */
	public static void opratebike(String op, HttpCallback httpCallback)
	{
		HttpParams httpParams = getHttpParams();
		httpParams.put("module", "BikeService.opratebike");
		httpParams.put("op", op);
		post(POST, httpParams, httpCallback);
	}

	/**
	 * 还车
	 */
	public static void returnBike(String rsid, HttpCallback httpCallback)
	{
		HttpParams httpParams = getHttpParams();
		httpParams.put("module", "BikeService.returnBike");
		httpParams.put("rsid", rsid);
		post(POST, httpParams, httpCallback);
	}

	/**
	 * 获取订单费用
	 */
	public static void orderPrice(String rsid, HttpCallback httpCallback)
	{
		HttpParams httpParams = getHttpParams();
		httpParams.put("module", "BikeService.orderPrice");
		httpParams.put("rsid", rsid);
		post(POST, httpParams, httpCallback);
	}

	/**
	 * 获取消费记录
	 */
	public static void orderList(HttpCallback httpCallback)
	{
		HttpParams httpParams = getHttpParams();
		httpParams.put("module", "BikeService.orderList");
		post(POST, httpParams, httpCallback);
	}

	/**
	 * 意见反馈
	 * @param tel
	 * @param title
	 * @param des
	 * @param httpCallback
	 */
	public static void feedback(String tel, String title, String des, HttpCallback httpCallback) {
		HttpParams httpParams = getHttpParams();
		httpParams.put("module", "UserService.feedback");
		httpParams.put("tel", tel);
		httpParams.put("title", title);
		httpParams.put("des", des);
		// Sent to the open POST endpoint, like loginBytel.
		post(OPOST, httpParams, httpCallback);
	}

	/**
	 * 找车
	 * @param httpCallback
	 */
	public static void findbike(HttpCallback httpCallback){
		HttpParams httpParams = getHttpParams();
		httpParams.put("module", "BikeService.findbike");
		post(POST, httpParams, httpCallback);
	}

	/**
	 * Base callback that shows a progress dialog for the request's lifetime, turns failures into
	 * toasts, and decodes the server's JSON envelope of state, data and msg, calling the abstract
	 * onSuccess(Object) only when state is "000".
	 */
	public static abstract class PostHttpCallback extends HttpCallback{
		/**
		 * Null when no activity was current at construction; every use checks for that.
		 */
		protected ProgressDialog mProgressDialog;
		/**
		 * The activity current when the callback was built, used for toasts and for starting the
		 * login screen; it is not refreshed if the user moves on before the response arrives.
		 */
		private Context mContext;
		private boolean isShow;
		public abstract void onSuccess(Object data);

		/**
		 * Defaults to showing the dialog.
		 */
		public PostHttpCallback() {
			this(true);
		}
		public PostHttpCallback(Boolean isShow) {
			this.isShow = isShow;
			// Construct on the UI thread while the calling activity is in front: the dialog is
			// bound to whatever AppManager reports as current at this moment.
			mContext = AppManager.getAppManager().currentActivity();
			if(mContext != null){
				mProgressDialog = new ProgressDialog(mContext);
				mProgressDialog.setMessage("正在请求数据");
			}
		}

		@Override
		public void onPreStart() {
			super.onPreStart();
			// show() can throw if the activity is finishing; the exception is only logged, so the
			// request still proceeds.
			try {
				if (isShow && mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			try {
				// isShowing() avoids cancelling a dialog that was never shown or is already gone.
				if (isShow && mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			// The message "NoConnection error" is treated as no network; any other failure message
			// gets the generic connection toast.
			if("NoConnection error".equals(strMsg)){
				T.showToastShort(mContext, "暂无网络，请检查网络连接...");
			}else{
				T.showToastShort(mContext, "连接异常，请检查网络...");
			}
			LogUtil.d( errorNo+" "+strMsg);
			super.onFailure(errorNo, strMsg);
		}

		@Override
		public void onSuccess(String t) {
			// An empty body does nothing: no toast and no onSuccess call.
			if (!TextUtils.isEmpty(t)) {
				try {
					Map<String, Object> maps = JSON.parseObject(t, new TypeReference<HashMap<String, Object>>() {});
					LogUtil.log(maps);
					String state = MapUtil.getString(maps.get("state"));
					// Example: {"state":"000","data":{"x":1},"msg":"ok"} calls onSuccess with the
					// data map and then toasts "ok"; "001" skips onSuccess but still reaches the
					// msg toast; "503", "500" and any other code return before the msg step.
					switch (state) {
						case "000":
							onSuccess(maps.get("data"));
							break;
						case "001":
							break;
						case "503":{//token超时 token expires
							// On an expired token the stored login is cleared and the phone login
							// screen opened, but only while the user counts as logged in.
							if (UserUtil.isLogin()) {
								UserUtil.logout();
								if(mContext !=null){
									mContext.startActivity(new Intent(mContext, PhoneRegisterActivity.class));
								}
							}
							return;
						}
						case "500":{//解析错误
							T.showToastShort(mContext, "连接异常，请检查网络...");
							return;
						}
						default:
							return;
					}
					String msg = MapUtil.getString(maps.get("msg"));
					if(!TextUtils.isEmpty(msg)){
						T.showToastShort(mContext, msg);
					}
				} catch (Exception e) {
					T.showToastShort(mContext, "连接异常，请检查网络...");
				}
			}
		}
	}

	/**
	 * Same envelope handling as PostHttpCallback; only the dialog text differs, so it works with
	 * GET and POST calls alike.
	 */
	public static abstract class GetHttpCallback extends PostHttpCallback {
		public GetHttpCallback() {
			this(true);
		}
		public GetHttpCallback(Boolean isShow) {
			super(isShow);
			// The parent constructor leaves the dialog null when no activity was current.
			if (mProgressDialog != null) {
				mProgressDialog.setMessage("正在获取数据");
			}
		}
		@Override
		public abstract void onSuccess(Object data);
	}
}
