/*
 * Finds web and email addresses in plain text and turns them into clickable spans. linkify scans
 * the text with one combined pattern and copies the text between matches unchanged. For each match
 * it appends either an icon plus a fixed label carrying a URL LinkSpan, or the email text carrying
 * an email LinkSpan. On click a LinkSpan opens the address through a LinkOpener or starts an email
 * chooser. SelectableLinkMovementMethod turns touches into those clicks and paints a background
 * highlight over the pressed span while the finger stays on it.
 */
package com.ss.android.article.base.links;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.ui.PaddedResourceSpan;
import com.ss.android.essay.criticism.R;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Link span that makes all URL in text clickable. 将所有文本中的网址链接变成可点击型语句
 */
public final class LinkSpan extends ClickableSpan {
  /**
   * What to open: type 0 is a URL and type 1 an email address, as set by linkify.
   */
  private LinkInfo info;
  /**
   * Text color; 0 leaves the paint's color unchanged.
   */
  private int color;
  /**
   * Held weakly so the span does not keep the opener and its Context alive; once the opener is
   * collected, clicks do nothing.
   */
  private WeakReference<LinkOpener> targetRef;

  private LinkSpan(LinkOpener target, LinkInfo info, int color) {
    this.color = color;
    this.targetRef = new WeakReference<LinkOpener>(target);
    this.info = info;
  }
  
