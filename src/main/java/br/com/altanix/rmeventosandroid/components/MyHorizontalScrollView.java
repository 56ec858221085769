/*
 * Horizontal scroll view that passes every change of scroll offset to one optional listener, so
 * another view can follow its position. The listener is set through the setter and is called after
 * the platform has handled the scroll itself.
 */
package br.com.altanix.rmeventosandroid.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView que avisa o listener de cada rolagem, para que outra view a acompanhe.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    private OnScrollChangedListener onScrollChangedListener;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener the view still scrolls; only the forwarding is skipped.
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
