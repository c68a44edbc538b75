package q.rorbin.badgeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The badge view that BadgeDissolveAnimator dissolves: it redraws while the particles fly and is
 * hidden once the dissolve has ended.
 */
public class QBadgeView extends View {

    public QBadgeView(Context context) {
        this(context, null);
    }

    public QBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called when the dissolve animation ends: the badge is gone. */
    void e() {
        // GONE rather than INVISIBLE, so the dissolved badge also gives up its room in the layout.
        setVisibility(GONE);
    }
}
