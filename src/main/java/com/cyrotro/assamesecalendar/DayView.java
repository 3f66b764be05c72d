package com.cyrotro.assamesecalendar;

/**
 * This class holds information associated with a View for a date
 * 
 */
class DayView {
	/**
	 * Plain holder with public fields and no checks, so any values are accepted.
	 */
	public int day;
	public int month;
	public int year;
	public int color;
	public boolean isBold;
}
