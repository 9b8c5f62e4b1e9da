package cn.veltezo.nbooking.view.gridview;

/**
 * 可拖拽排序的GridView所用的adapter接口
 */
public interface DragGridBaseAdapter {

    /**
     * 重新排列数据，把oldPosition的项移到newPosition
     */
    void reorderItems(int oldPosition, int newPosition);

    /**
     * 设置拖拽中被隐藏的项
     */
    void setHideItem(int hidePosition);
}
