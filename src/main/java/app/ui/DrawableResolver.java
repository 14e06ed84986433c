/*
 * Picks drawables by the current solar term's position in LunarCalculator.TERMS. BACKGROUNDS and
 * ICONS must both list the 24 terms in that same order, starting at 立春, because one index selects
 * from both.
 */
package app.ui;

import java.util.Arrays;

import com.zenvovex.android.nftq.R;

import weather.LunarCalculator;

/**
 * 由当前节气选背景图和节气按钮图标。
 */
public class DrawableResolver {

	private static final int[] BACKGROUNDS = { R.drawable.lichun, R.drawable.yushui, R.drawable.jingzhe,
			R.drawable.chunfen, R.drawable.qingming, R.drawable.guyu, R.drawable.lixia, R.drawable.xiaoman,
			R.drawable.mangzhong, R.drawable.xiazhi, R.drawable.xiaoshu, R.drawable.dashu, R.drawable.liqiu,
			R.drawable.chushu, R.drawable.bailu, R.drawable.qiufen, R.drawable.hanlu, R.drawable.shuangjiang,
			R.drawable.lidong, R.drawable.xiaoxue, R.drawable.daxue, R.drawable.dongzhi, R.drawable.xiaohan,
			R.drawable.dahan };
	private static final int[] ICONS = { R.drawable.lichun2, R.drawable.yushui2, R.drawable.jingzhe2,
			R.drawable.chunfen2, R.drawable.qingming2, R.drawable.guyu2, R.drawable.lixia2, R.drawable.xiaoman2,
			R.drawable.mangzhong2, R.drawable.xiazhi2, R.drawable.xiaoshu2, R.drawable.dashu2, R.drawable.liqiu2,
			R.drawable.chushu2, R.drawable.bailu2, R.drawable.qiufen2, R.drawable.hanlu2, R.drawable.shuangjiang2,
			R.drawable.lidong2, R.drawable.xiaoxue2, R.drawable.daxue2, R.drawable.dongzhi2, R.drawable.xiaohan2,
			R.drawable.dahan2 };

	/**
	 * row 为未本地化的日期行（[4] "上一节气"+节气，[5] "还有N天"+节气 或 "今天是"+节气）。
	 * 返回 {背景图, 图标, 节气序号（立春 = 0）}；当前节气为今天交节的节气，否则为上一节气。
	 */
	public static int[] resolveIcons(String[] row) {
		// On a term day row[5] is 今天是 plus the term, so its three-character prefix is cut.
		// Otherwise row[4] is 上一节气 plus the previous term, so four characters are cut. For
		// example, 上一节气冬至 gives 冬至, which is index 21.
		String term = row[5].startsWith("今天是") ? row[5].substring(3) : row[4].substring(4);
		int index = Arrays.asList(LunarCalculator.TERMS).indexOf(term);
		return new int[] { BACKGROUNDS[index], ICONS[index], index };
	}
}
