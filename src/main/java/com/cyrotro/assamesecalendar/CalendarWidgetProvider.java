package com.cyrotro.assamesecalendar;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Locale;

/**
 * Home-screen widget that draws today's date, weekday and the day's database row as white text on
 * a bitmap.
 */
public class CalendarWidgetProvider extends AppWidgetProvider {

	/**
	 * Index positions into the cursor returned by getOneRow; they must follow the column order of
	 * that query.
	 */
	public static final int COL_DATE = 0; // Month Date (Non-localized English)
	public static final int COL_DINA = 1; // Sunday, Monday, etc. in Assamese
											// (Needs Localization/Internationalization)
	public static final int COL_TITHI = 2; // Tithi (Localized)
	public static final int COL_RASI = 3; // Rasi (Localized)
	public static final int COL_NAKSHATRA = 4; // Nakshatra (Localized)
	public static final int COL_INFO = 5; // All Information related to the day
											// which is important
	public static final int COL_IMAGE = 6; // Does any image need to be
											// associated with this day?
	public static final int COL_REMINDER_TEXT = 7; // Was a reminder created for
													// this date?

	// SQL Database
	private CalendarDB calendarDB;
	private Cursor calendarCursor = null;


	private Typeface fontBangla;
	private Calendar calendar;
	private int month, year, date;
	
	private final String[] weekdays = {"Sun",        "Mon",        "Tue",       "Wed",       "Thu",      "Fri ",   "Sat " };
	private final String[] months  = {"January", "February", "March","April", "May", "June", "July", "August","September", "October", "November", "December" };
	/**
	 * Indexed by Calendar.MONTH, so it needs exactly twelve entries in calendar order, starting
	 * with January.
	 */
	private final String[] monthAssamese = { "jAnuWAXI", "phebruWAXI", 
			"mArc", "eprila", "me", "jUn", "julAI", "AgaShTe",
			"sepTembaXa", "AkTobaXa", "nabhembaXa", "disembaXa" };
	/**
	 * Indexed by DAY_OF_WEEK minus one, so it needs seven entries in order, starting with Sunday.
	 */
	private final String[] weekDaysAssamese = { "deu", "soma",
			"ma~Ggala", "budha", "bRhaspati", "Sukra", "Sani" };

	
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// The id list comes from the manager, not from the appWidgetIds argument, so every placed
		// instance of this widget is redrawn.
		int[] allWidgetIds = appWidgetManager
				.getAppWidgetIds(new ComponentName(context,
						CalendarWidgetProvider.class));
		for (int widgetId : allWidgetIds) {

			RemoteViews remoteViews = new RemoteViews(
					context.getPackageName(),R.layout.widget_layout);

			remoteViews.setImageViewBitmap(R.id.update,
					getDisplayBitmap(context));

			// Sets the broadcast event to be fired when user presses widget.
			Intent intent = new Intent(context,
					CalendarWidgetProvider.class);
			intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
					appWidgetIds);

			 // Create pending Intents based on the Android platform
			// used in the device
			PendingIntent pendingIntent;
			
			// FLAG_IMMUTABLE exists only from API 23, and newer platforms require a mutability
			// flag, so older devices take the plain branch.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				// Request code 0 with FLAG_UPDATE_CURRENT keeps one broadcast PendingIntent and
				// replaces its extras on each update.
				pendingIntent = PendingIntent.getBroadcast(
						context, 0, intent,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			}
			else {
				pendingIntent = PendingIntent.getBroadcast(
						context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			}
						
			remoteViews.setOnClickPendingIntent(R.id.update, pendingIntent);
			appWidgetManager.updateAppWidget(widgetId, remoteViews);

			// Clicking the widget opens the main activity
			Intent configIntent = new Intent(context,MainActivity.class);



			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				pendingIntent = PendingIntent.getActivity(context, 0,configIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			}
			else {
				 pendingIntent = PendingIntent.getActivity(context, 0,configIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			}

			// This binding replaces the broadcast one set on the same view, so a tap opens
			// MainActivity, and the views are pushed again.
			remoteViews.setOnClickPendingIntent(R.id.update, pendingIntent);
			appWidgetManager.updateAppWidget(widgetId, remoteViews);

		}
	}

	private static final String KEY_REMINDER_TEXT = "ReminderText";

	/**
	 * Renders today's entry onto a 320x320 bitmap. It reassigns the calendar, date and database
	 * fields on every call and closes the cursor before drawing.
	 */
	public Bitmap getDisplayBitmap(Context context) {
		// populate the Calendar object
		calendar = Calendar.getInstance(Locale.getDefault());
		// MONTH is zero-based and indexes months and monthAssamese directly, so March gives 2.
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);
		date = calendar.get(Calendar.DAY_OF_MONTH);
		if (MainActivity.LOGGING)
			Log.d(MainActivity.LOGTAG, "Widget:Calendar Instance:= Month: " + month + " Year: " + year);
		

		// Open the calendar database
		calendarDB = new CalendarDB(context, year, true);
		