  @Override
  public final void onClick(View v) {
    if (targetRef == null) {
      return;
    }
    
    LinkOpener opener = targetRef.get();
    if (opener == null) {
      return;
    }
    // A missing or empty address leaves nothing to open.
    if (info == null || TextUtils.isEmpty(info.text)) {
      return;
    }

    // Any type other than 0 or 1 is ignored.
    switch (info.type) {
      case 0: //URL
        opener.openLink(info);
        break;
      case 1: //Email
        // The address is the only recipient of a send intent, and the chooser lets the user pick
        // which app handles it.
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { info.text });
        opener.context.startActivity(Intent.createChooser(emailIntent, "Send Email"));
        break;
    }
  }

  /**
   * All links in text will be displayed in the span color without underline.
   * 所有文本中的连接都以指定颜色显示而不带下划线
   */
  @Override
  public final void updateDrawState(@NonNull TextPaint paint) {
    // super is not called, so the default link color and underline are never applied; only a
    // non-zero color overrides the paint.
    if (color != 0) {
      paint.setColor(color);
    }
      paint.setUnderlineText(false);
  }
  
  /**
   * Identify and record all URLs in content. 标识并记录文本中的所有URL
   * 
   * @return Spannable text, or the original text if processing fails. 可用来Span的文本
   */
  public static CharSequence linkify(Context ctx, String origText, LinkOpener opener) {
    // Null or empty input returns an empty string right away.
    String text = "";
    CharSequence spannable = null;
    if (!TextUtils.isEmpty(origText)) {
      text = origText;
    } else {
      return text;
    }
    try {
    	SpannableStringBuilder textBuilder = new SpannableStringBuilder();
    	// The pattern has two alternatives: an http or https URL with a 2 to 4 letter top-level
    	// part, an optional port and an optional path; or a name@domain email whose domain ends in
    	// one or more of the listed suffixes. The branch checks below repeat each alternative,
    	// using (?i) in place of CASE_INSENSITIVE.
    	String regx = "(http[s]?)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!$%^&*+?:_/=<>]*)?|[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.(com|cn|net|org|edu|gov|mil|int|biz|cc|club|tv|info|mobi|travel|pro|museum|coop|aero|hk|jp|tw|us|uk|ca|mo|de|fr|eu|br|au|at|ar|es|fi|iq|ir|in|il|ie|it|is|kr|kp|se|sg|th|za))+";
        Pattern p = Pattern.compile(regx, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(text);
        int nStartIndex = 0;
        int nEndIndex = 0;
        
        while (m.find()) {
          nStartIndex = m.start();
          textBuilder.append(text.substring(nEndIndex, nStartIndex));
          nEndIndex = m.end();
          String rUrl = text.substring(nStartIndex, nEndIndex);
          if (rUrl.matches(
              "(?i)(http[s]?)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!$%^&*+?:_/=<>]*)?")) {
            LinkInfo info = new LinkInfo(0, text.substring(nStartIndex, nEndIndex));
        	AppSettings2.getInstance();
        	AppSettings2.isNightMode();
            int color = ctx.getResources().getColor(R.color.jw);
  	        // The URL text itself is not shown. The piece is "| " plus a string resource: the icon
  	        // span covers the '|' at index 0, index 1 stays a space, and the link span runs from
  	        // index 2 to the end.
  	        String spanString = "| " + ctx.getString(R.string.tp);
  	        PaddedResourceSpan icon = new PaddedResourceSpan(ctx, R.drawable.pw);
  	        LinkSpan linkSpan = new LinkSpan(opener, info, color);
  	        SpannableString spannableString = new SpannableString(spanString);
  	        spannableString.setSpan(icon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  	        spannableString.setSpan(linkSpan, 2, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  	        spannable = spannableString;
          } else if (rUrl.matches(
              "(?i)[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.(com|cn|net|org|edu|gov|mil|int|biz|cc|club|tv|info|mobi|travel|pro|museum|coop|aero|hk|jp|tw|us|uk|ca|mo|de|fr|eu|br|au|at|ar|es|fi|iq|ir|in|il|ie|it|is|kr|kp|se|sg|th|za))+")) {
        	LinkInfo info = new LinkInfo(1, text.substring(nStartIndex, nEndIndex));
        	AppSettings2.getInstance();
        	AppSettings2.isNightMode();
            int color = ctx.getResources().getColor(R.color.jw);
            // An email keeps its own text, with the link span over all of it.
            SpannableString spannableString = new SpannableString(rUrl);
            spannableString.setSpan(new LinkSpan(opener, info, color), 0, rUrl.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable = spannableString;
          }
          // spannable holds the piece built for this match and goes after the plain text just
          // copied.
          if (spannable != null) {
        	textBuilder.append(spannable);
          }
        }
        
        // Copies whatever follows the last match, or the whole text when nothing matched.
        textBuilder.append(text.substring(nEndIndex, text.length()));
        
        spannable = textBuilder;
    } catch (Exception e) {
        LogUtil.e("LinkSpan", "exception occurs in processContentUrl, " + e.getCause());
        e.printStackTrace();
        // On any failure the plain text is returned, so callers still get something to display.
        spannable = text;
    }
    return spannable;
  }
  
  /**
   * The movement method, similar to {@link LinkMovementMethod}, but allows
   * both {@link LinkSpan} and {@link ClickableSpan} instances to be
   * processed, and highlights relevant text ranges to represent this.
   */
  public final static class SelectableLinkMovementMethod extends LinkMovementMethod {
    /**
     * The ClickableSpan we pressed down and may release up on. 作用于按下并弹起的区域
     */
    private ClickableSpan pressedSpan;
    /**
     * The Selectable highlight we added to the text when the
     * ClickableSpan was pressed.
     */
    private Object highlightSpan;
    /**
     * Flag set while an event is handled, and thus {@link #onTouchEvent}
     * should return true. 当用户事件处理完毕该标志位被设置为true
     */
    private boolean handled;
    /**
     * 高亮颜色
     */
    private int highlightColor;

    /**
     * The highlight color is read from resources once, at construction.
     */
    public SelectableLinkMovementMethod(Context ctx) {
        highlightColor = ctx.getResources().getColor(R.color.f6);
    }

    /**
     * The same offset lookup as CallbackMovementMethod.findSpan, except that any ClickableSpan
     * matches, LinkSpan included.
     */
    private static ClickableSpan findSpan(TextView widget, Spannable text, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        ClickableSpan[] link = text.getSpans(off, off, ClickableSpan.class);
        return link.length > 0 ? link[0] : null;
    }

    /**
     * 处理用户的手指事件
     * 
     * @return 按下时命中span则返回true
     */
    @Override
    public final boolean onTouchEvent(@NonNull TextView widget, @NonNull Spannable buffer,
            @NonNull MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) { // 用户在可选取的TextView上按下手指
            pressedSpan = findSpan(widget, buffer, event);// 找到可选取的TextView里的span区域
            if (pressedSpan != null) { // 当用户正好点在span上的时候
                // At most one highlight exists at a time, because any leftover one is removed
                // before the new one is added.
                if (highlightSpan != null) // 存在高亮Span
                    buffer.removeSpan(highlightSpan);// 当发现有高亮的span时，删除高亮的span
                highlightSpan = new BackgroundColorSpan(highlightColor);// 创建了一个新的高亮的Span区域对象
                //在可选择span上设置高亮
                buffer.setSpan(highlightSpan, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Selection.setSelection(buffer,
                        buffer.getSpanStart(pressedSpan),
                        buffer.getSpanEnd(pressedSpan)); // 选择当前的整个Span区域
                handled = true; // 用户事件已经处理完毕
            } else { // 当用户未点到span上的时候，重置handled处理标志位
                // handled is set only on the down event and kept for the rest of the gesture, so
                // moves and the release return true only when the gesture started on a span.
                handled = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {// 用户在屏幕上拖移
            ClickableSpan touchedSpan = findSpan(widget, buffer, event);
            // Sliding off the span, or onto another one, cancels the press for good: pressedSpan
            // becomes null, so the release below will not click.
            if (pressedSpan != null && touchedSpan != pressedSpan) { // 移出按下的span时，清除高亮和选择
                if (highlightSpan != null) {
                    buffer.removeSpan(highlightSpan);
                    highlightSpan = null;
                }
                pressedSpan = null; // 清空连接区域
                Selection.removeSelection(buffer); // 取消选择
            }
        } else {
            // The highlight is removed before super runs; on ACTION_UP super calls onClick on the
            // span at the release point.
            if (pressedSpan != null) {
                if (highlightSpan != null) {
                    buffer.removeSpan(highlightSpan);
                    highlightSpan = null;
                }
                super.onTouchEvent(widget, buffer, event); // 交给父类处理以触发span的点击
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);// 当用户松开后清除选择
        }
        return handled;
    }
}

  
}
