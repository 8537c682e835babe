/*
 * setTextWithLinks removes the '\b' markers and wraps each marked piece in a TextLinkSpan, whose
 * onClick passes that piece's text to the listener. The spans get clicks only when a movement
 * method such as LinkTouchMovementMethod is set on the view; this class does not set one.
 */
package com.welrovel.pop.ui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView whose text marks links between pairs of '\b'; tapping one reports its text.
 */
public class LinkEnableTextView extends TextView {
    private LinkClickListener listener;

    public LinkEnableTextView(Context context) {
        super(context);
    }

    public LinkEnableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextLinkClickListener(LinkClickListener listener) {
        this.listener = listener;
    }

    /**
     * "Accept the \bTerms\b" shows "Accept the Terms" with "Terms" as a link.
     */
    public void setTextWithLinks(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Limit -1 keeps empty pieces, so odd indexes are always between markers: "a\bb\bc" gives
        // ["a","b","c"] and "b" becomes the link. With an unpaired final marker, as in "a\bb", the
        // rest of the text is linked. Null text throws.
        String[] parts = text.split("\b", -1);
        for (int i = 0; i < parts.length; i++) {
            int start = builder.length();
            builder.append(parts[i]);
            if (i % 2 == 1) {
                // Exclusive ends keep later appended text out of the span; "\b\b" gives a
                // zero-length span.
                builder.setSpan(new TextLinkSpan(parts[i]), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
    }

    private class TextLinkSpan extends ClickableSpan {
        final String link;

        TextLinkSpan(String link) {
            this.link = link;
        }

        @Override
        public void onClick(View widget) {
            // Without a listener, taps on links do nothing.
            if (listener != null) {
                listener.onTextLinkClick(widget, link);
            }
        }
    }
}
