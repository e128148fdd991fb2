/*
 * Shows up to five pages, each as a text and an image, in one of three layouts chosen by the page
 * template. The host must call setPageType and setPages before the view is created: onCreateView
 * reads pageType to pick the layout, finds the ten views, then calls executeReport, which fills
 * slot i from pages[i]. Slots past the list's end, or all slots when no list was set, keep their
 * inflated content.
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

public class MultiPageFragment extends ReportFragment {

    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;
    private ImageView fourthImage;
    private ImageView fifthImage;
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    private TextView fourthText;
    private TextView fifthText;
    private List<Page> pages;
    /**
     * Read only in onCreateView to choose the layout; null or any template other than TYPE_C and
     * TYPE_D keeps fragment_type_d.
     */
    private PageLayout.PageTemplate pageType;

    /**
     * Each slot is guarded by getPage, so a three-page list fills the first three slots and leaves
     * the fourth and fifth untouched; entries past the fifth are never shown.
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
        if (getPage(3) != null) {
            fourthText.setText(pages.get(3).getText());
            ImageLoader.loadImage(getPage(3).getImageUrl()).into(fourthImage);
        }
        if (getPage(4) != null) {
            fifthText.setText(pages.get(4).getText());
            ImageLoader.loadImage(getPage(4).getImageUrl()).into(fifthImage);
        }
    }

    /**
     * Returns null at or past the end of the list, or when no list was set, so callers need no
     * size check; position is expected to be non-negative.
     */
    private Page getPage(int position) {
        return pages != null && position < pages.size() ? pages.get(position) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Default layout, replaced below only for TYPE_C and TYPE_D.
        int resourceId = R.layout.fragment_type_d;
        if (pageType == PageLayout.PageTemplate.TYPE_C) {
            resourceId = R.layout.fragment_type_e;
        } else if (pageType == PageLayout.PageTemplate.TYPE_D) {
            resourceId = R.layout.fragment_type_f;
        }
        View view = inflater.inflate(resourceId, container, false);
        // executeReport writes into these views, so every slot that receives a page needs its
        // image and text ids present in the chosen layout.
        firstImage = (ImageView) view.findViewById(R.id.image1);
        secondImage = (ImageView) view.findViewById(R.id.image2);
        thirdImage = (ImageView) view.findViewById(R.id.image3);
        fourthImage = (ImageView) view.findViewById(R.id.image4);
        fifthImage = (ImageView) view.findViewById(R.id.image5);
        firstText = (TextView) view.findViewById(R.id.text1);
        secondText = (TextView) view.findViewById(R.id.text2);
        thirdText = (TextView) view.findViewById(R.id.text3);
        fourthText = (TextView) view.findViewById(R.id.text4);
        fifthText = (TextView) view.findViewById(R.id.text5);
        // Runs once per view creation, after the lookups above; a list passed in later is shown
        // only when the view is created again.
        executeReport();
        return view;
    }

    public void setPageType(PageLayout.PageTemplate pageType) {
        this.pageType = pageType;
    }

    public void setPages(List<Page> pages) {
        this.pages = pages;
    }
}
