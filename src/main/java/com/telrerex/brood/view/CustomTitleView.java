/*
 * Title header for the album screen, with a banner image and three text fields for the title,
 * made-in and description, exposed to the leanback fragments through a TitleViewAdapter. The
 * adapter forwards only the title and discards badge drawables, so AlbumActivity fills the other
 * parts through the setters directly. The image setter passes a URL to the app's ImageLoader,
 * which draws into the banner view.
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
import com.telrerex.brood.image.ImageLoader;

public class CustomTitleView extends RelativeLayout implements TitleViewAdapter.Provider {

    private final TitleViewAdapter titleViewAdapter;
    private final TextView titleText;
    private final TextView madeInText;
    private final TextView descriptionText;
    private final ImageView imageView;

    public CustomTitleView(Context context) {
        this(context, null);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Leanback title updates go through this adapter to setTitle below, so fragment titles
        // land in the same text field that the activity sets.
        titleViewAdapter = new TitleViewAdapter() {
            @Override
            public void setTitle(CharSequence titleText) {
                CustomTitleView.this.setTitle(titleText);
            }

            @Override
            public void setBadgeDrawable(Drawable drawable) {
            }
        };
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with this view as parent, so all four children are found inside this layout.
        View root = inflater.inflate(R.layout.custom_titleview, this);
        titleText = (TextView) root.findViewById(R.id.title);
        madeInText = (TextView) root.findViewById(R.id.madeIn);
        descriptionText = (TextView) root.findViewById(R.id.description);
        imageView = (ImageView) root.findViewById(R.id.image);
    }

    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return titleViewAdapter;
    }

    /**
     * Sets the text exactly as given; unlike setTitle, there is no null check.
     */
    public void setDescription(CharSequence desContent) {
        descriptionText.setText(desContent);
    }

    /**
     * Passes the URL to ImageLoader, which draws the result into the banner view.
     */
    public void setImage(String imageUrl) {
        ImageLoader.loadImage(imageUrl).into(imageView);
    }

    public void setMadeIn(CharSequence madeInContent) {
        madeInText.setText(madeInContent);
    }

    public void setTitle(CharSequence title) {
        // Null leaves the previous title untouched; a non-null value replaces it and shows the
        // field.
        if (title != null) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
    }
}
