/*
 * Central constants for the ad and attribution setup. It holds ad unit ids and an SDK key, with
 * each Max id in a plain and a _New form, two debug switches, the Adjust app token and
 * environment, and a table from event names to Adjust event tokens.
 */
package com.unity3d.player;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    public static final String AppOpenAdUnitId_Max = "YOUR_APP_OPEN_AD_UNIT_ID";
    public static final String AppOpenAdUnitId_Max_New = "YOUR_APP_OPEN_AD_UNIT_ID_NEW";
    public static final String BannerUnitId_Max = "YOUR_BANNER_AD_UNIT_ID";
    public static final String BannerUnitId_Max_New = "YOUR_BANNER_AD_UNIT_ID_NEW";
    public static final String InterstitialUnitId_Max = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String InterstitialUnitId_Max_New = "YOUR_INTERSTITIAL_AD_UNIT_ID_NEW";
    public static final boolean IsOpenDebug_YFData = false;
    public static final boolean IsOpenMaxDebugger = false;
    public static final String RewardUnitId_Max = "YOUR_REWARD_AD_UNIT_ID";
    public static final String RewardUnitId_Max_New = "YOUR_REWARD_AD_UNIT_ID_NEW";
    public static final String SdkKey_Max = "YOUR_MAX_SDK_KEY";
    /**
     * These two fields are not final, so they can be replaced at run time.
     * AdjustPlugin.InitAdjustSdk reads them once, when it builds its config.
     */
    public static String AdjustAppToken = "YOUR_ADJUST_APP_TOKEN";
    public static String AdjustEnvironment = "production";
    /**
     * Double-brace initialization builds an anonymous HashMap subclass, and the map stays mutable
     * even though the field is final. Keys are case-sensitive, as in adjust_Open_impression, and
     * AdjustPlugin.GetLogEventToken returns null for any key missing here.
     */
    public static final Map<String, String> AdjustLogEventToken = new HashMap<String, String>() {
        {
            put("adjust_ad_impression", "rfjlik");
            put("adjust_first_10_games_complete", "7j4onf");
            put("adjust_first_15_games_complete", "qi6kly");
            put("adjust_first_5_games_complete", "xnt8t7");
            put("adjust_first_game_complete", "4qxq4r");
            put("adjust_first_game_start", "wxneb9");
            put("adjust_first_open", "y588d1");
            put("adjust_in_app_purchase", "grih3y");
            put("adjust_mia_party_1_game_complete", "8qheki");
            put("adjust_mia_party_5_games_complete", "xcx8ah");
            put("adjust_mia_party_complete", "g6grou");
            put("adjust_play_time_10_minutes", "bcbwzn");
            put("adjust_play_time_20_minutes", "humoww");
            put("adjust_play_time_30_minutes", "xtsuqt");
            put("adjust_Open_impression", "zbtn9s");
            put("adjust_Inter_impression", "hk15jp");
            put("adjust_play_time_5_minutes", "f4bctu");
            put("adjust_play_time_7_minutes", "j8e8yy");
            put("adjust_Rev_impression", "j5fvjc");
        }
    };
}
