/*
 * List adapter for a weather forecast. Three parallel lists give each row's date, weather text and
 * temperature, and the row count follows dates. getView either reuses a recycled row and takes its
 * WeatherItemViews holder from the view tag, or inflates weather_report_item and stores a new
 * holder there. It then has the activity set the icon from the weather text and fills the three
 * text views. The first row shows the activity's "today" string instead of its date.
 */
package com.alronia.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Weather Report List Adapter
 */
class WeatherAdapter extends BaseAdapter {
	private Context context;
	private List dates;
	private List weathers;
	private List temperatures;
	private LayoutInflater inflater;
	private WeatherItemViews holder;
	private View itemView;
	final WeatherReportActivity activity;

	public WeatherAdapter(final WeatherReportActivity activity, Context context, List dates, List weathers,
			List temperatures) {
		super();
		this.activity = activity;
		this.context = context;
		this.temperatures = temperatures;
		this.weathers = weathers;
		this.dates = dates;
	}

	@Override
	public int getCount() {
		// The row count comes from dates, so weathers and temperatures must hold at least as many
		// entries, or getView throws.
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call, but when a row is reused it is replaced by the one
		// stored in the row's tag.
		holder = new WeatherItemViews();
		if (convertView == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			itemView = inflater.inflate(R.layout.weather_report_item, null);
			holder.timeView = (TextView) itemView.findViewById(R.id.weather_item_date);
			holder.temperatureView = (TextView) itemView.findViewById(R.id.weather_item_tempreture);
			holder.iconView = (TextView) itemView.findViewById(R.id.weather_item_icon);
			holder.weatherTextView = (TextView) itemView.findViewById(R.id.weather_item_weather_text);

			// save the view holder, can avoid running findViewById more than
			// once
			itemView.setTag(holder);

		} else {
			itemView = convertView;
			holder = (WeatherItemViews) itemView.getTag();
		}

		activity.setWeatherBackground(holder.iconView, (String) weathers.get(position));

		// Position 0 always shows the today label, so dates.get(0) is never displayed.
		if (position == 0) {
			holder.timeView.setText(activity.resources.getString(R.string.weather_today));
		} else {
			holder.timeView.setText((CharSequence) dates.get(position));
		}
		holder.weatherTextView.setText((CharSequence) weathers.get(position));
		holder.temperatureView.setText((CharSequence) temperatures.get(position));

		return itemView;
	}

}
