/*
 * Leanback presenter that builds PostCardViews and binds Post items to them, copying the title,
 * brand, price and original price into the card and loading the poster into its image.
 */
package com.telrerex.brood.view.card.presenter;

import android.content.Context;
import android.support.v17.leanback.widget.Presenter;
import android.view.ViewGroup;

import com.telrerex.brood.image.ImageLoader;
import com.telrerex.brood.restful.Post;
import com.telrerex.brood.view.card.PostCardView;

public class PostCardPresenter extends Presenter {
	private Context context;
	
	public PostCardPresenter(Context context){
		this.context = context;
	}

	@Override
	public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PostCardView cardView = createView();
        return new Presenter.ViewHolder(cardView);
	}
	
	protected PostCardView createView(){
	    return new PostCardView(context);
	}

	/**
	 * Nothing is cleared here; every bind rewrites the tag, all four texts and the image.
	 */
	@Override
	public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
	
	}
	
	@Override
	public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
		PostCardView cardView = (PostCardView) viewHolder.view;
		// Any item that is not a Post makes this cast throw ClassCastException, so the adapter
		// that feeds this presenter must hold only Posts.
		Post cardItem = (Post) item;
		cardView.setTag(cardItem);
		cardView.setTitleText(cardItem.getTitle());
		cardView.setSubText(cardItem.getBrand());
		cardView.setPriseText(cardItem.getPrice());
		cardView.setPriceOrigText(cardItem.getPriceOrig());

		ImageLoader.loadImage(cardItem.getPoster()).into(cardView.getMainImageView()); 
	}
}
