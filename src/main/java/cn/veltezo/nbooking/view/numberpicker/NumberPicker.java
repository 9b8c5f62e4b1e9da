/*
 * A vertical widget, inflated from a layout, with increment and decrement buttons around a text
 * value. Every change goes through setValue, which clamps the value to minValue..maxValue and
 * refreshes the text; the buttons wrap from one end to the other.
 */
package cn.veltezo.nbooking.view.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;

/**
 * 数字选择器：上下按钮加减，超出范围时循环到另一端
 */
public class NumberPicker extends LinearLayout {

    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    private TextView valueView;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // attachToRoot true puts the layout's views under this picker, so the findViewById calls
        // below search it.
        LayoutInflater.from(context).inflate(R.layout.views_number_picker, this, true);
        valueView = (TextView) findViewById(R.id.views_np_value);
        findViewById(R.id.views_np_increment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The increment wraps at the top: with range 1-12, pressing it on 12 gives 1. The
                // decrement wraps 1 to 12 the same way.
                setValue(value < maxValue ? value + 1 : minValue);
            }
        });
        findViewById(R.id.views_np_decrement).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(value > minValue ? value - 1 : maxValue);
            }
        });
        updateText();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Raising the minimum drags the maximum along so min never exceeds max, then the current
        // value is re-clamped: value 0 with setMinValue(1) becomes 1.
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        setValue(value);
    }

    // 超出范围的值取最近的边界
    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        updateText();
    }

    public int getValue() {
        return value;
    }

    private void updateText() {
        valueView.setText(String.valueOf(value));
    }
}
