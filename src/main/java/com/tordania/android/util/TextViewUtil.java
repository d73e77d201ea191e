/*
 * Builds styled text for TextViews: an edited-text suffix, a collapse-and-expand toggle, and two
 * tappable phrases. The collapse feature waits for a pre-draw pass so the TextView has a layout.
 * It then trims the text to maxLines with an ellipsis and wires a second TextView to swap between
 * the trimmed and the full text. Each swap installs the click listener for the next swap. Clicks
 * and visibility changes are also passed to the GrowingIO VdsAgent.
 */
package com.tordania.android.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;

/**
 * 文本视图设置工具类
 */
public class TextViewUtil {

    /**
     * 设置已编辑文本
     */
    public static void setEditedText(TextView textView, String str) {
        if (textView == null || str == null) {
            return;
        }

        String str1 = str + " (已编辑)";
        SpannableString spannableStr = new SpannableString(str1);
        // The suffix " (已编辑)" is 6 chars including its leading space, so the spans cover exactly
        // the suffix. For example, "hi" gives an 8-char string styled from index 2 to 8.
        int startIndex = str1.length() - 6;
        int endIndex = str1.length();

        //后缀部分使用单独的颜色和字号
        ForegroundColorSpan redSpan = new ForegroundColorSpan(BaseApplication.getColorById(R.color.color_707480));
        spannableStr.setSpan(redSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 13dp is converted to pixels because AbsoluteSizeSpan created this way takes a pixel
        // size.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ScreenUtil.dp2px(BaseApplication.getInstance(), 13.0F));
        spannableStr.setSpan(sizeSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableStr);
    }

    /**
     * 设置文本省略展开
     */
    public static void setupCollapsibleText(TextView textView, TextView toggleTextView, int maxLines, String text) {
        // The listener removes itself on its first call, so the collapse runs once per setup, and
        // returning true lets that frame draw. The TextView must already hold the full text,
        // because collapsing reads getText(); the text argument is used only when expanding.
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                applyCollapsedText(textView, toggleTextView, maxLines, text);
                return true;
            }
        });
    }

    private static void applyCollapsedText(TextView textView, TextView toggleTextView, int maxLines, String text) {
        Layout layout = textView.getLayout();
        // Without a layout yet, nothing changes and the toggle keeps its current state.
        if (layout == null) {
            return;
        }

        boolean isExceeded = layout.getLineCount() > maxLines;
        if (isExceeded) {
            int lineEnd = layout.getLineVisibleEnd(maxLines - 1);
            int lineStart = layout.getLineStart(maxLines - 1);
            CharSequence visisbleContent = textView.getText();
            CharSequence visisbleCharSequence = visisbleContent.subSequence(lineStart, lineEnd);

            toggleTextView.setText(" 展开");
            TextPaint textPaint = textView.getPaint();
            // The ellipsized line is fitted into the view width minus the width of six spaces. Six
            // spaces are then appended after it, leaving room at the end of the line.
            float rightSpace = textPaint.measureText("      ");
            visisbleCharSequence = TextUtils.ellipsize(visisbleCharSequence, textPaint, (float) textView.getWidth() - rightSpace, TextUtils.TruncateAt.END);
            toggleTextView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(toggleTextView, View.VISIBLE);
            toggleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    showExpandedText(textView, toggleTextView, maxLines, text);
                }
            });
            SpannableStringBuilder textBuilder = new SpannableStringBuilder();
            textBuilder.append(visisbleContent.subSequence(0, lineStart));
            textBuilder.append(visisbleCharSequence);
            textBuilder.append("      ");
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(textBuilder);
        } else {
            toggleTextView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(toggleTextView, View.GONE);
        }
    }

    private static void showExpandedText(TextView textView, TextView toggleTextView, int maxLines, String text) {
        // Shows the full text argument and turns the toggle into a collapse button; clicking it
        // calls applyCollapsedText again.
        toggleTextView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(toggleTextView, View.VISIBLE);
        toggleTextView.setText("收起");
        toggleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                applyCollapsedText(textView, toggleTextView, maxLines, text);
            }
        });
        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        textBuilder.append(text);
        textView.setText(textBuilder);
    }


    public interface SpanClickListener {
        void onSpanClick(int index);
    }

    /**
     * Only the first occurrence of each part is used. In "我已阅读《A》", part1 "A" sits at index 5, so
     * its span covers indices 4 to 7, the whole "《A》". The listener receives 0 for the first part
     * and 1 for the second.
     */
    public static void highlightClickableParts(Context context, String text, String part1, String part2, TextView textView, SpanClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        // 高亮显示第一个词语，范围包含前后各一个字符
        int part1Index = text.indexOf(part1);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (listener != null) {
                    listener.onSpanClick(0);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The color is set in updateDrawState and the underline is turned off, so the part
                // shows as plain colored text rather than as a default link.
                ds.setColor(context.getResources().getColor(R.color.text_color_content));
                ds.setUnderlineText(false);
            }
        }, part1Index - 1, part1Index + 1 + part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 高亮显示第二个词语
        int part2Index = text.indexOf(part2);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (listener != null) {
                    listener.onSpanClick(1);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.text_color_content));
                ds.setUnderlineText(false);
            }
        }, part2Index - 1, part2Index + 1 + part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A transparent highlight hides the background that LinkMovementMethod would paint on a
        // tapped span. The movement method is what lets each ClickableSpan receive taps.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
