package com.telrerex.brood.home.api;

import java.util.ArrayList;

/**
 * A home block: a DisplayItem that holds either child blocks (the rows of a "block_list") or its
 * own items.
 */
public class Block<T> extends DisplayItem {
	public ArrayList<Block<T>> blocks;
	public ArrayList<T> items;
}
