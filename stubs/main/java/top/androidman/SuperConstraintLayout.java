// 替身（stand-in）：代替 top.androidman 的 SuperConstraintLayout（该库在此不提供），只保留应用用到的 setNormalColor
package top.androidman;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class SuperConstraintLayout extends ConstraintLayout {

    public SuperConstraintLayout(Context context) {
        super(context);
    }

    public SuperConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 设置背景颜色 */
    public void setNormalColor(int normalColor) {
        setBackgroundColor(normalColor);
    }
}
