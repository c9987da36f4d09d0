/*
 * Loads ad settings from app resources in init and keeps them in static fields for the getters.
 * Extra config items live in data, a JSON array of name/value objects that saveConfigItem edits by
 * name. init reassigns data from lg_ad_data, so items saved before init are lost, except the
 * personal ads type, which is kept in shared preferences and copied back at the end of init.
 * setCustomData and updateDid pass values straight on to the ad SDKs.
 */
package ad.config;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.common.util.SharedPrefsUtils;
import com.ss.union.game.sdk.common.util.StringUtils;
import com.ss.union.game.sdk.common.util.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigManager {
  private static boolean paid;
  private static boolean supportMultiProcess;
  private static boolean useTextureView;
  private static boolean allowShowPageWhenScreenLock;
  private static boolean allowShowNotify;
  private static boolean asyncInit;
  private static String data;
  private static String keywords;
  private static int[] directDownloadNetworkTypes;
  private static int titleBarTheme;

  public static void init() {
    try {
      paid = ResUtils.getBoolean("lg_ad_paid",false);
      supportMultiProcess = ResUtils.getBoolean("lg_ad_support_multi_process", false);
      useTextureView = ResUtils.getBoolean("lg_ad_use_textureview", false);
      allowShowPageWhenScreenLock = ResUtils.getBoolean("lg_ad_allow_show_page_when_screen_lock", false);
      allowShowNotify = ResUtils.getBoolean("lg_ad_allow_show_notify", true);
      asyncInit = ResUtils.getBoolean("lg_ad_is_async_init", false);
      titleBarTheme = ResUtils.getInt( "lg_ad_title_bar_theme", 1);
      data = ResUtils.getString("lg_ad_data");
      keywords = ResUtils.getString("lg_ad_keywords");
      directDownloadNetworkTypes = ResUtils.getIntArray("lg_ad_direct_download_network_type", new int[0]);

      // 将已保存的个性化广告类型重新写入配置
      String paType = getPersonalAdsType();
      // With nothing saved, the default "-1" is rejected by setPersonalAdsType, so data stays as
      // read from resources.
      setPersonalAdsType(paType);
    } catch (Throwable e) {
      // A failure part way leaves the fields read before it with new values and the rest
      // unchanged.
      Logger.logThrowable(e, "LGAdConfigManager init Error");
    }
  }

  /**
   * 设置SDK自定义adapter需要提供的游戏中的did
   */
  public static void setGameAdapterDid(String did) {
    // An empty did is ignored, so any earlier stored value stays.
    if (StringUtils.isEmpty(did)) {
      return;
    }
    saveConfigItem("game_adapter_did", did);
  }

  /**
   * 将配置项按name写入data的JSON数组，已存在则覆盖其value
   */
  private static <T> void saveConfigItem(String key, T val) {
    JSONArray arr = null;
    // Empty or unparseable data starts a fresh array and drops the old text; for example, data
    // "abc" plus did "x" becomes [{"name":"game_adapter_did","value":"x"}].
    if (!StringUtils.isEmpty(data)) {
      try {
        arr = new JSONArray(data);
      } catch (Throwable throwable) {
      }
    }
    if (arr == null) {
      arr = new JSONArray();
    }
    JSONObject item = null;
    // Only the first object with a matching name is updated; entries that are not objects are
    // skipped.
    for (int i = 0; i < arr.length(); i++) {
      JSONObject entry = arr.optJSONObject(i);
      if (entry != null && key.equals(entry.optString("name"))) {
        item = entry;
        break;
      }
    }
    if (item == null) {
      item = new JSONObject();
      arr.put(item);
    }
    try {
      item.put("name", key);
      item.put("value", val);
    } catch (Throwable throwable) {

    }
    // data is rewritten on every save, so getData returns the merged array.
    data = arr.toString();
  }

  /**
   * 设置个性化广告类型，仅接受"1"或"0"
   */
  public static void setPersonalAdsType(String paType) {
    // Any other value, such as "-1" or null, changes neither data nor preferences.
    if ("1".equals(paType) || "0".equals(paType)) {
      saveConfigItem("personal_ads_type", paType);
      SharedPrefsUtils.getInstance().putString("lg_personal_ads_type", paType);
    }
  }

  public static boolean isPaid() {
    return paid;
  }

  public static void setCustomData(String customData) {
    try {
      TTAdConfig.Builder config = new TTAdConfig.Builder();
      config.data(customData);
      TTAdsSdk.updatePangleConfig(config.build());
    } catch (Exception e) {
      Logger.e("setCustomDataToTTAd", "setCustomDataToTTAd() exception:" + Log.getStackTraceString(e));
    }
  }

  public static boolean isSupportMultiProcess() {
    return supportMultiProcess;
  }


  /**
   * 更新设备id
   */
  public static void updateDid(String did) {
    // An empty did is logged and not passed to the SDK.
    if (TextUtils.isEmpty(did)) {
      Logger.e("fun_ad_Mediation 网盟广告","updateDidToMSdk did is null...");
      return;
    }
    TTMediationAdSdk.setPulisherDid(did);
  }

  public static boolean isUseTextureView() {
    return useTextureView;
  }

  public static boolean isAllowShowPageWhenScreenLock() {
    return allowShowPageWhenScreenLock;
  }

  public static boolean isAllowShowNotify() {
    return allowShowNotify;
  }

  public static boolean isAsyncInit() {
    return asyncInit;
  }

  public static int getTitleBarTheme() {
    return titleBarTheme;
  }

  public static String getData() {
    return data;
  }

  public static String getKeywords() {
    return keywords;
  }

  public static int[] getDirectDownloadNetworkTypes() {
    return directDownloadNetworkTypes;
  }

  /**
   * Returns "-1" when no type has been saved.
   */
  public static String getPersonalAdsType() {
    return SharedPrefsUtils.getInstance().getString("lg_personal_ads_type","-1");
  }
}
