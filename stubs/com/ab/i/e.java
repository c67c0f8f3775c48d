// Stand-in for AbFrame's object task listener (AbTaskObjectListener): a() makes the result on a worker
// thread, a(result) gets it on the main thread.
package com.ab.i;

public abstract class e {
    public abstract Object a();

    public abstract void a(Object result);
}
