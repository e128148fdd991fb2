/*
 * Title bar for the album collection screen, made of a text field and an image, exposed to the
 * leanback fragments through a TitleViewAdapter. The adapter forwards title text to setTitle and
 * ignores badge drawables, so the image view returned by getImageView is the only other way to
 * fill the bar.
 */
package com.telrerex.brood.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v17.leanback.widget.TitleViewAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrerex.brood.R;

public class CustomTitleLongView extends RelativeLayout implements TitleViewAdapter.Provider {

    private final TitleViewAdapter titleViewAdapter;
    private final TextView titleText;
    private final ImageView imageView;

    public CustomTitleLongView(Context context) {
        this(context, null);
    }

    public CustomTitleLongView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitleLongView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The adapter is created before the layout is inflated; it calls setTitle only later,
        // after the text field has been found.
        titleViewAdapter = new TitleViewAdapter() {
            @Override
            public void setTitle(CharSequence titleText) {
                CustomTitleLongView.this.setTitle(titleText);
            }

            @Override
            public void setBadgeDrawable(Drawable drawable) {
            }
        };
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates into this view, so the returned root is this layout and the child lookups
        // search within it.
        View root = inflater.inflate(R.layout.custom_titleview_long, this);
        titleText = (TextView) root.findViewById(R.id.text);
        imageView = (ImageView) root.findViewById(R.id.image);
    }

    /**
     * Callers load the banner into this view directly.
     */
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return titleViewAdapter;
    }

    public void setTitle(CharSequence title) {
        // A null title is ignored and the previous text and visibility stay as they were. Any
        // non-null title, even an empty one, makes the text visible.
        if (title != null) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
    }
}
