/*
 * Carries one eas_ad analytics event as thirteen final public fields, each copied straight from
 * the constructor, so a built event cannot change before it is sent. It pairs the game's level and
 * coins with the ad's id, type, name, request status, channel, price, currency, time, impression
 * id and event name.
 */
package com.unity3d.player;

/**
 * The eas_ad event of YFDataAgentPlugin.SendEasAdEvent; JsonUtils turns its fields into the event's properties.
 */
public class EasAD {
    public final int current_lev;
    public final int level_id;
    public final int coins;
    public final String current_ad_id;
    public final String current_ad_type;
    public final String current_ad_name;
    public final String current_ad_req_status;
    public final String current_ad_channel;
    public final double current_ad_price;
    public final String current_ad_currency;
    public final long current_ad_effective_time;
    public final int current_ad_imp_id;
    public final String eas_ad_event;

    /**
     * Arguments follow the field order exactly. Same-typed neighbours, such as level_id and coins
     * or the strings from current_ad_id to current_ad_channel, still compile when swapped, so
     * callers must keep this order.
     */
    public EasAD(int current_lev, int level_id, int coins, String current_ad_id, String current_ad_type,
            String current_ad_name, String current_ad_req_status, String current_ad_channel,
            double current_ad_price, String current_ad_currency, long current_ad_effective_time,
            int current_ad_imp_id, String eas_ad_event) {
        this.current_lev = current_lev;
        this.level_id = level_id;
        this.coins = coins;
        this.current_ad_id = current_ad_id;
        this.current_ad_type = current_ad_type;
        this.current_ad_name = current_ad_name;
        this.current_ad_req_status = current_ad_req_status;
        this.current_ad_channel = current_ad_channel;
        this.current_ad_price = current_ad_price;
        this.current_ad_currency = current_ad_currency;
        this.current_ad_effective_time = current_ad_effective_time;
        this.current_ad_imp_id = current_ad_imp_id;
        this.eas_ad_event = eas_ad_event;
    }
}
