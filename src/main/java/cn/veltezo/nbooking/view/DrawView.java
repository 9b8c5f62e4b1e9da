/*
 * Custom view that paints a light-grey background with 8px rounded corners and a darker line along
 * the bottom edge.
 */
package cn.veltezo.nbooking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 简单的自绘View：圆角底色加一条分隔线，用于生成位图
 */
public class DrawView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#F2F2F2"));
        canvas.drawRoundRect(new RectF(0, 0, w, h), 8, 8, paint);
        paint.setColor(Color.parseColor("#DDDDDD"));
        paint.setStrokeWidth(2);
        // The line is centred on h - 1 with a 2px stroke, so it covers the last two pixel rows.
        canvas.drawLine(0, h - 1, w, h - 1, paint);
    }
}
