/*
 * Fragment base that sends a page-view report to its URL each time the pager marks it visible to
 * the user; PageLayout.createFragment supplies the URL.
 */
package com.telrerex.brood.post.detail;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

public class ReportFragment extends Fragment {
	private String reportUrl;

	private void executeReport() {
		new PvReportTask().execute(reportUrl);
	}

	public void setReportUrl(String url) {
		this.reportUrl = url;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && !TextUtils.isEmpty(reportUrl)) {
			executeReport();
		}
	}
}
