/*
 * Stores purchase flags for sticker packs in the private "local_buy" SharedPreferences file, each
 * with a timestamp under key + "_time". setPurchased writes the flag and, for a purchase, the
 * current time. isPurchased reads both values and clears entries that have expired. The static key
 * strings are the values that StickerPack and BrushStickerPack hold as their buykey.
 */
package app.sticker.purchase;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class BuyPrefs {
    private static HashMap<String,Boolean> buyPrefSet = new HashMap<>();

    public static String buyWenshenKey = "buy_wenshen_sticker";
    public static String buyEasterKey = "buy_easter_sticker";
    public static String buyFlowerKey = "buy_flower_sticker";
    public static String buyFunnyfaceKey = "buy_funnyface_sticker";
    public static String buyHalloweenKey = "buy_halloween_sticker";
    public static String buyValentine2Key = "buy_valentine2_sticker";
    public static String buyValentineKey = "buy_valentine_sticker";
    public static String buyFantasyNeonKey = "buy_fantasy_neon_sticker";
    public static String buyArtFontKey = "buy_artfont_sticker";
    public static String buyStrangeStoryKey = "buy_strangestory_sticker";
    public static String buyMerryChristmas1Key = "buy_merrychristmas1_sticker";
    public static String buyYummyKey = "buy_yummy_sticker";

    /**
     * Returns -1 when no timestamp is stored, which isPurchased treats as not purchased.
     */
    public static long getBuyTimestamp(Context context, String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_buy",Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key,-1);
    }

    // 购买记录30天后失效
    public static boolean isPurchased(Context context,String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_buy",Context.MODE_PRIVATE);
        boolean purchased = sharedPreferences.getBoolean(key,false);
        if(purchased){
            long now = System.currentTimeMillis();
            // The timestamp sits under its own key, for example "buy_easter_sticker_time".
            long buyTimestamp = getBuyTimestamp(context,key+"_time");
            if(buyTimestamp==-1)
                return false;
            else {
                // The window is 3600000L*24*30 = 2,592,000,000 ms. The L suffix keeps the
                // multiplication in long arithmetic.
                if(now-buyTimestamp<=3600000L*24*30){
                    return true;
                }else {
                    // Writes false for an expired purchase, then falls through to return false.
                    setPurchased(false,context,key);
                }
            }
        }
        return false;
    }
    public static boolean setPurchased(boolean buy,Context context,String key){
        // Keys that do not contain "buy" are never written, yet the method still reports true.
        if(!key.contains("buy"))
            return true;
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_buy",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key,buy);
        // A timestamp is written only on purchase. Clearing leaves the old _time entry in place,
        // but the false flag makes isPurchased return false first.
        if(buy){
            editor.putLong(key+"_time",System.currentTimeMillis());
        }
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }
}
