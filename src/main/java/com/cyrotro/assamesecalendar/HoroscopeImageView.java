/*
 * Draws a horoscope chart as a 3x3 grid with diagonals across the four corner cells, giving twelve
 * regions, one per zodiac sign. setData supplies planet longitudes in degrees. onDraw turns each
 * longitude into a sign index by dividing by 30, numbers every sign relative to the sign of the
 * last longitude, appends the planet labels, and draws the resulting Bangla strings at fixed
 * positions. The centre cell shows the Moon's nakshatra number and sign number. Colors are re-read
 * from MainActivity's theme arrays on every draw, so a theme change appears on the next redraw.
 */
package com.cyrotro.assamesecalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class HoroscopeImageView extends ImageView {

	Context _context = null;

    Paint paintLine = new Paint();
    Paint paintLabel = new Paint();
    Paint paintText = new Paint();
    
	int width = 0;
	int height = 0;
	
	/**
	 * Margins in pixels; the grid spans the view minus these on each side.
	 */
	int horizMargin= 30;
	int vertMargin = 60;

    private Typeface fontBangla;
    private Typeface fontBanglaHeading;
    /**
     * These are in sp and dp units and are converted to pixels with the display metrics in the
     * constructor.
     */
    private final int LABEL_TEXT_SIZE = 20;
    private final int NORMAL_TEXT_SIZE = 18;
    private final int LINE_STROKE_WIDTH = 2;
    
	public HoroscopeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	    this._context  = context;

	    paintLine.setColor(Color.BLACK);  
	    paintText.setColor(Color.BLUE);  
	    paintLabel.setColor(Color.RED);
	    
	    int lineSize = (int) TypedValue.applyDimension(
	    		TypedValue.COMPLEX_UNIT_DIP, LINE_STROKE_WIDTH,
	    		getResources().getDisplayMetrics());
	    paintLine.setStrokeWidth(lineSize);
	    paintText.setStrokeWidth(lineSize);
	    paintLabel.setStrokeWidth(lineSize);

	    int labelTextSize = (int) TypedValue.applyDimension(
        		TypedValue.COMPLEX_UNIT_SP, LABEL_TEXT_SIZE,
        		getResources().getDisplayMetrics());
        int normalTextSize = (int) TypedValue.applyDimension(
        		TypedValue.COMPLEX_UNIT_SP, NORMAL_TEXT_SIZE, 
        		getResources().getDisplayMetrics());

        paintLabel.setTextSize(labelTextSize);
        paintText.setTextSize(normalTextSize);
       
	    // The view has not been measured yet, so these are usually 0; onDraw reads getWidth and
	    // getHeight again.
	    width = getMeasuredWidth();
	    height = getMeasuredHeight();

		// Both typefaces load the same font file from the app's assets.
		this.fontBanglaHeading = Typeface.createFromAsset(_context.getAssets(), "fonts/kalpurush.ttf");
		this.fontBangla = Typeface.createFromAsset(_context.getAssets(), "fonts/kalpurush.ttf");

		this.paintText.setTypeface(this.fontBangla);
		this.paintLabel.setTypeface(this.fontBanglaHeading);
		
	    if (MainActivity.LOGGING) Log.v(MainActivity.LOGTAG, "HoroscopeImageView: Constructor");
	}
	
	// Planet longitudes in degrees: index 1 is the Moon, the last entry is the Lagna
	ArrayList<Double> planetLongitudes = new ArrayList<Double>();
	/**
	 * Labels are matched to planetLongitudes by index, so the data list may hold at most these ten
	 * entries; the last label goes with the Lagna longitude that ends the list.
	 */
	String[] planetNames = {"ra", "ca", "ma", "bu", "bR", "Su", "Sa", "rA", "ke", "la"};

	/**
	 * Keeps the caller's list itself rather than a copy, and does not invalidate, so the caller
	 * must trigger a redraw to see the new data.
	 */
	public void setData(ArrayList<Double> planetsData) {
		this.planetLongitudes = planetsData;
	    if (MainActivity.LOGGING) Log.v(MainActivity.LOGTAG, "HoroscopeImageView: setData");
	}
	
	@Override
	public void onDraw(Canvas canvas) {
        width = getWidth();
        height = getHeight();
	    if (MainActivity.LOGGING) Log.v(MainActivity.LOGTAG, "HoroscopeImageView: onDraw: Drawing the Horoscope: Width = " + width +
	    								", Height = " + height);

	    // Set the background color
	    canvas.drawColor(ContextCompat.getColor(_context,MainActivity.theme_backgrounds[MainActivity.theme]));

	    paintText.setColor(ContextCompat.getColor(_context,MainActivity.theme_heading_font_color[MainActivity.theme]));
	    paintLabel.setColor(ContextCompat.getColor(_context,MainActivity.theme_special_day_font_color[MainActivity.theme]));
	    paintLine.setColor(ContextCompat.getColor(_context,MainActivity.theme_normal_day_font_color[MainActivity.theme]));

	    // Grid lines split the inner area into thirds; with width 630 and margin 30 the inner
	    // width is 570, so x1 = 220, x2 = 410 and x3 = 600.
	    int x1 = horizMargin + (width-(horizMargin*2))/3;
	    int x2 = horizMargin + 2*(width-(horizMargin*2))/3;
	    int x3 = width - horizMargin;
	    int y1 = vertMargin + (height-(vertMargin*2))/3;
	    int y2 = vertMargin + 2*(height-(vertMargin*2))/3;
	    int y3 = height - vertMargin;

	    canvas.drawLine(x1, vertMargin, x1, y3, paintLine);
	    canvas.drawLine(x2, vertMargin, x2, y3, paintLine);
	    canvas.drawLine(horizMargin, y1, x3, y1, paintLine);
	    canvas.drawLine(horizMargin, y2, x3, y2, paintLine);
	    // These four diagonals run from each outer corner to the nearest inner grid corner,
	    // splitting each corner cell into two triangles.
	    canvas.drawLine(horizMargin, vertMargin, x1, y1, paintLine);
	    canvas.drawLine(horizMargin, y3, x1, y2, paintLine);
	    canvas.drawLine(x3, y3, x2, y2, paintLine);
	    canvas.drawLine(x3, vertMargin, x2, y1, paintLine);

		// Outer border
	    canvas.drawLine(horizMargin, vertMargin, horizMargin, y3, paintLine);
	    canvas.drawLine(horizMargin, y3, x3, y3, paintLine);
	    canvas.drawLine(x3, vertMargin, x3, y3, paintLine);
	    canvas.drawLine(horizMargin, vertMargin, x3, vertMargin, paintLine);

	    
	    // Centres of the three columns and the three rows, used to place text.
	    int cent1_x = horizMargin + (x1-horizMargin)/2;
	    int cent2_x = x1 + (x2-x1)/2;
	    int cent3_x = x2 + (x3-x2)/2;

	    int cent1_y = vertMargin + (y1-vertMargin)/2;
	    int cent2_y = y1 + (y2-y1)/2;
	    int cent3_y = y2 + (y3-y2)/2;

		// A quarter of a corner cell's width and height; shifting text by these gives the two
		// triangles of a corner cell separate positions.
		int text_offset_x = (x1-horizMargin)/4;
		int text_offset_y = (y1-vertMargin)/4;

		// Prepare screen text for each box
		String sHorosData_Lagn_Ornish[] = new String[12];
		int iLagnSign;
		// Dividing the Lagna longitude by 30 gives its sign from 0 to 11. The list must be
		// non-empty and every longitude must lie in [0, 360), or the sign index goes outside the
		// 12-entry array.
		iLagnSign = (int) (planetLongitudes.get(planetLongitudes.size()-1) / 30.0);


		// Initialize text for each rhasi: Bakshi/Palong and rhasi # for each
		for (int l=0; l<sHorosData_Lagn_Ornish.length; l++) {
		    // Numbers each sign counting from the Lagna sign as 1; with Lagna sign 3, signs 3 to
		    // 11 get 1 to 9 and signs 0, 1 and 2 get 10, 11 and 12.
		    if (l >= iLagnSign) {
		      sHorosData_Lagn_Ornish[l] = Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(String.valueOf(l-iLagnSign+1))) + " ";
		    }
		    else {
		      sHorosData_Lagn_Ornish[l] = Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(String.valueOf(l+13-iLagnSign))) + " ";
		    }
		}
		  
		// Put the planet names onto each box
		for (int l=0; l < planetLongitudes.size(); l++) {
		    // Each planet, the Lagna included, is appended after its sign's number in label order.
		    int iSign = (int) (planetLongitudes.get(l) / 30.0);
		    sHorosData_Lagn_Ornish[iSign] += Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(planetNames[l])) + " ";
		}
		  		  
		// Put all data strings onto the horoscope now
		canvas.drawText(sHorosData_Lagn_Ornish[0], cent2_x-text_offset_x, cent1_y-text_offset_y, paintText);
		canvas.drawText(sHorosData_Lagn_Ornish[1], cent1_x-text_offset_x, cent1_y-text_offset_y, paintText);
		canvas.drawText(sHorosData_Lagn_Ornish[2], cent1_x-text_offset_x, cent1_y+text_offset_y, paintText);
		canvas.drawText(sHorosData_Lagn_Ornish[3], cent1_x-text_offset_x, cent2_y, paintText);
		canvas.drawText(sHorosData_Lagn_Ornish[4], cent1_x-text_offset_x, cent3_y-text_offset_y, paintText);
		canvas.drawText(sHorosData_Lagn_Ornish[5], cent1_x, cent3_y+text_offset_y, paintText);
		canvas.drawText(sHorosData_Lagn_Ornish[6], cent2_x-text_offset_x, cent3_y+text_offset_y, paintText);
		canvas.drawText(sHorosData_Lagn_Ornish[7], cent3_x-text_offset_x, cent3_y+text_offset_y, paintText);
		canvas.drawText(sHorosData_Lagn_Ornish[8], cent3_x-text_offset_x, cent3_y-text_offset_y, paintText);
		canvas.drawText(sHorosData_Lagn_Ornish[9], cent3_x-text_offset_x, cent2_y, paintText);
		canvas.drawText(sHorosData_Lagn_Ornish[10], cent3_x, cent1_y+text_offset_y, paintText);
		canvas.drawText(sHorosData_Lagn_Ornish[11], cent3_x-text_offset_x, cent1_y-text_offset_y, paintText);

	    // Index 1 is the Moon, so the list needs at least two entries.
	    int chandra_ornish = (int) (planetLongitudes.get(1) / 30.0);

		// Calc chandra tara: 27 nakshatras in 360 degrees planet orbit
		int chandra_tara = (int)(planetLongitudes.get(1) * 27.0 / 360.0) + 1;
		  
		// Draw chandra ornish and chandra tara
		canvas.drawText(String.valueOf(Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(chandra_tara + "/" + (chandra_ornish+1)))),
							cent2_x-text_offset_x, cent2_y, paintText);

	}

}
