/*
 * Shows up to two pages, each a text and an image, in the fragment_type_c layout. setPages must be
 * called before onCreateView, which finds the four views and calls executeReport to fill slot i
 * from pages[i]; a missing entry leaves its slot untouched and entries past the second are not
 * shown.
 */
package com.telrerex.brood.post.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrerex.brood.R;
import com.telrerex.brood.image.ImageLoader;
import com.telrerex.brood.restful.Page;

import java.util.List;

public class TwoPageFragment extends ReportFragment {

    private ImageView firstImage;
    private ImageView secondImage;
    private TextView firstText;
    private TextView secondText;
    private List<Page> pages;

    /**
     * With a one-page list only the first slot is filled; with no list, neither is.
     */
    private void executeReport() {
        if (getPage(0) != null) {
            firstText.setText(pages.get(0).getText());
            ImageLoader.loadImage(getPage(0).getImageUrl()).into(firstImage);
        }
        if (getPage(1) != null) {
            secondText.setText(pages.get(1).getText());
            ImageLoader.loadImage(getPage(1).getImageUrl()).into(secondImage);
        }
    }

    /**
     * Null at or past the end of the list or when no list was set, which is what lets
     * executeReport skip slots.
     */
    private Page getPage(int position) {
        return pages != null && position < pages.size() ? pages.get(position) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_type_c, container, false);
        firstImage = (ImageView) view.findViewById(R.id.image1);
        secondImage = (ImageView) view.findViewById(R.id.image2);
        firstText = (TextView) view.findViewById(R.id.text1);
        secondText = (TextView) view.findViewById(R.id.text2);
        executeReport();
        return view;
    }

    public void setPages(List<Page> pages) {
        this.pages = pages;
    }

    /**
     * Only forwards to the base class; a visibility change does not refill the views.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
    }

}
