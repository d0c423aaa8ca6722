/*
 * One CDN host: its domain taken from a URL, the IP addresses measured for it, and a cdnRank
 * averaged from their ipRank values, with 500 when nothing was measured.
 */
package com.ss.android.article.base.feature.video.cdn.data;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

public class SSCdnHostItem {

	public int cdnRank = 500;
	public String cdnUrl = null;
	public String cdnDomain = null;
	public long cdnGetIPCostTime = 0;
	
	public ArrayList<SSCdnIpItem> cdnIPArrayList = null;

	public void parseCdnUrl(String strUrl){
		if(!TextUtils.isEmpty(strUrl)){
			this.cdnUrl = strUrl;
			Uri cdnUri = Uri.parse(cdnUrl);
			this.cdnDomain = cdnUri.getHost();
		}
	}
	
	/**
	 * Integer mean of the IP ranks, e.g. ranks 10, 25 and 100 give 135 / 3 = 45; a null or empty
	 * list gives 500.
	 */
	public void setHostRank(){
		if(cdnIPArrayList == null || cdnIPArrayList.size() == 0){
			cdnRank = 500;
			return;
		}
		
		int nTotalScore = 0;
		for(SSCdnIpItem item : cdnIPArrayList){
			nTotalScore += item.ipRank;
		}
		
		cdnRank = nTotalScore/cdnIPArrayList.size();
	}
}
