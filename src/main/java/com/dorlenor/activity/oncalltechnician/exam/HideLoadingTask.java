/*
 * Runnable that ReviewExamProjectActiivty posts with a delay; when run, it hides that activity's
 * loading view at once.
 */
package com.dorlenor.activity.oncalltechnician.exam;

class HideLoadingTask implements
                                    Runnable {

	final ReviewExamProjectActiivty activity;

	HideLoadingTask(ReviewExamProjectActiivty activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.loadingView.hideNow();
	}
}
