/*
 * Supplies an Intent together with a Bundle of extras.
 */
package com.dorlenor.activity.intent;

import android.content.Intent;
import android.os.Bundle;

public interface IntentSource {
    public Bundle getBundle();

    public Intent getIntent();
}
