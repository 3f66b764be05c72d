/*
 * Supplies the seven weekday header cells for a grid, each a Button styled by the current theme.
 * The name list is filled once in the constructor, so getCount, getItem and getView share the same
 * seven positions, with position 0 meaning Sunday. getView reads MainActivity.language on each
 * call to choose between English short names and converted names.
 */
package com.cyrotro.assamesecalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class WeekDaysAdapter extends BaseAdapter{
    /**
     * Overwritten on every getView call, so it only refers to the cell bound last.
     */
    private Button gridcell; // Button to display the weekday name
    private final Context context;
    private final List<String> weekdaysList;
    /**
     * Indexed by position, in the same Sunday-first order as weekDaysAssamese.
     */
    private static final String[] weekDays = new String[]
            {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private final String[] weekDaysAssamese = new String[]
            {"deu", "soma", "ma~Ggala", "budha", "bRhaspati", "Sukra", "Sani"};
    private Typeface fontBangla = null;

    /**
     * Constructor
     * @param context The context used to load assets and resources.
     */
    public WeekDaysAdapter(Context context) {
        super();
        this.context = context;
        this.weekdaysList = new ArrayList<String>();
        fontBangla = Typeface.createFromAsset(context.getAssets(), "fonts/kalpurush.ttf");
        if(MainActivity.LOGGING){Log.v(MainActivity.LOGTAG,"Initialized WeekDaysAdapter");}
        // Copies the names in order, so getCount is always 7.
        for (int i=0;i<weekDaysAssamese.length;i++){
            weekdaysList.add(weekDaysAssamese[i]);
        }
    }

    @Override
    public int getCount() {
        return weekdaysList.size();
    }

    @Override
    public Object getItem(int position) {
        return weekdaysList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated against parent with attachToRoot false, so the cell gets the grid's layout
            // params while the adapter returns it unattached.
            v = vi.inflate(R.layout.weekday_gridcell,parent,false);
        }
        gridcell = v.findViewById(R.id.weekday_gridcell);
        // Looks up a drawable by the name in column 0 of the current theme row; getIdentifier
        // returns 0 when no drawable has that name.
        int drawable = context.getResources().getIdentifier(MainActivity.themes[MainActivity.theme][0], "drawable", context.getPackageName());
        gridcell.setBackgroundResource(drawable);
        gridcell.setTextColor(Color.BLACK);
        gridcell.setTypeface(fontBangla, Typeface.BOLD);
        if(MainActivity.language!=2) { // Languages other than Assamese show English weekday names
            gridcell.setText(weekDays[position]);
            // The tag holds the unconverted name from weekdaysList, while the other branch stores
            // the converted one.
            gridcell.setTag(Html.fromHtml(weekdaysList.get(position)));
        }else{
            gridcell.setText(Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(weekdaysList.get(position))));
            gridcell.setTag(Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(weekdaysList.get(position))));
        }
        // Applied after both branches, so the theme font colour replaces the black set above.
        gridcell.setTextColor(ContextCompat.getColor(context,MainActivity.theme_font_color[MainActivity.theme]));

        return v;

    }
}
