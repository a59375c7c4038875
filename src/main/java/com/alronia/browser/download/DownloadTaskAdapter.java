/*
 * Shows live DownloadTask objects as rows with name, status label, progress bar, total size with
 * speed, and type icon. Rows are recycled through a TaskHolder kept in each view's tag, as in the
 * history list. Every value is read from the task's getters at bind time, so the list changes only
 * when it is rebound. The status label is chosen from isCancelled() first, then from whether any
 * bytes have arrived.
 */
package com.alronia.browser.download;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alronia.browser.R;

import java.util.ArrayList;

public class DownloadTaskAdapter extends BaseAdapter {
	private Context context;
	private ArrayList tasks;
	private LayoutInflater inflater;
	private TaskHolder holder;
	private View view;
	private boolean nightMode;

	public DownloadTaskAdapter(Context context, ArrayList tasks) {
		this.context = context;
		this.tasks = tasks;
		// The night-mode flag is read only once, at construction.
		nightMode = context.getSharedPreferences("is_night", Context.MODE_PRIVATE).getBoolean(
				"is_night", false);
	}

	public DownloadTask getTask(int index) {
		return (DownloadTask) tasks.get(index);
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return getTask(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View theView, ViewGroup parent) {

		holder = new TaskHolder();

		// Without a recycled row, a new one is inflated and its views are cached in the tag.
		if (theView == null) {
			inflater = LayoutInflater.from(context);
			view = inflater
					.inflate(R.layout.download_task_item, null, false);

			holder.item = (RelativeLayout) view
					.findViewById(R.id.download_task_item);
			holder.name = (TextView) view.findViewById(R.id.download_task_name);
			holder.speed = (TextView) view
					.findViewById(R.id.download_task_speed);
			holder.icon = (ImageView) view.findViewById(R.id.download_task_icon);
			holder.control = (TextView) view
					.findViewById(R.id.download_task_control);
			holder.progress = (ProgressBar) view
					.findViewById(R.id.download_task_progress);
			holder.check = (CheckBox) view.findViewById(R.id.download_clear_check);

			view.setTag(holder);
		} else {
			view = theView;
			holder = (TaskHolder) view.getTag();
		}
		holder.item.setBackgroundResource(R.drawable.list_item);
		holder.name
				.setTextColor(nightMode ? Color.parseColor("#B0C4DE")
						: android.graphics.Color.BLACK);
		holder.speed.setTextColor(nightMode ? Color.parseColor("#B0C4DE")
				: android.graphics.Color.BLACK);
		holder.control.setTextColor(nightMode ? Color.parseColor("#B0C4DE")
				: android.graphics.Color.parseColor("#A9A9A9"));
		holder.check.setFocusable(false);

		// The progress drawable is set again on every bind, on recycled rows too.
		holder.progress.setProgressDrawable(context.getResources()
				.getDrawable(R.drawable.zoom_barstyle));

		DownloadTask task = (DownloadTask) tasks.get(position);
		// A null entry gets only the colors, background and drawable set above.
		if (task != null) {
			// A cancelled task shows the paused label even if bytes exist. Otherwise zero
			// downloaded bytes means waiting, and anything more means downloading.
			if (task.isCancelled()) {
				holder.control.setText("已暂停");
			} else {
				if (task.getDownloaded() == 0) {
					holder.control.setText("等待中");
				} else {
					holder.control.setText("下载中");
				}
			}
			holder.name.setText(task.getFileName());
			// The bar measures raw bytes, with the total as max and the downloaded count as
			// progress.
			holder.progress.setMax(task.getTotalSize());
			holder.progress.setProgress(task.getDownloaded());
			// Shows the formatted total size, three spaces, then the formatted speed followed by
			// "/S".
			holder.speed.setText(Formatter.formatFileSize(context,
					task.getTotalSize())
					+ "   "
					+ Formatter.formatFileSize(context, task.getSpeed())
					+ "/S");
			applyFileIcon(task.getUrlText());
		}
		return view;
	}

	/**
	 * Works on the holder field set earlier in getView, so it must be called only after that. Code
	 * 0, a null or empty URL, matches no case and leaves the icon as it was.
	 */
	private void applyFileIcon(String url) {
		switch (FileType.getFileType(url)) {
		case 1: {
			holder.icon.setBackgroundResource(R.drawable.download_type_image);
			break;
		}
		case 2: {
			holder.icon.setBackgroundResource(R.drawable.download_type_audio);
			break;
		}
		case 3: {
			holder.icon.setBackgroundResource(R.drawable.download_type_video);
			break;
		}
		case 4: {
			holder.icon.setBackgroundResource(R.drawable.download_type_office);
			break;
		}
		case 5: {
			holder.icon
					.setBackgroundResource(R.drawable.download_type_compress);
			break;
		}
		case 6: {
			holder.icon.setBackgroundResource(R.drawable.download_type_apk);
			break;
		}
		case 7: {
			holder.icon.setBackgroundResource(R.drawable.download_type_unknown);
			break;
		}
		}
	}
}
