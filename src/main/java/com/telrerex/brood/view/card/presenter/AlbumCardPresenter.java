/*
 * Leanback presenter that builds AlbumCardViews and fills them from CardItems: the item's slogan
 * becomes the card title, its title the bracketed subtitle, and its poster is loaded into the
 * card's image.
 */
package com.telrerex.brood.view.card.presenter;

import android.content.Context;
import android.support.v17.leanback.widget.Presenter;
import android.view.ViewGroup;

import com.telrerex.brood.image.ImageLoader;
import com.telrerex.brood.view.card.AlbumCardView;
import com.telrerex.brood.view.card.model.CardItem;

public class AlbumCardPresenter extends Presenter {
	private Context context;
	
	public AlbumCardPresenter(Context context){
		this.context = context;
	}

	@Override
	public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        AlbumCardView cardView = createView();
        return new Presenter.ViewHolder(cardView);
	}
	
	/**
	 * Protected so a subclass can supply a different AlbumCardView; it builds the view with the
	 * stored context, not the parent's.
	 */
	protected AlbumCardView createView(){
	    return new AlbumCardView(context);
	}

	@Override
	public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
	
	}
	
	@Override
	public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
		AlbumCardView cardView = (AlbumCardView) viewHolder.view;
		CardItem cardItem = (CardItem) item;
		// Tagging the view with its item lets code that holds only the view read the item back
		// with getTag.
		cardView.setTag(cardItem);
		cardView.setTitleText(cardItem.getSlogan());
		cardView.setSubTitleText(cardItem.getTitle());
		ImageLoader.loadImage(cardItem.getPoster())
			.into(cardView.getMainImageView());
	}
}
