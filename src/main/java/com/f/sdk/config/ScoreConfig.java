package com.f.sdk.config;

import android.content.Context;
import android.widget.TextView;

import com.f.sdk.utils.CommonService;

/**
 * Thin wrappers over CommonService that also refresh a score label.
 */
public class ScoreConfig {
	/**
	 * 获得总积分
	 * 
	 * @param context
	 * @return 总积分
	 */
	public static int getTotalScore(Context context) {
		CommonService commonService = new CommonService();
		return commonService.getScore(context);
	}
	/**
	 * 增加积分
	 * 
	 * @param activity 当前activity实例
	 * @param n 积分
	 * @param tvTotalScore TextView对象
	 */
	public static void awardPoints(Context activity ,int n, TextView tvTotalScore) {
			CommonService commonService = new CommonService();
			commonService.addScore(activity, n);
			// The label shows the total re-read from CommonService after the add, not a locally
			// computed sum.
			tvTotalScore
					.setText(String.valueOf(ScoreConfig.getTotalScore(activity)));
	}
	/**
	 * 花费积分
	 * @param activity 当前activity实例
	 * @param n 非负整数
	 * @param tvTotalScore TextView对象 
	 * @return 积分足够并已扣除时返回true
	 */
	public static boolean spendPoints(Context activity ,int n, TextView tvTotalScore) {
		CommonService commonService = new CommonService();
		// Check and deduct are two separate calls with no lock, so the balance can change between
		// them. A negative n always passes the check.
		if (commonService.getScore(activity) >= n) {
			commonService.minusScore(activity, n);
			tvTotalScore
					.setText(String.valueOf(ScoreConfig.getTotalScore(activity)));
		return true;
			}else{
		return false;
		}
		
	}
	
}
