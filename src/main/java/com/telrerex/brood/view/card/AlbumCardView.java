/*
 * Album card for a Leanback row that inflates card_album into itself and shows an image, a title
 * and a bracketed subtitle. The image fades in on attach only when its alpha is exactly 0, and
 * detaching cancels that fade and restores full opacity.
 */
package com.telrerex.brood.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrerex.brood.R;

public class AlbumCardView extends RelativeLayout{
	private ImageView image;
	private TextView primaryText;
	private TextView subText;
	
	public AlbumCardView(Context context) {
        this(context, null, 0);
    }

    public AlbumCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    
    private void initViews(){
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Inflating with this as root attaches the layout's children to the card itself, so the
        // findViewById calls below only work after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.card_album, this);
        image = (ImageView)findViewById(R.id.image);
        primaryText = (TextView)findViewById(R.id.primary_text);
        subText = (TextView)findViewById(R.id.sub_text);
    }
    
    private void fadeIn() {
        image.setAlpha(0f);
        int animTime = image.getResources().getInteger(android.R.integer.config_shortAnimTime);
        image.animate().alpha(1f).setDuration(animTime);
    }
    
    public final ImageView getMainImageView() {
        return image;
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (image.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling first stops a running fade from finishing later; alpha 1 then keeps a
        // reattached card fully visible and skips the fade check on attach.
        image.animate().cancel();
        image.setAlpha(1f);
        super.onDetachedFromWindow();
    }
    
    public void setSubTitleText(String title){
    	// For example, "Jazz" shows as 【Jazz】, and a null title shows as 【null】 through string
    	// concatenation.
    	subText.setText("【" + title + "】");
    }
    
    public void setTitleText(String title){
    	primaryText.setText(title);
    }
}
