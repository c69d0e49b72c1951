/*
 * Bridges a Unity game to the YFDataAgent analytics SDK through one lazily created shared
 * instance. Init starts the SDK and, on success, sends its id to Unity's GameLauncher object
 * through GetYFDataFid. The Track, login and flush methods pass their arguments straight to
 * YFDataAgent. The ad and purchase events mix per-call values with level, coin, amount and event
 * fields stored on the instance, so SetReportData or SetIAPReportData should run first. The Report
 * total methods each add 1 to a user counter.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.fineboost.sdk.dataacqu.listener.AcquInitCallBack;
import com.fineboost.utils.JsonUtils;

import java.util.Map;

import org.json.JSONException;

public class YFDataAgentPlugin {

	private static final String TAG = "YFDataAgentPlugin";
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built object to
	 * other threads.
	 */
	private static volatile YFDataAgentPlugin instance = null;

	/*eas_ad*/
	public int current_lev;
	public int level_id;
	public int coins;
	public String eas_ad_event;

	/*eas_iap*/
	public double amount;
	public static String payType = "USD";
	public static String payMethod = "GP"; //GP-谷歌支付 Paypal FB 苹果支付
	public static String orderID = "";
	public static int orderType = 1;

	/*总上报次数*/
	private static String openJsonData = "{\"u_total_open\":\"1\"}";
	/**
	 * Each fixed JSON body names one user counter and the amount 1 that trackUserAdd adds to it.
	 */
	private static String interJsonData = "{\"u_total_insert\":\"1\"}";
	private static String rewardJsonData = "{\"u_total_adv\":\"1\"}";

	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * building an instance.
	 */
	public static YFDataAgentPlugin getInstance() {
		if (instance == null) {
			synchronized (FirebasePlugin.class) {
				if (instance == null) {
					instance = new YFDataAgentPlugin();
				}
			}
		}
		return instance;
	}

	private YFDataAgentPlugin() {
	}

	/**
	 * 初始化sdk
	 *
	 * @param context 调用plugin的context对象
	 */
	public void Init(Activity context) {
		YFDataAgent.setLogSwitch(false);
		YFDataAgent.init(context, new AcquInitCallBack() {
			@Override
			public void onInitSuccess() {
				String userId = YFDataAgent.getDataFid();
				Log.d(TAG, "InitYFDataSuccess，userId = " + userId);
				// Unity gets an empty string rather than null when the SDK returns no id.
				UnityPlayer.UnitySendMessage("GameLauncher", "GetYFDataFid", userId == null ? "" : userId);
			}

			@Override
			public void onInitFailed(String s) {
				// No message goes to Unity here, so the game never receives an id on failure.
				Log.e(TAG, "InitYFDataFailed");
			}
		});
	}

	public void TrackEvents(String key, Map<String, Object> properties) {
		YFDataAgent.trackEvents(key, properties);
	}

	public void TrackEvents(String key, String properties) {
		YFDataAgent.trackEvents(key, properties);
	}

	public void TrackUserSetOnce(Map<String, Object> properties) {
		YFDataAgent.trackUserSetOnce(properties);
	}

	public void TrackUserSetOnce(String properties) {
		YFDataAgent.trackUserSetOnce(properties);
	}

	public void TrackUserSet(Map<String, Object> properties) {
		YFDataAgent.trackUserSet(properties);
	}

	public void TrackUserSet(String properties) {
		YFDataAgent.trackUserSet(properties);
	}

	public void TrackUserAdd(Map<String, Object> properties) {
		YFDataAgent.trackUserAdd(properties);
	}

	public void TrackUserAdd(String properties) {
		YFDataAgent.trackUserAdd(properties);
	}

	public void SetLoginAccount(String openId, String snsType) {
		YFDataAgent.setLoginAccount(openId, snsType);
	}

	public void FlushData() {
		YFDataAgent.flushData();
	}

	/**
	 * Reads current_lev, level_id, coins and eas_ad_event as they stand now; before any
	 * SetReportData call they are 0, 0, 0 and null.
	 */
	public void SendEasAdEvent(
			final String current_ad_id,
			final String current_ad_type,
			final String current_ad_name,
			final String current_ad_req_status,
			final String current_ad_channel,
			final double current_ad_price,
			final String current_ad_currency,
			final long current_ad_effective_time,
			final int current_ad_imp_id) {

		try {
			EasAD eas = new EasAD(
					current_lev,
					level_id,
					coins,
					current_ad_id,
					current_ad_type,
					current_ad_name,
					current_ad_req_status,
					current_ad_channel,
					current_ad_price,
					current_ad_currency,
					current_ad_effective_time,
					current_ad_imp_id,
					eas_ad_event);
			// If conversion throws JSONException, the stack trace is printed and the event is not
			// sent.
			Map<String,Object> map = JsonUtils.toJSON(eas);
			TrackEvents("eas_ad", map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void SendEasIapEvent(
			final String product_id,
			final int iap_result_code,
			final String iap_error_msg,
			final String attach,
			final String currency_cnt,
			final int product_cnt){

			// Built outside the try, so only the JSON conversion is guarded.
			EasIap iap = new EasIap(
					current_lev,
					level_id,
					coins,
					amount,
					payType,
					orderID,
					orderType,
					product_id,
					payMethod,
					iap_result_code,
					iap_error_msg,
					attach,
					product_cnt,
					currency_cnt,
					amount);
		try {
			Map<String,Object> map = JsonUtils.toJSON(iap);
			TrackEvents("eas_iap", map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void SetIAPReportData(String data){
		// Example "3-12-450-4.99" gives current_lev 3, level_id 12, coins 450 and amount 4.99.
		// Fewer than four parts throws ArrayIndexOutOfBoundsException, and a negative value cannot
		// be passed because its minus sign splits into an empty part that parseInt rejects.
		String[] ds = data.split("-");
		this.current_lev = Integer.parseInt(ds[0]);
		this.level_id = Integer.parseInt(ds[1]);
		this.coins = Integer.parseInt(ds[2]);
		this.amount = Double.parseDouble(ds[3]);
	}

	public void SetReportData(String data){
		// Same layout, but the fourth part is stored as the event text, so "3-12-450-reward" sets
		// eas_ad_event to "reward". Any parts after the fourth are ignored.
		String[] ds = data.split("-");
		this.current_lev = Integer.parseInt(ds[0]);
		this.level_id = Integer.parseInt(ds[1]);
		this.coins = Integer.parseInt(ds[2]);
		this.eas_ad_event = ds[3];
	}

	public void ReportInterTotal() {
		TrackUserAdd(interJsonData);
	}

	public void ReportOpenTotal() {
		TrackUserAdd(openJsonData);

	}

	public void ReportRewardTotal() {
		TrackUserAdd(rewardJsonData);
	}

}
