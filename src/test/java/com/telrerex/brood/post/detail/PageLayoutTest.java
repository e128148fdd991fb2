/*
 * Checks how PageLayout groups pages into screens by template letters. It looks at the class of
 * each screen's fragment, the orientation of two layouts, and the pv monitor URLs that reach the
 * local server once the screens are shown.
 */
package com.telrerex.brood.post.detail;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.telrerex.brood.TestServer;
import com.telrerex.brood.restful.Page;
import com.telrerex.brood.view.ImagePageFragment;
import com.telrerex.brood.view.VideoPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import selection.SelectionServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PageLayoutTest {

    private static List<Page> pages(String reportBase, int count) {
        List<Page> pages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Page page = new Page();
            // Each page's monitor is a server URL ending in that page's index, so a request names
            // the page that sent it.
            page.setPvMonitor(reportBase + "report/layout/" + i);
            pages.add(page);
        }
        return pages;
    }

    /**
     * Each screen reports its first page's pv monitor when shown, so the reported page numbers are
     * where the groups start: c=2 G=3 d=5 B=1 v=1 E=5 x(unknown, A)=1, then one screen per leftover.
     */
    @Test
    public void groupsPagesByTemplateLetters() throws Exception {
        SelectionServer server = TestServer.get();
        // Twenty pages go under seven letters. Eighteen fall into the lettered groups and the two
        // left over become one screen each, nine screens in all.
        PageLayout layout = new PageLayout("cGdBvEx", pages(server.baseUrl(), 20));

        List<Class<?>> expected = Arrays.<Class<?>>asList(TwoPageFragment.class, ThreePageFragment.class,
                MultiPageFragment.class, SinglePageFragment.class, VideoPageFragment.class,
                MultiPageFragment.class, ImagePageFragment.class, ImagePageFragment.class, ImagePageFragment.class);
        assertEquals(expected.size(), layout.getPageCount());
        for (int p = 0; p < layout.getPageCount(); p++) {
            Fragment fragment = layout.createFragment(p);
            assertEquals(expected.get(p), fragment.getClass());
            fragment.setUserVisibleHint(true);
        }
        // d keeps the default template; E sets TYPE_C, whose layout stacks its rows
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) layout.createFragment(2).onCreateView(inflater, null, null)).getOrientation());
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) layout.createFragment(5).onCreateView(inflater, null, null)).getOrientation());
        // Settling lets the report requests reach the server before its request log is read.
        TestServer.settle();

        TreeSet<Integer> starts = new TreeSet<>();
        for (String uri : server.requests()) {
            // 15 is the length of /report/layout/, so the rest of the URI is the page number. The
            // TreeSet drops repeats and sorts, so the order of reports and any duplicates do not
            // matter.
            if (uri.startsWith("/report/layout/")) starts.add(Integer.valueOf(uri.substring(15)));
        }
        assertEquals(Arrays.asList(0, 2, 5, 10, 11, 12, 17, 18, 19), new ArrayList<>(starts));
    }

    @Test
    public void lettersPastThePagesAddNoScreensAndNoTemplateMeansOnePagePerScreen() {
        // Three letters over three pages give two screens, so a letter with no pages left adds no
        // screen.
        assertEquals(2, new PageLayout("CCC", pages("", 3)).getPageCount());
        // A null template puts each page on its own screen.
        assertEquals(3, new PageLayout(null, pages("", 3)).getPageCount());
    }
}
