// Stand-in for AbFrame's task item (AbTaskItem): one piece of work for the task (a_2), given as its listener.
package com.ab.i;

public class b_2 {
    c_2 listListener;
    e objectListener;
    Object result;

    public void a(c_2 listener) {
        listListener = listener;
        objectListener = null;
    }

    public void a(e listener) {
        objectListener = listener;
        listListener = null;
    }
}