		if (calendarDB.open() == false) {
			if (MainActivity.LOGGING) Log.e(MainActivity.LOGTAG, "Widget:Database failed to open");
		}

		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Minus one this gives 0 to 6, so
		// Wednesday, 4, maps to index 3.
		int dina = calendar.get(Calendar.DAY_OF_WEEK);
		// fromHtml(...).toString() reduces the converted text to plain characters, because
		// drawText takes no markup.
		String displayString = Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(date + " " + monthAssamese[month] + " " + year)).toString();
		String dayString = Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(weekDaysAssamese[dina - 1] + "bAXa")).toString();

		// Read today's entry from the database
		calendarCursor = calendarDB.getOneRow(months[month], date);
		
	
		if (MainActivity.LOGGING) {
			Log.w(MainActivity.LOGTAG, "Widget:Retrieved Cursor with " + calendarCursor.getColumnCount() + " columns");
			Log.w(MainActivity.LOGTAG, "Widget:Retrieved Cursor with " + calendarCursor.getCount() + " rows");}
		// Only the first row is read. The lookup uses the English month name and the day of the
		// month.
		calendarCursor.moveToFirst();


		// Obtain dina from Cursor
		String cursorDina = null;
		// The dina column can be null. In that case the line at y=110 is left blank instead of
		// being drawn.
		if (calendarCursor.getString(COL_DINA) != null) {
			cursorDina = Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(calendarCursor.getString(COL_DINA))).toString();
		}

		// Obtain tithi from Cursor
		String cursorTithi = Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(calendarCursor.getString(COL_TITHI))).toString();

		// Obtain rasi+nakshatra from Cursor
		String cursorRasiNakshtra = Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(calendarCursor.getString(COL_NAKSHATRA) + " " + calendarCursor.getString(COL_RASI))).toString();

		// Populate important info, if available
		String importantInfoString = null;
		String cursorImportantInfo = calendarCursor.getString(COL_INFO);
		if( cursorImportantInfo != null ) {
			if( !cursorImportantInfo.trim().isEmpty() ) {
				importantInfoString = Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(cursorImportantInfo)).toString();
			}
		}
		// All needed values are copied into strings by now, and nothing below reads the cursor
		// or the database.
		calendarCursor.close();
		calendarDB.close();

		// Create a portable Bitmap to display, instead of showing basic text,
		// so that the custom font can be used
		final int canvasArea = 320;
		// A new bitmap starts fully transparent, so only the white text shows over the widget
		// background.
		Bitmap mybitmap = Bitmap.createBitmap(canvasArea, canvasArea, Bitmap.Config.ARGB_8888);
		Canvas myCanvas = new Canvas(mybitmap);
		Paint largePaint = new Paint();
		 Paint smallBoldPaint = new Paint();

		Paint smallPaint = new Paint();

		 fontBangla = Typeface.createFromAsset(context.getAssets(), "fonts/kalpurush.ttf");
		
		// Prepare the Paints that will write text on canvas
		largePaint.setAntiAlias(true);
        largePaint.setSubpixelText(true);
        largePaint.setTypeface(fontBangla);
        largePaint.setStyle(Paint.Style.FILL);
        //larger font
        largePaint.setColor(Color.WHITE);
        // Text sizes are raw pixels on the fixed 320-pixel bitmap.
        largePaint.setTextSize(28);
        largePaint.setTextAlign(Paint.Align.CENTER);

        smallPaint.setAntiAlias(true);
        smallPaint.setSubpixelText(true);
        smallPaint.setTypeface(fontBangla);
        smallPaint.setStyle(Paint.Style.FILL);
        //small font
        smallPaint.setColor(Color.WHITE);
        smallPaint.setTextSize(24);
        smallPaint.setTextAlign(Paint.Align.CENTER);
 
        smallBoldPaint.setAntiAlias(true);
        smallBoldPaint.setSubpixelText(true);
        smallBoldPaint.setTypeface(Typeface.create(fontBangla, Typeface.BOLD));
        smallBoldPaint.setStyle(Paint.Style.FILL);
        //small bold font
        smallBoldPaint.setColor(Color.WHITE);
        smallBoldPaint.setTextSize(24);
        smallBoldPaint.setTextAlign(Paint.Align.CENTER);
        
        
		// Paint the canvas with the text
		myCanvas.drawText(displayString, canvasArea/2, 30, smallPaint);
		// Baselines step by 40 pixels (30, 70, 110, 150, 190), each line centred on x = 160.
		myCanvas.drawText(dayString, canvasArea/2, 70, smallPaint);
		if( cursorDina != null ) {
			myCanvas.drawText(cursorDina, canvasArea/2, 110, smallPaint);
		}
		myCanvas.drawText(cursorTithi, canvasArea/2, 150, smallPaint);
		myCanvas.drawText(cursorRasiNakshtra, canvasArea/2, 190, smallPaint);
		
		// Each comma-separated part gets its own bold line, 50 pixels apart from 240. Only the
		// parts at 240 and 290 fall within the 320-pixel height.
		if( cursorImportantInfo != null ) {
			final int lineSpaceOK = 50;
			final int startOffset = 240;

			// One line per comma-separated entry
			String[] providedString = cursorImportantInfo.split(",");

			for( int i = 0; i < providedString.length; i++) {
				myCanvas.drawText(Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(providedString[i])).toString(), canvasArea/2, startOffset + (i * lineSpaceOK), smallBoldPaint);
			}
		}
	
		return mybitmap;
	}

}
