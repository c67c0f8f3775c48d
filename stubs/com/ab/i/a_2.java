// Stand-in for AbFrame's task (AbTask, an AsyncTask): runs each item's listener work in the background and
// hands the results back to the listeners on the main thread, in order.
package com.ab.i;

import android.os.AsyncTask;

public class a_2 extends AsyncTask<b_2, Integer, b_2[]> {

    public static a_2 a() {
        return new a_2();
    }

    @Override
    protected b_2[] doInBackground(b_2... items) {
        for (b_2 item : items) {
            if (item == null) {
                continue;
            }
            if (item.listListener != null) {
                item.result = item.listListener.a();
            } else if (item.objectListener != null) {
                item.result = item.objectListener.a();
            }
        }
        return items;
    }

    @Override
    protected void onPostExecute(b_2[] items) {
        for (b_2 item : items) {
            if (item == null) {
                continue;
            }
            if (item.listListener != null) {
                item.listListener.a((java.util.List<?>) item.result);
            } else if (item.objectListener != null) {
                item.objectListener.a(item.result);
            }
        }
    }
}
