/*
 * A RecyclerView that always uses a GridLayoutManager, starting with two columns. When the XML
 * sets android:columnWidth, onMeasure recomputes the column count from the measured width on every
 * measure pass.
 */
package eren.best.skins;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutofitRecyclerView extends RecyclerView {

    private GridLayoutManager manager;
    /**
     * Stays at -1 when no column width is given, and then onMeasure keeps the span count at 2.
     */
    private int columnWidth = -1;

    public AutofitRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            int[] attrsArray = {
                    android.R.attr.columnWidth
            };
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            // The size is converted to pixels. A missing attribute yields -1.
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }

        manager = new GridLayoutManager(getContext(), 2);
        setLayoutManager(manager);

    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        if (columnWidth > 0) {
            // Never fewer than two columns. A width of 1080 px with 300 px columns gives 3, while
            // 500 px gives 1, which is raised to 2.
            int spanCount = Math.max(2,  getMeasuredWidth() / columnWidth);
            manager.setSpanCount(spanCount);
        }
    }
}
