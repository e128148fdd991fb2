/*
 * Serves a Block's children to a Leanback row list. size and get read the child block list when
 * the adapter was built with one, and otherwise the block's items. setBlock rebuilds a
 * "block_list" parent with a new child list, splitting each unitary "block_grid" into one-row
 * pieces. It then marks the first and last children and copies block type names down to their
 * items.
 */
package com.telrerex.brood.home.adapter;

import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.PresenterSelector;
import android.text.TextUtils;

import com.telrerex.brood.home.api.Block;
import com.telrerex.brood.home.api.DisplayItem;

import java.util.ArrayList;

public class BlockAdapter extends ArrayObjectAdapter {

	public Block<DisplayItem> block;
	/**
	 * Set once in the constructor from the block given there. setBlock does not change it.
	 */
	public boolean hasBlocks = false;
	public BlockAdapter(Block<DisplayItem> block,PresenterSelector presenterSelector) {
		super(presenterSelector);
		setBlock(block);
		if(this.block != null && this.block.blocks != null) {
			hasBlocks = true;
		}else {
			hasBlocks = false;
		}
	}
	
	@Override
	public int size() {
		if(block!=null) {
			if(hasBlocks && block.blocks != null) return block.blocks.size();
			if(block.items != null) return block.items.size();
		}
		return 0;
	}

	@Override
	public Object get(int position) {
		if(block!=null) {
			if(hasBlocks) return block.blocks.get(position);
			if(block.items != null) return block.items.get(position);
		}
		return null;
	}

	public void setBlock (Block<DisplayItem> b) {
		// Only a "block_list" with a non-null child list is rebuilt. Any other block, including
		// null, is stored as given.
		if(b != null && b.ui_type != null && TextUtils.equals(b.ui_type.name, "block_list") && b.blocks != null) {
			// The child list is new, but the child blocks in it are shared with the input, so the
			// position markers set below change the caller's objects.
			block = new Block<DisplayItem>();
			block.blocks = new ArrayList<Block<DisplayItem>>();
			
			block.ui_type = b.ui_type;
			block.title = b.title;
			block.target = b.target;
			block.images = b.images;
			
			for(int i=0;i<b.blocks.size();i++) {
				Block<DisplayItem> subBlock = b.blocks.get(i);

				// A child with no ui_type, or of any type other than "block_grid", is kept
				// unchanged.
				if(subBlock.ui_type != null) {
					if("block_grid".equals(subBlock.ui_type.name)) {
						// An empty grid is dropped. A grid that is not unitary, or whose items fit
						// in one row of columns, is kept whole.
						if(subBlock.blocks == null && subBlock.items == null) {
							continue;
						}else if(!subBlock.ui_type.unitary || subBlock.items == null
								|| subBlock.items.size() <= subBlock.ui_type.columns * 1) {
							block.blocks.add(b.blocks.get(i));
							continue;
						}
						
						/*split a unitary grid into blocks of one row each*/
						int LoopCount = subBlock.items.size()  / (subBlock.ui_type.columns * 1) + 1;
						if(subBlock.items.size()  % (subBlock.ui_type.columns * 1) == 0) LoopCount --;
						int dividedp = 0;
						for(int n=0;n<LoopCount;n++) {
							Block<DisplayItem> newSubBlock = new Block<DisplayItem>();
							newSubBlock.items = new ArrayList<DisplayItem>();
							newSubBlock.ui_type = subBlock.ui_type;
							newSubBlock.meta = subBlock.meta;
							// Only the first piece takes the grid's title and target. All pieces
							// share its ui_type and meta.
							if(n==0) {
								newSubBlock.target = subBlock.target;
								newSubBlock.title = subBlock.title;
							}
							
							for(int k=0;k<subBlock.ui_type.columns * 1;k++) {
								newSubBlock.items.add(subBlock.items.get(dividedp));
								dividedp ++;
								// Stops at the last item, so the final piece can hold fewer than
								// columns items.
								if(dividedp >= subBlock.items.size()) break;
							}
							block.blocks.add(newSubBlock);
						}
					}else {
						block.blocks.add(b.blocks.get(i));	
					}
				}else {
					block.blocks.add(b.blocks.get(i));	
				}
			}
		}else {
			block = b;
		}
		
		if(block == null || block.blocks == null || block.blocks.size() <= 0) {
		}else {
			// Middle children get no position marker. "begin" is set after "end", so a single
			// child ends up as "begin". A child with no ui_type gets no marker.
			for(int i=1;i<block.blocks.size()-1;i++) {
				if(block.blocks.get(i).ui_type != null) block.blocks.get(i).ui_type.in_parent_pos = null;
			}
			if(block.blocks.get(block.blocks.size()-1).ui_type != null) block.blocks.get(block.blocks.size()-1).ui_type.in_parent_pos = "end";
			if(block.blocks.get(0).ui_type != null) block.blocks.get(0).ui_type.in_parent_pos = "begin";
		}
		// Runs on both paths, so items of a block stored as given are renamed too.
		propagateBlockNames();
	}
	

	/**
	 * 将Block的UI_type.name 传染给它的DisplayItems
	 */
	public void propagateBlockNames()
	{
		if (block == null || block.blocks == null) return;
		for (int i = 0; i < block.blocks.size(); i++)
		{
			Block<DisplayItem> b = block.blocks.get(i);
			// Only an item with no type name, or with "display_item", takes its block's name. An
			// item with any other name keeps it.
			if (b == null || b.items == null || b.ui_type == null) continue;
			for (int j = 0; j < b.items.size(); j++)
			{
				DisplayItem item = b.items.get(j);
				if (item != null && item.ui_type != null
					&& (item.ui_type.name ==null || item.ui_type.name.equals("display_item")))
				{
					item.ui_type.name = b.ui_type.name;
				}
			}
		}
	}
}
