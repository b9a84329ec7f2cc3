/*
 * Replaces a span of text with an empty gap exactly as wide as the text would be. draw paints
 * nothing while getSize reports the measured width, so layout still reserves the space.
 */
package app.miniapp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**  
 * MeasuredTextSpan - 用于测量文本宽度的辅助类  
 *   
 * 继承自ReplacementSpan，用于在不实际绘制的情况下测量文本宽度  
 */  
public class MeasuredTextSpan extends ReplacementSpan {  
      
    /**  
     * 绘制方法 - 由于我们只测量不绘制，所以这个方法什么都不做  
     */  
    @Override  
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,  
                     float x, int top, int y, int bottom, @NonNull Paint paint) {  
        // 不进行绘制，仅用于文本宽度测量  
    }  
  
    /**  
     * 获取文本尺寸 - 测量文本宽度并返回  
     * 用于TextView自动计算布局宽度  
     */  
    @Override  
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,  
                       @Nullable Paint.FontMetricsInt fm) {  
        // Truncates the float width, so 12.7 px becomes 12. The font metrics argument is left
        // unchanged.
        return (int) paint.measureText(text, start, end);  
    }  
}
