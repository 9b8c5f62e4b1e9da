package cn.veltezo.nbooking.dependency.ui;

/**
 * Callback for an index bar, given the touched position and the string at that position.
 */
public interface IIndexBarFilter {

	/**
	 * 拼音过滤条件
	 * 
	 * @param times
	 *            触发时机
	 * @param position
	 *            触发时的位置
	 * @param filterString
	 *            触发时位置的字符串
	 */
	public void filterList(float times, final int position,
			String filterString);
}
