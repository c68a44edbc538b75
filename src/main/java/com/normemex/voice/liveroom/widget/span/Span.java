/*
 * Builds styled Android text from a tree of nodes. Each Span holds ordered children that are
 * either nested Spans or any other object, which is appended as its toString() text. build() walks
 * the tree depth-first into one SpannableStringBuilder. A StyledNode records the builder length
 * before and after its children and attaches its span across that range, so nested styles stack on
 * shared text. Node's static factories pair one platform span with children, ClickableNode and
 * UrlSpanNode let a listener intercept clicks, and PlainTextNode adds a single piece of text.
 */
package com.normemex.voice.liveroom.widget.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.MaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

/**
 * Builds a Spannable from nested text and span nodes.
 */
public class Span {
    /**
     * Ordered content of this node. It is null for PlainTextNode and can be replaced wholesale by
     * append(). Elements that are Spans are expanded recursively, and everything else is turned
     * into text.
     */
    private Object[] children;

    Span(Object[] children) {
        this.children = children;
    }

    public static Span of(Object... children) {
        return new Span(children);
    }

    /**
     * Starts a fresh builder, so each call yields a new Spannable, while the span objects inside
     * StyledNodes stay the same instances across calls.
     */
    public Spannable build() {
        return appendTo(new SpannableStringBuilder());
    }

    /**
     * Appends children in array order, depth-first, and returns the same builder it was given so
     * calls can be nested. A null children array appends nothing. A non-Span child must not be
     * null because its toString() is called.
     */
    public Spannable appendTo(SpannableStringBuilder builder) {
        if (children != null) {
            for (Object child : children) {
                if (child instanceof Span) {
                    ((Span) child).appendTo(builder);
                } else {
                    builder.append(child.toString());
                }
            }
        }
        return builder;
    }

    /**
     * Adds more children after the existing ones and returns this for chaining. A null or empty
     * argument is ignored. If this node has no children yet, the caller's array is adopted as-is,
     * without copying.
     */
    public Span append(Object... children) {
        if (children == null || children.length == 0) {
            // Do nothing
        } else if (this.children == null || this.children.length == 0) {
            this.children = children;
        } else {
            // Example: 2 existing children plus 3 new ones give a 5-slot array, with the old
            // children at indices 0-1 and the new ones at 2-4, so the text keeps the order in
            // which it was written.
            final Object[] newChildren = (Object[]) Array.newInstance(Object.class, this.children.length + children.length);
            System.arraycopy(this.children, 0, newChildren, 0, this.children.length);
            System.arraycopy(children, 0, newChildren, this.children.length, children.length);
            this.children = newChildren;
        }
        return this;
    }

    /////////////////////////////////////////////////
    // NODES
    /////////////////////////////////////////////////

    public static class Node extends Span {
        /**
         * Package-private so nodes are created through the static factories below.
         */
        Node(Object[] children) {
            super(children);
        }

        /**
         * Wraps children in any caller-supplied span object, for span types without a dedicated
         * factory.
         */
        public static Node wrap(Object span, Object... children) {
            return new StyledNode(span, children);
        }

        /**
         * Returns a leaf node, and a null text appends nothing.
         */
        public static Span text(final String text) {
            return new PlainTextNode(text);
        }

        /**
         * The Integer is unboxed into StyleSpan's int, so it must not be null. The same holds for
         * the other Integer, Float and Boolean parameters below.
         */
        public static Node style(Integer style, Object... children) {
            return new StyledNode(new StyleSpan(style), children);
        }

        public static Node normal(Object... children) {
            return style(Typeface.NORMAL, children);
        }

        public static Node bold(Object... children) {
            return style(Typeface.BOLD, children);
        }

        public static Node italic(Object... children) {
            return style(Typeface.ITALIC, children);
        }

        public static Node boldItalic(Object... children) {
            return style(Typeface.BOLD_ITALIC, children);
        }

        public static Node underline(Object... children) {
            return new StyledNode(new UnderlineSpan(), children);
        }

        /**
         * The family string goes straight to TypefaceSpan, and the three helpers below pass the
         * platform's generic family names.
         */
        public static Node typeface(String family, Object... children) {
            return new StyledNode(new TypefaceSpan(family), children);
        }

        public static Node sansSerif(Object... children) {
            return typeface("sans-serif", children);
        }

        public static Node serif(Object... children) {
            return typeface("serif", children);
        }

        public static Node monospace(Object... children) {
            return typeface("monospace", children);
        }

        public static Node textAppearance(Context context, Integer appearance, Object... children) {
            return new StyledNode(new TextAppearanceSpan(context, appearance), children);
        }

