// Stand-in for AbFrame's list task listener (AbTaskListListener): a() makes the list on a worker thread,
// a(list) gets it on the main thread.
package com.ab.i;

import java.util.List;

public abstract class c_2 {
    public abstract List<?> a();

    public abstract void a(List<?> data);
}
