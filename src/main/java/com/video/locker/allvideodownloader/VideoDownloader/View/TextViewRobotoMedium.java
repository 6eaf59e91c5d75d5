/*
 * Text view that always renders in the Roboto Medium font from the app's assets, in the same way
 * as ButtonRobotoMedium. Each constructor, whether the view is built in code or inflated from XML
 * with or without a default style attribute, calls super first and then applies the typeface.
 */
package com.video.locker.allvideodownloader.VideoDownloader.View;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewRobotoMedium extends AppCompatTextView {
    public TextViewRobotoMedium(Context context) {
        super(context);
        setRobotoMediumFont(context);
    }

    public TextViewRobotoMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRobotoMediumFont(context);
    }

    public TextViewRobotoMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRobotoMediumFont(context);
    }

    private void setRobotoMediumFont(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
    }
}