        public static Node superscript(Object... children) {
            return new StyledNode(new SuperscriptSpan(), children);
        }

        public static Node subscript(Object... children) {
            return new StyledNode(new SubscriptSpan(), children);
        }

        public static Node strikethrough(Object... children) {
            return new StyledNode(new StrikethroughSpan(), children);
        }

        public static Node scaleX(Float proportion, Object... children) {
            return new StyledNode(new ScaleXSpan(proportion), children);
        }

        public static Node relativeSize(Float proportion, Object... children) {
            return new StyledNode(new RelativeSizeSpan(proportion), children);
        }

        /**
         * Size is in pixels, while absoluteSizeDip reads it as dip when dip is true.
         */
        public static Node absoluteSize(Integer size, Object... children) {
            return new StyledNode(new AbsoluteSizeSpan(size), children);
        }

        public static Node absoluteSizeDip(Integer size, Boolean dip, Object... children) {
            return new StyledNode(new AbsoluteSizeSpan(size, dip), children);
        }

        public static Node quote(Object... children) {
            return new StyledNode(new QuoteSpan(), children);
        }

        public static Node quoteColor(Integer color, Object... children) {
            return new StyledNode(new QuoteSpan(color), children);
        }

        public static Node maskFilter(MaskFilter filter, Object... children) {
            return new StyledNode(new MaskFilterSpan(filter), children);
        }

        /**
         * Indents every line by first pixels, whereas leadingMarginWithRest uses first for the
         * opening line of each paragraph and rest for the lines after it.
         */
        public static Node leadingMargin(Integer first, Object... children) {
            return new StyledNode(new LeadingMarginSpan.Standard(first), children);
        }

        public static Node leadingMarginWithRest(Integer first, Integer rest, Object... children) {
            return new StyledNode(new LeadingMarginSpan.Standard(first, rest), children);
        }

        public static Node foregroundColor(Integer color, Object... children) {
            return new StyledNode(new ForegroundColorSpan(color), children);
        }

        public static Node backgroundColor(Integer color, Object... children) {
            return new StyledNode(new BackgroundColorSpan(color), children);
        }

        public static Node bullet(Object... children) {
            return new StyledNode(new BulletSpan(), children);
        }

        public static Node bulletWithGap(Integer gapWidth, Object... children) {
            return new StyledNode(new BulletSpan(gapWidth), children);
        }

        public static Node bulletWithGapAndColor(Integer gapWidth, Integer color, Object... children) {
            return new StyledNode(new BulletSpan(gapWidth, color), children);
        }

        public static Node alignment(Layout.Alignment alignment, Object... children) {
            return new StyledNode(new AlignmentSpan.Standard(alignment), children);
        }

        public static Node drawableMargin(Drawable drawable, Object... children) {
            return new StyledNode(new DrawableMarginSpan(drawable), children);
        }

        public static Node drawableMarginWithPadding(Drawable drawable, Integer padding, Object... children) {
            return new StyledNode(new DrawableMarginSpan(drawable, padding), children);
        }

        public static Node iconMargin(Bitmap bitmap, Object... children) {
            return new StyledNode(new IconMarginSpan(bitmap), children);
        }

        public static Node iconMarginWithPadding(Bitmap bitmap, Integer padding, Object... children) {
            return new StyledNode(new IconMarginSpan(bitmap, padding), children);
        }

        /**
         * For the ImageSpan factories, the children supply the placeholder text that the image is
         * drawn in place of.
         */
        public static Node image(Context context, Bitmap bitmap, Object... children) {
            return new StyledNode(new ImageSpan(context, bitmap), children);
        }

        public static Node imageWithAlignment(Context context, Bitmap bitmap, Integer alignment, Object... children) {
            return new StyledNode(new ImageSpan(context, bitmap, alignment), children);
        }

        public static Node drawableImage(Drawable drawable, Object... children) {
            return new StyledNode(new ImageSpan(drawable), children);
        }

        public static Node drawableImageWithAlignment(Drawable drawable, Integer alignment, Object... children) {
            return new StyledNode(new ImageSpan(drawable, alignment), children);
        }

        public static Node uriImage(Context context, Uri uri, Object... children) {
            return new StyledNode(new ImageSpan(context, uri), children);
        }

        public static Node uriImageWithAlignment(Context context, Uri uri, Integer alignment, Object... children) {
            return new StyledNode(new ImageSpan(context, uri, alignment), children);
        }

        public static Node resourceImage(Context context, Integer resourceId, Object... children) {
            return new StyledNode(new ImageSpan(context, resourceId), children);
        }

