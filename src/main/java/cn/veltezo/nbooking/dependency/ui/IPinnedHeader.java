package cn.veltezo.nbooking.dependency.ui;

import android.view.View;

/**
 * 
 * 标题悬浮
 * 
 */
public interface IPinnedHeader {
	/**
	 * 实现该接口的ListView会在修改header前调用本方法判断当前headerview是否可见或上下切换
	 * 
	 * @param pos
	 * @return If view at pos should be the only header, return
	 *         PINNED_HEADER_VISIBLE. If we print starting with the current
	 *         pos... - Return PINNED_HEADER_PUSHED_UP if view at pos not yet
	 *         visible. - Return PINNED_HEADER_GONE if no header need be
	 *         displayed at pos.
	 */
	int getPinnedHeaderState(int pos);

	/**
	 * 修改header内容
	 * 
	 * @param header
	 *            HeaderView
	 * @param pos
	 *            位置
	 */
	void configurePinnedHeader(View header, int pos);

	/**
	 * Values returned by getPinnedHeaderState; implementers compare against these, so they must
	 * stay distinct.
	 */
	public static final int PINNED_HEADER_VISIBLE = 1;

	public static final int PINNED_HEADER_PUSHED_UP = 2;

	/**
	 * Zero also equals an unset int, which here means no header is drawn at that position.
	 */
	public static final int PINNED_HEADER_GONE = 0;

}
