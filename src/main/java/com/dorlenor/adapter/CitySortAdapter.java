/*
 * Feeds an alphabetic city list in which the first character of each SortModel's sort letters
 * groups the rows. getView uses the SectionIndexer lookups to show a letter header only on the
 * first row of each group and a divider where the group changes. The adapter keeps the list
 * reference it is given, so updateCities swaps the reference and clearCities empties the caller's
 * list in place before notifying.
 */
package com.dorlenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.view.sortlistview.SortModel;

import java.util.List;
import java.util.Locale;

/**
 * 城市排序的适配器
 */
public class CitySortAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModel> cities = null;
	private Context context;
	private char sectionChar = '$';

	public CitySortAdapter(Context context, List<SortModel> list) {
		this.context = context;
		cities = list;
	}

	/**
	 * 更新数据
	 */
	public void updateCities(List<SortModel> list) {
		cities = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return cities.size();
	}

	public Object getItem(int position) {
		return cities.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public List<SortModel> getCities(){
		return cities;
	}
	
	public void clearCities(){
		if(this.cities != null){
			this.cities.clear();
			this.notifyDataSetChanged();
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final SortModel model = cities.get(position);
		final CityViewHolder holder;
		if (convertView == null) {
			holder = new CityViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_address, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.divider = convertView.findViewById(R.id.spe_line);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}

		// Example: with sort letters A, A, B, row 0 is the first 'A' and shows its header. Row 1
		// hides its header as INVISIBLE, which keeps its space. Row 2 shows 'B'.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(model.getSortLetters());
		} else {
			holder.catalog.setVisibility(View.INVISIBLE);
		}

		char tempChar = cities.get(position).getSortLetters().charAt(0);
		// The last row has no following row to compare with, so its divider is not touched here.
		if (position != getCount() - 1) {
			// The divider marks the end of a letter group. It shows when the next row's sort
			// letters differ from this row's.
			if(!cities.get(position + 1).getSortLetters().equals(model.getSortLetters())) {
				holder.divider.setVisibility(View.VISIBLE);
			}else{
				holder.divider.setVisibility(View.GONE);
			}
		}

		String cityName = cities.get(position).getName();
		System.err.println(String.format(Locale.getDefault(), "firstChar %s cityName %s", tempChar, cityName));

		// Any '@' characters in the stored name are removed before display.
		if(cityName.contains("@")){
			cityName = cityName.replace("@", "");
		}
		holder.title.setText(cityName);
		return convertView;
	}

	final static class CityViewHolder {
		TextView catalog;
		TextView title;
		View divider;
	}

	/**
	 * The section number is the char code of the first sort letter, so 'B' gives 66.
	 */
	public int getSectionForPosition(int position) {
		return cities.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Scans rows from the start for the first one whose first sort letter matches the section, and
	 * returns -1 when no row has it.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			char sortStr = cities.get(i).getSortLetters().charAt(0);
			if (sortStr == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section labels are offered; only the position and section lookups are used.
		return null;
	}
}
