// Stand-in for RecyclerViewHeader 1.x (not served here): keeps this layout above the list's first
// row and moves it with the list's scroll.
package com.bartoszlipinski.recyclerviewheader;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHeader extends RelativeLayout {

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The header is expected to sit as a sibling aligned to the list's top; headerAlreadyAligned
     * is accepted but not needed here (the only caller passes true).
     */
    public void attachTo(RecyclerView recycler, boolean headerAlreadyAligned) {
        // Room above the first row for the header.
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position != RecyclerView.NO_POSITION && position < firstRowSize(parent)) {
                    outRect.top = getHeight();
                }
            }
        });
        // The header follows the list's scroll.
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                setTranslationY(-recyclerView.computeVerticalScrollOffset());
            }
        });
        // Once the header has its height, the offsets are worked out again.
        final RecyclerView list = recycler;
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom - top != oldBottom - oldTop) {
                    // Posted, so the list is not asked for a new layout in the middle of one.
                    list.post(new Runnable() {
                        @Override
                        public void run() {
                            list.invalidateItemDecorations();
                        }
                    });
                }
            }
        });
    }

    /** Number of items in the first row: the span count for a grid, else one. */
    private static int firstRowSize(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        }
        return 1;
    }
}
