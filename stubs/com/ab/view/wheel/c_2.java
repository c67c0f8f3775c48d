// Stand-in for AbFrame's string wheel adapter (AbStringWheelAdapter): the texts a wheel view shows.
package com.ab.view.wheel;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    protected final List<String> items;

    public c_2(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
    }
}
