/*
 * Carries one eas_iap analytics event as fifteen final public fields, each copied unchanged from
 * the constructor, so the values are fixed once built. It holds the game's level and coins, then
 * the order, product, payment and result details.
 */
package com.unity3d.player;

/**
 * The eas_iap event of YFDataAgentPlugin.SendEasIapEvent; JsonUtils turns its fields into the event's properties.
 */
public class EasIap {
    public final int current_lev;
    public final int level_id;
    public final int coins;
    public final double amount;
    public final String pay_type;
    public final String order_id;
    public final int order_type;
    public final String product_id;
    public final String pay_method;
    public final int iap_result_code;
    public final String iap_error_msg;
    public final String attach;
    public final int product_cnt;
    public final String currency_cnt;
    /** The plugin passes its IAP amount here a second time. */
    public final double iap_amount;

    /**
     * Arguments follow the field order. Swapping same-typed ones, such as amount and iap_amount or
     * pay_type and order_id, still compiles, so callers must keep this order.
     */
    public EasIap(int current_lev, int level_id, int coins, double amount, String pay_type, String order_id,
            int order_type, String product_id, String pay_method, int iap_result_code, String iap_error_msg,
            String attach, int product_cnt, String currency_cnt, double iap_amount) {
        this.current_lev = current_lev;
        this.level_id = level_id;
        this.coins = coins;
        this.amount = amount;
        this.pay_type = pay_type;
        this.order_id = order_id;
        this.order_type = order_type;
        this.product_id = product_id;
        this.pay_method = pay_method;
        this.iap_result_code = iap_result_code;
        this.iap_error_msg = iap_error_msg;
        this.attach = attach;
        this.product_cnt = product_cnt;
        this.currency_cnt = currency_cnt;
        this.iap_amount = iap_amount;
    }
}
