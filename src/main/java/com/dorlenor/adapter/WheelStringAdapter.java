/*
 * Passes a list of strings to the c_2 superclass constructor and adds nothing of its own.
 */
package com.dorlenor.adapter;

import com.ab.view.wheel.c_2;

import java.util.List;

public class WheelStringAdapter extends c_2 {

    public WheelStringAdapter(List<String> items) {
        super(items);
    }

}
