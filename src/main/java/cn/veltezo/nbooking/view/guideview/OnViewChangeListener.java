/*
 * Callback that receives the index of the item that has just become current.
 */
package cn.veltezo.nbooking.view.guideview;

public interface OnViewChangeListener {
	void onViewChange(int currentItemIndex);
}
