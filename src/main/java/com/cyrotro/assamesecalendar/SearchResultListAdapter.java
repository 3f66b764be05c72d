/*
 * Renders each search result string as a bold row in the bundled Bangla font, styled with the
 * current theme's background and heading colour; rows are recycled through convertView.
 */
package com.cyrotro.assamesecalendar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

public class SearchResultListAdapter extends ArrayAdapter{
    private int id; // Cell layout id
    private List<String> items;
    private Context mContext = null;

    private Typeface fontBangla = null;

    public SearchResultListAdapter(Context context, int itemView, List<String> objects){
        super(context, itemView, objects);
        id = itemView;
        items = objects;
        mContext = context;
        // Loaded from assets once per adapter and reused for every row.
        fontBangla = Typeface.createFromAsset(getContext().getAssets(), "fonts/kalpurush.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View row = convertView;
        //If we are constructing a new view
        if (row == null){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the row's root layout params from the XML are not
            // applied.
            row = inflater.inflate(id,null);
        }
        TextView text = row.findViewById(R.id.listTextView);
        // A null entry leaves text and typeface untouched, so a recycled row keeps whatever it
        // showed before.
        if(items.get(position)!=null){
            text.setText(items.get(position));
            text.setTypeface(fontBangla, Typeface.BOLD);
        }
        // Theme resources are applied on every call, so rows follow a change of MainActivity.theme
        // when they are redrawn.
        row.setBackgroundResource(MainActivity.theme_backgrounds[MainActivity.theme]);
        text.setBackgroundResource(MainActivity.theme_backgrounds[MainActivity.theme]);
        text.setTextColor(ContextCompat.getColor(mContext,MainActivity.theme_heading_font_color[MainActivity.theme]));
        return row;
    }
}
