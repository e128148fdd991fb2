/*
 * Shows up to three pages, each a text and an image, in the fragment_type_g layout. setPages must
 * run before onCreateView, which finds the six views and then calls executeReport to fill slot i
 * from pages[i]. A shorter or null list leaves the remaining slots as inflated, and entries past
 * the third are not shown.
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

public class ThreePageFragment extends ReportFragment {

    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    private List<Page> pages;

    /**
     * Each slot is guarded by getPage, so a two-page list fills the first two slots and skips the
     * third.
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
        if (getPage(2) != null) {
            thirdText.setText(pages.get(2).getText());
            ImageLoader.loadImage(getPage(2).getImageUrl()).into(thirdImage);
        }
    }

    /**
     * Null at or past the end of the list or when no list was set; position is expected to be
     * non-negative.
     */
    private Page getPage(int position) {
        return pages != null && position < pages.size() ? pages.get(position) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_type_g, container, false);
        firstImage = (ImageView) view.findViewById(R.id.image1);
        secondImage = (ImageView) view.findViewById(R.id.image2);
        thirdImage = (ImageView) view.findViewById(R.id.image3);
        firstText = (TextView) view.findViewById(R.id.text1);
        secondText = (TextView) view.findViewById(R.id.text2);
        thirdText = (TextView) view.findViewById(R.id.text3);
        // Runs once per view creation, so a list passed in later appears only when the view is
        // created again.
        executeReport();
        return view;
    }

    public void setPages(List<Page> pages) {
        this.pages = pages;
    }
}
