package com.minemex.automaticcallrecorder.ads;

// the maker's promo server: the ad list, and the count of clicks on an ad
public class AdsApi {

	public static String Api_server = "https://promo.example/add/adsapi.php";
	public static String Api_server_clicks = "https://promo.example/add/adsclicks.php";
}
