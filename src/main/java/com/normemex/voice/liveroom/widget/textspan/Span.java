/*
 * Builds styled text from a tree of nodes. Each Span holds child objects: nested Spans are
 * appended recursively, and any other child contributes its toString(). Node supplies static
 * factories that wrap children in a StyledNode carrying one Android span, which is applied over
 * exactly the characters its children produced. build fills a fresh SpannableStringBuilder, while
 * appendTo writes into an existing one. ClickSpanNode and UrlSpanNode add listener hooks to
 * clickable and URL spans.
 */
package com.normemex.voice.liveroom.widget.textspan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.MaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.DrawableMarginSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.IconMarginSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import java.lang.reflect.Array;

public class Span {
    /**
     * Child items in output order; null means no children.
     */
    private Object[] children;


    Span(Object[] children) {
        this.children = children;
    }

    /**
     * The varargs become the children array directly, so of("a", Node.bold("b")) outputs a, then a
     * bold b.
     */
    public static Span of(Object... ss) {
        return new Span(ss);
    }

    /**
     * Each call creates a new builder, so the same tree can be rendered repeatedly.
     */
    Spannable build() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        return appendTo(builder);
    }

    /**
     * Depth-first: a Span child writes its text and spans at the builder's current end, and any
     * other object is appended as its string.
     */
    Spannable appendTo(SpannableStringBuilder builder) {
        if (children != null) {
            for (Object s : children) {
                if (s instanceof Span) {
                    ((Span) s).appendTo(builder);
                } else {
                    // Only toString() is appended, so any spans carried by a plain CharSequence
                    // child are lost.
                    builder.append(s.toString());
                }
            }
        }
        return builder;
    }

    /**
     * Adds children after the existing ones and returns this for chaining; null or empty input
     * changes nothing.
     */
    public Span append(Object... ss) {
        if (ss == null || ss.length == 0) {
            return this;
        }
        if (children == null || children.length == 0) {
            // With no current children, the given array is kept as it is, not copied.
            this.children = ss;
        } else {
            // The merged size is old plus new: with 2 existing children and 3 added, the new ones
            // land at indexes 2 to 4.
            Object[] mergedSpanArray = (Object[]) Array.newInstance(Object.class, children.length + ss.length);
            System.arraycopy(children, 0, mergedSpanArray, 0, children.length);
            System.arraycopy(ss, 0, mergedSpanArray, children.length, ss.length);
            children = mergedSpanArray;
        }
        return this;
    }

    /**
     * Holds the factory methods; most of them return a StyledNode that wraps one span around the
     * kids.
     */
    static class Node extends Span {
        Node(Object[] children) {
            super(children);
        }

        public static Node custom(Object span, Object... kids) {
            return new StyledNode(span, kids);
        }

        /**
         * Returns a TextNode, which is a Span but not a Node.
         */
        public static Span text(String text) {
            return new TextNode(text);
        }

        /**
         * Expects a Typeface style constant such as Typeface.BOLD; the Integer is unboxed when the
         * StyleSpan is created.
         */
        public static Node style(Integer style, Object... kids) {
            return new StyledNode(new StyleSpan(style), kids);
        }

        public static Node normal(Object... kids) {
            return new StyledNode(new StyleSpan(Typeface.NORMAL), kids);
        }

        public static Node bold(Object... kids) {
            return new StyledNode(new StyleSpan(Typeface.BOLD), kids);
        }

        public static Node italic(Object... kids) {
            return new StyledNode(new StyleSpan(Typeface.ITALIC), kids);
        }

        public static Node boldItalic(Object... kids) {
            return new StyledNode(new StyleSpan(Typeface.BOLD_ITALIC), kids);
        }

        public static Node underline(Object... kids) {
            return new StyledNode(new UnderlineSpan(), kids);
        }

        public static Node typeface(String family, Object... kids) {
            return new StyledNode(new TypefaceSpan(family), kids);
        }

        /**
         * These three helpers pass a fixed family name to typeface.
         */
        public static Node sansSerif(Object... kids) {
            return typeface("sans-serif", kids);
        }

        public static Node serif(Object... kids) {
            return typeface("serif", kids);
        }

        public static Node monospace(Object... kids) {
            return typeface("monospace", kids);
        }

        public static Node textAppearance(Context c, Integer resId, Object... kids) {
            return new StyledNode(new TextAppearanceSpan(c, resId), kids);
        }

        public static Node superscript(Object... kids) {
            return new StyledNode(new SuperscriptSpan(), kids);
        }

        public static Node subscript(Object... kids) {
            return new StyledNode(new SubscriptSpan(), kids);
        }

        public static Node strikethrough(Object... kids) {
            return new StyledNode(new StrikethroughSpan(), kids);
        }

        public static Node scaleX(Float proportion, Object... kids) {
            return new StyledNode(new ScaleXSpan(proportion), kids);
        }

        public static Node relativeSize(Float proportion, Object... kids) {
            return new StyledNode(new RelativeSizeSpan(proportion), kids);
        }

        public static Node absoluteSize(Integer size, Object... kids) {
            return new StyledNode(new AbsoluteSizeSpan(size), kids);
        }

        /**
         * With dip true the size is counted in density-independent pixels instead of pixels.
         */
        public static Node absoluteSizeWithDip(Integer size, Boolean dip, Object... kids) {
            return new StyledNode(new AbsoluteSizeSpan(size, dip), kids);
        }

        public static Node quote(Object... kids) {
            return new StyledNode(new QuoteSpan(), kids);
        }

        public static Node quoteWithColor(Integer color, Object... kids) {
            return new StyledNode(new QuoteSpan(color), kids);
        }

        public static Node maskFilter(MaskFilter mf, Object... kids) {
            return new StyledNode(new MaskFilterSpan(mf), kids);
        }

        public static Node leadingMargin(Integer every, Object... kids) {
            return new StyledNode(new LeadingMarginSpan.Standard(every), kids);
        }

        /**
         * first indents the first line of each paragraph, and rest indents the following lines.
         */
        public static Node leadingMarginFirstRest(Integer first, Integer rest, Object... kids) {
            return new StyledNode(new LeadingMarginSpan.Standard(first, rest), kids);
        }

        public static Node foregroundColor(Integer color, Object... kids) {
            return new StyledNode(new ForegroundColorSpan(color), kids);
        }

        public static Node backgroundColor(Integer color, Object... kids) {
            return new StyledNode(new BackgroundColorSpan(color), kids);
        }

        public static Node bullet(Object... kids) {
            return new StyledNode(new BulletSpan(), kids);
        }

        public static Node bulletWithGap(Integer gap, Object... kids) {
            return new StyledNode(new BulletSpan(gap), kids);
        }

        public static Node bulletWithGapAndColor(Integer gap, Integer color, Object... kids) {
            return new StyledNode(new BulletSpan(gap, color), kids);
        }

        public static Node alignment(Layout.Alignment a, Object... kids) {
            return new StyledNode(new AlignmentSpan.Standard(a), kids);
        }

        public static Node drawableMargin(Drawable b, Object... kids) {
            return new StyledNode(new DrawableMarginSpan(b), kids);
        }

        public static Node drawableMarginWithPadding(Drawable b, Integer pad, Object... kids) {
            return new StyledNode(new DrawableMarginSpan(b, pad), kids);
        }

        public static Node iconMargin(Bitmap b, Object... kids) {
            return new StyledNode(new IconMarginSpan(b), kids);
        }

        public static Node iconMarginWithPadding(Bitmap b, Integer pad, Object... kids) {
            return new StyledNode(new IconMarginSpan(b, pad), kids);
        }

        public static Node image(Context c, Bitmap b, Object... kids) {
            return new StyledNode(new ImageSpan(c, b), kids);
        }

        public static Node imageWithAlignment(Context c, Bitmap b, Integer alignment, Object... kids) {
            return new StyledNode(new ImageSpan(c, b, alignment), kids);
        }

        public static Node drawableImage(Drawable d, Object... kids) {
            return new StyledNode(new ImageSpan(d), kids);
        }

        public static Node drawableImageWithAlignment(Drawable d, Integer alignment, Object... kids) {
            return new StyledNode(new ImageSpan(d, alignment), kids);
        }

        public static Node uriImage(Context c, Uri uri, Object... kids) {
            return new StyledNode(new ImageSpan(c, uri), kids);
        }

        public static Node uriImageWithAlignment(Context c, Uri uri, Integer alignment,
                                                 Object... kids) {
            return new StyledNode(new ImageSpan(c, uri, alignment), kids);
        }

        public static Node resourceImage(Context c, Integer resourceId, Object... kids) {
            return new StyledNode(new ImageSpan(c, resourceId), kids);
        }

        public static Node resourceImageWithAlignment(Context c, Integer resourceId, Integer alignment,
                                                      Object... kids) {
            return new StyledNode(new ImageSpan(c, resourceId, alignment), kids);
        }

        /**
         * Returns the concrete node type so that setClickListener can be chained.
         */
        public static ClickSpanNode clickable(Object... kids) {
            return new ClickSpanNode(kids);
        }

        public static UrlSpanNode url(String url, Object... kids) {
            return new UrlSpanNode(url, kids);
        }

        /**
         * Leaf holding a single value; it ignores children, so anything added to it through append
         * is never output.
         */
        static class TextNode extends Span {
            private final Object text;

            TextNode(Object text) {
                super(null);
                this.text = text;
            }

            @Override
            Spannable appendTo(SpannableStringBuilder builder) {
                // A null text contributes nothing.
                if (text != null) {
                    builder.append(text.toString());
                }
                return builder;
            }
        }

        static class StyledNode extends Node {
            protected final Object span;
            StyledNode(Object span, Object... children) {
                super(children);
                this.span = span;
            }

            @Override
            Spannable appendTo(SpannableStringBuilder builder) {
                // Example: if the builder holds ab, bold(cd) records start 2, ends at 4 and covers
                // cd; an empty child list gives a zero-length span at 2.
                int start = builder.length();
                super.appendTo(builder);
                // Inclusive-exclusive means text later inserted at the start boundary takes the
                // span and text inserted at the end does not; inner nodes set their spans first,
                // so an outer span covers an equal or wider range.
                builder.setSpan(span, start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return builder;
            }
        }

        static class ClickSpanNode extends StyledNode {
            ClickSpanNode(Object... children) {
                // Each node gets its own click span, so listeners are not shared between nodes.
                super(new InternalClickSpan(), children);
            }

            /**
             * Replaces any earlier listener and returns this for chaining.
             */
            public ClickSpanNode setClickListener(ClickListener l) {
                if (span instanceof InternalClickSpan) {
                    ((InternalClickSpan) span).listener = l;
                }

                return this;
            }

            interface ClickListener {
                void onClick3(ClickableSpan span);
            }

            private static class InternalClickSpan extends ClickableSpan {
                private ClickListener listener;

                @Override
                public void onClick(View view) {
                    // With no listener, a click does nothing.
                    if (listener != null) {
                        listener.onClick3(this);
                    }
                }
            }
        }

        static class UrlSpanNode extends StyledNode {
            UrlSpanNode(String url, Object... children) {
                super(new InternalUrlSpan(url), children);
            }

            public UrlSpanNode setClickListener(UrlClickListener l) {
                if (span instanceof InternalUrlSpan) {
                    ((InternalUrlSpan) span).listener = l;
                }

                return this;
            }

            interface UrlClickListener {
                boolean onUrlClick(URLSpan span);
            }

            private static class InternalUrlSpan extends URLSpan {
                private UrlClickListener listener;

                InternalUrlSpan(String url) {
                    super(url);
                }

                @Override
                public void onClick(View view) {
                    // The listener runs first: returning true lets URLSpan's default handling open
                    // the url, returning false suppresses it, and with no listener the default
                    // always runs.
                    if (listener == null || listener.onUrlClick(this)) {
                        super.onClick(view);
                    }
                }
            }
        }
    }

}
