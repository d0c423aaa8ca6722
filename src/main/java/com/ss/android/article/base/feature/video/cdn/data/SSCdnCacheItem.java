/*
 * Holds the CDN speed-test outcome for one identifier and ranks video URLs by the host they point
 * to. extractFields fills hostItemArrayList with SSCdnHostItem entries. scoreUrl looks up a URL's
 * host in that list and returns its cdnRank, where lower means faster and 500 means unknown or
 * bad. canSocreUrls and isLossEfficacy tell callers whether the result may be used and whether it
 * is older than a day. log turns the per-host and per-IP timings into JSON.
 */
package com.ss.android.article.base.feature.video.cdn.data;

import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.article.base.feature.video.MediaHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SSCdnCacheItem {

	public String identifier = null;

	public boolean isSuccess = false;
	public boolean isTachometering = false;
	
	public long lastTachometerTime = 0;
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
	 */
	private static final int CDN_TEST_LIVE_TIME = 24 * 60 * 60 * 1000;
	public ArrayList<SSCdnHostItem> hostItemArrayList = null;
	
	/**
	 * Scores are usable only after a finished, successful test with a non-empty identifier; a test
	 * still running blocks scoring even if an earlier one succeeded.
	 */
	public boolean canSocreUrls(){
		
		return (isTachometering == false && isSuccess == true && !TextUtils.isEmpty(this.identifier));
				
	}
	
	public boolean isLossEfficacy(){
		
		// With lastTachometerTime left at 0 this is true, so an item that was never stamped counts
		// as expired.
		return (System.currentTimeMillis() - this.lastTachometerTime) > CDN_TEST_LIVE_TIME;
		
	}
	
	/**
	 * The video source URL is parsed and its host matched against hostItemArrayList; e.g. a host
	 * whose IPs ranked 10 and 25 scores 17. Empty input or an unmatched host gives 500.
	 */
	public int scoreUrl(String strUrl){
		if(!TextUtils.isEmpty(strUrl)){
			String urlStr = MediaHelper.getVideoSource(strUrl);
			Uri cdnUri = Uri.parse(urlStr);
			if(cdnUri == null){
				return 500;
			}
			SSCdnHostItem foundHostItem = findHostItem(cdnUri.getHost());
			if(foundHostItem != null){
				return foundHostItem.cdnRank;
			}
		}
		return 500;
	}
	
	private SSCdnHostItem findHostItem(String strName){
		SSCdnHostItem outItem = null;
		if(!TextUtils.isEmpty(strName)){
			for(SSCdnHostItem item : hostItemArrayList){
				if(item.cdnDomain.equals(strName)){
					outItem = item;
					break;
				}
			}
		}
		return outItem;
	}
	
	/**
	 * Replaces any previous host list with three hosts whose cdnDomain is taken from the fixed
	 * URLs below.
	 */
	public void extractFields(JSONObject jObj){

		hostItemArrayList = new ArrayList<SSCdnHostItem>();
		
		SSCdnHostItem tmpHostItem1 = new SSCdnHostItem();
		tmpHostItem1.parseCdnUrl("http://v4.video-cdn.example/origin/6146/6527705470.mp4");
		hostItemArrayList.add(tmpHostItem1);
		
		SSCdnHostItem tmpHostItem2 = new SSCdnHostItem();
		tmpHostItem2.parseCdnUrl("http://v6.video-cdn.example/origin/6146/6527705470?KSSAccessKeyId=ACCESS_KEY_ID_PLACEHOLDER&Expires=3600859576&Signature=SIGNATURE_PLACEHOLDER");
		hostItemArrayList.add(tmpHostItem2);
		
		SSCdnHostItem tmpHostItem3 = new SSCdnHostItem();
		tmpHostItem3.parseCdnUrl("http://v7.video-cdn.example/fb30bb2fe1e7360a93bcf66fa5518e76/696cbb36/origin/6146/6527705470.mp4");
		hostItemArrayList.add(tmpHostItem3);
	}
	
	/**
	 * Returns null when there is no host list or when building the JSON throws, for example on a
	 * host whose cdnIPArrayList is null. In list order, "speed" gets one {domain: [{ip: costTime},
	 * …]} entry per host and "dns" one {domain: cdnGetIPCostTime} entry per host.
	 */
	public JSONObject log(){
		
		if(hostItemArrayList == null){
			return null;
		}
		
		JSONObject logObj = null;
		
		try{
			logObj = new JSONObject();
			JSONArray hostArray = new JSONArray();
			JSONArray ipArray = new JSONArray();
			for(SSCdnHostItem item : hostItemArrayList){
				JSONObject ipTempObj = new JSONObject();
				ipTempObj.put(item.cdnDomain, item.cdnGetIPCostTime);
				ipArray.put(ipTempObj);
				
				JSONArray hostTempArray = new JSONArray();
				for(SSCdnIpItem ipItem : item.cdnIPArrayList){
					JSONObject tempObj = new JSONObject();
					tempObj.put(ipItem.ipAddress, ipItem.ipCostTime);
					hostTempArray.put(tempObj);
				}
				JSONObject hostTempObj = new JSONObject();
				hostTempObj.put(item.cdnDomain, hostTempArray);
				hostArray.put(hostTempObj);
			}
			
			logObj.put("speed", hostArray);
			logObj.put("dns", ipArray);
		}catch (Exception e){
			logObj = null;
		}
		
		return logObj;
	}
}
