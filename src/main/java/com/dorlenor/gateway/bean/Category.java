/*
 * Groups a category name with its SeriesDTO items and exposes both as one flat, index-addressed
 * sequence. Position 0 is the name, and positions 1 onward are the items.
 */
package com.dorlenor.gateway.bean;

import java.util.ArrayList;
import java.util.List;

public class Category {
    private String mCategoryName;
    private List<SeriesDTO> mCategoryItem;

    /**
     * Keeps the given list itself, without copying, so later addItem calls also change the
     * caller's list.
     */
    public Category(String mCategoryName,List<SeriesDTO> items){
        this.mCategoryName=mCategoryName;
        this.mCategoryItem=items;
    }

    /**
     * Starts with an empty item list, so items can be added afterwards.
     */
    public Category(String CategoryName){
        this.mCategoryName=CategoryName;
        this.mCategoryItem=new ArrayList<SeriesDTO>();
    }

    public String getmCategoryName(){
        return mCategoryName;
    }


    public void addItem(SeriesDTO d){
        if(d!=null)
        mCategoryItem.add(d);
    }
    public void addItems(List<SeriesDTO> items){
        if(items!=null) {
            mCategoryItem.addAll(items);
        }
    }
    /**
     * Shifts by one past the name. With three items, index 0 returns the name and index 3 returns
     * the third item through get(2).
     */
    public Object getItem(int index){
        if(index==0)
            return mCategoryName;
        return mCategoryItem.get(index-1);
    }
    /**
     * Counts the name as an extra entry, so an empty category still reports 1.
     */
    public int getItemCount(){
        return mCategoryItem.size()+1;
    }
}
