/*
 * Maps a whole-star rating from 1 to 5 to a descriptive label shown in the activity's explainText.
 */
package com.dorlenor.activity.oncallmaintain;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    RatingChangeListener(OrderEvaluateActivity activity) {
        this.activity = activity;
    }

    final OrderEvaluateActivity activity;
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Only exact whole values match; a half-star rating such as 2.5, or a rating of 0, leaves
        // the previous label in place.
        if (rating == 1.0) {
            activity.explainText.setText("很差");
        } else if (rating == 2.0) {
            activity.explainText.setText("差");
        } else if (rating == 3.0) {
            activity.explainText.setText("一般");
        } else if (rating == 4.0) {
            activity.explainText.setText("好");
        } else if (rating == 5.0) {
            activity.explainText.setText("很好");
        }
    }
}
