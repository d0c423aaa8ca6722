/*
 * Speed-test result for one IP address of a CDN host, turned into a rank where lower is better.
 */
package com.ss.android.article.base.feature.video.cdn.data;

public class SSCdnIpItem {

	public static final int RANK_BAD_GRADLE = 500;
	public static final int RANK_SLOW_GRADLE = 100;
	public static final int RANK_MIDDLE_GRADLE = 25;
	public static final int RANK_FINE_GRADLE = 10;
	
	public boolean isSuccess = false;
	public String ipAddress = "";
	public String ipHostName = "";
	
	public String ipCdnUrl = "";
	
	public long ipCostTime = 0;
	public int ipRank = RANK_BAD_GRADLE;
	
	/**
	 * A failed test ranks 500. Otherwise under 200 gives 10, 200 to 1499 gives 25, and 1500 or
	 * more gives 100; e.g. 350 gives 25.
	 */
	public void setIpRank(){
		if(!isSuccess){
			ipRank = RANK_BAD_GRADLE;
			return;
		}
		
		if(ipCostTime < 200){
			ipRank = RANK_FINE_GRADLE;
		}else if(ipCostTime >= 200 && ipCostTime < 1500){
			ipRank = RANK_MIDDLE_GRADLE;
		}else{
			ipRank = RANK_SLOW_GRADLE;
		}
	}
}