        public static Node resourceImageWithAlignment(Context context, Integer resourceId, Integer alignment, Object... children) {
            return new StyledNode(new ImageSpan(context, resourceId, alignment), children);
        }

        /**
         * The returned node's click callback can be attached afterwards with setClickCallback.
         */
        public static ClickableNode clickable(Object... children) {
            return new ClickableNode(children);
        }

        /**
         * The url is stored in the URLSpan, and clicks can be filtered afterwards with
         * setUrlClickListener.
         */
        public static UrlSpanNode url(final String url, Object... children) {
            return new UrlSpanNode(url, children);
        }

        /////////////////////////////////////////////////
        // STYLED NODES
        /////////////////////////////////////////////////

        public static class StyledNode extends Node {
            /**
             * One span instance per node, created at construction, and every appendTo call
             * attaches this same object.
             */
            protected final Object span;

            StyledNode(Object span, Object... children) {
                super(children);
                this.span = span;
            }

            @Override
            public Spannable appendTo(SpannableStringBuilder builder) {
                // The length before the children are appended marks where this node's text begins.
                final int start = builder.length();
                super.appendTo(builder);
                final int end = builder.length();

                // Example: if the builder holds "ab" and bold("cd") appends "cd", start is 2 and
                // end is 4, so the span covers "cd" only. Inner nodes attach their spans first and
                // outer ones after, so nested styles overlap on the same range.
                // INCLUSIVE_EXCLUSIVE extends the span to text later inserted at its start but not
                // at its end. Calling setSpan again with the same object on the same builder moves
                // the span rather than adding a second copy.
                builder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                return builder;
            }
        }

        /////////////////////////////////////////////////
        // CLICKABLE NODES
        /////////////////////////////////////////////////

        public static class ClickableNode extends StyledNode {
            ClickableNode(Object... children) {
                super(new InternalClickableSpan(), children);
            }

            /**
             * The span is always an InternalClickableSpan for this class, so the listener is
             * stored on it. A later call replaces the previous listener, and null turns the
             * callback off.
             */
            public ClickableNode setClickCallback(final SpanClickListener listener) {
                if (span instanceof InternalClickableSpan) {
                    ((InternalClickableSpan) span).listener = listener;
                }
                return this;
            }


            interface SpanClickListener {
                void onSpanClick(ClickableSpan span);
            }

            /**
             * Forwards clicks to the listener with the span itself, so one callback can tell
             * several clickable ranges apart. With no listener, a click does nothing.
             */
            private static class InternalClickableSpan extends ClickableSpan {
                private SpanClickListener listener;

                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onSpanClick(this);
                    }
                }
            }
        }

        /////////////////////////////////////////////////
        // URL NODES
        /////////////////////////////////////////////////

        public static class UrlSpanNode extends StyledNode {
            UrlSpanNode(final String url, Object... children) {
                super(new InternalUrlSpan(url), children);
            }

            /**
             * Same pattern as setClickCallback: the listener lives on the span and the last one
             * set wins.
             */
            public UrlSpanNode setUrlClickListener(UrlClickListener listener) {
                if (span instanceof InternalUrlSpan) {
                    ((InternalUrlSpan) span).listener = listener;
                }
                return this;
            }


            /**
             * Returning true lets the default URLSpan click behaviour run after the callback,
             * while returning false consumes the click.
             */
            interface UrlClickListener {
                boolean onUrlClick(URLSpan span);
            }

            private static class InternalUrlSpan extends URLSpan {
                private UrlClickListener listener;

                InternalUrlSpan(String url) {
                    super(url);
                }

                @Override
                public void onClick(View widget) {
                    // Example: with no listener the url is opened as a plain URLSpan would open
                    // it. A listener returning false suppresses that, and one returning true lets
                    // both run.
                    if (listener == null || listener.onUrlClick(this)) {
                        super.onClick(widget);
                    }
                    // else do nothing
                }
            }
        }

        /////////////////////////////////////////////////
        // PLAIN TEXT NODE
        /////////////////////////////////////////////////

        public static class PlainTextNode extends Span {
            /**
             * Any object, and its toString() is taken at append time, not when the node is
             * created.
             */
            private final Object text;

            PlainTextNode(Object text) {
                // No children, because appendTo is overridden to append only this text.
                super(null);
                this.text = text;
            }

            @Override
            public Spannable appendTo(SpannableStringBuilder builder) {
                if (text != null) {
                    builder.append(text.toString());
                }
                return builder;
            }
        }

    }
}
