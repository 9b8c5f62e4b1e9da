/*
 * Holds one grid point's screen position, its index 1-9 and a mutable selection state that the
 * gesture view sets and reads while drawing.
 */
package cn.veltezo.nbooking.view.gesturesview;

/**
 * 手势密码的一个点
 */
public class Point {

    public static final int STATE_NORMAL = 0; // 未选中
    public static final int STATE_CHECK = 1; // 选中
    public static final int STATE_CHECK_ERROR = 2; // 选中后密码错误

    public float x;
    public float y;
    public int state = STATE_NORMAL;
    public int index; // 点的编号 1-9

    public Point(float x, float y, int index) {
        this.x = x;
        this.y = y;
        this.index = index;
    }
}
