/*
 * Plain serializable holder for a card's text and image fields plus a layout type; it has no logic
 * beyond getters and setters.
 */
package com.telrerex.brood.view.card.model;

import java.io.Serializable;

public class CardItem implements Serializable{
	public enum CardType {
		MOVIE_COMPLETE,
		MOVIE,
		MOVIE_BASE,
		ICON,
		SQUARE_BIG,
		SINGLE_LINE,
		GAME,
		SQUARE_SMALL,
		DEFAULT,
		SIDE_INFO,
		SIDE_INFO_TEST_1,
		TEXT,
		CHARACTER,
		GRID_SQUARE,
		VIDEO_GRID,
	}

	/**
	 * Starts as DEFAULT, so an item whose type is never set still has a non-null type; all string
	 * fields start null.
	 */
	private CardType cardType = CardType.DEFAULT;
	private String title;
	private String description;
	/**
	 * The album presenter passes this to ImageLoader.loadImage as the image to show.
	 */
	private String poster;
	private String logo;
	private String slogan;
	
	public CardType getCardType() {
		return cardType;
	}
	public String getDescription() {
		return description;
	}
	public String getLogo() {
		return logo;
	}
	public String getPoster() {
		return poster;
	}
	public String getSlogan() {
		return slogan;
	}
	public String getTitle() {
		return title;
	}
	
	public void setCardType(CardType cardType) {
		this.cardType = cardType;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setPoster(String poster) {
		this.poster = poster;
	}
	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
