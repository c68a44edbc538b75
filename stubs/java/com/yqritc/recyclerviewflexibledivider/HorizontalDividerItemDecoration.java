// Stand-in for recyclerview-flexibledivider 1.4.x HorizontalDividerItemDecoration (not served): an
// ItemDecoration that leaves a line of the given colour below every item but the last. Builder is
// the real name of the builder, a_2 its obfuscated name (a = color, c = build).
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int SIZE_PX = 2;
    private final Paint paint = new Paint();

    HorizontalDividerItemDecoration(a_2 builder) {
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
    }

    private static boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : SIZE_PX);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) continue;
            int top = child.getBottom() + (int) child.getTranslationY();
            c.drawRect(child.getLeft(), top, child.getRight(), top + SIZE_PX, paint);
        }
    }

    public static class a_2 {
        final Context context;
        /**
         * Black when a(..) is not called; the library then draws the theme's list divider.
         */
        int color = Color.BLACK;

        public a_2(Context context) {
            this.context = context;
        }

        /** color */
        public a_2 a(int color) {
            this.color = color;
            return this;
        }

        /** build */
        public HorizontalDividerItemDecoration c() {
            return new HorizontalDividerItemDecoration(this);
        }
    }

    public static class Builder extends a_2 {
        public Builder(Context context) {
            super(context);
        }

        public Builder color(int color) {
            a(color);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return c();
        }
    }
}
