/*
 * Product post card for a Leanback row: it inflates card_post into itself and shows an image, a
 * title, sub text, a price and an original price drawn struck through. The image fades in on
 * attach only when its alpha is exactly 0, and detaching cancels the fade and sets alpha back to
 * 1.
 */
package com.telrerex.brood.view.card;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrerex.brood.R;

public class PostCardView extends RelativeLayout{
	private ImageView image;
	private TextView primaryText;
	private TextView subText;
	private TextView priceText;
	private TextView priceOrigText;
	
	public PostCardView(Context context) {
        this(context, null, 0);
    }

    public PostCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    
    /**
     * The card can take focus in both modes, so it can be selected with the D-pad and by touch;
     * the lookups come after inflation because the children exist only once card_post is attached
     * to this view.
     */
    private void initViews(){
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater.from(getContext()).inflate(R.layout.card_post, this);
        image = (ImageView)findViewById(R.id.image);
        primaryText = (TextView)findViewById(R.id.primary_text);
        subText = (TextView)findViewById(R.id.sub_text);
        priceText = (TextView)findViewById(R.id.prise);
        priceOrigText = (TextView)findViewById(R.id.prise_orig);
        // Strike-through is added to the paint's other flags.
        priceOrigText.setPaintFlags(priceOrigText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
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

        // The comparison is exact, so an image that is only partly faded is left as it is and the
        // fade is not restarted.
        if (image.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        image.animate().cancel();
        image.setAlpha(1f);
        super.onDetachedFromWindow();
    }
    
    /**
     * Texts are set as given, with no formatting; the strike-through set in initViews stays on
     * whatever text is put here.
     */
    public void setPriceOrigText(String orig){
    	priceOrigText.setText(orig);
    }
    
    public void setPriseText(String price){
    	priceText.setText(price);
    }
    
    public void setSubText(String subText){
    	this.subText.setText(subText);
    }
    
    public void setTitleText(String title){
    	primaryText.setText(title);
    }
}
