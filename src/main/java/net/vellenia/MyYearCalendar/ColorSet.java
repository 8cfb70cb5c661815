/*
 * Named palette of int colours for the calendar's parts, held in public fields with matching
 * getters.
 */
package net.vellenia.MyYearCalendar;

public class ColorSet {

	/**
	 * Package-private, unlike the colour fields, so outside the package it is read through name().
	 */
	String name;
	public int holiday, sunday, weekday, saturday, weekNumber,
	event, monthLabelShade, grid, todayShade, background, foreground;
	public int monthLabel, dayLabel, countDown, moonPhase;
	
	/**
	 * Arguments run in a different order from the field declarations: name, background and
	 * foreground first, then holiday through todayShade, then monthLabel, dayLabel, countDown and
	 * moonPhase; all are plain ints, so a swapped argument still compiles and callers must keep
	 * this order.
	 */
	public ColorSet(String name,int background,int foreground,int holiday, int sunday, int weekday, int saturday, int weekNumber,
			int event, int monthLabelShade, int grid, int todayShade,int monthLabel,int dayLabel,int countDown,int moonPhase ) {
		this.name = name;
		this.background = background;
		this.foreground = foreground;
		this.holiday = holiday;
		this.sunday = sunday;
		this.weekday = weekday;
		this.saturday = saturday;
		this.weekNumber = weekNumber;
		this.event = event;
		this.monthLabelShade = monthLabelShade;
		this.grid = grid;
		this.todayShade = todayShade;
		this.monthLabel =monthLabel;
		this.dayLabel=dayLabel;
		this.countDown=countDown;
		this.moonPhase=moonPhase;   
		}
	public String name(){return name;}
	public int background() {return background;}
	public int foreground() {return foreground;}
	public int holiday() {return holiday;}
	public int sunday() {return sunday;}
	public int weekday() {return weekday;}
	public int saturday() {return saturday;}
	public int weekNumber() {return weekNumber;}
	public int event() {return event;}
	public int monthLabelShade() {return monthLabelShade;}
	public int grid() {return grid;}
	public int todayShade() {return todayShade;}
	public int monthLabel() {return monthLabel;}
	public int dayLabel() {return dayLabel;}
	public int countDown() {return countDown;}
	public int moonPhase() { return moonPhase; }
}
