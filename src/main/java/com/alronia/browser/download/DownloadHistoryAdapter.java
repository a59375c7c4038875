/*
 * Shows finished and partial download records as rows of a list. Each record is a HashMap whose
 * values are read as strings under the keys filename, url, progress and filesize. getView reuses
 * the holder stored as a row's tag when the list hands back a recycled row; otherwise it inflates
 * a new row and caches its child views. A record counts as complete when its progress and filesize
 * strings are equal. The icon comes from the FileType code of the record's url.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alronia.browser.R;

import java.util.HashMap;
import java.util.List;

public class DownloadHistoryAdapter extends BaseAdapter{
	private Context context;
    private List items;
    private LayoutInflater inflater;
    private HistoryHolder holder;
    private View view;
    private boolean nightMode;
    
    public DownloadHistoryAdapter(Context context,List items){
        this.context = context;
        this.items = items;
        // The night-mode flag is read only once, here, so a later change to the preference shows
        // only in a new adapter.
        nightMode = context.getSharedPreferences("is_night", Context.MODE_PRIVATE).getBoolean("is_night", false);
    }
    
    /**
     * The cast throws ClassCastException if the element is not a HashMap.
     */
    public HashMap getHistoryItem(int index){
        return (HashMap)items.get(index);
    }
	
	@Override
	public int getCount(){
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
	    
	    return getHistoryItem(position);
	}

	@Override
	public long getItemId(int position) {
	    
	    return 0;
	}

	@Override
	public View getView(int position, View theView, ViewGroup parent) {
	    
	    holder = new HistoryHolder();
	    // A null theView means there is no row to recycle, so one is inflated and its views are
	    // cached in the tag so that recycled rows skip findViewById.
	    if(theView == null){
	    	inflater = LayoutInflater.from(context);
	    	view = inflater.inflate(R.layout.download_history_item, null,false);
	    	
	    	holder.icon = (ImageView)view.findViewById(R.id.download_history_icon);
	    	holder.name = (TextView)view.findViewById(R.id.download_history_name);
	    	holder.size = (TextView)view.findViewById(R.id.download_history_size);
	    	holder.item = (RelativeLayout)view.findViewById(R.id.download_history_item);
	    	holder.check = (CheckBox)view.findViewById(R.id.download_history_check);
	    	
	    	view.setTag(holder);
	    }
	    else{
	    	view = theView;
	    	holder = (HistoryHolder) view.getTag();
	    }
	    // Completeness is string equality, so "2048" and "2048" match but "2048" and "02048" do
	    // not. Long.valueOf throws NumberFormatException on non-numeric text.
	    if(((String)((HashMap)items.get(position)).get("progress")).equals(((HashMap)items.get(position)).get("filesize"))){
	    	holder.size.setText(Formatter.formatFileSize(context, Long.valueOf((String)((HashMap)items.get(position)).get("filesize"))));
	    }
	    else{
	    	// A partial record shows a prefix label, then the formatted progress, " / " and the
	    	// formatted total.
	    	holder.size.setText("未完成：" + Formatter.formatFileSize(context, Long.valueOf((String)((HashMap)items.get(position)).get("progress"))) + "" +
					" / " + Formatter.formatFileSize(context, Long.valueOf((String)((HashMap)items.get(position)).get("filesize"))));
	    }
	    // A focusable checkbox inside a list row would keep the row from receiving item clicks.
	    holder.check.setFocusable(false);
	    holder.name.setText((CharSequence)((HashMap)items.get(position)).get("filename"));
	    holder.name
				.setTextColor(nightMode ? Color.parseColor("#B0C4DE")
						: android.graphics.Color.BLACK);
	    holder.size.setTextColor(nightMode ? Color.parseColor("#B0C4DE")
				: android.graphics.Color.BLACK);
	    // The background is set on every bind because a recycled row arrives as it was left by its
	    // previous item.
	    holder.item.setBackgroundResource(R.drawable.list_item);
	  
	    // Code 0, for a null or empty url, shows the unknown-type icon like code 7.
	    switch(FileType.getFileType((String)((HashMap)items.get(position)).get("url"))){
	    	case 1:{
	    		holder.icon.setBackgroundResource(R.drawable.download_type_image);
	    		break;
	    	}
	    	case 2:{
	    		holder.icon.setBackgroundResource(R.drawable.download_type_audio);
	    		break;
	    	}
	    	case 3:{
	    		holder.icon.setBackgroundResource(R.drawable.download_type_video);
	    		break;
	    	}
	    	case 4:{
	    		holder.icon.setBackgroundResource(R.drawable.download_type_office);
	    		break;
	    	}
	    	case 5:{
	    		holder.icon.setBackgroundResource(R.drawable.download_type_compress);
	    		break;
	    	}
	    	case 6:{
	    		holder.icon.setBackgroundResource(R.drawable.download_type_apk);
	    		break;
	    	}
	    	case 0:
	    	case 7:{
	    		holder.icon.setBackgroundResource(R.drawable.download_type_unknown);
	    		break;
	    	}
	    }
	    return view;
	}
}
