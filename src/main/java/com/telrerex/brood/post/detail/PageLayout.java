/*
 * Splits a post's pages into screen groups driven by a template string, one letter per screen, and
 * builds the fragment for each screen. The letter sets the group size: A, B and V take one page, C
 * two, G three, and D, E and F five; unknown letters and positions past the template count as A.
 * The constructor upper-cases the template, treating null as empty, and groups at once;
 * getPageCount and createFragment then read those groups, and createFragment picks the fragment
 * type from the same letter at the same index.
 */
package com.telrerex.brood.post.detail;

import android.support.v4.app.Fragment;

import com.telrerex.brood.restful.Page;
import com.telrerex.brood.stat.StatTracker;
import com.telrerex.brood.view.ImagePageFragment;
import com.telrerex.brood.view.VideoPageFragment;

import java.util.ArrayList;
import java.util.List;

public class PageLayout {
	public enum PageTemplate {
		TYPE_A, TYPE_B, TYPE_C, TYPE_D, TYPE_E, TYPE_F, TYPE_G, TYPE_V;
	}
	
	private final List<Page> pages;
	private final String template;
	
	private List<List<Page>> pageGroups;
	
	public PageLayout(String template, List<Page> pages) {
		// Upper-casing lets lowercase template letters match the switch in templateAt.
		this.template = template != null ? template.toUpperCase() : "";
		
		this.pages = pages;
		
		layoutPages();
	}
	
	/**
	 * Positions past the template read as TYPE_A, which fits the one-page groups layoutPages
	 * appends for leftover pages.
	 */
	private PageTemplate templateAt(int index) {
		if (index >= template.length()) {
			return PageTemplate.TYPE_A;
		}
		
		switch(template.charAt(index)) {
    	case 'A':
    		return PageTemplate.TYPE_A;
    	case 'B':
    		return PageTemplate.TYPE_B;
    	case 'C':
    		return PageTemplate.TYPE_C;
    	case 'D':
    		return PageTemplate.TYPE_D;
    	case 'E':
    		return PageTemplate.TYPE_E;
    	case 'F':
    		return PageTemplate.TYPE_F;
    	case 'G':
    		return PageTemplate.TYPE_G;
    	case 'V':
    		return PageTemplate.TYPE_V;
    	default:
    		return PageTemplate.TYPE_A;
    	}
	}
	
	// groups the pages by the template letters; pages left over get one group each
	private void layoutPages() {
		pageGroups = new ArrayList<List<Page>>();
		
		int offset = 0;
		int p = 0;
		for (; p < template.length(); ++p) {
			List<Page> group = new ArrayList<>();
			
			PageTemplate pt = templateAt(p);
			StatTracker.track(StatTracker.EventType.EVENT, "layouting page:" + p + " template:" + pt);
			
			int pc = 1;
			switch (pt) {
			case TYPE_A:
			case TYPE_B:
			case TYPE_V:
				pc = 1;
				break;
			case TYPE_C:
				pc = 2;
				break;
			case TYPE_D:
			case TYPE_E:
			case TYPE_F:
				pc = 5;
				break;
			case TYPE_G:
				pc = 3;
				break;
			}
			
			// A group may come up short when pages run out; e.g. template "CG" with 6 pages gives
			// groups {0,1}, {2,3,4}, then leftover page 5 alone, for 3 groups.
			for (int i = 0; i < pc && offset < pages.size(); ++i, ++offset) {
				group.add(pages.get(offset));
			}
			
			if (group.size() > 0) {
				pageGroups.add(group);
			}
			else {
				// A letter that finds no pages left ends the walk, so later letters never create
				// empty groups.
				break;
			}
		}
		
		while (offset < pages.size()) {
			List<Page> group = new ArrayList<>();
			group.add(pages.get(offset));
			
			pageGroups.add(group);
			++offset;
		}
	}

	public int getPageCount() {
		return pageGroups.size();
	}

	/**
	 * Index p selects both the template letter and the page group, so it must be below
	 * getPageCount. Each branch sets the report URL from the group's first page; the cast means
	 * every fragment type built here must be a ReportFragment or a ClassCastException follows.
	 */
	public Fragment createFragment(int p) {
		Fragment fragment = null;
		
		PageTemplate pt = templateAt(p);

		switch (pt) {
		case TYPE_A:
			fragment = new ImagePageFragment();
    		((ImagePageFragment)fragment).setImageUrl(pageGroups.get(p).get(0).getImageUrl());
			((ReportFragment)fragment).setReportUrl(pageGroups.get(p).get(0).getPvMonitor());
			break;
		case TYPE_B:
			fragment = new SinglePageFragment();
			((SinglePageFragment)fragment).setPage(pageGroups.get(p).get(0));
			((ReportFragment)fragment).setReportUrl(pageGroups.get(p).get(0).getPvMonitor());
			break;
		case TYPE_C:
			fragment = new TwoPageFragment();
			((TwoPageFragment)fragment).setPages(pageGroups.get(p));
			((ReportFragment)fragment).setReportUrl(pageGroups.get(p).get(0).getPvMonitor());
			break;
		case TYPE_D:
		 	fragment = new MultiPageFragment();
			((MultiPageFragment)fragment).setPages(pageGroups.get(p));
			((ReportFragment)fragment).setReportUrl(pageGroups.get(p).get(0).getPvMonitor());
			break;
		// E and F reuse MultiPageFragment but pass page type C and D respectively, while D passes
		// none.
		case TYPE_E:
		 	fragment = new MultiPageFragment();
			((MultiPageFragment)fragment).setPages(pageGroups.get(p));
			((ReportFragment)fragment).setReportUrl(pageGroups.get(p).get(0).getPvMonitor());
			((MultiPageFragment)fragment).setPageType(PageTemplate.TYPE_C);
			break;
		case TYPE_F:
		 	fragment = new MultiPageFragment();
			((MultiPageFragment)fragment).setPages(pageGroups.get(p));
			((ReportFragment)fragment).setReportUrl(pageGroups.get(p).get(0).getPvMonitor());
			((MultiPageFragment)fragment).setPageType(PageTemplate.TYPE_D);
			break;
		case TYPE_G:
		 	fragment = new ThreePageFragment();
			((ThreePageFragment)fragment).setPages(pageGroups.get(p));
			((ReportFragment)fragment).setReportUrl(pageGroups.get(p).get(0).getPvMonitor());
			break;
		case TYPE_V:
			fragment = new VideoPageFragment();
			((VideoPageFragment)fragment).setVideoUrl(pageGroups.get(p).get(0).getImageUrl());
			((ReportFragment)fragment).setReportUrl(pageGroups.get(p).get(0).getPvMonitor());
			break;
		}
		
		return fragment;
	}
}
